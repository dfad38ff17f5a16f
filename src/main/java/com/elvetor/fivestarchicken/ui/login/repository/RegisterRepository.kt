/*
 * Declares a register repository that adds nothing to IBaseRepository.
 */
package com.elvetor.fivestarchicken.ui.login.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class RegisterRepository : IBaseRepository
