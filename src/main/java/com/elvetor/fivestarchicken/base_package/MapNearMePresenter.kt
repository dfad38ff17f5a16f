/*
 * Connects a nearby-search map view to its repository. The view asks for results by latitude and
 * longitude, the repository makes the call, and the callback passes back either the response or
 * the failure message.
 */
package com.elvetor.fivestarchicken.base_package

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.nearme.ResponseNearMe
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.login.contract.IMapNearMePresenter
import com.elvetor.fivestarchicken.ui.login.contract.IMapNearMeView
import com.elvetor.fivestarchicken.ui.login.repository.MapNearMeRepository

@Suppress("UNCHECKED_CAST")
class MapNearMePresenter (view : IMapNearMeView,respository: MapNearMeRepository) : BasePresenter<IMapNearMeView,MapNearMeRepository>(view,respository),IMapNearMePresenter {
    companion object {
        fun create(view : IMapNearMeView): MapNearMePresenter{
            return MapNearMePresenter(view,MapNearMeRepository())
        }
    }

    override fun onCallNearMe(lat: String, lot: String) {
        // The safe calls mean that a missing repository skips the request and a missing view
        // silently drops the result.
        repository?.onCalNearMe(lat,lot,object :listnerCallback<ResponseNearMe> {
            override fun onSuccess(data: ResponseNearMe) {
                // The qualified this reaches the presenter's view, not any member of the anonymous
                // callback object.
                this@MapNearMePresenter.view?.onSuccessNearMe(data)
            }

            override fun onFail(massage: String) {
                this@MapNearMePresenter.view?.onErrorNearMe(massage)

            }

        })

    }
}
