/*
 * Pairs a parsed license detail with the expanded flag that LicenseAdapter flips.
 */
package com.elvodor.foresight.modules.views.help.license

import com.elvodor.foresight.global.parsers.license.model.LicenseDetail

class LicenseItem(val licenseDetail: LicenseDetail) {
    var expanded = false
}
