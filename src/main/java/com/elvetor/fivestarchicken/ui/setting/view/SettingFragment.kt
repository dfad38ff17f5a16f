/*
 * Drives the settings screen: one click handler routes the profile, logout, about, terms and
 * privacy rows, and a checked-change handler manages the notification switch. setUpInstance must
 * run after the layout is inflated, because every lookup goes through requireView(). It registers
 * this fragment as the listener, restores the saved notification flag and fills in the version
 * label. Switching notifications writes the flag to PrefProvider and subscribes to or unsubscribes
 * from a Firebase messaging topic. onResume asks the host SettingActivity to show the settings
 * toolbar title.
 */
package com.elvetor.fivestarchicken.ui.setting.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.setting.presenter.SettingPresenter
import com.elvetor.fivestarchicken.ui.login.view.LoginActivity
import com.elvetor.fivestarchicken.ui.profile.view.ProfileFragment
import com.elvetor.fivestarchicken.ui.setting.contract.ISettingView
import com.google.firebase.messaging.FirebaseMessaging

class SettingFragment : BaseFragment<SettingPresenter>() , ISettingView, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Each branch compares the clicked id with an id read again from the inflated layout. A null
     * view gives a null id, which matches no branch, so the tap is ignored.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        when(viewId){
            requireView().findViewById<TextView>(R.id.setting_profile).id->{
                val fm : FragmentManager = requireFragmentManager()
                // Pushing the profile screen onto the back stack lets back return to settings
                // rather than leave the activity.
                replaceFragmentToBackstack(fm,R.id.fm_setting,ProfileFragment.newInstance(),"ProfileFragment")
            }
            requireView().findViewById<TextView>(R.id.setting_logout).id->{
                val context =  requireContext()
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.txt_setting_confirm_logout)
                // Logout runs only on OK. Cancel has a null listener, so it just dismisses the
                // dialog.
                builder.setPositiveButton(R.string.txt_default_ok,object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Clearing the stored profile matters elsewhere:
                        // WebViewActivity.checkToreturn reads the same key to choose between
                        // MainActivity and LoginActivity.
                        PrefProvider.get().putObject(PREFs.myprofile,null)
                        PrefProvider.get().putBoolean(PREFs.facebookLogin,false)
                        val intent = LoginActivity.newIntent(requireContext())
                        // CLEAR_TASK together with NEW_TASK makes login the new root of the task,
                        // so back cannot reach the logged-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        openActicity(intent,true)
                    }
                })
                builder.setNegativeButton(R.string.txt_default_cancel,null)
                builder.show()

            }
            requireView().findViewById<TextView>(R.id.setting_about).id->{
                val context =  requireContext()
                val intent = AboutUsActivity.newIntent(context)
                openActicity(intent,false)
            }
            requireView().findViewById<TextView>(R.id.setting_term).id->{
                val context =  requireContext()
                // The row's own label becomes the toolbar title. No type extra is set, so
                // WebViewActivity takes its web branch and loads this bundled asset URL.
                val intent = WebViewActivity.newIntent(context,requireView().findViewById<TextView>(R.id.setting_term).text.toString(),"file:///android_asset/5daoterm.html")
                openActicity(intent,false)
            }

            requireView().findViewById<TextView>(R.id.setting_privacy).id->{
                val context =  requireContext()
                val intent = WebViewActivity.newIntent(context,requireView().findViewById<TextView>(R.id.setting_privacy).text.toString(),"file:///android_asset/5daoprivacy.html")
                openActicity(intent,false)
            }
        }
    }

    /**
     * Only the notification switch is handled; any other button falls through the when.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val switchId = button?.id
        when(switchId){
            requireView().findViewById<SwitchCompat>(R.id.setting_toggleNotification).id->{
                // Saving the flag lets setUpInstance restore the switch the next time the view is
                // built.
                PrefProvider.get().putBoolean(PREFs.allowNotification,isChecked)
                setSubsribe(isChecked)
            }
        }
    }

    override fun setUpInstance() {
        requireView().findViewById<TextView>(R.id.setting_profile).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.setting_logout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.setting_about).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.setting_term).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.setting_privacy).setOnClickListener(this)
        // The listener is attached before isChecked is set below. If the saved value differs from
        // the layout's initial state, setting it fires onCheckedChanged, which saves the flag
        // again and repeats the subscribe or unsubscribe call.
        requireView().findViewById<SwitchCompat>(R.id.setting_toggleNotification).setOnCheckedChangeListener(this)

        val enableNotification = PrefProvider.get().getBoolean(PREFs.allowNotification)

        requireView().findViewById<SwitchCompat>(R.id.setting_toggleNotification).isChecked  = enableNotification

        // Shows "versionName (versionCode)"
        requireView().run {
            findViewById<TextView>(R.id.setting_versionName).run {
                // With versionName "1.2.0" and versionCode 15, the argument is "1.2.0 (15)". A
                // thrown exception turns either part into an empty string. A null versionName
                // becomes "". A null package info makes the code part read "null", because
                // toString runs on the nullable value.
                text = getString(
                    R.string.txt_setting_version,
                    "${
                        try {
                            requireContext().run {
                                    packageManager?.getPackageInfo(packageName, 0)?.versionName
                                } ?: ""
                        } catch (e: java.lang.Exception) {
                            ""
                        }
                    } (${
                        try {
                            requireContext().run {
                                    packageManager?.getPackageInfo(packageName, 0)?.versionCode.toString()
                                }
                        } catch (e: java.lang.Exception) {
                            ""
                        }
                    })"
                )
            }
        }
    }

    override fun onCreatePresenter(): SettingPresenter? {
       // The fragment passes itself as the ISettingView the presenter reports to.
       return SettingPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun setUpView() {

    }


    companion object{
        fun newInstance(): SettingFragment{
            val args = Bundle()
            val fragment = SettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()


        val main = activity as SettingActivity
        if (main is SettingActivity) {
            main.setMenuToolbar(
                SettingActivity.SETTING_PAGE,
                getString(R.string.txt_setting_toolbar)
            )
        }
    }

    /**
     * Runs on every change of the switch. true subscribes to the fixed topic and false
     * unsubscribes from it.
     */
    fun setSubsribe(checkBoolean: Boolean){
        if(checkBoolean){
            FirebaseMessaging.getInstance().subscribeToTopic("customer_kaiyang_thai")
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic("customer_kaiyang_thai")
        }
    }
}
