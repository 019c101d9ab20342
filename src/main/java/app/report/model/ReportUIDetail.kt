package app.report.model

/**
 * This class hold some data needed for specifying the UI details
 * when displaying the report
 */
data class ReportUIDetail(
    var message: CharSequence? = null,
    var icon: Int? = null,
    var smallIcon: Int? = null
)
