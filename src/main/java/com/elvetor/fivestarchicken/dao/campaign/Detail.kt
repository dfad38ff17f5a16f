package com.elvetor.fivestarchicken.dao.campaign

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable because Campaign writes it to its Parcel with writeSerializable.
 */
data class Detail(
    @SerializedName("th")
    var th: String? = ""
) : Serializable
