/*
 * Hosts registration. RegisterFragment fills fm_register; it puts the second page in the same
 * container on the back stack, so Back returns to the first page.
 */
package com.elvetor.fivestarchicken.ui.register.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity

class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fm_register, RegisterFragment.newInstance())
                .commit()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, RegisterActivity::class.java)
        }
    }
}
