/*
 * Maps the three snake_case password fields Gson reads under records, each defaulting to an empty
 * string.
 */
package com.elvetor.fivestarchicken.dao.change_pass

import com.google.gson.annotations.SerializedName

data class Records(
    @SerializedName("old_password")
    var oldPassword: String? = "",
    @SerializedName("new_password")
    var newPassword: String? = "",
    @SerializedName("confirm_password")
    var confirmPassword: String? = ""
)
