/*
 * Presenter contract for the history detail screen; it adds nothing beyond IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.historydetail.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IHistoryDetailPresenter : IBasePresenter {


}
