/*
 * Stand-in for the Facebook SDK's core classes (com.facebook.*), which cannot sign in here: the members
 * the login screen calls. The signed-in account is the stand-in one of login.LoginManager, and the
 * /me request answers its fields.
 */
package com.facebook

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        /**
         * The stand-in sign-in opens no activity, so this manager has no result to take.
         */
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT?)
    fun onCancel()
    fun onError(error: FacebookException?)
}

open class FacebookException(message: String?) : RuntimeException(message)

/**
 * [me] holds the account's Graph /me fields.
 */
class AccessToken internal constructor(val token: String, val userId: String, internal val me: JSONObject)

class GraphResponse internal constructor(val jsonObject: JSONObject?)

class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val callback: GraphJSONObjectCallback?
) {
    var parameters = Bundle()

    /**
     * Answers, on the main thread, the token's account fields named in the "fields" parameter (id
     * and name by default); a null token answers a null object.
     */
    fun executeAsync() {
        val fields = (parameters.getString("fields") ?: "id,name").split(",").map { it.trim() }
        val json = accessToken?.me?.let { me ->
            JSONObject().apply { me.keys().forEach { if (it in fields) put(it, me.get(it)) } }
        }
        Handler(Looper.getMainLooper()).post { callback?.onCompleted(json, GraphResponse(json)) }
    }

    interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) =
            GraphRequest(accessToken, callback)
    }
}
