/*
 * Holds one campaign that Gson builds from JSON using the SerializedName keys, and lets Android
 * pass it between components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order. Name, Detail and CampCondition go through Java serialization,
 * limitValue goes through writeValue, and the four lists go as typed lists tied to each element's
 * CREATOR. The platform rebuilds instances through CREATOR, which calls the Parcel constructor.
 */
package com.elvetor.fivestarchicken.dao.campaign

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class Campaign(
    @SerializedName("id")
    var id: String?="",
    @SerializedName("merchant_id")
    var merchantId: String?="",
    @SerializedName("ref_id")
    var refId: String?="",
    @SerializedName("name")
    var name: Name?= Name(),
    @SerializedName("detail")
    var detail: Detail?= Detail(),
    @SerializedName("camp_condition")
    var campCondition: CampCondition?= CampCondition(),
    @SerializedName("start_date")
    var startDate: String?="",
    @SerializedName("end_date")
    var endDate: String?="",
    @SerializedName("image_url")
    var imageUrl: String?="",
    @SerializedName("group_name")
    var groupName: String?="",
    @SerializedName("status")
    var status: String?="",
    @SerializedName("limit_type")
    var limitType: String?="",
    @SerializedName("limit_value")
    var limitValue: Int?=0,
    @SerializedName("purchase_condition")
    var purchaseCondition: String?="",
    @SerializedName("member_types")
    var memberTypes: List<MemberType>?= listOf(),
    @SerializedName("member_levels")
    var memberLevels: List<MemberLevel>?= listOf(),
    @SerializedName("campaign_branches")
    var campaignBranches: List<CampaignBranche>?= listOf(),
    @SerializedName("campaign_rewards")
    var campaignRewards: List<CampaignReward>?= listOf()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong data. The casts
     * after readSerializable expect the stored objects to be Name, Detail and CampCondition.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as Name?,
        source.readSerializable() as Detail?,
        source.readSerializable() as CampCondition?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.createTypedArrayList(MemberType.CREATOR),
        source.createTypedArrayList(MemberLevel.CREATOR),
        source.createTypedArrayList(CampaignBranche.CREATOR),
        source.createTypedArrayList(CampaignReward.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(merchantId)
        dest.writeString(refId)
        dest.writeSerializable(name)
        dest.writeSerializable(detail)
        dest.writeSerializable(campCondition)
        dest.writeString(startDate)
        dest.writeString(endDate)
        dest.writeString(imageUrl)
        dest.writeString(groupName)
        dest.writeString(status)
        dest.writeString(limitType)
        // limitValue is nullable, so writeValue stores a type tag before the value, and a null
        // limit reads back as null rather than 0. The constructor's readValue must stay paired
        // with this call.
        dest.writeValue(limitValue)
        dest.writeString(purchaseCondition)
        // Typed lists write only the element bodies through each element's writeToParcel, so the
        // constructor must rebuild them with the matching element CREATOR. A null list is written
        // as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(memberTypes)
        dest.writeTypedList(memberLevels)
        dest.writeTypedList(campaignBranches)
        dest.writeTypedList(campaignRewards)
    }

    /**
     * Returns 0, setting no special content flags for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Campaign> = object : Parcelable.Creator<Campaign> {
            override fun createFromParcel(source: Parcel): Campaign = Campaign(source)
            // Allocates a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
        }
    }
}
