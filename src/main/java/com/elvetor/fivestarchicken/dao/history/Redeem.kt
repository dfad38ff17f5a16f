/*
 * Redeem holds one redemption record, filled from JSON by Gson through its SerializedName keys and
 * sent between Android components as a Parcelable. writeToParcel writes the 27 fields in
 * declaration order, and the Parcel constructor reads them back in that same order. Adding,
 * removing or reordering a field means changing both lists together, or later values are read into
 * the wrong properties.
 */
package com.elvetor.fivestarchicken.dao.history

import android.os.Parcel
import android.os.Parcelable
import com.elvetor.fivestarchicken.base.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * and keys missing from the JSON keep these defaults. A key sent as JSON null still sets the
 * property to null.
 */
data class Redeem(
        @SerializedName("id") var id: String? = "",
        @SerializedName("campaign_id") var campaignId: String? = "",
        @SerializedName("campaign_name") var campaignName : CampaignName?= CampaignName(),
        @SerializedName("detail") var detail: Detail?= Detail(),
        @SerializedName("member_id") var memberId: String?= "",
        @SerializedName("start_date") var startDate: String? = "",
        @SerializedName("end_date") var endDate: String? = "",
        @SerializedName("member_name") var memberName: String? = "",
        @SerializedName("reward_code") var rewardCode: String? = "",
        @SerializedName("redeem_date") var redeemDate: String? = "",
        @SerializedName("use_date") var useDate : String? = "",
        @SerializedName("redeem_channel") var redeemChannel: String? = "",
        @SerializedName("use_channel") var useChannel: String? = "",
        @SerializedName("use_at") var useAt : String? = "",
        @SerializedName("redeem_amount") var redeemAmount: Double? = 0.0,
        @SerializedName("redeem_value") var redeemValue: Double? = 0.0,
        @SerializedName("redeem_net_value") var redeemNetValue: Double? = 0.0,
        @SerializedName("redeem_tax_amount") var redeemTaxAmount: Double? = 0.0,
        @SerializedName("redeem_expire_date") var redeemExpireDate : String? = "",
        @SerializedName("image_url") var imgUrl: String? = "",
        @SerializedName("group_name") var groupName: String? = "",
        @SerializedName("first_day_of_week") var firstDayOfWeek: String? = "",
        @SerializedName("use_timeout") var useTimeout: Double? = 0.0,
        @SerializedName("reward_qty") var rewardQty: Double? = 0.0,
        @SerializedName("reward_value") var rewardValue: Double? = 0.0,
        @SerializedName("redeem_limit_value") var redeemLimitValue: Double? = 0.0,
        @SerializedName("redeem_limit_type") var redeemLimitType : String? = ""

    ) : BaseItem(0), Parcelable {
    // This constructor must mirror writeToParcel exactly: 2 strings, 2 nested parcelables, 10
    // strings, 4 doubles, 4 strings, 4 doubles and 1 string.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readParcelable<CampaignName?>(CampaignName::class.java.classLoader),
            source.readParcelable<Detail?>(Detail::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readString()
    )

    // with(dest) makes each write call go to the destination parcel. Fields are written in
    // declaration order, matching the order the Parcel constructor reads them.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(campaignId)
        // The nested objects get flags 0 rather than the incoming flags. They come back through
        // readParcelable in the constructor.
        writeParcelable(campaignName, 0)
        writeParcelable(detail, 0)
        writeString(memberId)
        writeString(startDate)
        writeString(endDate)
        writeString(memberName)
        writeString(rewardCode)
        writeString(redeemDate)
        writeString(useDate)
        writeString(redeemChannel)
        writeString(useChannel)
        writeString(useAt)
        // writeValue stores a type tag with the value, so a null Double survives the round trip.
        // writeDouble could not carry a null.
        writeValue(redeemAmount)
        writeValue(redeemValue)
        writeValue(redeemNetValue)
        writeValue(redeemTaxAmount)
        writeString(redeemExpireDate)
        writeString(imgUrl)
        writeString(groupName)
        writeString(firstDayOfWeek)
        writeValue(useTimeout)
        writeValue(rewardQty)
        writeValue(rewardValue)
        writeValue(redeemLimitValue)
        writeString(redeemLimitType)
    }

    // Returning 0 declares that no file descriptors are held in the parcel.
    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when rebuilding a
         * Redeem from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Redeem> = object : Parcelable.Creator<Redeem> {
            override fun createFromParcel(source: Parcel): Redeem = Redeem(source)
            // The array starts filled with nulls and is populated by the caller.
            override fun newArray(size: Int): Array<Redeem?> = arrayOfNulls(size)
        }
    }
}
