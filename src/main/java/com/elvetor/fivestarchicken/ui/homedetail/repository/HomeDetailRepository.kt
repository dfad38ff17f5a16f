/*
 * Empty repository for the detail screen; it declares no members.
 */
package com.elvetor.fivestarchicken.ui.homedetail.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class HomeDetailRepository : IBaseRepository {

}
