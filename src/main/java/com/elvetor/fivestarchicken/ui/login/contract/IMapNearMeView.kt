/*
 * View contract for the near-me map. It receives the store response or an error message, places
 * markers for a list of stores, and shows store detail for a Marker, returning a Boolean.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.dao.nearme.ResponseNearMe
import com.google.android.gms.maps.model.Marker
import java.util.ArrayList

interface IMapNearMeView : IBaseView {
    fun onSuccessNearMe(response: ResponseNearMe)
    fun onErrorNearMe(message : String)
    fun addMarker(listStore : ArrayList<DataNearMe>)
    fun showShopNearMeDetail(marker: Marker?) : Boolean
}
