/*
 * Collects the first page of registration: name, surname, email, password, sex and birth date. The
 * date is picked in a dialog that calls back into onDateSet, which stores it in the date field.
 * The next button then validates the inputs and builds a RequestRegister from them plus that
 * field. It then opens RegisterpageTwoFragment with the request and adds it to the back stack.
 */
package com.elvetor.fivestarchicken.ui.register.view

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.base_package.RegisterPresenter
import com.elvetor.fivestarchicken.dao.register.RequestRegister
import com.elvetor.fivestarchicken.ui.login.contract.IRegisterView
import com.elvetor.fivestarchicken.widget.FivestarInput
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat

class RegisterFragment : BaseFragment<RegisterPresenter>(), IRegisterView, DatePickerDialog.OnDateSetListener {
    /**
     * Holds the birth date in yyyy-MM-dd form; it stays empty until a date is picked and parsed.
     */
    private var date: String= ""
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreatePresenter(): RegisterPresenter? {
        return RegisterPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_register
    }

    override fun setUpInstance() {

    }

    override fun setUpView() {
        view!!.findViewById<TextView>(R.id.register_form_datepick).setOnClickListener {
            showDialog()
        }
        view!!.findViewById<Button>(R.id.btn_register_next).setOnClickListener {
            // The && chain stops at the first failing check, and the fragment moves on only when
            // every check passes.
            if (view!!.findViewById<FivestarInput>(R.id.register_form_name).validate()  &&
                    view!!.findViewById<FivestarInput>(R.id.register_form_surname).validate() &&
                    view!!.findViewById<FivestarInput>(R.id.register_form_email).validate() &&
                    view!!.findViewById<FivestarInput>(R.id.register_form_email).validateEmail() &&
                    view!!.findViewById<FivestarInput>(R.id.register_form_password).validatePassword()


            )
            {
                var sex = ""
                // Sex is "M" when the selected spinner text equals the first sexOption entry, and
                // "W" for any other choice.
                if  ((view!!.findViewById<AppCompatSpinner>(R.id.register_form_sex).selectedView as TextView).text.toString() == resources.getStringArray(R.array.sexOption).get(0)) sex = "M" else sex = "W"
                // The first argument is the spinner's displayed text, while the coded sex value
                // goes last, after the date.
                var register = RequestRegister((view!!.findViewById<AppCompatSpinner>(R.id.register_form_sex).selectedView as TextView).text.toString() ,
                        view!!.findViewById<FivestarInput>(R.id.register_form_name).getText(),
                        view!!.findViewById<FivestarInput>(R.id.register_form_surname).getText(),
                        view!!.findViewById<FivestarInput>(R.id.register_form_email).getText(),
                        view!!.findViewById<FivestarInput>(R.id.register_form_password).getText(),

                        date ,sex )
                // If fragmentManager is null nothing happens. Otherwise page two replaces this one
                // in fm_register, and back returns here.
                fragmentManager?.let { it1 ->
                    replaceFragmentToBackstack(it1, R.id.fm_register,
                            RegisterpageTwoFragment.newInstance(register), "RegisterpageTwoFragment")
                }
            }
        }
    }

    private fun showDialog() {
        // Months are zero-based here, as onDateSet adds one, so the dialog opens on 1 January
        // 1995.
        val dpd = DatePickerDialog.newInstance(
                this,
                1995,
                0,
                1
        )
        dpd.version = DatePickerDialog.Version.VERSION_1
        dpd.show(activity!!.supportFragmentManager,"DatePickerDialog")
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // For example, picking year 2000, monthOfYear 4 and day 7 shows "7/5/2000", which is
        // parsed back and stored as "2000-05-07".
        this.view!!.findViewById<TextView>(R.id.register_form_datepick).text = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
        val str: String = this.view!!.findViewById<TextView>(R.id.register_form_datepick).text.toString()

        // Shown as d/M/yyyy, kept as yyyy-MM-dd for the request
        date = if (str != null)
            // Text that does not parse leaves date empty instead of throwing.
            try {
                var inFormat = SimpleDateFormat("d/M/yyyy")
                val date = inFormat.parse(str)
                inFormat.applyPattern("yyyy-MM-dd")
                inFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        else
            ""

    }


    companion object {

        fun newInstance(): RegisterFragment {
            val args = Bundle()
            val fragment = RegisterFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
