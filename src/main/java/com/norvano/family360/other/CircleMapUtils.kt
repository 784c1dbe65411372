package com.norvano.family360.other

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.firebase.auth.FirebaseAuth
import com.norvano.family360.R
import com.norvano.family360.adaptors.BindMember
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/** Members' photos: their URLs, kept per member, and loading them into views. */
object CircleMapUtils {
    private const val KEY = "savedImageUrl"
    private val failedUrls = HashSet<String>()

    /**
     * Loads the member's photo, round, into img. Without a URL the member's saved one is used. When
     * a URL fails to load the first time, its saved copy is dropped and callback gets false, so the
     * caller can try again with a fresh one.
     */
    fun loadUserImage(uri: String?, name: String?, img: ImageView, callback: ((Boolean) -> Unit)? = null) {
        if (uri == null) {
            if (name != null) getSavedImageUrl(name) { saved -> if (saved != null) load(saved, name, img, callback) }
            return
        }
        load(uri, name, img, callback)
    }

    fun loadUserImage(uri: String?, name: String?, img: ImageView, listener: BindMember) {
        loadUserImage(uri, name, img) { listener.onImgFetch(it) }
    }

    private fun load(url: String, uid: String?, img: ImageView, callback: ((Boolean) -> Unit)?) {
        Glide.with(img.context)
            .load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.logo_with_background).error(R.drawable.logo_with_background))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    if (failedUrls.add(url)) {
                        if (uid != null) eraseSavedImageUrl(uid)
                        callback?.invoke(false)
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
            })
            .into(img)
    }

    /** The member's photo URL: the saved one, or else the one in the database, which is then saved. */
    fun getSavedImageUrl(uid: String, completion: (String?) -> Unit) {
        val saved = Utils.getStringValue(KEY + uid, null)
        if (saved != null) {
            completion(saved)
            return
        }
        Presenter.taskForGETRequest(References.getUrl(References.dpMap(uid)), String::class.java) { url, _ ->
            if (url != null) Utils.putStringValue(KEY + uid, url)
            completion(url)
        }
    }

    /** Drops a saved photo URL, given either the member's uid or the URL itself. */
    fun eraseSavedImageUrl(uidOrUrl: String) {
        val prefs = Utils.getPrefs()
        val editor = prefs.edit()
        for ((key, value) in prefs.all) {
            if (key.startsWith(KEY) && (key == KEY + uidOrUrl || value == uidOrUrl)) editor.remove(key)
        }
        editor.apply()
    }

    /** Makes sure the signed-in user's photo URL is in the database for the other members. */
    fun checkIfUserImageUrlSet() {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val photo = user.photoUrl?.toString() ?: return
        val ref = References.getUrl(References.dpMap(user.uid))
        Presenter.taskForGETRequest(ref, String::class.java) { url, _ ->
            if (url == null) Presenter.taskForSETRequest(ref, photo) { _, _ -> }
        }
    }
}
