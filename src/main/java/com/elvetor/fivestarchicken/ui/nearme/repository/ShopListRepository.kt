/*
 * Repository that declares nothing beyond implementing IBaseRepository.
 */
package com.elvetor.fivestarchicken.ui.nearme.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class ShopListRepository : IBaseRepository{

}
