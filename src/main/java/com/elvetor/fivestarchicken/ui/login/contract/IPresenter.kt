/*
 * Declares nothing beyond IBasePresenter; it adds no members of its own.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IPresenter : IBasePresenter
