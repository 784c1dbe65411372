// Stand-in for the app's Firebase Cloud Functions (the server can't be had here): each callable the
// app names is written in a file of this folder, against the database stand-in; its effect is the nodes
// the app reads afterwards. A function gets the call's data and the caller's uid. The server's database
// triggers run once start is called, as the start command and the tests do.
package com.google.firebase.functions

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerSide

object CloudBackend {
    private val functions = HashMap<String, (data: Map<String, Any?>, uid: String?) -> Any?>()

    init {
        CircleFunctions.register()
        PremiumFunctions.register()
    }

    private var started = false

    /** Starts the server's database triggers (once in a process), as its deployment runs them. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (started) return
        started = true
        ChatFunctions.listen()
    }

    /** Adds a function under its callable name. */
    fun register(name: String, function: (data: Map<String, Any?>, uid: String?) -> Any?) {
        functions[name] = function
    }

    @JvmStatic
    @Throws(FirebaseFunctionsException::class)
    fun run(name: String, data: Any?, uid: String?): Any? {
        val function = functions[name] ?: throw FirebaseFunctionsException("NOT_FOUND")
        @Suppress("UNCHECKED_CAST")
        return function((data as? Map<String, Any?>) ?: emptyMap(), uid)
    }
}

/** The value now at the location, as the functions read it with the server's own access. */
internal fun read(ref: DatabaseReference): Any? = ServerSide.read(ref)

/** The caller's uid; a call made signed out fails. */
internal fun signedIn(uid: String?) = uid ?: throw FirebaseFunctionsException("Sign in first")

/** The call's text argument under key; a call without it fails. */
internal fun argument(data: Map<String, Any?>, key: String) =
    data[key] as? String ?: throw FirebaseFunctionsException("$key is missing")
