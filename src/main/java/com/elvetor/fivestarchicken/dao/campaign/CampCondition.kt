/*
 * Carries the campaign condition read from the JSON key "th", and can be Java-serialized.
 */
package com.elvetor.fivestarchicken.dao.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CampCondition(
    @SerializedName("th")
    var th: String? = ""
) : Serializable
