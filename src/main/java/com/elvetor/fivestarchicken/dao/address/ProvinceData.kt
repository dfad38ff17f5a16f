/*
 * Pairs a Status block with the parsed province array; both default to empty objects.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class ProvinceData(
    @SerializedName("status")
    var status: Status? = Status(),
    @SerializedName("data")
    var `data`: ArrayList<Province>? = arrayListOf()
)
