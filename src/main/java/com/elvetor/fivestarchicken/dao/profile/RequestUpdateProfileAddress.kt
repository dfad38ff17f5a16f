/*
 * Holds the address fields sent when a profile address is updated, each mapped by Gson to a
 * snake_case JSON key.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

/**
 * Unset fields serialize as an empty string, while Gson omits any field set to null unless
 * configured to serialize nulls.
 */
data class RequestUpdateProfileAddress(

  @SerializedName("address")
  var address: String? = "",

  @SerializedName("moo")
  var moo: String? = "",

  @SerializedName("soi")
  var soi: String? = "",

  @SerializedName("road")
  var road: String? = "",

  @SerializedName("province")
  var province: String? = "",

  @SerializedName("district")
  var district: String? = "",

  @SerializedName("sub_district")
  var sub_district: String? = "",

  @SerializedName("post_code")
  var post_code: String? = "",

  @SerializedName("building")
  var building: String? = "",

  @SerializedName("province_name")
  var provinceName: String? = "",

  @SerializedName("district_name")
  var districtName: String? = "",

  @SerializedName("sub_district_name")
  var subdistrictName: String? = ""
)
