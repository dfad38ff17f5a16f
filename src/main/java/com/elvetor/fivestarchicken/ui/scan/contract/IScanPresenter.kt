/*
 * Contract for the scan screen's presenter; it adds nothing to IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.scan.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IScanPresenter : IBasePresenter {
}
