/*
 * Holds one news or banner entry, which Gson fills from name, image and detail. It extends
 * BaseItem, so it can go wherever a BaseItem is taken, and it is also a Parcelable.
 */
package com.elvetor.fivestarchicken.dao.news

import android.os.Parcel
import android.os.Parcelable
import com.elvetor.fivestarchicken.base.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * One news item or banner; detail is HTML. Only the three fields go into the Parcel, not
 * typebaseItem.
 */
data class NewsData(
        @SerializedName("name") var name: String? = "",
        @SerializedName("image") var image: String? = "",
        @SerializedName("detail") var detail: String? = ""
) : BaseItem(), Parcelable {
    /**
     * Reads name, image and detail in the order writeToParcel writes them. The BaseItem() call in
     * the primary constructor leaves the inherited state at its defaults.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(image)
        writeString(detail)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsData> = object : Parcelable.Creator<NewsData> {
            override fun createFromParcel(source: Parcel): NewsData = NewsData(source)
            override fun newArray(size: Int): Array<NewsData?> = arrayOfNulls(size)
        }
    }
}
