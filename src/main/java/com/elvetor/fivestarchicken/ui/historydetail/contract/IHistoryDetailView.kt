/*
 * View contract for the history detail screen; it adds no methods to IBaseView.
 */
package com.elvetor.fivestarchicken.ui.historydetail.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface IHistoryDetailView : IBaseView {



}
