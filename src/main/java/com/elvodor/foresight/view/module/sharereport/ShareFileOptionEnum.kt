/*
 * Two ways of handling a shared report file: sending it by mail or viewing it.
 */
package com.elvodor.foresight.view.module.sharereport

enum class ShareFileOptionEnum {
    SHARE_FILE_OPTION_MAIL,
    SHARE_FILE_OPTION_VIEW
}
