/*
 * Paging metadata that Gson reads from a list response: indices, record and page counts,
 * neighbouring page numbers and first/last flags.
 */
package com.elvetor.fivestarchicken.dao.base

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson uses it, so
 * absent keys keep 0 or false, while an explicit JSON null still sets null.
 */
data class Pagination(
    @SerializedName("start_index")
    var startIndex: Int? = 0,

    @SerializedName("records_per_page")
    var recordsPerPage: Int? = 0,

    @SerializedName("number_of_records")
    var numberOfRecords: Int? = 0,

    @SerializedName("total_records")
    var totalRecords: Int? = 0,

    @SerializedName("total_pages")
    var totalPages: Int? = 0,

    @SerializedName("current_page")
    var currentPage: Int? = 0,

    @SerializedName("next_page")
    var nextPage: Int? = 0,

    @SerializedName("previous_page")
    var previousPage: Int? = 0,

    @SerializedName("last")
    var last: Boolean? = false,

    @SerializedName("first")
    var first: Boolean? = false
)
