/*
 * Empty repository for settings, needed to satisfy IBaseRepository.
 */
package com.elvetor.fivestarchicken.ui.setting.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class SettingRepository : IBaseRepository {
}
