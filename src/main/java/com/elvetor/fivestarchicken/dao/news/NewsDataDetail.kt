/*
 * Wraps a news detail response: a numeric status, English and Thai descriptions, and a list of
 * NewsDataBean items.
 */
package com.elvetor.fivestarchicken.dao.news

import com.google.gson.annotations.SerializedName

/**
 * Defaults are 0 and an empty list, but an explicit JSON null still yields null.
 */
data class NewsDataDetail(
        @SerializedName("status")
        var status: Int? = 0,
        @SerializedName("description_en")
        var descriptionEn: String? = null,
        @SerializedName("description_th")
        var descriptionTh: String? = null,
        @SerializedName("data")
        var data: ArrayList<NewsDataBean>? = arrayListOf()
)
