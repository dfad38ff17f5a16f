package com.elvetor.fivestarchicken.dao.login

import com.google.gson.annotations.SerializedName

/**
 * The fields of the Facebook /me answer that the login reads.
 */
data class FacebookResponseData(
    @SerializedName("id") var id: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("last_name") var lastName: String? = null,
    @SerializedName("gender") var gender: String? = null
)
