/*
 * Wraps address fields under the "records" JSON key, defaulting to an empty RecordsUpdateAddress.
 */
package com.elvetor.fivestarchicken.dao.profile

import com.google.gson.annotations.SerializedName

data class DataUpdateAddress(
	@field:SerializedName("records") var records: RecordsUpdateAddress? = RecordsUpdateAddress()
)
