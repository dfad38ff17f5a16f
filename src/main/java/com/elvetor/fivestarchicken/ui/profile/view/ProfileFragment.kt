/*
 * Shows and edits the signed-in user's profile inside the settings screen. setUpView reads the
 * cached profile from preferences, fills the name, email, mobile, address and birthday views,
 * hides the email and password rows for Facebook sign-in, and routes taps to onClick. The birthday
 * is held in date in yyyy-MM-dd form: showDialog opens a picker, onDateSet writes the chosen day
 * back, and onClickUpdateProfile sends it with the edited fields to the presenter. The presenter
 * answers through onUpdateProfileSuccess or onUpdateProdilwError, and both dismiss the loading
 * dialog shown before the call. Taps on address and password replace this fragment with editing
 * screens on the back stack.
 */
package com.elvetor.fivestarchicken.ui.profile.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAll
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateProfileAll
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.extension.convertDateFromApi
import com.elvetor.fivestarchicken.extension.formatdateMonth
import com.elvetor.fivestarchicken.extension.validatePhone
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.changepass.view.ChangePasswordFragment
import com.elvetor.fivestarchicken.ui.profile.contract.IProfileView
import com.elvetor.fivestarchicken.ui.profile.presenter.ProfilePresenter
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat

/**
 * Acts as its own click listener, date-set listener and view contract, so the presenter and the
 * picker both call back into this instance.
 */
class ProfileFragment : BaseFragment<ProfilePresenter>(), IProfileView, DatePickerDialog.OnDateSetListener, View.OnClickListener {

    override fun getLayout(): Int {
        return R.layout.fragment_profile
    }

    override fun setUpInstance() {
    }

    override fun onCreatePresenter(): ProfilePresenter? {
        return ProfilePresenter.create(this)
    }

    private var userProfile: ProfileUser? = null
    /**
     * Read once when the fragment object is built, not on each setUpView, so a later change to
     * this preference is not seen by this instance.
     */
    private val isFacebookLogin: Boolean = PrefProvider.get().getBoolean(PREFs.facebookLogin)
    /**
     * Birthdate in the API's yyyy-MM-dd form, or "0000-00-00" when none is known; it is sent as-is
     * in the update request.
     */
    private var date: String = ""

    override fun setUpView() {

        userProfile = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)

        if (isFacebookLogin) {
            requireView().findViewById<LinearLayout>(R.id.ln_email).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ln_password).visibility = View.GONE
        }

        requireView().findViewById<EditText>(R.id.profile_name).setText(userProfile?.data?.records?.firstName)

        requireView().findViewById<EditText>(R.id.profile_lastname).setText(userProfile?.data?.records?.lastName)

        requireView().findViewById<EditText>(R.id.profile_email).setText(userProfile?.data?.records?.email)

        requireView().findViewById<EditText>(R.id.profile_mobile).setText(userProfile?.data?.records?.mobile)

        // The address parts are joined in this fixed order with single spaces between them, so the
        // text shows address through sub-district. A missing part adds nothing but its space.
        val sb: StringBuilder = StringBuilder()
        sb.append(userProfile?.data?.records?.address ?: "").append(" ")
        sb.append(userProfile?.data?.records?.moo ?: "").append(" ")
        sb.append(userProfile?.data?.records?.building ?: "").append(" ")
        sb.append(userProfile?.data?.records?.soi ?: "").append(" ")
        sb.append(userProfile?.data?.records?.road ?: "").append(" ")
        sb.append(userProfile?.data?.records?.postCode ?: "").append(" ")
        sb.append(userProfile?.data?.records?.provinceName ?: "").append(" ")
        sb.append(userProfile?.data?.records?.districtName ?: "").append(" ")
        sb.append(userProfile?.data?.records?.subDistrictName ?: "")
        val fullAddress = sb.toString()

        requireView().findViewById<TextView>(R.id.profile_address).text = fullAddress

        // A null or empty birthdate becomes "0000-00-00", which showDialog checks so it opens the
        // picker on a default date instead of splitting this value.
        date = (if (userProfile?.data?.records?.birthdate == null) "0000-00-00" else userProfile?.data?.records?.birthdate).toString()
        if (date == "") {
            date = "0000-00-00"
        }

        requireView().findViewById<TextView>(R.id.profile_birthday).apply {
            text = date.convertDateFromApi()
            setOnClickListener(this@ProfileFragment)
        }

        requireView().findViewById<TextView>(R.id.profile_address).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.profile_password).setOnClickListener(this)
    }

    /**
     * Keeps the returned profile so the next update uses its record id; the on-screen fields keep
     * what the user typed.
     */
    override fun onUpdateProfileSuccess(responseUpdateProfileAll: ResponseUpdateProfileAll, userProfile: ProfileUser) {
        dismissLoadingDialog()
        this.userProfile = userProfile
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            // Each branch compares the tapped id with an id looked up from the current view, so a
            // tap is routed by which of the three views it came from; any other id does nothing.
            requireView().findViewById<TextView>(R.id.profile_birthday).id  -> {
                showDialog()
            }

            requireView().findViewById<TextView>(R.id.profile_address).id -> {
                // Both editing screens go into the settings container and onto the back stack
                // under their own tags, so Back returns to this profile.
                replaceFragmentToBackstack(fragmentManager!!, R.id.fm_setting, EditAddressProfileFragment.newInstance(), "EditAddressProfileFragment")
            }
            requireView().findViewById<TextView>(R.id.profile_password).id -> {
                replaceFragmentToBackstack(fragmentManager!!, R.id.fm_setting, ChangePasswordFragment.newInstance(), "ChangePasswordFragment")
            }
        }
    }

    private fun showDialog() {
        if (date == "0000-00-00") {
            // With no known birthdate the picker opens on 1 January 1995, since this picker counts
            // months from 0.
            DatePickerDialog.newInstance(this, 1995, 0, 1).apply {
                version = DatePickerDialog.Version.VERSION_1
                show(this@ProfileFragment.activity!!.supportFragmentManager, "DatePickerDialog")
            }
        } else {
            // For example "1990-07-15" splits into 1990, 07 and 15 and opens on month index 6,
            // because the picker counts months from 0.
            val list = date.split("-")
            DatePickerDialog.newInstance(this, list[0].toInt(), list[1].toInt() - 1, list[2].toInt()).apply {
                version = DatePickerDialog.Version.VERSION_1
                show(this@ProfileFragment.activity!!.supportFragmentManager, "DatePickerDialog")
            }
        }
    }

    override fun onUpdateProdilwError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!, message).show()
    }

    /**
     * The mobile number must pass validatePhone before anything is sent; otherwise only a toast
     * appears and no loading dialog is shown.
     */
    override fun onClickUpdateProfile() {

        if (requireView().findViewById<EditText>(R.id.profile_mobile).text.toString().validatePhone()) {

            showLoadingDialog()
            val param = RequestUpdateProfileAll(requireView().findViewById<EditText>(R.id.profile_name).text?.toString(), requireView().findViewById<EditText>(R.id.profile_lastname).text?.toString(),
                    date, requireView().findViewById<EditText>(R.id.profile_mobile).text?.toString())

            // Falls back to an empty id when the cached profile has no record.
            presenter?.onCallUpdateProfile(userProfile?.data?.records?.id ?: "", param)
        } else {
            Toast.makeText(context, getString(R.string.txt_profile_mobile_error), Toast.LENGTH_LONG).show()
        }
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        // The label gets the display form, while date keeps the API form built below.
        requireView().findViewById<TextView>(R.id.profile_birthday).text = "$dayOfMonth/${monthOfYear + 1}/$year".formatdateMonth()

        // Convert d/M/yyyy to the API's yyyy-MM-dd; stays empty if parsing fails
        var newDate = ""
        try {
            val newDateFormat = SimpleDateFormat("d/M/yyyy")
            val startDate = newDateFormat.parse("$dayOfMonth/${monthOfYear + 1}/$year")
            newDateFormat.applyPattern("yyyy-MM-dd")
            // For example day 5, monthOfYear 2, year 2001 gives "5/3/2001", which becomes
            // "2001-03-05".
            newDate = newDateFormat.format(startDate)
        } catch (e: Exception) {
        }
        date = newDate
    }

    override fun onResume() {
        super.onResume()
        // Sets the settings toolbar to the profile page each time this fragment returns to the
        // foreground.
        val settingActivity = activity as SettingActivity
        if (settingActivity is SettingActivity) {
            settingActivity.setMenuToolbar(SettingActivity.PROFILE_PAGE, getString(R.string.txt_profile_toolbar))
        }
    }

    companion object {
        /**
         * Returns a new fragment carrying an empty argument bundle.
         */
        fun newInstance(): ProfileFragment {
            val fm = ProfileFragment()
            val bundle = Bundle()
            fm.arguments = bundle
            return fm
        }
    }
}
