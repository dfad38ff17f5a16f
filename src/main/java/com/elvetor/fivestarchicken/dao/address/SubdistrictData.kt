/*
 * Holds a parsed subdistrict response from Gson: a status object plus a list of Subdistrict
 * entries.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class SubdistrictData (
    @SerializedName("status")
    var status: SubdistrictStatus? = SubdistrictStatus(),

    @SerializedName("data")
    var data: ArrayList<Subdistrict>? = ArrayList()
)
