/*
 * Which action to run on the PDF once it is ready.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

enum class ShareFileOptionEnum {
    SHARE_FILE_OPTION_MAIL,
    SHARE_FILE_OPTION_VIEW
}
