/*
 * A change-password form with three FivestarInput fields for the old, new and confirm passwords. A
 * click on the OK button first runs validateForm. If the form passes, the fragment shows a loading
 * dialog and passes the stored user id and a RequestChangePassword to the presenter. The presenter
 * reports back through onChangePasswordSuccess or onChnagePasswordError, and each one closes that
 * dialog. Success then leaves the screen, and an error shows the message in a dialog. The fragment
 * expects to run inside SettingActivity, whose toolbar it sets on every resume.
 */
package com.elvetor.fivestarchicken.ui.changepass.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.change_pass.RequestChangePassword
import com.elvetor.fivestarchicken.dao.change_pass.ResponseChangePassword
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.changepass.contract.IChangePasswordView
import com.elvetor.fivestarchicken.ui.changepass.presenter.ChangePasswordPresenter
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FivestarInput
import kotlinx.android.synthetic.main.fragment_change_password.*

class ChangePasswordFragment : BaseFragment<ChangePasswordPresenter>(), IChangePasswordView, View.OnClickListener {

    // Read from the profile in preferences only once, when the fragment object is created; later
    // uses reach it through safe calls, so a missing profile is tolerated.
    private val userProfile = PrefProvider.get().getObject<ProfileUser>(PREFs.myprofile, ProfileUser::class.java)

    companion object {
        fun newInstance(): ChangePasswordFragment {

            val args = Bundle()

            val fragment = ChangePasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun validateForm(): Boolean {

        // `or` does not short-circuit, so both validate() and validatePassword() run and each can
        // show its own error. The method returns at the first field that fails, so later fields
        // are not checked on that pass.
        if (!change_password_oldpass.validate() or !change_password_oldpass.validatePassword()) {
            return false
        }

        if (!change_password_newpass.validate() or !change_password_newpass.validatePassword()) {
            return false
        }
        if (!change_password_confirmpass.validate() or !change_password_confirmpass.validatePassword()) {
            return false
        }
        // This comparison runs only after all three fields pass their own checks. A mismatch puts
        // the confirm-error text on the confirm field's input_error view.
        if (!change_password_newpass.getText().equals(change_password_confirmpass.getText())) {
            change_password_confirmpass.findViewById<TextView>(R.id.input_error).visibility = View.VISIBLE
            change_password_confirmpass.findViewById<TextView>(R.id.input_error).text = getString(R.string.txt_change_pass_confirm_error)
            return false
        }

        // Clears any mismatch error left from an earlier attempt.
        change_password_confirmpass.findViewById<TextView>(R.id.input_error).visibility = View.GONE
        change_password_confirmpass.findViewById<TextView>(R.id.input_error).text = ""

        return true

    }

    override fun getLayout(): Int {
        return R.layout.fragment_change_password
    }

    override fun onCreatePresenter(): ChangePasswordPresenter? {
        return ChangePasswordPresenter.create(this)
    }

    override fun setUpInstance() {

    }

    // Closes the loading dialog shown in onClick and pops the top back-stack entry; nothing is
    // popped when fragmentManager is null.
    override fun onChangePasswordSuccess(responseChangePassword: ResponseChangePassword) {
        dismissLoadingDialog()
        fragmentManager?.popBackStack()
    }

    override fun onChnagePasswordError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!, message).show()
    }

    override fun setUpView() {
        btn_change_ok.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            btn_change_ok.id -> {
                if (!validateForm()) {
                    return
                }
                showLoadingDialog()
                // If the profile, records or id is missing, an empty string is sent as userId. The
                // confirm text is sent as well, and it has already been checked to equal the new
                // password.
                presenter?.onCallChangePassword(userProfile?.data?.records?.id ?: "",
                        RequestChangePassword(change_password_oldpass.getText(),
                                change_password_newpass.getText(),
                                change_password_confirmpass.getText()))
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // `as` throws if the host activity is not a SettingActivity.
        val settingActivity = activity as SettingActivity
        if (settingActivity is SettingActivity) {
            settingActivity.setMenuToolbar(SettingActivity.CHANGE_PASS_PAGE, getString(R.string.txt_change_pass_toolbar))
        }
    }

}
