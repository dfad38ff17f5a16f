/*
 * Data source for the history detail screen; it declares nothing beyond IBaseRepository.
 */
package com.elvetor.fivestarchicken.ui.historydetail.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class HistoryDetailRepository : IBaseRepository {
}
