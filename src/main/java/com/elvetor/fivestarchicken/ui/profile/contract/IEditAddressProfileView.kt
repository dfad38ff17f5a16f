/*
 * Declares the callbacks an address-editing screen receives: a success and error pair for each
 * presenter call, with errors given as message strings.
 */
package com.elvetor.fivestarchicken.ui.profile.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateAddress

interface IEditAddressProfileView: IBaseView {

    fun onProvinceSuccess(response: ProvinceData)
    fun onProvinceError(message: String)

    fun onDistrictSuccess(response: DistrictData)
    fun onDistrictError(message: String)

    fun onSubdistrictSuccess(response: SubdistrictData)
    fun onSubdistrictError(message: String)

    fun onUpdateAddressSuccess(responseUpdateAddress: ResponseUpdateAddress)
    fun onUpdateAddressError(message: String)

    /**
     * Postcode lookup yields only a province id, not a full ProvinceData.
     */
    fun onPostCodeToProvinceSuccess(province_id:String)
    fun onPostCodeToProvinceError(message: String)

    fun validateForm():Boolean

}
