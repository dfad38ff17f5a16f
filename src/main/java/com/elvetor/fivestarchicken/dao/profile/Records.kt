/*
 * Holds a person's name, birthdate and mobile, which Gson maps to snake_case JSON keys.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class Records(
	@field:SerializedName("first_name") var firstName: String? = "",
	@field:SerializedName("last_name") var lastName: String? = "",
	@field:SerializedName("birthdate") var birthdate: String? = "",
	@field:SerializedName("mobile") var mobile: String? = ""
)
