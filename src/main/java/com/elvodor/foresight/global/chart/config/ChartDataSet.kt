package com.elvodor.foresight.global.chart.config

import com.github.mikephil.charting.data.Entry

/**
 * A Class for the data set of the chart
 * @property [label] Label to use for the line
 * @property [dataSetOptions] Options for dataset
 * @property [entrySet] Entries of the dataset
 */
data class ChartDataSet(
        val label: String,
        val dataSetOptions: LineDataSetOptions,
        val entrySet: ArrayList<Entry>
)
