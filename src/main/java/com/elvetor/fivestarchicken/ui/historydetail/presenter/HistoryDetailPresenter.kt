/*
 * Presenter for the history detail screen, which ties an IHistoryDetailView to a
 * HistoryDetailRepository through BasePresenter. The create factory builds a new repository each
 * time, so callers only need to pass the view.
 */
package com.elvetor.fivestarchicken.ui.historydetail.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.historydetail.contract.IHistoryDetailPresenter
import com.elvetor.fivestarchicken.ui.historydetail.contract.IHistoryDetailView
import com.elvetor.fivestarchicken.ui.historydetail.repository.HistoryDetailRepository

class HistoryDetailPresenter(view: IHistoryDetailView, respository: HistoryDetailRepository) : BasePresenter<IHistoryDetailView, HistoryDetailRepository>(view, respository), IHistoryDetailPresenter {

    companion object {
        fun create(view: IHistoryDetailView): HistoryDetailPresenter {
            return HistoryDetailPresenter(view, HistoryDetailRepository())
        }
    }

}
