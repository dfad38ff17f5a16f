/*
 * Wraps the member Records for Gson and nests them in a Parcel, so that ProfileUser can carry the
 * whole profile as one Parcelable.
 */
package com.elvetor.fivestarchicken.dao.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Wraps the member Records under the "records" JSON key.
 */
data class Data(
	@SerializedName(value = "records") var records: Records? = Records()
) : Parcelable {
	/**
	 * Uses the class loader of Records to find its CREATOR; a null records written by
	 * writeParcelable comes back as null.
	 */
	constructor(source: Parcel) : this(
		source.readParcelable<Records?>(Records::class.java.classLoader)
	)

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// Flags 0: no return-value flag is passed down to Records.
		writeParcelable(records, 0)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
			override fun createFromParcel(source: Parcel): Data = Data(source)
			override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
		}
	}
}
