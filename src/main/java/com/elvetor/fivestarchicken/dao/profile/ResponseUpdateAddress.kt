/*
 * Models the reply to an address update: a numeric status code, its status text and a
 * DataUpdateAddress payload.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class ResponseUpdateAddress(
  @SerializedName("status_code")
  var statusCode: Int? = 0,

  @SerializedName("status_txt")
  var statusTxt: String? = "",

  @SerializedName("data")
  var data: DataUpdateAddress? = DataUpdateAddress()

)
