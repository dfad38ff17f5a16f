/*
 * Holds a history campaign name under the single th key, which Gson fills and which can be sent
 * through a Parcel.
 */
package com.elvetor.fivestarchicken.dao.history

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CampaignName(
    @SerializedName("th") var th: String? = ""
) : Parcelable {
    /**
     * Reads the one string that writeToParcel writes; a null th comes back as null.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(th)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignName> = object : Parcelable.Creator<CampaignName> {
            override fun createFromParcel(source: Parcel): CampaignName = CampaignName(source)
            override fun newArray(size: Int): Array<CampaignName?> = arrayOfNulls(size)
        }
    }
}
