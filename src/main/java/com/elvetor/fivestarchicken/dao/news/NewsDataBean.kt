/*
 * Holds one news item as Gson reads it from JSON, with each property bound to its snake_case key
 * and paired Thai and English names and descriptions.
 */
package com.elvetor.fivestarchicken.dao.news

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so a key missing from the JSON stays
 * null and dates remain unparsed text.
 */
data class NewsDataBean(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name_th")
        var nameTh: String? = null,
        @SerializedName("name_en")
        var nameEn: String? = null,
        @SerializedName("thumbnail")
        var thumbnail: String? = null,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("description_th")
        var descriptionTh: String? = null,
        @SerializedName("description_en")
        var descriptionEn: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("modified_date")
        var modifiedDate: String? = null,
        @SerializedName("created_date")
        var createdDate: String? = null
)
