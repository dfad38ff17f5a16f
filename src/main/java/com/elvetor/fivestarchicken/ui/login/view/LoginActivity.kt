/*
 * Hosts the login screen: a LoginFragment placed in fm_login.
 */
package com.elvetor.fivestarchicken.ui.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity

/**
 * Shows the login screen by placing a new LoginFragment into fm_login in every onCreate. Because
 * it uses replace, any fragment already in that container is swapped out. newIntent builds the
 * explicit Intent other screens use to open it.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fm_login, LoginFragment.newInstance())
                .commit()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
