/*
 * Holds one campaign reward as Gson parses it from JSON, with each property bound to its JSON key,
 * and lets it travel between Android components as a Parcelable. writeToParcel writes every
 * property in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two lists must change together, or values land in the wrong
 * properties. Numbers and the flag are written with writeValue, so a null survives the round trip
 * instead of becoming a default.
 */
package com.elvetor.fivestarchicken.dao.campaign

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; keys missing
 * from the JSON keep these defaults, but an explicit JSON null still sets the property to null.
 */
data class CampaignReward(
    @SerializedName("id") var id: String? = "",
    @SerializedName("name") var name: Name? = Name(),
    @SerializedName("qty") var qty: Double? = 0.0,
    @SerializedName("redeemed_qty") var redeemedQty: Double? = 0.0,
    @SerializedName("remaining_qty") var remainingQty: Double? = 0.0,
    @SerializedName("expire_date") var expireDate: String? = "",
    @SerializedName("reward_value") var rewardValue: Double? = 0.0,
    @SerializedName("min_purchase_amount") var minPurchaseAmount: Double? = 0.0,
    @SerializedName("redeem_limit_value") var redeemLimitValue: Double? = 0.0,
    @SerializedName("reward_code_length") var rewardCodeLength: Double? = 0.0,
    @SerializedName("reward_code_prefix") var rewardCodePrefix: String? = "",
    @SerializedName("image_url") var imageUrl: String? = "",
    @SerializedName("mark_use") var markUse: String? = "",
    @SerializedName("use_timeout") var useTimeout: Double? = 0.0,
    @SerializedName("status") var status: String? = "",
    @SerializedName("max_purchase_amount") var maxPurchaseAmount: Double? = 0.0,
    @SerializedName("reward_value_unit") var rewardValueUnit: String? = "",
    @SerializedName("reward_type") var rewardType: RewardType? = RewardType(),
    @SerializedName("reward_code_type") var rewardCodeType: RewardCodeType? = RewardCodeType(),
    @SerializedName("redeem_limit_type") var redeemLimitType: String? = "",
    @SerializedName("redeem_expire_date") var redeemExpireDate: String? = "",
    @SerializedName("tax_required_if_exceed") var taxRequiredIfExceed: Double? = 0.0,
    @SerializedName("tax_percent") var taxPercent: Double? = 0.0,
    @SerializedName("redeem_type") var redeemType: String? = "",
    @SerializedName("redeem_available") var redeemAvailable: Boolean? = false
) : Parcelable {
    // Each read must match the type written at the same position in writeToParcel; for example,
    // the second read is name via readSerializable, and shifting it would make a later as Double?
    // cast throw ClassCastException.
    constructor(source: Parcel) : this(
        source.readString(),
        source.readSerializable() as Name?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readSerializable() as RewardType?,
        source.readSerializable() as RewardCodeType?,
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // name, rewardType and rewardCodeType go through Java serialization, so each runtime value
        // must implement Serializable or the write throws; a null is written and read back
        // as null.
        dest.writeSerializable(name)
        // writeValue stores a type tag before the value, so a null qty is read back as null rather
        // than 0.0.
        dest.writeValue(qty)
        dest.writeValue(redeemedQty)
        dest.writeValue(remainingQty)
        dest.writeString(expireDate)
        dest.writeValue(rewardValue)
        dest.writeValue(minPurchaseAmount)
        dest.writeValue(redeemLimitValue)
        dest.writeValue(rewardCodeLength)
        dest.writeString(rewardCodePrefix)
        dest.writeString(imageUrl)
        dest.writeString(markUse)
        dest.writeValue(useTimeout)
        dest.writeString(status)
        dest.writeValue(maxPurchaseAmount)
        dest.writeString(rewardValueUnit)
        dest.writeSerializable(rewardType)
        dest.writeSerializable(rewardCodeType)
        dest.writeString(redeemLimitType)
        dest.writeString(redeemExpireDate)
        dest.writeValue(taxRequiredIfExceed)
        dest.writeValue(taxPercent)
        dest.writeString(redeemType)
        // Written last, so the constructor reads it last using the Boolean class loader.
        dest.writeValue(redeemAvailable)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignReward> = object : Parcelable.Creator<CampaignReward> {
            override fun createFromParcel(source: Parcel): CampaignReward {
                return CampaignReward(source)
            }

            override fun newArray(size: Int): Array<CampaignReward?> {
                // The framework fills the slots, so null entries are expected here.
                return arrayOfNulls(size)
            }
        }
    }
}
