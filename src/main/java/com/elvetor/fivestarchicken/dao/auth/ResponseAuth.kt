/*
 * Holds the token response Gson reads from an auth call: the access token, its type, the lifetime
 * from expires_in and the granted scope.
 */
package com.elvetor.fivestarchicken.dao.auth

import com.google.gson.annotations.SerializedName

data class ResponseAuth(
    @SerializedName("access_token")
    var accessToken: String? = "",

    @SerializedName("token_type")
    var tokenType: String? = "",

    @SerializedName("expires_in")
    var expiresIn: Int? = 0,

    @SerializedName("scope")
    var scope: String? = ""
)
