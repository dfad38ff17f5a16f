/*
 * Stand-in for the Facebook SDK's login (com.facebook.login.LoginManager, LoginResult), which cannot
 * sign in here: signing in always succeeds with one stand-in account, read from the string settings
 * facebook_standin_id, _email, _first_name, _last_name and _gender.
 */
package com.facebook.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import org.json.JSONObject

class LoginResult internal constructor(val accessToken: AccessToken)

class LoginManager private constructor() {

    private var callback: FacebookCallback<LoginResult>? = null

    fun logOut() {}

    /**
     * Signs the stand-in account in. The result is posted to the main thread, so it reaches the
     * callback registered by then, even after this call.
     */
    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>) {
        val me = standInAccount(fragment.requireContext())
        val token = AccessToken("standin-" + me.getString("id"), me.getString("id"), me)
        Handler(Looper.getMainLooper()).post { callback?.onSuccess(LoginResult(token)) }
    }

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        this.callback = callback
    }

    private fun standInAccount(context: Context): JSONObject {
        fun setting(name: String) = context.getString(
            context.resources.getIdentifier("facebook_standin_$name", "string", context.packageName)
        )
        val firstName = setting("first_name")
        val lastName = setting("last_name")
        return JSONObject()
            .put("id", setting("id"))
            .put("name", "$firstName $lastName")
            .put("email", setting("email"))
            .put("gender", setting("gender"))
            .put("first_name", firstName)
            .put("last_name", lastName)
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
