/*
 * Second step of password recovery. It shows the email of the profile passed in the arguments,
 * collects a confirmation field and the new password twice, and checks them locally before asking
 * the presenter to reset. The presenter answers through onSuccessResetPassword, which opens login
 * in a cleared task, or onErrorResetPasswird, which shows an error dialog; both close the loading
 * dialog opened on submit.
 */
package com.elvetor.fivestarchicken.ui.forgot.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.forgot.RequestForgotPassword
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgortResetPassView
import com.elvetor.fivestarchicken.ui.forgot.presenter.ForgotResetPassPresenter
import com.elvetor.fivestarchicken.ui.login.view.LoginActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FivestarInput

class ForgotResetPassFragment : BaseFragment<ForgotResetPassPresenter>(),
    IForgortResetPassView, View.OnClickListener {

    /**
     * Set in setUpInstance from the arguments, and it must be set before setUpView reads its
     * email.
     */
    private lateinit var userProfile: ProfileUser

    companion object {
        fun newInstance(userProfile: ProfileUser): ForgotResetPassFragment {
            var args = Bundle()
            args.putParcelable("ProfileUser", userProfile)
            var fragment = ForgotResetPassFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreatePresenter(): ForgotResetPassPresenter? =
        ForgotResetPassPresenter.create(this)

    override fun getLayout(): Int = R.layout.fragment_forgot_reset_pass

    override fun setUpInstance() {
        // With no arguments it falls back to an empty profile, so the email field can show
        // nothing.
        userProfile = arguments?.getParcelable("ProfileUser") ?: ProfileUser()
    }

    override fun setUpView() {
        view?.findViewById<Button>(R.id.btn_forgot_reset_pass_ok)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.forgot_reset_pass_email)?.text =
            userProfile.data?.records?.email
    }

    /**
     * The cast assumes the host is ForgotActivity; the toolbar title is set again on every start.
     */
    override fun onStart() {
        super.onStart()
        (activity as ForgotActivity).setToolBar(getString(R.string.txt_forgot_reset_toolbar))
    }

    /**
     * Checks the fields in the order confirm, new password, repeat, and stops at the first field
     * whose own validate fails. Only then does it compare the two passwords.
     */
    override fun onValidateData(): Boolean {
        if (!view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_confirm)!!.validate()) return false
        if (!view?.findViewById<FivestarInput>(R.id.forgot_reset_pass)!!.validate()) return false
        if (!view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)!!.validate())
            return false
        // On a mismatch the message appears in the repeat field's input_error view; a match hides
        // and clears that view, so an old error goes away once the values agree.
        if (view?.findViewById<FivestarInput>(R.id.forgot_reset_pass)!!.getText() !=
            view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)!!.getText()
        ) {
            view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)
                ?.findViewById<TextView>(R.id.input_error)?.visibility = View.VISIBLE
            view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)
                ?.findViewById<TextView>(R.id.input_error)?.text =
                getString(R.string.msg_forgot_reset_error)
            return false
        } else {
            view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)
                ?.findViewById<TextView>(R.id.input_error)?.visibility = View.GONE
            view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)
                ?.findViewById<TextView>(R.id.input_error)?.text = ""
            return true
        }

    }

    override fun onClick(v: View?) {
        v?.let {
            // Because && short-circuits, validation runs only when the OK button was clicked.
            if (it.id == view?.findViewById<Button>(R.id.btn_forgot_reset_pass_ok)?.id &&
                onValidateData()
            ) {
                showLoadingDialog()
                // The request takes the shown email, the new password, the repeated password and
                // then the confirm field's text, in that order.
                presenter?.callForgotPass(
                    RequestForgotPassword(
                        view?.findViewById<TextView>(R.id.forgot_reset_pass_email)?.text.toString(),
                        view?.findViewById<FivestarInput>(R.id.forgot_reset_pass)?.getText()!!,
                        view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_again)?.getText()!!,
                        view?.findViewById<FivestarInput>(R.id.forgot_reset_pass_confirm)?.getText()!!
                    )
                )
            }
        }
    }

    override fun onSuccessResetPassword(data: ProfileUser) {
        dismissLoadingDialog()
        // The flags clear the current task, so login becomes the only screen and back cannot
        // return to recovery.
        openActicity(
            LoginActivity.newIntent(context!!).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }, true
        )
    }

    override fun onErrorResetPasswird(message: String) {
        dismissLoadingDialog()
        // The server message is shown unchanged, and the user stays on this screen to try again.
        FiveStarErrorDialog(context!!, message).show()
    }
}
