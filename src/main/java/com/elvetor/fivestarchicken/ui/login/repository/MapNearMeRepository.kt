/*
 * Wraps the nearby-store HTTP call and relays its result to a callback.
 */
package com.elvetor.fivestarchicken.ui.login.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.nearme.ResponseNearMe
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class MapNearMeRepository : IBaseRepository {

    fun onCalNearMe(lat: String, lot: String, listner: listnerCallback<ResponseNearMe>) {
        // Success and failure from go are passed unchanged to the listener's onSuccess and onFail.
        HttpProvider.get().nearmeService().getStoreNearMe(lat,lot).go(
            { listner.onSuccess(it) }, { listner.onFail(it) })
    }
}
