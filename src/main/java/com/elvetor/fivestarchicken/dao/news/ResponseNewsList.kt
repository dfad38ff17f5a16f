/*
 * Top-level news list response holding a status code, status text and a Data payload.
 */
package com.elvetor.fivestarchicken.dao.news

import com.google.gson.annotations.SerializedName

/**
 * Defaults are 0, empty text and a new Data().
 */
data class ResponseNewsList(
        @SerializedName(value = "status_code")
        var statusCode: Int? = 0,
        @SerializedName(value = "status_txt")
        var statusTxt: String? = "",
        @SerializedName(value = "data")
        var data: Data? = Data()
)
