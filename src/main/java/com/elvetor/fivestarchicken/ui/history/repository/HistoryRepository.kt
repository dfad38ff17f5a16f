/*
 * Sends the redeem-history request for a member, merchant and page through the shared HTTP
 * provider's campaign service, using the go extension. It forwards the outcome to the caller's
 * listener: the response object on success, the message on failure.
 */
package com.elvetor.fivestarchicken.ui.history.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.history.ResponseHistory
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class HistoryRepository : IBaseRepository {

    fun callgetListHistory(
        memberId: String,
        merchantId: String,
        page: Int,
        listner: listnerCallback<ResponseHistory>
    ) {
        HttpProvider.get().campaignService().redeemHistory(memberId, merchantId, page).go({
            listner.onSuccess(it)
        }, {
            listner.onFail(it)
        }, HttpProvider.get().campaignService().redeemHistory(memberId, merchantId, page))
    }
}
