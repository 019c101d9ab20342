package com.elvodor.foresight.view.module.history.ekg.fragment

// Requests the readings for the current tab with the fragment's date range and filters
fun fetchReadings(fragment: EKGHistoryFragment) {
    val tabName = fragment.tabName
    // Without a tab name no request is made; the tab name is passed as the selected app tag.
    if (tabName != null) {
        val viewModel = fragment.ekgHistoryViewModel
        val selectedAppTag = tabName
        viewModel.loadReadings(fragment.startDate, fragment.endDate, fragment.favoriteFilter, fragment.userTypeFilter, fragment.ekgTypeFilter, fragment.analysisReportFilter, selectedAppTag)
    }
}
