/*
 * Declares the callbacks a register page two screen receives. Each request has one success method
 * and one failure method, and every failure arrives as a message string. A postcode lookup
 * succeeds with only a province id string.
 */
package com.elvetor.fivestarchicken.ui.register.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface IRegisterpageTwoView : IBaseView {

    fun registerSuccess(data: ProfileUser)
    fun registerFail(message:String)

    fun onProvinceSuccess(response: ProvinceData)
    fun onProvinceError(message:String)

    fun onDistrictSuccess(response: DistrictData)
    fun onDistrictError(message:String)

    fun onSubdistrictSuccess(response: SubdistrictData)
    fun onSubdistrictError(message:String)


    fun onPostCodeToProvinceSuccess(province_id:String)
    fun onPostCodeToProvinceError(message:String)


}
