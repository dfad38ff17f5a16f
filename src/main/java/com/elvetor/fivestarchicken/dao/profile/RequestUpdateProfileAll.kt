/*
 * Carries the personal details sent when the whole profile is updated, serialized by Gson under
 * snake_case keys.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class RequestUpdateProfileAll(
  @SerializedName("first_name")
  var firstName: String? = "",

  @SerializedName("last_name")
  var lastName: String? = "",

  @SerializedName("birthdate")
  var birthDate: String? = "",

  @SerializedName("mobile")
  var mobile: String? = ""
)
