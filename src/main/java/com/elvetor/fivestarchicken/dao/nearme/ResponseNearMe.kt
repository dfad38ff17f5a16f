/*
 * Wraps the near-me JSON response: English and Thai descriptions plus the list of outlets. It is a
 * Parcelable whose write and read order must match, and each DataNearMe in the list is parcelled
 * through that class's CREATOR.
 */
package com.elvetor.fivestarchicken.dao.nearme

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseNearMe(
    @SerializedName("description_en")
    var descriptionEn: String? = "",
    @SerializedName("description_th")
    var descriptionTh: String? = "",
    @SerializedName("data")
    var data: ArrayList<DataNearMe>? = arrayListOf()
) : Parcelable {
    /**
     * Both description strings come before the list, matching writeToParcel. A null data list
     * comes back as null, not empty.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.createTypedArrayList(DataNearMe.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(descriptionEn)
        writeString(descriptionTh)
        // writeTypedList calls each element's writeToParcel, so any change to DataNearMe's field
        // order applies here too.
        writeTypedList(data)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseNearMe> = object : Parcelable.Creator<ResponseNearMe> {
            override fun createFromParcel(source: Parcel): ResponseNearMe = ResponseNearMe(source)
            override fun newArray(size: Int): Array<ResponseNearMe?> = arrayOfNulls(size)
        }
    }


}
