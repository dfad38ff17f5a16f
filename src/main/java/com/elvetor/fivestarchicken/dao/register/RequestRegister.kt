/*
 * Holds the register form both as the Gson body for member/register and as a Parcelable of 20
 * strings. The position of each string is fixed by the parameter order, which is also the order in
 * which the Parcel constructor reads. Missing fields default to the empty string; a field set to
 * null stays null through the Parcel.
 */
package com.elvetor.fivestarchicken.dao.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Register request body. Page one fills the first seven fields by position, page two sets the
 * phone and address fields; the object travels between the two pages as a Parcelable.
 */
data class RequestRegister(
	@SerializedName(value = "title") var title: String? = "",
	@SerializedName(value = "first_name") var firstName: String? = "",
	@SerializedName(value = "last_name") var lastName: String? = "",
	@SerializedName(value = "email") var email: String? = "",
	@SerializedName(value = "password") var password: String? = "",
	@SerializedName(value = "birthdate") var birthdate: String? = "",
	@SerializedName(value = "gender") var gender: String? = "",
	@SerializedName(value = "mobile") var mobile: String? = "",
	@SerializedName(value = "address") var address: String? = "",
	@SerializedName(value = "building") var building: String? = "",
	@SerializedName(value = "moo") var moo: String? = "",
	@SerializedName(value = "soi") var soi: String? = "",
	@SerializedName(value = "road") var road: String? = "",
	@SerializedName(value = "post_code") var post_code: String? = "",
	@SerializedName(value = "province") var province: String? = "",
	@SerializedName(value = "province_name") var province_name: String? = "",
	@SerializedName(value = "district") var district: String? = "",
	@SerializedName(value = "district_name") var district_name: String? = "",
	@SerializedName(value = "sub_district") var sub_district: String? = "",
	@SerializedName(value = "sub_district_name") var sub_district_name: String? = ""
) : Parcelable {
	/**
	 * Reads the 20 strings in the order writeToParcel writes them.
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
		source.readString()
	)

	/**
	 * Returns 0 because the Parcel holds plain strings and no file descriptors.
	 */
	override fun describeContents() = 0

	/**
	 * This write order is the Parcel layout and must match the parameter order the constructor
	 * reads. If, for example, mobile and address were swapped here but not there, the second page
	 * would find the mobile number in address. A field added to the class needs a write here and a
	 * read there, at the same position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(title)
		writeString(firstName)
		writeString(lastName)
		writeString(email)
		writeString(password)
		writeString(birthdate)
		writeString(gender)
		writeString(mobile)
		writeString(address)
		writeString(building)
		writeString(moo)
		writeString(soi)
		writeString(road)
		writeString(post_code)
		writeString(province)
		writeString(province_name)
		writeString(district)
		writeString(district_name)
		writeString(sub_district)
		writeString(sub_district_name)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RequestRegister> = object : Parcelable.Creator<RequestRegister> {
			override fun createFromParcel(source: Parcel): RequestRegister = RequestRegister(source)
			override fun newArray(size: Int): Array<RequestRegister?> = arrayOfNulls(size)
		}
	}
}
