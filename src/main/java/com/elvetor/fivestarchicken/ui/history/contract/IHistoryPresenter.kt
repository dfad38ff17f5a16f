/*
 * Declares the single presenter call that asks for one page of a member's redeem history for a
 * merchant.
 */
package com.elvetor.fivestarchicken.ui.history.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IHistoryPresenter : IBasePresenter {
    fun getListHistory(
        memberId: String,
        merchantId: String,
        page: Int
    )
}
