package com.elvetor.fivestarchicken.dao.history

import com.elvetor.fivestarchicken.dao.base.Pagination
import com.google.gson.annotations.SerializedName

/**
 * One page of the member's redeems; timestamp is the server time with milliseconds.
 */
data class ResponseHistory(
    @SerializedName("pagination")
    var pagination: Pagination? = Pagination(),
    @SerializedName("timestamp")
    var timestamp: String? = "",
    @SerializedName("redeems")
    var redeems: ArrayList<Redeem>? = arrayListOf()
)
