package com.elvetor.fivestarchicken.dao.forgot

import com.google.gson.annotations.SerializedName

/**
 * Reset request body: the e-mail, the new password twice, and the verification code.
 */
data class RequestForgotPassword(
    @SerializedName("email") var email: String? = "",
    @SerializedName("new_password") var newPassword: String? = "",
    @SerializedName("confirm_password") var confirmPassword: String? = "",
    @SerializedName("verification_code") var verificationCode: String? = ""
)
