/*
 * Holds the records object Gson reads from a response's data field.
 */
package com.elvetor.fivestarchicken.dao.change_pass

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("records")
    var records: Records? = Records()
)
