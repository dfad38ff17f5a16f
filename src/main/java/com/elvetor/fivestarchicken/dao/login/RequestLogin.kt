/*
 * Carries a login request in two forms: Gson turns it into the JSON body, and a Parcel carries it
 * between components. In the Parcel, all seven strings, nulls included, are stored in declaration
 * order.
 */
package com.elvetor.fivestarchicken.dao.login

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Login request body: e-mail and password, or a Facebook id with the Facebook profile's e-mail,
 * names and gender ("M" or "W"). Null fields are left out of the JSON.
 */
data class RequestLogin(
    @SerializedName("email") var email: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("facebook_id") var facebookId: String? = null,
    @SerializedName("birthdate") var birthdate: String? = null,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("last_name") var lastName: String? = null,
    @SerializedName("gender") var gender: String? = null
) : Parcelable {
    /**
     * Reads the seven strings in the order writeToParcel writes them. A new field must go at the
     * same place in both, or every later field is read into the wrong property.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * An email-only login still writes all seven slots, with nulls, so the reader's count stays
     * fixed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        writeString(password)
        writeString(facebookId)
        writeString(birthdate)
        writeString(firstName)
        writeString(lastName)
        writeString(gender)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestLogin> = object : Parcelable.Creator<RequestLogin> {
            override fun createFromParcel(source: Parcel): RequestLogin = RequestLogin(source)
            override fun newArray(size: Int): Array<RequestLogin?> = arrayOfNulls(size)
        }
    }
}
