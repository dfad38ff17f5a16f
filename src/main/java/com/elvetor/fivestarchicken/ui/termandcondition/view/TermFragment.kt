/*
 * Shows the terms-and-conditions page from a bundled HTML asset in a WebView. Once the user ticks
 * the checkbox, the confirm button starts a login through TermPresenter. newInstance stores the
 * launch mode and an optional RequestLogin in the arguments, and setUpInstance reads them back and
 * wires the checkbox, button and WebView. setUpInstance must run after the view exists, because
 * every lookup goes through requireView, which throws otherwise. The checkbox keeps aceptTerm and
 * the button's clickable state in step, and onClick checks both before calling the presenter,
 * which answers through loginSuccess or loginFail.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.view

import android.annotation.TargetApi
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.termandcondition.contract.ITermView
import com.elvetor.fivestarchicken.ui.termandcondition.presenter.TermPresenter
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FiveStarWebview

class TermFragment : BaseFragment<TermPresenter>(), ITermView, View.OnClickListener {
    companion object {

        val FROM_REGIS = "REGISTERFROM"
        val FACEBOOK_LOGIN = "FACEBOOKLOGIN"

        /**
         * fromRegister selects the mode in which the confirm controls are hidden. request may be
         * null and is then stored as null, which onClick later replaces with a default
         * RequestLogin.
         */
        fun newInstance(fromRegister: Boolean, request: RequestLogin?): TermFragment {
            val bundle = Bundle()
            bundle.putBoolean(FROM_REGIS, fromRegister)
            bundle.putParcelable(FACEBOOK_LOGIN, request)
            val fragment = TermFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun onCreatePresenter(): TermPresenter? {
        return TermPresenter.create(this)    }

    /**
     * True when opened with fromRegister. It is set once in setUpInstance and also decides the
     * facebookLogin flag written on a successful login.
     */
    private var fromRegis = false

    /**
     * finish becomes true on onPageFinished. Together with loading, it makes onLoadResource show
     * the spinner at most once and never after the page has finished.
     */
    private var finish = false
    private var loading = false
    /**
     * Mirrors the checkbox state. onClick requires it together with the button being clickable.
     */
    private var aceptTerm: Boolean = false
    private var request: RequestLogin? = null

    override fun setUpView() {
    }

    override fun setUpInstance() {
        val arguments = arguments
        fromRegis = arguments?.getBoolean(FROM_REGIS, false)?:false
        request = arguments?.getParcelable(FACEBOOK_LOGIN)


        // In registration mode the checkbox row and button are hidden and the button is also made
        // unclickable, so no login can be started from this screen.
        if (fromRegis) {
            hideConfrim()
            disableConfirm()
        }

        val btn = requireView().findViewById<View>(R.id.btn_term) as Button
        btn.setOnClickListener(this)

        val termCheckBox = requireView().findViewById<View>(R.id.term_checkbox) as CheckBox
        // Checking enables the button and colours it primary, and unchecking greys it out and
        // makes it unclickable, so the flag and the button never disagree.
        termCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                aceptTerm = isChecked
                if (isChecked) {
                    enableConfirm()
                } else {
                    disableConfirm()
                }
            }
        })

        var url = "file:///android_asset/5daoterm.html"

        val webviewSetting = requireView().findViewById<FiveStarWebview>(R.id.webview_term).settings
        webviewSetting.run {
            javaScriptEnabled = true
        }
        requireView().findViewById<FiveStarWebview>(R.id.webview_term).run{
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }


        requireView().findViewById<FiveStarWebview>(R.id.webview_term).loadUrl(url)

        requireView().findViewById<FiveStarWebview>(R.id.webview_term).webViewClient = object : WebViewClient() {
            // This older overload loads the tapped link in the same WebView instead of leaving it
            // to another app. Returning true tells WebView the load was handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            // Newer API: always reloads the terms page instead of following the link
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                // For example, the first resource request shows the spinner, hides the detail
                // block and sets loading, and later requests do nothing. Once onPageFinished has
                // set finish, no request can hide the details again.
                if (!finish && !loading){
                requireView().findViewById<ProgressBar>(R.id.term_loading)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.term_detail)?.visibility = View.GONE
                loading = true
                }
            }


            // Reveals the detail block and hides the spinner whether or not the spinner was ever
            // shown.
            override fun onPageFinished(view: WebView?, url: String?) {
                requireView().findViewById<ProgressBar>(R.id.term_loading)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.term_detail)?.visibility = View.VISIBLE
                finish = true
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)

            }

        }
    }

    override fun getLayout() = R.layout.fragment_term


    private fun enableConfirm() {
        requireView().findViewById<Button>(R.id.btn_term)?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        requireView().findViewById<Button>(R.id.btn_term)?.isClickable = true
    }

    private fun disableConfirm() {
        requireView().findViewById<Button>(R.id.btn_term)?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorblackWith60op))
        requireView().findViewById<Button>(R.id.btn_term)?.isClickable = false
    }

    private fun hideConfrim() {
        requireView().findViewById<LinearLayout>(R.id.ck_register).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_term).visibility = View.GONE
    }

    override fun loginSuccess(body: ProfileUser) {
        // Saves the returned profile, then records facebookLogin as the opposite of fromRegis, so
        // a login started in registration mode stores false.
        PrefProvider.get().putObject(PREFs.myprofile, body)
        PrefProvider.get().putBoolean(PREFs.facebookLogin,!fromRegis)

        dismissLoadingDialog()
        openActicity(MainActivity.newIntent(context!!), true)
    }

    override fun loginFail(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!,message).show()
    }


    override fun onClick(view: View) {
        when (view.id) {
            // The branch key is btn_term's id, looked up at click time, so only a click on that
            // button is handled and other ids fall through silently.
            requireView().findViewById<Button>(R.id.btn_term).id -> {
                if (aceptTerm && requireView().findViewById<Button>(R.id.btn_term)!!.isClickable) {
                    showLoadingDialog()
                    // A null request from the arguments is replaced by a default RequestLogin. The
                    // loading dialog shown just before is closed in loginSuccess or loginFail.
                    presenter?.loginApi(request ?:RequestLogin())

                } else {
                    // Shown when the box is unticked or the button is not clickable, and no
                    // request is sent.
                    Toast.makeText(context, "กรุณายอมรับเงื่อนไข", Toast.LENGTH_LONG).show()
                }
            }
        }
    }


}
