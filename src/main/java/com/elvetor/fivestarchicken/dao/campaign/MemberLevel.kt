/*
 * Holds one member level, an id and a name, which Gson fills from the JSON keys and which is also
 * written to and read from a Parcel.
 */
package com.elvetor.fivestarchicken.dao.campaign

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberLevel(
    @SerializedName("id") var id: String? = "",
    @SerializedName("name") var name: String? = ""
) : Parcelable {
    /**
     * Reads id, then name, in the order writeToParcel writes them; either may come back null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberLevel> = object : Parcelable.Creator<MemberLevel> {
            override fun createFromParcel(source: Parcel): MemberLevel = MemberLevel(source)
            override fun newArray(size: Int): Array<MemberLevel?> = arrayOfNulls(size)
        }
    }
}
