/*
 * Runs the second registration step: it takes a partly filled RequestRegister from the fragment
 * arguments and adds the phone number and address before asking the presenter to register.
 * Province, district and subdistrict are picked through three SpinnerDialogs that cascade. The
 * province names load once during setup. Districts and subdistricts are fetched from the presenter
 * each time their field is tapped. Each picker's click position indexes the matching raw list, so
 * that list must stay in the same order as the names handed to the dialog. Typing a five-character
 * postcode asks the presenter for a province id and fills the province field if that id is known.
 * The register button is live only while the terms checkbox is checked. A successful registration
 * stores the profile and restarts into MainActivity.
 */
package com.elvetor.fivestarchicken.ui.register.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.address.District
import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.Province
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.Subdistrict
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.dao.register.RequestRegister
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.helper.SpinnerDialog
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.register.contract.IRegisterpageTwoView
import com.elvetor.fivestarchicken.ui.register.presenter.RegisterpageTwoPresenter
import com.elvetor.fivestarchicken.ui.termandcondition.view.TermActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FivestarInput

class RegisterpageTwoFragment : BaseFragment<RegisterpageTwoPresenter>(), IRegisterpageTwoView, View.OnClickListener, TextWatcher {


    /**
     * Assigned in setUpInstance from the fragment arguments; reading it before then throws because
     * it is lateinit.
     */
    private lateinit var formRegister: RequestRegister
    /**
     * Holds the raw records behind each picker. A spinner click position indexes straight into
     * these lists, so they are replaced whenever new data arrives.
     */
    private var provinceList: ArrayList<Province?> = ArrayList()
    private var districtList: ArrayList<District?> = ArrayList()
    private var subdistrictList: ArrayList<Subdistrict?> = ArrayList()
    /**
     * Filled from onProvinceSuccess and handed to the province picker each time the province field
     * is tapped.
     */
    private val provinceNameList = ArrayList<String>()
    lateinit var spinnerProvince: SpinnerDialog
    lateinit var spinnerDistrict: SpinnerDialog
    lateinit var spinnerSubDistrict: SpinnerDialog
    /**
     * Start at "1" until a picker selection replaces them. They become "" when the chosen record
     * is null, or after a postcode lookup changes the province.
     */
    var provinceCode = "1"
    var districtCode = "1"
    var subdistrictCode = "1"
    /**
     * Postcode of the last chosen subdistrict; a successful postcode-to-province lookup clears it.
     */
    var postCode = ""


    companion object {
        private val REGISTER_DATA = "RegisterDataFragment"

        /**
         * Packs the form as a Parcelable under REGISTER_DATA, which setUpInstance reads back.
         */
        fun newInstance(formRegister: RequestRegister): RegisterpageTwoFragment {
            val bundle = Bundle()
            bundle.putParcelable(REGISTER_DATA, formRegister)
            val registerFragment = RegisterpageTwoFragment()
            registerFragment.arguments = bundle
            return registerFragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePresenter(): RegisterpageTwoPresenter? {
        return RegisterpageTwoPresenter.create(this)
    }

    /**
     * Calls requireView(), so it must run after the view exists. The pickers and the postcode
     * watcher are wired before the province request starts.
     */
    override fun setUpInstance() {
        setSpinner()
        setTextlistner()
        // Falls back to an empty RequestRegister when no arguments were supplied.
        formRegister = (arguments?.getParcelable(REGISTER_DATA)
                        ?: RequestRegister())


        requireView().findViewById<Button>(R.id.btn_register_success).setOnClickListener {
            // The checks chain with &&, so they stop at the first failure. Checks after it do not
            // run, and their error labels keep their previous visibility.
            if (requireView().findViewById<FivestarInput>(R.id.register_form_phone).validatePhoneNumber()
                    && requireView().findViewById<FivestarInput>(R.id.register_form_no_address).validate()
                    && validateProvince() && validateDistance() && validateSubDistance()
                    && requireView().findViewById<FivestarInput>(R.id.register_form_postcode).validate()
            ) {
                // Free-text fields come from the inputs. Province, district and subdistrict store
                // both the code kept in this fragment and the name shown in the text views.
                formRegister.let {
                    it.mobile = requireView().findViewById<FivestarInput>(R.id.register_form_phone).getText()
                    it.address = requireView().findViewById<FivestarInput>(R.id.register_form_no_address).getText()
                    it.building = requireView().findViewById<FivestarInput>(R.id.register_form_village).getText()
                    it.moo = requireView().findViewById<FivestarInput>(R.id.register_form_moo).getText()
                    it.soi = requireView().findViewById<FivestarInput>(R.id.register_form_soi).getText()
                    it.road = requireView().findViewById<FivestarInput>(R.id.register_form_road).getText()
                    it.post_code = requireView().findViewById<FivestarInput>(R.id.register_form_postcode).getText()
                    it.province = provinceCode
                    it.province_name = requireView().findViewById<TextView>(R.id.register_province).text.toString()
                    it.district = districtCode
                    it.district_name = requireView().findViewById<TextView>(R.id.register_distance).text.toString()
                    it.sub_district = subdistrictCode
                    it.sub_district_name = requireView().findViewById<TextView>(R.id.register_subdistance).text.toString()
                }
                // The loading dialog shown next is dismissed by registerSuccess or registerFail.
                presenter?.callRegister(formRegister)
                showLoadingDialog()

            }
        }
        // Covers the province request; onProvinceSuccess or onProvinceError dismisses it.
        showLoadingDialog()
        presenter?.onCallProvince()

    }

    private fun setTextlistner() {
        // The watcher goes on the inner EditText (input_value) of the postcode FivestarInput, not
        // on the wrapper.
        this.requireView().findViewById<FivestarInput>(R.id.register_form_postcode).findViewById<EditText>(R.id.input_value).addTextChangedListener(this)
    }

    /**
     * Disabled means dimmed to the 60% black colour and set non-clickable; activeRegisButton
     * reverses both.
     */
    private fun disableRegisButton() {
        requireView().findViewById<Button>(R.id.btn_register_success).setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.colorblackWith60op))
        requireView().findViewById<Button>(R.id.btn_register_success).isClickable = false
    }

    private fun activeRegisButton() {
        requireView().findViewById<Button>(R.id.btn_register_success).setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.colorPrimary))
        requireView().findViewById<Button>(R.id.btn_register_success).isClickable = true
    }

    /**
     * Passes when the province text view is non-empty and shows or hides its error label to match.
     * validateDistance and validateSubDistance follow the same pattern for their fields.
     */
    private fun validateProvince(): Boolean {
        var pass = false
        if (this.requireView().findViewById<TextView>(R.id.register_province).text.length > 0) {
            this.requireView().findViewById<TextView>(R.id.error_register_province).visibility = View.GONE
            pass = true
        } else {
            this.requireView().findViewById<TextView>(R.id.error_register_province).visibility = View.VISIBLE
        }
        return pass
    }

    private fun validateDistance(): Boolean {
        var pass = false
        if (this.requireView().findViewById<TextView>(R.id.register_distance).text.length > 0) {
            this.requireView().findViewById<TextView>(R.id.error_register_distance).visibility = View.GONE
            pass = true
        } else {
            this.requireView().findViewById<TextView>(R.id.error_register_distance).visibility = View.VISIBLE
        }
        return pass
    }

    private fun validateSubDistance(): Boolean {
        var pass = false
        if (this.requireView().findViewById<TextView>(R.id.register_subdistance).text.length > 0) {
            this.requireView().findViewById<TextView>(R.id.error_register_subdistance).visibility = View.GONE
            pass = true
        } else {
            this.requireView().findViewById<TextView>(R.id.error_register_subdistance).visibility = View.VISIBLE
        }
        return pass
    }

    private fun setSpinner() {
        // Uses activity!!, so this throws if the fragment is not attached.
        spinnerProvince = SpinnerDialog(activity!!, getString(R.string.txt_register_spinner_province))
        spinnerDistrict = SpinnerDialog(activity!!, getString(R.string.txt_register_spinner_distance))
        spinnerSubDistrict = SpinnerDialog(activity!!, getString(R.string.txt_register_spinner_sub_distance))
        // Picking a province blanks the district and subdistrict text. Those validators check the
        // text, so a new province forces both to be picked again.
        spinnerProvince.setOnSpinerItemClick { item, position ->
            this.requireView().findViewById<TextView>(R.id.register_distance).text = ""
            this.requireView().findViewById<TextView>(R.id.register_subdistance).text = ""
            this.requireView().findViewById<TextView>(R.id.register_province).text = item
            this.requireView().findViewById<TextView>(R.id.error_register_province).visibility = View.GONE
            provinceCode = provinceList[position]?.pROVINCEID ?: ""
        }
        // Picking a district blanks only the subdistrict text, for the same reason.
        spinnerDistrict.setOnSpinerItemClick { item, position ->
            this.requireView().findViewById<TextView>(R.id.register_subdistance).text = ""
            this.requireView().findViewById<TextView>(R.id.register_distance).text = item
            this.requireView().findViewById<TextView>(R.id.error_register_distance).visibility = View.GONE
            districtCode = districtList[position]?.dISTRICTID ?: ""
        }
        spinnerSubDistrict.setOnSpinerItemClick { item, position ->
            this.requireView().findViewById<TextView>(R.id.register_subdistance).text = item
            subdistrictCode = subdistrictList[position]?.sUBDISTRICTID ?: ""
            this.requireView().findViewById<TextView>(R.id.error_register_subdistance).visibility = View.GONE
            // Detach the watcher so filling in the postcode does not trigger a postcode lookup
            this.requireView().findViewById<FivestarInput>(R.id.register_form_postcode).findViewById<EditText>(R.id.input_value).removeTextChangedListener(this)
            // Fills the postcode from the chosen subdistrict while the watcher is detached, so
            // onTextChanged does not fire for it.
            this.requireView().findViewById<FivestarInput>(R.id.register_form_postcode).setTextValue(subdistrictList[position]?.pOSTCODE)
            this.requireView().findViewById<FivestarInput>(R.id.register_form_postcode).findViewById<EditText>(R.id.input_value).addTextChangedListener(this)
            postCode = subdistrictList[position]?.pOSTCODE ?: ""

        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_register_pagetwo
    }

    override fun setUpView() {
        disableRegisButton()
        requireView().findViewById<TextView>(R.id.register_province).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.register_distance).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.register_subdistance).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_register_term).setOnClickListener(this)
        // The register button follows the terms checkbox: checked enables it, unchecked disables
        // it again.
        requireView().findViewById<CheckBox>(R.id.ck_register).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                activeRegisButton()
            } else {
                disableRegisButton()
            }
        }

    }


    /**
     * Saves the profile under PREFs.myprofile before leaving. NEW_TASK with CLEAR_TASK drops the
     * registration screens from the back stack.
     */
    override fun registerSuccess(data: ProfileUser) {
        PrefProvider.get().putObject(PREFs.myprofile, data)
        dismissLoadingDialog()
        openActicity(MainActivity.newIntent(this.context!!).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }, true)
    }

    /**
     * The error paths all dismiss the loading dialog and then show the message in a
     * FiveStarErrorDialog.
     */
    override fun registerFail(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(this.context!!, message).show()
    }

    override fun onProvinceSuccess(response: ProvinceData) {
        dismissLoadingDialog()
        // Copies the response so provinceList stays index-aligned with the names appended to
        // provinceNameList below. A null data list becomes empty.
        provinceList = ArrayList(response.data ?: ArrayList<Province?>())
        response.data?.forEach {
            provinceNameList.add(it?.nAMETH ?: "")
        }

    }

    override fun onProvinceError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(this.context!!, message).show()

    }

    /**
     * Replaces districtList and rebuilds the name list in the same order. setData then fills the
     * dialog that onClick opened in its loading state.
     */
    override fun onDistrictSuccess(response: DistrictData) {
        dismissLoadingDialog()
        districtList.clear()
        districtList = ArrayList(response.data ?: ArrayList<District?>())
        val list: ArrayList<String> = ArrayList()
        response.data?.forEach {
            list.add(it?.nAMETH ?: "")
        }
        spinnerDistrict.setData(list)
    }

    override fun onDistrictError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(this.context!!, message).show()

    }

    /**
     * Same flow as onDistrictSuccess, for subdistricts; a null data list gives an empty picker.
     */
    override fun onSubdistrictSuccess(response: SubdistrictData) {
        dismissLoadingDialog()
        subdistrictList.clear()
        subdistrictList = ArrayList(response.data ?: ArrayList<Subdistrict?>())
        var list: ArrayList<String> = ArrayList()
        response.data?.forEach {
            list.add(it?.nAMETH ?: "")
        }
        spinnerSubDistrict.setData(list)
    }

    override fun onSubdistrictError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(this.context!!, message).show()

    }

    /**
     * Matches the tapped view by looking up each candidate view's id and comparing it with the
     * clicked view's id.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            requireView().findViewById<TextView>(R.id.register_province).id -> {
                // The dialog opens first and then receives the province names that have loaded so
                // far.
                spinnerProvince.showSpinerDialog()
                spinnerProvince.setData(provinceNameList)
            }
            requireView().findViewById<TextView>(R.id.register_distance).id -> {
                // District data is requested only after a province is shown, using provinceCode.
                // The dialog opens in a loading state until onDistrictSuccess supplies the items.
                // Otherwise a toast asks for a province.
                if (requireView().findViewById<TextView>(R.id.register_province).text.length > 0) {
                    presenter?.onCallDistrict(provinceCode)
                    spinnerDistrict.showSpinerDialog()
                    spinnerDistrict.showLoading()
                } else {
                    Toast.makeText(this.context, getString(R.string.txt_register_error_province), Toast.LENGTH_LONG).show()
                }

            }
            requireView().findViewById<TextView>(R.id.register_subdistance).id -> {
                // Subdistricts need a district name to be shown and are fetched by districtCode.
                if (requireView().findViewById<TextView>(R.id.register_distance).text.length > 0) {
                    presenter?.onCallSubDistrict(districtCode)
                    spinnerSubDistrict.showSpinerDialog()
                    spinnerSubDistrict.showLoading()
                } else {
                    Toast.makeText(this.context, getString(R.string.txt_register_error_distance), Toast.LENGTH_LONG).show()
                }


            }
            requireView().findViewById<TextView>(R.id.btn_register_term).id -> {
                // Opens the terms screen without finishing this one (second argument false).
                openActicity(TermActivity.newIntent(this.context!!, true, null), false)
            }
        }


    }

    private fun getProvinceName(postcode: String) {
        presenter?.postcodeToprovince(postcode)
    }

    /**
     * Fires on every edit of the postcode input. Typing "1020" gives length 4 and no call; the
     * fifth character brings the length to 5 and starts a lookup. A sixth character gives length 6
     * and no call.
     */
    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        // A complete 5-digit postcode triggers the province lookup
        if (sequence.length == 5) {
            getProvinceName(sequence.toString())
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Looks the id up in the provinces already loaded. If there is no match, nothing changes.
     */
    override fun onPostCodeToProvinceSuccess(province_id: String) {
        val province = provinceList.filter {
            it?.pROVINCEID == province_id
        }

        if (province.isNotEmpty()) {
            // On a match the province is shown and its error label hidden. The district and
            // subdistrict text is blanked and their codes and postCode reset to "", so both must
            // be picked again.
            this.requireView().findViewById<TextView>(R.id.register_distance).text = ""
            this.requireView().findViewById<TextView>(R.id.register_subdistance).text = ""
            this.requireView().findViewById<TextView>(R.id.register_province).text = province[0]!!.nAMETH
            this.requireView().findViewById<TextView>(R.id.error_register_province).visibility = View.GONE
            provinceCode = province[0]?.pROVINCEID ?: ""
            districtCode = ""
            subdistrictCode = ""
            postCode = ""
        }
    }

    /**
     * Shows only the error dialog, because the postcode lookup never opened the loading dialog.
     */
    override fun onPostCodeToProvinceError(message: String) {
        FiveStarErrorDialog(this.context!!,message).show()
    }

}
