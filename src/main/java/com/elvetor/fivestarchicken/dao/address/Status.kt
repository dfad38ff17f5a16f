/*
 * Holds the code and text of a province response's status block.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("text")
    var text: String? = ""
)
