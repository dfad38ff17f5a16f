/*
 * Pairs a reward code's name with its type string, mapped from JSON keys and Java-serializable.
 */
package com.elvetor.fivestarchicken.dao.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardCodeType(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("type")
        var type: String? = ""
): Serializable
