/*
 * Holds one outlet from a JSON response, mapped by Gson through the SerializedName keys, and makes
 * it a Parcelable. writeToParcel writes the fields and the Parcel constructor reads them back in
 * the same fixed order. CREATOR sends the framework's unparceling to that constructor, and
 * outlet_type is nested through OutletType's own CREATOR.
 */
package com.elvetor.fivestarchicken.dao.nearme

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataNearMe(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("outlet_name")
    var outletName: String? = "",
    @SerializedName("shopLatitude")
    var shopLatitude: String? = "",
    @SerializedName("shopLongtitude")
    var shopLongtitude: String? = "",
    @SerializedName("outlet_type")
    var outletType: ArrayList<OutletType>? = arrayListOf(),
    @SerializedName("mobile")
    var mobile: String? = "",
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("shopStatus")
    var shopStatus: String? = "",
    @SerializedName("distance")
    var distance: Double? = 0.0
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field, so adding or reordering a property on only
     * one side shifts every later value.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(OutletType.CREATOR),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(outletName)
        writeString(shopLatitude)
        writeString(shopLongtitude)
        // A null list is written as a -1 count, which createTypedArrayList turns back into null.
        writeTypedList(outletType)
        writeString(mobile)
        writeString(status)
        writeString(shopStatus)
        // writeValue tags the Double with its type, so a null distance survives the round trip
        // through readValue.
        writeValue(distance)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataNearMe> = object : Parcelable.Creator<DataNearMe> {
            override fun createFromParcel(source: Parcel): DataNearMe = DataNearMe(source)
            override fun newArray(size: Int): Array<DataNearMe?> = arrayOfNulls(size)
        }
    }


}
