/*
 * Presenter contract that requests stores near lat and lot, passed as strings.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IMapNearMePresenter : IBasePresenter {
    fun onCallNearMe(lat : String, lot : String)
}
