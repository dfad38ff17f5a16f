/*
 * Pairs a response status with the parsed district array; both start non-null by default.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class DistrictData(
    @SerializedName("status")
    var status: DistrictStatus? = DistrictStatus(),
    @SerializedName("data")
    var `data`: ArrayList<District>? = arrayListOf()
)
