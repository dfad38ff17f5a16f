/*
 * Lets a signed-in user edit their postal address, reusing the registration page-two layout with
 * the phone field and terms row hidden. The text fields and the province, district and subdistrict
 * labels are filled from the stored profile, and the matching codes are kept in three string
 * fields. Province names load once in setUpView. District and subdistrict lists are fetched from
 * the presenter each time their label is tapped, using the parent code currently held, and the
 * callbacks fill the matching SpinnerDialog. A five-character postcode triggers a province lookup,
 * and submitting a valid form sends both codes and names, popping the back stack on success.
 */
package com.elvetor.fivestarchicken.ui.profile.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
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
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAddress
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateAddress
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.helper.SpinnerDialog
import com.elvetor.fivestarchicken.ui.profile.contract.IEditAddressProfileView
import com.elvetor.fivestarchicken.ui.profile.presenter.EditAddressProfilePresenter
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import kotlinx.android.synthetic.main.fragment_register_pagetwo.*

class EditAddressProfileFragment : BaseFragment<EditAddressProfilePresenter>(),
    View.OnClickListener, IEditAddressProfileView, TextWatcher {

    lateinit var spinnerProvince: SpinnerDialog
    lateinit var spinnerDistrict: SpinnerDialog
    lateinit var spinnerSubDistrict: SpinnerDialog
    // Read once when the fragment object is constructed, so setUpView, onCreate and the submit all
    // work from this snapshot rather than rereading preferences.
    private val userProfile = PrefProvider.get().getObject(PREFs.myprofile,ProfileUser::class.java)

    private val isFacebookLogin = PrefProvider.get().getBoolean(PREFs.facebookLogin)

    // provinceList and provinceNameList are filled together in the same order, so a position
    // reported by the province spinner indexes provinceList to find the province ID.
    private var provinceList = ArrayList<Province?>()
    private var provinceNameList = ArrayList<String>()
    // Replaced on every district or subdistrict fetch; the spinner receives names in the same
    // order, so a picked position indexes straight into these lists.
    private var districtList = java.util.ArrayList<District?>()
    private var subdistrictList = java.util.ArrayList<Subdistrict?>()

    // Codes sent in the update request; they start at "1", are overwritten from the profile in
    // onCreate, and are set to "" when a postcode lookup resets the lower levels.
    var provinceCode = "1"
    var districtCode = "1"
    var subdistrictCode = "1"

    companion object {
        /**
         * Arguments are an empty Bundle; the fragment takes all its data from preferences and the
         * presenter.
         */
        fun newInstance(): EditAddressProfileFragment {
            val args = Bundle()
            val fragment = EditAddressProfileFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    // Runs on every edit of the postcode box, and the lookup fires only at exactly five
    // characters: typing "10110" triggers it on the fifth key, while four or six characters do
    // nothing.
    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        // Look up the province once a full postcode is entered
        if(sequence.length==5){
            getProvinceName(sequence.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun getLayout(): Int = R.layout.fragment_register_pagetwo

    // The answer arrives asynchronously in onPostCodeToProvinceSuccess or
    // onPostCodeToProvinceError.
    private fun getProvinceName(postcode:String){
        presenter?.postcodeToprovince(postcode)
    }

    override fun onCreatePresenter(): EditAddressProfilePresenter? {
        return EditAddressProfilePresenter.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any null along the profile chain keeps "1", so a submit without touching the pickers
        // resends the stored codes.
        provinceCode = userProfile?.data?.records?.province ?: "1"
        districtCode = userProfile?.data?.records?.district ?: "1"
        subdistrictCode = userProfile?.data?.records?.subDistrict ?: "1"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btn_register_success.id -> {
                // validateForm shows the relevant error label itself, so nothing else is needed
                // here when it fails.
                if(validateForm()) {
                    val no = register_form_no_address.getText()
                    val moo = register_form_moo.getText()
                    val soi = register_form_soi.getText()
                    val road = register_form_road.getText()
                    val postcode = register_form_postcode.getText()
                    val village = register_form_village.getText()
                    val provinceName = register_province.text.toString()
                    val districtName = register_distance.text.toString()
                    val subdistrictName = register_subdistance.text.toString()

                    // Arguments are positional: codes come from the fields the spinners and
                    // postcode lookup maintain, and names from the visible labels, which those
                    // same handlers keep in step.
                    val address =
                        RequestUpdateProfileAddress(
                            no,
                            moo,
                            soi,
                            road,
                            provinceCode,
                            districtCode,
                            subdistrictCode,
                            postcode,
                            village,
                            provinceName,
                            districtName,
                            subdistrictName
                        )
                    // Dismissed by onUpdateAddressSuccess or onUpdateAddressError.
                    showLoadingDialog()
                    // A missing profile id is sent as an empty string.
                    presenter?.onCallUpdateAddress(userProfile?.data?.records?.id?:"",address)
                }
            }

            register_province.id->{
                // Shows whatever names have loaded so far; before onProvinceSuccess the list is
                // empty.
                spinnerProvince.showSpinerDialog()
                spinnerProvince.setData(provinceNameList)
            }

            register_distance.id->{
                val provinceStr = register_province.text
                if(provinceStr.length > 0){
                    // The district list depends on provinceCode, so it is refetched on every tap;
                    // the spinner stays in its loading state until onDistrictSuccess hands it
                    // names.
                    presenter?.onCallDistrict(provinceCode)
                    spinnerDistrict.showSpinerDialog()
                    spinnerDistrict.showLoading()
                }else{
                    Toast.makeText(context,"โปรดเลือกจังหวัด",Toast.LENGTH_LONG).show()
                }

            }

            register_subdistance.id->{
                val distanceStr = register_distance.text
                if(distanceStr.length > 0){
                    // Uses districtCode, which the district spinner sets, so the subdistricts
                    // shown always follow the last district picked.
                    presenter?.onCallSubDistrict(districtCode)
                    spinnerSubDistrict.showSpinerDialog()
                    spinnerSubDistrict.showLoading()
                }else{
                    Toast.makeText(context,"โปรดเลือกตำบล",Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Names are appended in response order alongside provinceList, and a null entry or null name
    // becomes an empty string so positions stay aligned.
    override fun onProvinceSuccess(response: ProvinceData) {
        dismissLoadingDialog()
        provinceList = ArrayList(response.data ?: ArrayList())
        response.data?.forEach {
            provinceNameList.add(it?.nAMETH?:"")
        }
    }

    override fun onProvinceError(message: String) {
        dismissLoadingDialog()
        // Requires the fragment to be attached, since context!! throws otherwise.
        FiveStarErrorDialog(context!!, message).show()
    }

    override fun onDistrictSuccess(response: DistrictData) {
        dismissLoadingDialog()
        districtList.clear()
        // A null data field yields an empty list, and the spinner then receives no names.
        districtList = ArrayList(response.data ?: ArrayList())

        val data: ArrayList<String> = ArrayList()
        response.data?.forEach {
            data.add(it?.nAMETH?:"")
        }
        spinnerDistrict.setData(data)
    }

    override fun onDistrictError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!, message).show()
    }

    override fun onSubdistrictSuccess(response: SubdistrictData) {
        dismissLoadingDialog()
        subdistrictList.clear()
        subdistrictList = ArrayList(response.data ?: java.util.ArrayList())

        val data: ArrayList<String> = ArrayList()
        response.data?.forEach {
            data.add(it?.nAMETH?:"")
        }
        spinnerSubDistrict.setData(data)
    }

    override fun onSubdistrictError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!, message).show()
    }

    // Returns to the previous screen once the server accepts the address.
    override fun onUpdateAddressSuccess(responseUpdateAddress: ResponseUpdateAddress) {
        dismissLoadingDialog()
        fragmentManager?.popBackStack()
    }

    override fun onUpdateAddressError(message: String) {
        dismissLoadingDialog()
        FiveStarErrorDialog(context!!, message).show()
    }

    // Matches the returned ID against provinceList, so it has an effect only after provinces have
    // loaded. If the lookup returns "10" and a province with ID "10" exists, its name is shown and
    // both lower levels are cleared. If nothing matches, the form is left unchanged.
    override fun onPostCodeToProvinceSuccess(province_id: String) {
        val provinceResult = provinceList.filter {
            it?.pROVINCEID == province_id
        }
        if(provinceResult.isNotEmpty()){
            register_distance.text = ""
            register_subdistance.text = ""
            register_province.text = provinceResult.first()!!.nAMETH
            error_register_province.visibility = View.GONE
            provinceCode = provinceResult[0]?.pROVINCEID ?: ""
            // Lower codes are blanked together with their labels, so the user must pick a district
            // and subdistrict again before validation passes.
            districtCode = ""
            subdistrictCode = ""

        }
    }

    override fun onPostCodeToProvinceError(message: String) {
        // Unlike the other callbacks, this path opens no loading dialog, so none is dismissed
        // here.
        FiveStarErrorDialog(context!!, message).show()
    }

    override fun setUpView() {
        register_form_phone.visibility = View.GONE
        ln_accepterm.visibility = View.GONE

        // The reused layout's button is restyled and made clickable here because the terms row
        // that would normally enable it is hidden.
        btn_register_success.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        btn_register_success.isClickable = true
        btn_register_success.text = getString(R.string.txt_default_ok)

        register_form_no_address.setTextValue(userProfile?.data?.records?.address)
        register_form_moo.setTextValue(userProfile?.data?.records?.moo)
        register_form_soi.setTextValue(userProfile?.data?.records?.soi)
        register_form_road.setTextValue(userProfile?.data?.records?.road)
        register_form_postcode.setTextValue(userProfile?.data?.records?.postCode)
        register_form_village.setTextValue(userProfile?.data?.records?.building)

        btn_register_success.setOnClickListener(this)
        setSpinner()
        setTextlistner()

        // Dismissed by onProvinceSuccess or onProvinceError.
        showLoadingDialog()
        presenter?.onCallProvince()

    }

    private fun setTextlistner(){
        // The watcher goes on the inner EditText with id input_value inside the postcode widget.
        register_form_postcode.findViewById<EditText>(R.id.input_value).addTextChangedListener(this)
    }

    private fun setSpinner(){
        spinnerProvince = SpinnerDialog(activity!!,"เลือกจังหวัด")
        spinnerDistrict = SpinnerDialog(activity!!,"เลือกเขต/อำเภอ")
        spinnerSubDistrict = SpinnerDialog(activity!!, "เลือกแขวง/ตำบล")

        register_province.setOnClickListener(this)
        register_distance.setOnClickListener(this)
        register_subdistance.setOnClickListener(this)
        // Labels come from the stored names, while the matching codes were set in onCreate.
        register_province.text = userProfile?.data?.records?.provinceName
        register_distance.text = userProfile?.data?.records?.districtName
        register_subdistance.text = userProfile?.data?.records?.subDistrictName

        // Picking a province blanks the district and subdistrict labels, so validateForm fails
        // until both are chosen again under the new province.
        spinnerProvince.setOnSpinerItemClick { item: String, pos: Int ->
            register_distance.text = ""
            register_subdistance.text = ""
            register_province.text = item
            error_register_province.visibility = View.GONE
            provinceCode = provinceList[pos]?.pROVINCEID?:""
        }

        spinnerDistrict.setOnSpinerItemClick { item: String, pos: Int ->
            register_subdistance.text = ""
            // Clearing the postcode passes through the watcher, but at length zero no lookup
            // fires.
            register_form_postcode.setTextValue("")
            register_distance.text = item
            error_register_distance.visibility = View.GONE
            districtCode = districtList[pos]?.dISTRICTID?:""
        }

        spinnerSubDistrict.setOnSpinerItemClick { item: String, pos: Int ->
            register_subdistance.text = item
            subdistrictCode = subdistrictList[pos]?.sUBDISTRICTID?:""
            error_register_subdistance.visibility = View.GONE
                    // Detach the watcher so filling in the postcode does not trigger a province lookup
                    register_form_postcode.findViewById<EditText>(R.id.input_value).removeTextChangedListener(this)
                    // A subdistrict's postcode is always five digits, so leaving the watcher
                    // attached would start a province lookup that resets the district and
                    // subdistrict just chosen.
                    register_form_postcode.setTextValue(subdistrictList[pos]?.pOSTCODE)
                    register_form_postcode.findViewById<EditText>(R.id.input_value).addTextChangedListener(this)


        }
    }

    // All three validators share one pattern: a non-empty label hides its error text and passes,
    // and an empty one shows the error and fails.
    private fun validateProvince():Boolean{
        if(register_province.text.length>0){
            error_register_province.visibility = View.GONE
            return true
        }else{
            error_register_province.visibility = View.VISIBLE
            return false
        }
    }

    private fun validateDistance():Boolean{
        if(register_distance.text.length>0){
            error_register_distance.visibility = View.GONE
            return true
        }else{
            error_register_distance.visibility = View.VISIBLE
            return  false
        }
    }

    private fun validateSubDistance():Boolean{
        if(register_subdistance.text.length>0){
            error_register_subdistance.visibility = View.GONE
            return true
        }else{
            error_register_subdistance.visibility = View.VISIBLE
            return  false
        }
    }


    // The checks short-circuit left to right, so only the first failure updates its error label.
    // For example, an empty house number leaves the province error label as it was.
    override fun validateForm(): Boolean {
        return register_form_no_address.validate() &&
                validateProvince() &&
                validateDistance() &&
                validateSubDistance() &&
                register_form_postcode.validate()
    }

    // Nothing is set up here; the spinners and listeners are created in setUpView.
    override fun setUpInstance() {
    }

    override fun onResume() {
        super.onResume()

        // The fragment must be hosted by SettingActivity, since this cast throws otherwise.
        val parentActivity = activity as SettingActivity
        if (parentActivity is SettingActivity) {
            parentActivity.setMenuToolbar(SettingActivity.ADDRESS_PAGE, getString(R.string.txt_edit_address_toolbar))
        }
    }

}
