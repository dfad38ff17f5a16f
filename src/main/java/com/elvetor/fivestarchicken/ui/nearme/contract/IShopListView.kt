/*
 * View contract extending IBaseView with one call that takes a DataNearMe entry and returns a
 * Boolean.
 */
package com.elvetor.fivestarchicken.ui.nearme.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe

interface IShopListView : IBaseView {
    fun gotoGoogleMap(dataNearMe: DataNearMe) : Boolean
}
