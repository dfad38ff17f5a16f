/*
 * Holds a page of NewsData entries together with total and filtered record counts, as a BaseItem
 * subtype.
 */
package com.elvetor.fivestarchicken.dao.news

import com.elvetor.fivestarchicken.base.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Both counts default to 0 and data to an empty list.
 */
data class Records(
        @SerializedName(value = "recordsTotal")
        var recordsTotal: Int = 0,
        @SerializedName(value = "recordsFiltered")
        var recordsFiltered: Int = 0,
        @SerializedName(value = "data")
        var data: ArrayList<NewsData>? = arrayListOf()
): BaseItem() {
}
