/*
 * Reward type with the same name and type fields as RewardCodeType.
 */
package com.elvetor.fivestarchicken.dao.campaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardType(
	@SerializedName("name")
	var name: String? = "",
	@SerializedName("type")
	var type: String? = ""

): Serializable
