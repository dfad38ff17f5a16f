/*
 * Empty repository for the scan screen, needed so ScanPresenter can be built.
 */
package com.elvetor.fivestarchicken.ui.scan.repository

import com.elvetor.fivestarchicken.base.IBaseRepository

class ScanRepository : IBaseRepository {
}
