/*
 * Declares nothing beyond IBaseView; it adds no members of its own.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface IView : IBaseView
