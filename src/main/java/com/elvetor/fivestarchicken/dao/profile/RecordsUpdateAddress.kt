/*
 * Holds address lines and area fields that Gson maps to snake_case JSON keys, such as subDistrict
 * to sub_district.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep their empty-string defaults.
 */
data class RecordsUpdateAddress(
	@field:SerializedName("address") var address: String? = "",
	@field:SerializedName("moo") var moo: String? = "",
	@field:SerializedName("soi") var soi: String? = "",
	@field:SerializedName("road") var road: String? = "",
	@field:SerializedName("building") var building: String? = "",
	@field:SerializedName("province") var province: String? = "",
	@field:SerializedName("sub_district") var subDistrict: String? = "",
	@field:SerializedName("district") var district: String? = "",
	@field:SerializedName("post_code") var postCode: String? = "",
	@field:SerializedName("province_name") var provinceName: String? = "",
	@field:SerializedName("district_name") var districtName: String? = "",
	@field:SerializedName("sub_district_name") var subDistrictName: String? = ""
)
