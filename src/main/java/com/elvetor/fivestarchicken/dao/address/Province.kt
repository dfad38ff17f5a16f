/*
 * One province parsed by Gson; its PROVINCE_ID matches the pROVINCEID each District holds.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class Province(
    @SerializedName("PROVINCE_ID")
    var pROVINCEID: String? = "",
    @SerializedName("NAME_EN")
    var nAMEEN: String? = "",
    @SerializedName("NAME_TH")
    var nAMETH: String? = ""
)
