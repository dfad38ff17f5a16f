/*
 * Maps status code, text and nested Data, with defaults kept when the JSON omits a key.
 */
package com.elvetor.fivestarchicken.dao.change_pass

import com.google.gson.annotations.SerializedName

data class ResponseChangePassword(
    @SerializedName("status_code")
    var statusCode: Int? = 0,
    @SerializedName("status_txt")
    var statusTxt: String? = "",
    @SerializedName("data")
    var data: Data? = Data()
)
