/*
 * Scan screen fragment that gives BaseFragment its layout id and a ScanPresenter bound to the
 * fragment itself as the view. Both setup hooks are empty.
 */
package com.elvetor.fivestarchicken.ui.scan.view

import android.os.Bundle

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.ui.scan.contract.IScanView
import com.elvetor.fivestarchicken.ui.scan.presenter.ScanPresenter

class ScanFragment : BaseFragment<ScanPresenter>(), IScanView {
    companion object {
        /**
         * Sets an empty Bundle as arguments, so arguments is non-null from creation and callers
         * can add keys later.
         */
        fun newInstance() =
                ScanFragment().apply {
                    val args = Bundle()
                    arguments = args
                }
    }

    override fun onCreatePresenter(): ScanPresenter? {
        return ScanPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_scan
    }

    override fun setUpView() {
    }

    override fun setUpInstance() {
    }
}
