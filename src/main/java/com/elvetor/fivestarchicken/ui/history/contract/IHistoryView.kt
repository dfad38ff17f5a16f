/*
 * Declares the two results a history screen receives: a page of list items with its pagination and
 * the server timestamp, or a failure message.
 */
package com.elvetor.fivestarchicken.ui.history.contract

import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.base.Pagination

interface IHistoryView : IBaseView {
    fun getListSuccess(
        data: ArrayList<BaseItem>,
        pagination: Pagination,
        timestamp: String
    )
    fun getListFail(message: String)
}
