/*
 * Contract that BaseFragment calls in onDestroy so that presenters drop their view.
 */
package com.elvetor.fivestarchicken.base

interface IBasePresenter {
    fun clearView()
}
