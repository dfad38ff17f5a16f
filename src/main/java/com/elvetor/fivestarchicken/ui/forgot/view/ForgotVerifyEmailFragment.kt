/*
 * Handles the email step of the forgot-password flow. A click on the OK button validates the email
 * field, shows a loading dialog and passes the entered text to the presenter's
 * onCallForgotPassword. The presenter answers through onForgotPasswordSucces or
 * onPorgotPasswordFail, and each of these closes the dialog opened on click. On success the
 * reset-password fragment, built from the returned ProfileUser, is pushed onto the back stack
 * inside R.id.fm_forgot. The host activity must be a ForgotActivity, because onStart casts to it
 * to set the toolbar title.
 */
package com.elvetor.fivestarchicken.ui.forgot.view

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.forgot.ForgotVerifyEmailPresenter
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgortVerifyEmailView
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FivestarInput

class ForgotVerifyEmailFragment() : BaseFragment<ForgotVerifyEmailPresenter>()
    , IForgortVerifyEmailView
    , View.OnClickListener {
    override fun onCreatePresenter(): ForgotVerifyEmailPresenter? {
        return ForgotVerifyEmailPresenter.create(this)
    }

    override fun setUpView() {
        // The view!! call throws if this runs before the fragment's view exists.
        view!!.findViewById<Button>(R.id.btn_forgot_verify_email_ok).setOnClickListener(this)
    }

    override fun setUpInstance() {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_forgot_verify_email
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // The clicked id is matched against this button's id, so a click from any other view does
        // nothing.
        val btn = view!!.findViewById<Button>(R.id.btn_forgot_verify_email_ok)
        if (id != null) {
            when (id) {
                btn.id -> {
                    // The loading dialog and the request start only when validation passes, so
                    // invalid input never leaves a dialog open.
                    if (ValidateData())
                    {
                        showLoadingDialog()
                        presenter?.onCallForgotPassword(view!!.findViewById<FivestarInput>(R.id.forgot_email).getText())
                    }
                }
            }
        }
    }

    override fun ValidateData(): Boolean {
        // With && short-circuiting, validateEmail runs only after validate() has returned true.
        return (view!!.findViewById<FivestarInput>(R.id.forgot_email).validate()&&view!!.findViewById<FivestarInput>(R.id.forgot_email).validateEmail())
    }

    override fun onStart() {
        // The cast throws ClassCastException if any activity other than ForgotActivity hosts this
        // fragment.
        super.onStart()
        (activity as ForgotActivity).setToolBar(getString(R.string.txt_forgot_toolbar))
    }

    override fun onForgotPasswordSucces(userProfile: ProfileUser) {
        dismissLoadingDialog()
        // Adding to the back stack lets Back return to this email screen.
        replaceFragmentToBackstack(fragmentManager!!,R.id.fm_forgot,ForgotResetPassFragment.newInstance(userProfile),"ForgotResetPassFragment")
    }

    override fun onPorgotPasswordFail(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!,message).show()
    }

    companion object {
        fun newInstance(): ForgotVerifyEmailFragment {
            // The bundle stays empty, so this fragment reads no arguments.
            val args = Bundle().apply {

            }
            return ForgotVerifyEmailFragment().apply {
                arguments = args
            }
        }
    }
}
