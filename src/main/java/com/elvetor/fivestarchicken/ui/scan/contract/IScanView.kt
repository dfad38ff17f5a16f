/*
 * Contract for the scan screen's view; it adds nothing to IBaseView.
 */
package com.elvetor.fivestarchicken.ui.scan.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface IScanView : IBaseView {
}
