// Stand-in for the app's Firebase Cloud Functions (the server can't be had here): each callable the
// app names is written in a file of this folder, against the database stand-in; its effect is the nodes
// the app reads afterwards. A function gets the call's data and the caller's uid.
package com.google.firebase.functions

object CloudBackend {
    private val functions = HashMap<String, (data: Map<String, Any?>, uid: String?) -> Any?>()

    init {
        CircleFunctions.register()
        PremiumFunctions.register()
    }

    /** Adds a function under its callable name. */
    fun register(name: String, function: (data: Map<String, Any?>, uid: String?) -> Any?) {
        functions[name] = function
    }

    @JvmStatic
    @Throws(FirebaseFunctionsException::class)
    fun run(name: String, data: Any?, uid: String?): Any? {
        val function = functions[name] ?: throw FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, null)
        @Suppress("UNCHECKED_CAST")
        return function((data as? Map<String, Any?>) ?: emptyMap(), uid)
    }
}
