package com.elvetor.fivestarchicken.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvetor.fivestarchicken.R

/**
 * The loading spinner BaseFragment shows during a request. It cannot be cancelled by the user; the
 * screen dismisses it when the result arrives.
 */
class FiveStarProgressDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    companion object {
        fun newInstance(): FiveStarProgressDialog {
            return FiveStarProgressDialog()
        }
    }
}
