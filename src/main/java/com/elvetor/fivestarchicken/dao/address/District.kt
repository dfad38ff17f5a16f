/*
 * Gson maps one district's upper-case JSON keys here: its ID, English and Thai names, and province
 * ID.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class District(
    @SerializedName("DISTRICT_ID")
    var dISTRICTID: String? = "",
    @SerializedName("NAME_EN")
    var nAMEEN: String? = "",
    @SerializedName("NAME_TH")
    var nAMETH: String? = "",
    @SerializedName("PROVINCE_ID")
    var pROVINCEID: String? = ""
)
