package com.elvetor.fivestarchicken.dao.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The member profile the server answers on login, register, e-mail check and password reset; it
 * is also what the app stores under PREFs.myprofile.
 */
data class ProfileUser(
	@SerializedName(value = "data") var data: Data? = Data()
) : Parcelable {
	constructor(source: Parcel) : this(
		source.readParcelable<Data?>(Data::class.java.classLoader)
	)

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeParcelable(data, 0)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ProfileUser> = object : Parcelable.Creator<ProfileUser> {
			override fun createFromParcel(source: Parcel): ProfileUser = ProfileUser(source)
			override fun newArray(size: Int): Array<ProfileUser?> = arrayOfNulls(size)
		}
	}
}
