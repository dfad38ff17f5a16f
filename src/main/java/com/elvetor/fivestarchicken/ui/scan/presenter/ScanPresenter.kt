/*
 * Connects the scan screen's view to a ScanRepository through BasePresenter, which takes both in
 * its constructor. The factory lets callers pass only the view.
 */
package com.elvetor.fivestarchicken.ui.scan.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.scan.contract.IScanPresenter
import com.elvetor.fivestarchicken.ui.scan.contract.IScanView
import com.elvetor.fivestarchicken.ui.scan.repository.ScanRepository

class ScanPresenter (view: IScanView, respository: ScanRepository)
    : BasePresenter<IScanView, ScanRepository>(view, respository), IScanPresenter {
    companion object {
        /**
         * Each call builds a new repository, so two presenters made here never share one.
         */
        fun create(view: IScanView) =
                ScanPresenter(view, ScanRepository())
    }
}
