/*
 * Wraps a profile Records object under the "records" JSON key, defaulting to an empty Records.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class Data(
	@field:SerializedName("records") var records: Records? = Records()
)
