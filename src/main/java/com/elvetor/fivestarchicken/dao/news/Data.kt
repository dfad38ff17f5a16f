package com.elvetor.fivestarchicken.dao.news

import com.google.gson.annotations.SerializedName

/**
 * Wraps the news Records under the "records" JSON key.
 */
data class Data(
        @SerializedName(value = "records")
        var records: Records? = Records()
)
