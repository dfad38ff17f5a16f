/*
 * Parcelable item carrying one int type value. writeToParcel and the Parcel constructor must write
 * and read that int in the same order, and CREATOR rebuilds items through that constructor.
 */
package com.elvetor.fivestarchicken.base

import android.os.Parcel
import android.os.Parcelable

open class BaseItem(
        var typebaseItem: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(typebaseItem)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseItem> = object : Parcelable.Creator<BaseItem> {
            override fun createFromParcel(source: Parcel): BaseItem = BaseItem(source)
            override fun newArray(size: Int): Array<BaseItem?> = arrayOfNulls(size)
        }
    }

}
