/*
 * View contract for the home detail screen, adding nothing to IBaseView.
 */
package com.elvetor.fivestarchicken.ui.homedetail.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface IHomeDetailView : IBaseView {

}
