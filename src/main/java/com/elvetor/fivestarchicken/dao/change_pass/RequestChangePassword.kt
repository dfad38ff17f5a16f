/*
 * Carries the old, new and confirm passwords Gson writes for a change-password request, under the
 * snake_case keys given by SerializedName.
 */
package com.elvetor.fivestarchicken.dao.change_pass

import com.google.gson.annotations.SerializedName

data class RequestChangePassword(
        @SerializedName("old_password")
        var oldPassword: String? = "",
        @SerializedName("new_password")
        var newPassword: String? = "",
        @SerializedName("confirm_password")
        var confirmPassword: String? = ""
)
