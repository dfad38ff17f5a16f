/*
 * Runs the login screen, where email and password sign-in goes through the presenter and Facebook
 * sign-in goes through LoginManager and a Graph request. setUpView creates the CallbackManager and
 * wires the click handlers. onActivityResult forwards results to that manager, which calls back
 * onSuccess, onError or onCancel. onSuccess asks the Graph API for profile fields, and onCompleted
 * turns the JSON into a RequestLogin for the terms screen. The presenter answers through
 * loginSuccess, which stores the profile and opens the main screen, or through loginFail, which
 * shows an error dialog.
 */
package com.elvetor.fivestarchicken.ui.login.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.dashdii.ui.splash_screen.presenter.LoginPresenter
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.login.FacebookResponseData
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.GsonProvider
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.forgot.view.ForgotActivity
import com.elvetor.fivestarchicken.ui.login.contract.ILoginView
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.register.view.RegisterActivity
import com.elvetor.fivestarchicken.ui.termandcondition.view.TermActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.android.synthetic.main.fragment_login.*

import org.json.JSONObject

class LoginFragment : BaseFragment<LoginPresenter>(), ILoginView, View.OnClickListener,
    GraphRequest.GraphJSONObjectCallback,
    FacebookCallback<LoginResult> {

    /**
     * Created in setUpView and fed by onActivityResult, so Facebook callbacks only arrive once
     * setUpView has run.
     */
    var callBackManager: CallbackManager? = null

    companion object {
        fun newInstance(): LoginFragment {
            val args = Bundle()
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }

    }

    private var facebookLogin: Boolean = false
    /**
     * Replaced in onCompleted by the Facebook-derived request that is handed to the terms screen.
     */
    private var loginRequest = RequestLogin()

    override fun onCreatePresenter(): LoginPresenter? {
        return LoginPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_login
    }

    override fun setUpView() {
        callBackManager = CallbackManager.Factory.create()
        btn_login.setOnClickListener(this)
        tv_login_register.setOnClickListener(this)
        tv_login_forgot.setOnClickListener(this)
        btn_login_facebook.setOnClickListener(this)
        // Shows the version as "name (code)", and either part is empty if the package lookup
        // throws.
        login_version.text =
            getString(
                R.string.txt_setting_version,
                "${try {
                    context!!.packageManager.getPackageInfo(
                        context!!.packageName,
                        0
                    ).versionName ?: ""
                } catch (e: Exception) {
                    ""
                }} (${try {
                    context!!.packageManager.getPackageInfo(
                        context!!.packageName,
                        0
                    ).versionCode
                } catch (e: Exception) {
                    ""
                }})"
            )
    }

    override fun setUpInstance() {

    }


    override fun onClick(v: View) {
        when (v.id) {
            // The checks short-circuit left to right, so a request is built only when both fields
            // pass both of their checks, and nothing is sent if presenter is null.
            btn_login.id -> if (input_login_email.validate() && input_login_email.validateEmail() && input_login_password.validate() && input_login_password.validatePassword()) {
                var requestLogin =
                    RequestLogin(input_login_email.getText(), input_login_password.getText())
                presenter?.loginApi(requestLogin)
            }
            tv_login_register.id -> openActicity(RegisterActivity.newIntent(context!!),false)
            tv_login_forgot.id -> openActicity(ForgotActivity.newIntent(context!!),false)
            btn_login_facebook.id -> facebookLogin()
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callBackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun loginSuccess(body: ProfileUser) {
        // Stores the returned profile under PREFs.myprofile before opening MainActivity.
        PrefProvider.get().putObject(PREFs.myprofile,body)
        dismissLoadingDialog()
        //gotoMainActivity
        openActicity(MainActivity.newIntent(context!!),true)
    }

    override fun loginFail(message: String) {
        dismissLoadingDialog()
        //showDialog
        FiveStarErrorDialog(context!!, message).show()
    }

    private fun facebookLogin() {
        // Logging out first clears any cached session so each tap starts a new login, and results
        // reach the registered callback through onActivityResult.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("email"))
        LoginManager.getInstance().registerCallback(callBackManager, this)
    }

    override fun onSuccess(result: LoginResult?) {
        val parameters = Bundle()
        parameters.putString(
            "fields",
            "id, name, email,gender, birthday, location,first_name,last_name"
        )

        // The me request uses this login's access token and reports to onCompleted, because this
        // fragment is its callback.
        val request = GraphRequest.newMeRequest(
            result?.accessToken, this
        )
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onError(error: FacebookException?) {
        dismissLoadingDialog()
        // If the error or its message is null, the dialog text is empty.
        FiveStarErrorDialog(context!!, error?.localizedMessage ?: "").show()
    }


    override fun onCancel() {
        dismissLoadingDialog()
    }

    override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
        // Getting our other data from `object`
        val umodel = GsonProvider.get().fromJson(`object`.toString(), FacebookResponseData::class.java)
        facebookLogin = true
        // Both password fields are null. Gender becomes "W" for any non-null value other than
        // "male", so "female" gives "W" while null or "male" gives "M".
        loginRequest = RequestLogin(umodel.email, null,umodel.id, null,umodel.firstName,umodel.lastName,if (umodel.gender != null && umodel.gender != "male")"W" else "M")
        dismissLoadingDialog()
        // The Facebook data goes to the terms screen rather than to the presenter.
        openActicity(TermActivity.newIntent(context!!,false,loginRequest),true)
    }


}
