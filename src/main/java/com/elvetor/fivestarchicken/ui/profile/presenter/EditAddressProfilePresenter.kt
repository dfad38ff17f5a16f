/*
 * Presenter for an address-edit screen. Each request from the view goes to
 * EditAddressProfileReposirory with an anonymous listnerCallback, and that callback sends the
 * result to the matching success or error method on the view. Province, district, subdistrict and
 * postcode lookups pass their data straight through. A successful address update first merges the
 * returned address into the profile cached in PrefProvider, and only then notifies the view. The
 * view and repository are reached through safe calls, so when either is null a request or its
 * reply does nothing.
 */
package com.elvetor.fivestarchicken.ui.profile.presenter

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAddress
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateAddress
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.profile.contract.IEditAddressProfilePresenter
import com.elvetor.fivestarchicken.ui.profile.contract.IEditAddressProfileView
import com.elvetor.fivestarchicken.ui.profile.repository.EditAddressProfileReposirory

class EditAddressProfilePresenter(
    view: IEditAddressProfileView,
    respository: EditAddressProfileReposirory
) :
    BasePresenter<IEditAddressProfileView, EditAddressProfileReposirory>(view, respository),
    IEditAddressProfilePresenter {

    /**
     * Takes no argument. The province data from the repository goes to onProvinceSuccess, and a
     * failure message goes to onProvinceError unchanged.
     */
    override fun onCallProvince() {

        repository?.callProvince(object : listnerCallback<ProvinceData> {
            override fun onSuccess(data: ProvinceData) {
                view?.onProvinceSuccess(data)
            }

            override fun onFail(errorMessage: String) {
                view?.onProvinceError(errorMessage)
            }
        })
    }

    /**
     * The id is forwarded untouched to callDistrict, and the district data or the failure text
     * reaches the view as it is.
     */
    override fun onCallDistrict(id: String) {

        repository?.callDistrict(id, object : listnerCallback<DistrictData> {
            override fun onSuccess(data: DistrictData) {
                view?.onDistrictSuccess(data)
            }

            override fun onFail(errorMessage: String) {
                view?.onDistrictError(errorMessage)
            }
        })
    }

    /**
     * Follows the same pattern as the district lookup, with results going to the view's
     * subdistrict methods.
     */
    override fun onCallSubDistrict(id: String) {
        repository?.callSubdistrict(id, object : listnerCallback<SubdistrictData> {
            override fun onSuccess(data: SubdistrictData) {
                view?.onSubdistrictSuccess(data)
            }

            override fun onFail(errorMessage: String) {
                view?.onSubdistrictError(errorMessage)
            }
        })
    }

    /**
     * Sends userId and the request to the repository. On success the cache is refreshed before the
     * view hears of it; on failure only the view's error method runs.
     */
    override fun onCallUpdateAddress(
        userId: String,
        requestUpdateProfileAddress: RequestUpdateProfileAddress
    ) {
        repository?.callUpdateAddress(userId, requestUpdateProfileAddress,
            object : listnerCallback<ResponseUpdateAddress> {
                override fun onSuccess(responseUpdateAddress: ResponseUpdateAddress) {
                    // Loads the profile cached under PREFs.myprofile, which may be null when
                    // nothing is stored.
                    val profile =
                        PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)
                    // Twelve address fields are copied one by one from the response. A null
                    // response record sets each of them to null, and a null cached profile skips
                    // every assignment.
                    profile?.data?.records?.address =
                        responseUpdateAddress.data?.records?.address
                    profile?.data?.records?.moo =
                        responseUpdateAddress.data?.records?.moo
                    profile?.data?.records?.road =
                        responseUpdateAddress.data?.records?.road
                    profile?.data?.records?.building =
                        responseUpdateAddress.data?.records?.building
                    profile?.data?.records?.soi =
                        responseUpdateAddress.data?.records?.soi
                    profile?.data?.records?.province =
                        responseUpdateAddress.data?.records?.province
                    profile?.data?.records?.district =
                        responseUpdateAddress.data?.records?.district
                    profile?.data?.records?.subDistrict =
                        responseUpdateAddress.data?.records?.subDistrict
                    profile?.data?.records?.postCode =
                        responseUpdateAddress.data?.records?.postCode
                    profile?.data?.records?.provinceName =
                        responseUpdateAddress.data?.records?.provinceName
                    profile?.data?.records?.districtName =
                        responseUpdateAddress.data?.records?.districtName
                    profile?.data?.records?.subDistrictName =
                        responseUpdateAddress.data?.records?.subDistrictName
                    // Writes the merged profile back. With no cached profile, an empty ProfileUser
                    // is stored instead, and it does not hold the new address.
                    PrefProvider.get().putObject(PREFs.myprofile, profile ?: ProfileUser())
                    // Runs after the write, so the view can read the updated cache.
                    view?.onUpdateAddressSuccess(responseUpdateAddress)
                }

                override fun onFail(errorMessage: String) {
                    view?.onUpdateAddressError(errorMessage)
                }
            })
    }

    /**
     * Sends the postcode to the repository and gives the view either the returned String or the
     * error message.
     */
    override fun postcodeToprovince(postcode: String) {

        repository?.callPostcodeToProvince(postcode, object :
            listnerCallback<String> {
            override fun onSuccess(data: String) {
                view?.onPostCodeToProvinceSuccess(data)
            }

            override fun onFail(errorMessage: String) {
                view?.onPostCodeToProvinceError(errorMessage)
            }
        })
    }

    companion object {
        /**
         * Builds the presenter with a new repository, so callers only supply the view.
         */
        fun create(view: IEditAddressProfileView): EditAddressProfilePresenter {
            return EditAddressProfilePresenter(
                view,
                EditAddressProfileReposirory()
            )
        }
    }
}
