/*
 * Holds one registered person's profile and address data as nullable strings, mapped from JSON by
 * Gson and passable between Android components as a Parcelable. Gson matches each property to the
 * JSON key in its annotation. The Parcel constructor and writeToParcel move all 22 fields in one
 * fixed order, and CREATOR uses that constructor to rebuild instances.
 */
package com.elvetor.fivestarchicken.dao.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * When built without arguments, every property is an empty string except birthdate, which starts
 * as "0000-00-00".
 */
data class Records(
	@SerializedName(value = "id") var id: String? = "",
	@SerializedName(value = "title") var title: String? = "",
	@SerializedName(value = "first_name") var firstName: String? = "",
	@SerializedName(value = "last_name") var lastName: String? = "",
	@SerializedName(value = "email") var email: String? = "",
	@SerializedName(value = "birthdate") var birthdate: String? = "0000-00-00",
	@SerializedName(value = "gender") var gender: String? = "",
	@SerializedName(value = "mobile") var mobile: String? = "",
	@SerializedName(value = "address") var address: String? = "",
	@SerializedName(value = "building") var building: String? = "",
	@SerializedName(value = "moo") var moo: String? = "",
	@SerializedName(value = "soi") var soi: String? = "",
	@SerializedName(value = "road") var road: String? = "",
	@SerializedName(value = "province") var province: String? = "",
	@SerializedName(value = "province_name") var provinceName: String? = "",
	@SerializedName(value = "district") var district: String? = "",
	@SerializedName(value = "district_name") var districtName: String? = "",
	@SerializedName(value = "sub_district") var subDistrict: String? = "",
	@SerializedName(value = "sub_district_name") var subDistrictName: String? = "",
	@SerializedName(value = "post_code") var postCode: String? = "",
	@SerializedName(value = "type") var type: String? = "",
	@SerializedName(value = "status") var status: String? = ""
) : Parcelable {
	/**
	 * Reads the 22 strings in exactly the order writeToParcel writes them, so adding, removing or
	 * reordering a property must change both places, or values land in the wrong properties. A
	 * null that was written comes back as null.
	 */
	constructor(source: Parcel) : this(
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString(),
		source.readString()
	)

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	override fun describeContents() = 0

	/**
	 * The flags argument is ignored, and every property is written as a plain string, null
	 * included.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(id)
		writeString(title)
		writeString(firstName)
		writeString(lastName)
		writeString(email)
		writeString(birthdate)
		writeString(gender)
		writeString(mobile)
		writeString(address)
		writeString(building)
		writeString(moo)
		writeString(soi)
		writeString(road)
		writeString(province)
		writeString(provinceName)
		writeString(district)
		writeString(districtName)
		writeString(subDistrict)
		writeString(subDistrictName)
		writeString(postCode)
		writeString(type)
		writeString(status)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Records> = object : Parcelable.Creator<Records> {
			override fun createFromParcel(source: Parcel): Records =
				Records(source)

			// The array starts filled with nulls, for the caller to fill.
			override fun newArray(size: Int): Array<Records?> =
				arrayOfNulls(size)
		}
	}
}
