/*
 * Carries the numeric code and text of a district response's status block.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class DistrictStatus(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("text")
    var text: String? = ""
)
