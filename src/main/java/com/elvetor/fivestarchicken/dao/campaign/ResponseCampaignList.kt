/*
 * Holds a campaign list response: a page of campaigns, its pagination and a timestamp; every field
 * defaults to an empty value.
 */
package com.elvetor.fivestarchicken.dao.campaign

import com.elvetor.fivestarchicken.dao.base.Pagination
import com.google.gson.annotations.SerializedName

data class ResponseCampaignList(
    @SerializedName("pagination")
    var pagination: Pagination? = Pagination(),
    @SerializedName("timestamp")
    var timestamp: String? = "",
    @SerializedName("campaigns")
    var campaigns: ArrayList<Campaign>? = arrayListOf()
)
