/*
 * Turns the repository's redeem-history response into list items for the view. getListHistory
 * hands its parameters to HistoryRepository together with a callback. On success each redeem entry
 * is tagged with an item type and collected into a list. The list is delivered to the view with
 * the pagination and timestamp. On failure the message is passed through unchanged. create builds
 * the presenter with a fresh repository.
 */
package com.elvetor.fivestarchicken.ui.history.presenter

import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.base.Pagination
import com.elvetor.fivestarchicken.dao.history.ResponseHistory
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.history.contract.IHistoryPresenter
import com.elvetor.fivestarchicken.ui.history.contract.IHistoryView
import com.elvetor.fivestarchicken.ui.history.repository.HistoryRepository

class HistoryPresenter(
    view: IHistoryView,
    respository: HistoryRepository
) : BasePresenter<IHistoryView, HistoryRepository>(view, respository),
    IHistoryPresenter {

    companion object {
        fun create(view: IHistoryView): HistoryPresenter {
            return HistoryPresenter(
                view, HistoryRepository()
            )
        }
    }

    override fun getListHistory(
        memberId: String,
        merchantId: String,
        page: Int
    ) {
        repository?.callgetListHistory(
            memberId,
            merchantId,
            page,
            object : listnerCallback<ResponseHistory> {
                override fun onSuccess(data: ResponseHistory) {
                    var list: ArrayList<BaseItem> = ArrayList()
                    // A null redeems list yields an empty list, which the fragment shows as the
                    // no-data state.
                    data.redeems?.forEach { r ->
                        // items with a non-empty use date get item type 1, all others type 0
                        if (r?.useDate != null && r?.useDate != "") {
                            r.let { it?.typebaseItem=1 }
                        } else {
                            r.let { it?.typebaseItem=0 }
                        }
                        list.add(r as BaseItem)
                    }
                    // A missing pagination becomes a default Pagination and a missing timestamp
                    // becomes "0"; when no view is attached the result is dropped.
                    view?.getListSuccess(list, data.pagination ?: Pagination(), data.timestamp ?: "0")
                }

                override fun onFail(massage: String) {
                    view?.getListFail(massage)
                }
            })
    }

}
