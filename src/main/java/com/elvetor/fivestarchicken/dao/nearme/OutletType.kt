/*
 * Holds one outlet type from the JSON and makes it a Parcelable, so it can travel inside a
 * parcelled DataNearMe list through its CREATOR.
 */
package com.elvetor.fivestarchicken.dao.nearme

import android.os.Parcel
import android.os.Parcelable

data class OutletType(
    var id: String? = "",
    var name: String? = "",
    var images: String? = ""
) : Parcelable {
    /**
     * Strings are read in the order writeToParcel writes them: id, name, images.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(images)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutletType> = object : Parcelable.Creator<OutletType> {
            override fun createFromParcel(source: Parcel): OutletType = OutletType(source)
            override fun newArray(size: Int): Array<OutletType?> = arrayOfNulls(size)
        }
    }


}
