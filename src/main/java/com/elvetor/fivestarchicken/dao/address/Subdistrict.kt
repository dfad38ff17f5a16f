/*
 * One subdistrict parsed by Gson, with Thai and English names and a postcode; its DISTRICT_ID
 * matches a District's dISTRICTID.
 */
package com.elvetor.fivestarchicken.dao.address

import com.google.gson.annotations.SerializedName

data class Subdistrict(
    @SerializedName("SUBDISTRICT_ID")
    var sUBDISTRICTID: String? = "",
    @SerializedName("NAME_EN")
    var nAMEEN: String? = "",
    @SerializedName("NAME_TH")
    var nAMETH: String? = "",
    @SerializedName("POST_CODE")
    var pOSTCODE: String? = "",
    @SerializedName("DISTRICT_ID")
    var dISTRICTID: String? = ""
)
