/*
 * Models the reply to a full profile update; data keeps its default Data instance when the JSON
 * omits it.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class ResponseUpdateProfileAll(

  @SerializedName("status_code")
  var statusCode: Int? = 0,

  @SerializedName("status_txt")
  var statusTxt: String? = "",

  @SerializedName("data")
  var data: Data? = Data()

)
