/*
 * Status block of a subdistrict response: a numeric code and its text.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class SubdistrictStatus(
    @SerializedName("code")
    var code: Int? = 0,

    @SerializedName("text")
    var text: String? = ""
)
