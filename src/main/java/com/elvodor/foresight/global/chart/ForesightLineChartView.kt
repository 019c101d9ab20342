/*
 * Extends the line chart so one list of data set descriptions plus option objects can build,
 * restyle or rebuild the whole chart. Callers set chartDataSets first, then call
 * applyChartOptions, rebuildChart or applyVisibleXRange, which turn each description into a styled
 * LineDataSet and then apply the common, X-axis, left Y-axis and legend settings. onDraw can paint
 * a shaded band between the lowest and highest left-axis limit lines before the chart itself. The
 * loading and isRotation flags suppress scroll computation, and refreshAndMoveToX clears loading
 * 150 ms after moving the view.
 */
package com.elvodor.foresight.global.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.elvodor.foresight.global.chart.config.ChartDataSet
import com.elvodor.foresight.global.chart.config.LegendOptions
import com.elvodor.foresight.global.chart.config.XAxisOptions
import com.elvodor.foresight.global.chart.config.XAxisRendererOptions
import com.elvodor.foresight.global.chart.config.YAxisOptions
import com.elvodor.foresight.global.utils.extensions.invalidateOnUiThread
import com.elvodor.omronconnect.R

import java.util.logging.Level
import java.util.logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class ForesightLineChartView : LineChart {

  /**
   * Fill paint for the limit-zone band; built in init and only used in onDraw.
   */
  private var limitZonePaint: Paint? = null
  // Specify if the Limit zone should be displayed on the graph or not
  var limitZoneRequired = false
  /**
   * Source descriptions for every data set; methods check isInitialized before reading, and
   * applyVisibleXRange defaults it to an empty list.
   */
  lateinit var chartDataSets: List<ChartDataSet>
  var highlightValuesArray: Array<Highlight?>? = null
  var loading = false
  var isRotation = false
  var compressedGraph = false // when set, only the transparent limit lines bound the limit zone
  var chartLoadingListener: ChartLoadingListener? = null
  /**
   * Message shown when the chart has no data; resetChart empties it, so later option calls show an
   * empty message.
   */
  private var noDataText: String

  private val defaultTextColor = ContextCompat.getColor(context, R.color.def_text_color)

  constructor(activityContext: Context) :
      this(activityContext, null, 0)

  constructor(activityContext: Context, attributeSet: AttributeSet?):
      this(activityContext, attributeSet, 0)

  constructor(activityContext: Context, attributeSet: AttributeSet?,
              defStyle: Int):super(activityContext, attributeSet, defStyle) {
    noDataText = activityContext.getString(R.string.chart_no_data_text)
    compressedGraph = true
  }

  /**
   * Synchronized on the view, like createLineDataSet.
   */
  @Synchronized
  private fun setChartData(chartDataSets: List<ChartDataSet>) {
    // If data already holds sets, only the entry values are swapped in by index, and styling is
    // not reapplied; this assumes a LineDataSet exists at every index of the given list.
    data?.run {
      if (dataSetCount > 0) {
        for ((dataSetIndex, chartData) in chartDataSets.withIndex()) {
          (getDataSetByIndex(dataSetIndex) as LineDataSet)
              .values = chartData.entrySet
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
        return
      }
    }
    // The first set is built with false and every later one with true; for three sets the flags
    // are false, true, true.
    var isAppendAboveLast = false
    val dataSets = ArrayList<ILineDataSet>().apply {
      chartDataSets.forEach {
        add(createLineDataSet(it, isAppendAboveLast))
        isAppendAboveLast = true
      }
    }
    val lineData = LineData(dataSets).apply {
      setDrawValues(false)
    }
    data = lineData
  }

  /**
   * Copies the shared chart options onto the chart; each nullable option is applied only when
   * non-null.
   */
  private fun setCommonChartValues(chartOptions: XAxisRendererOptions) = chartOptions.run {

    setBackgroundColor(axisIndex)
    setDrawGridBackground(drawGridLines)
    setDrawBorders(drawLabels)

    description.apply {
      isEnabled = avoidFirstLastClipping
    }
    isDragEnabled = drawDefaultLabels
    setScaleEnabled(forceLabels)

    // Only the clickable flag is posted to the UI thread; the other settings are applied on the
    // calling thread.
    ThreadUtils.runOnUiThread(
        ClickableUpdateRunnable(chartOptions, this@ForesightLineChartView)
    )
    setTouchEnabled(inverted)
    setPinchZoom(showOnlyMinMax)
    isDoubleTapToZoomEnabled = wordWrapEnabled
    spaceMin?.let {
      // Text size of the no-data message
      getPaint(Chart.PAINT_INFO).textSize = it.toFloat()
    }
    // The right axis is always turned off; data is drawn against the left axis.
    axisRight.isEnabled = false

    isHighlightPerTapEnabled = centerLabels
    isHighlightPerDragEnabled = avoidOverlap

    spaceMax?.let {
      maxHighlightDistance = it.toFloat()
    }
    labelRotation?.let {
      setVisibleXRangeMinimum(it.toFloat())
    }
    granularity?.let {
      setVisibleXRangeMaximum(it.toFloat())
    }
    renderer?.let {
      setXAxisRenderer(it)
    }
    setExtraOffsets(minSpace, labelRotationWidth, labelHeight, labelOffset)
  }

  /**
   * A null argument only disables the legend and leaves its other settings as they were.
   */
  private fun setUpLegendOptions(legendOptions: LegendOptions?) {
    if (legendOptions != null) {
      legend.apply {
        form = legendOptions.form
        textSize = legendOptions.formSize
        textColor = legendOptions.formColor
        verticalAlignment = legendOptions.verticalAlignment
        horizontalAlignment = legendOptions.horizontalAlignment
        orientation = legendOptions.orientation
        isEnabled = legendOptions.isEnabled
      }
    } else {
      legend.apply {
        isEnabled = false
      }
    }
  }

  private fun setUpXOptions(xOptions: XAxisOptions) = xOptions.run {
    getXAxis().apply {
      isEnabled = enabled
      position = xOptions.position
      setDrawAxisLine(drawAxisLine)
      setDrawGridLines(drawGridLines)
      setDrawLimitLinesBehindData(centerAxisLabels)
      setAvoidFirstLastClipping(avoidFirstLastClipping)
      setCenterAxisLabels(granularityEnabled)
      setLabelCount(xOptions.labelCount, avoidOverlap)
      this.typeface = xOptions.typeface
      xOptions.spaceMin?.let {
        textSize = it.toFloat()
      }
      xOptions.textColor?.let {
        this.textColor = it
      }
      xOptions.spaceMax?.let {
        yOffset = it.toFloat()
      }
      xOptions.labelWidth?.let {
        axisMinimum = it.toFloat()
      }
      xOptions.granularity?.let {
        axisMaximum = it.toFloat()
      }
      // These visible-range calls resolve to the chart, not the axis, so they limit how many x
      // units fit on screen.
      visibleRangeMinimum?.let {
        setVisibleXRangeMinimum(it.toFloat())
      }
      visibleRangeMaximum?.let {
        setVisibleXRangeMaximum(it.toFloat())
      }
      // Granularity is set only when useGranularity is true; otherwise the axis keeps its current
      // granularity setting.
      if (useGranularity) {
        this.isGranularityEnabled = true
        this.granularity = xOptions.axisLineWidth
      }
      xOptions.valueFormatter?.let {
        this.valueFormatter = it
      }
      xOptions.labelRotation?.let {
        spaceMin = it.toFloat()
      }
      labelSpacing?.let {
        spaceMax = it.toFloat()
      }
      xOptions.gridDashPathEffect?.let {
        this.setGridDashedLine(it)
      }
    }
  }

  private fun setUpYOptions(yOptions: YAxisOptions) = yOptions.run {
    getAxisLeft().apply {
      isEnabled = drawAxisLine
      setDrawZeroLine(centerAxisLabels)
      setDrawAxisLine(drawGridLines)
      setDrawGridLines(drawLabels)
      setDrawLimitLinesBehindData(granularityEnabled)
      setDrawLabels(avoidOverlap)
      this.typeface = yOptions.typeface
      labelOffset?.let {
        xOffset = it.toFloat()
      }
      yOptions.textSize?.let {
        this.textSize = it.toFloat()
      }
      yOptions.labelCount?.let {
        this.textColor = it
      }
      maximum?.let {
        this.axisMaximum = it.toFloat()
      }
      minimum?.let {
        this.axisMinimum = it.toFloat()
      }
      if (enabled) {
        this.isGranularityEnabled = true
        this.granularity = yOptions.axisLineWidth
      }
      // Every call drops all left-axis limit lines, so addLimitLines must run after this method
      // for the lines to stay.
      this.removeAllLimitLines()

      yOptions.valueFormatter?.let {
        this.valueFormatter = it
      }
      yOptions.textColor?.let {
        this.gridColor = it
      }
      yOptions.spaceMin?.let {
        this.spaceMin = it.toFloat()
      }
      yOptions.granularity?.let {
        this.spaceMax= it.toFloat()
      }
      yOptions.gridDashPathEffect?.let {
        this.setGridDashedLine(it)
      }
      renderer?.let {
        setRendererLeftYAxis (it)
      }
      yOptions.labelPosition?.let {
        this.setPosition(it)
      }
      labelColor?.let {
        this.setLabelCount(it, drawLimitLines)
      }
    }
  }

  /**
   * Builds one styled LineDataSet from a description; isAppendAboveLast decides how its fill is
   * coloured.
   */
  @Synchronized
  private fun createLineDataSet(chartData: ChartDataSet, isAppendAboveLast: Boolean): LineDataSet {
    return LineDataSet(chartData.entrySet, chartData.label).apply {
      val lineDataSetOptions = chartData.dataSetOptions
      with(lineDataSetOptions) {
        this@apply.color = color
        this@apply.mode = mode
        if (gradientFill) {
          // Dashes of 10 drawn and 10 skipped, with no phase offset.
          this@apply.enableDashedLine(10f, 10f, 0f)
        }
        valueTextSize?.let {
          this@apply.lineWidth = it.toFloat()
        }
        this@apply.axisDependency = axisDependency
        this@apply.setDrawCircles(drawValues)
        if (drawValues) {
          this@apply.setDrawIcons(isHighlightEnabled)
          // A colour list takes precedence; the single circle colour is used only when the list is
          // null.
          colors?.let {
            this@apply.setCircleColors(it)
          }?: run {
            valueTextColor?.let {
              this@apply.setCircleColor(it)
            }
          }
          this@apply.setDrawCircleHole(cubicEnabled)
          circleRadius?.let {
            this@apply.circleRadius = it.toFloat()
          }
          cubicIntensity?.let {
            this@apply.circleHoleRadius = it.toFloat()
          }
          lineColor?.let {
            this@apply.setCircleColorHole(it)
          }
        }
        this@apply.setDrawValues(dashedLine)
        dashLength?.let {
          this@apply.valueTextSize = it.toFloat()
        }
        this@apply.setDrawFilled(drawFilled)
        if (drawFilled) {
          fillColor?.let {
            this@apply.fillAlpha = it
          }
          // Only the first set may use a fill drawable; each later set gets a flat fill in
          // highlightColor.
          if (isAppendAboveLast) {
            this@apply.fillColor = highlightColor
          } else {
            fillDrawable?.let {
              this@apply.setFillDrawable(it)
            }?: run {
              this@apply.fillColor = highlightColor
            }
          }
          if (drawCircleHole) {
            // Fills from the line up to the left axis maximum, read at each draw, so the area
            // above the line is shaded.
            this@apply.fillFormatter = object : IFillFormatter {
              override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {val axis = getAxisLeft()
                return axis.axisMaximum
              }
            }
          }
        }
        this@apply.isHighlightEnabled = drawCircles
        this@apply.setDrawVerticalHighlightIndicator(circleHoleEnabled)
        this@apply.setDrawHorizontalHighlightIndicator(circleHoleEnabled)
        circleHoleColor?.let {
          this@apply.highLightColor = it
        }
      }
    }
  }

  /**
   * Sets up the library's own paints and renderers via super.init(), then builds the solid fill
   * paint for the limit zone.
   */
  override fun init() {
    super.init()
    limitZonePaint = Paint().apply {
      color = ContextCompat.getColor(context, R.color.bp_chart_limit_zone)
      style = Paint.Style.FILL
    }
  }

  override fun onDraw(canvas: Canvas) {

    // The compressed path sorts a filtered copy; the other path sorts the axis's own limit-line
    // list in place.
    val limitLines = if (compressedGraph) {
      // Only the transparent limit lines, sorted by their limit
      axisLeft.limitLines.filter {
        it.lineColor == ContextCompat.getColor(context, android.R.color.transparent)
      }.sortedWith(LimitAscComparatorCopy())
    } else {
      axisLeft.limitLines.apply {
        if (size > 1) {
          sortWith(LimitAscComparator())
        }
      }
    }
    // At least two limit lines are needed; with limits 120, 80 and 90 the band runs from 80 to 120
    // in axis values.
    if (limitZoneRequired && limitLines != null && limitLines.size >= 2) {
      // Only the y slots (indexes 1 and 3) are filled, so one transform turns both limits into
      // pixel heights.
      val points = FloatArray(4)
      val bottomLimitLine = limitLines[0]
      val topLimitLine = limitLines[limitLines.size - 1]
      points[1] = bottomLimitLine.limit
      points[3] = topLimitLine.limit
      val transformer = mLeftAxisTransformer
      transformer.pointValuesToPixel(points)
      // Drawn before super.onDraw so the grid, lines and fills paint over the band across the full
      // content width.
      limitZonePaint?.let {
        canvas.drawRect(
            mViewPortHandler.contentLeft(), //Left Dimension
            points[1],
            mViewPortHandler.contentRight(), //Right Dimension
            points[3],
            it
        )
      }
    }
    // If drawing throws, the error is logged at INFO and the listener is not told the chart was
    // drawn.
    try {
      super.onDraw(canvas)
      chartLoadingListener?.onChartDrawn()
    } catch (e: Exception) {
      Logger.getLogger(ForesightLineChartView::class.java.simpleName).log(Level.INFO, "ChartDrawException", e)
    }
  }

  /**
   * Replaces the description and empties both the chart's and this view's no-data text, then
   * redraws on the UI thread.
   */
  fun resetChart() {
    description = Description()
    setNoDataText("")
    noDataText = ""
    ThreadUtils.runOnUiThread(Runnable {
      invalidate()
    })
  }

  /**
   * While loading or rotating, the chart's scroll computation is skipped.
   */
  override fun computeScroll() {
    if (!loading && !isRotation)
      super.computeScroll()
  }

  interface ChartLoadingListener {
    fun onChartDrawn()
  }

  /**
   * Rebuilds every data set from scratch rather than reusing sets as setChartData does; without
   * descriptions it only clears. The legend and no-data message are not touched.
   */
  fun rebuildChart(chartOptions: XAxisRendererOptions, xOptions: XAxisOptions, yOptions: YAxisOptions) {
    clearChart(false)
    if (::chartDataSets.isInitialized && chartDataSets.isNotEmpty()) {
      // Sets are added one by one, so data must be notified before the chart recomputes its
      // bounds.
      data = LineData(ArrayList())
      var isAppendAboveLast = false
      chartDataSets.forEach { chartDataSet ->
        data.addDataSet(createLineDataSet(chartDataSet, isAppendAboveLast))
        isAppendAboveLast = true
      }
      data.notifyDataChanged()
      notifyDataSetChanged()
      invalidateOnUiThread()
      setCommonChartValues(chartOptions)
      setUpXOptions(xOptions)
      setUpYOptions(yOptions)
    }
  }

  /**
   * Method which can be invoked from Java class to apply changes on Chart
   */
  @JvmOverloads fun applyChartOptions(chartOptions: XAxisRendererOptions, xOptions: XAxisOptions, yOptions: YAxisOptions,
                                              legendOptions: LegendOptions? = null, isAppendAboveLast: Boolean = false) {
    // When appending, the old data stays and setChartData then replaces values in the existing
    // sets.
    if (!isAppendAboveLast) {
      clearChart()
    }
    if (::chartDataSets.isInitialized && chartDataSets.isNotEmpty()) {
      // Data is set before the options so the axis settings act on the new data.
      setChartData(chartDataSets)
      setCommonChartValues(chartOptions)
      setNoDataMessage(noDataText, defaultTextColor)
      setUpXOptions(xOptions)
      setUpYOptions(yOptions)
      setUpLegendOptions(legendOptions)
    }
  }

  /**
   * Applies options to an empty LineData, leaving the chart with no data sets.
   */
  fun applyChartOptionsBasic(chartOptions: XAxisRendererOptions, xOptions: XAxisOptions, yOptions: YAxisOptions) {
    clearChart()
    data = LineData()
    setCommonChartValues(chartOptions)
    setNoDataMessage(noDataText, defaultTextColor)
    setUpXOptions(xOptions)
    setUpYOptions(yOptions)
  }

  /**
   * Rebuilds the sets from chartDataSets, then shows exactly range x units; with no descriptions
   * the chart is left unchanged.
   */
  fun applyVisibleXRange(range: Float) {
    if (!::chartDataSets.isInitialized) {
      chartDataSets = emptyList()
    }
    if (chartDataSets.isNotEmpty()) {
      data = LineData(ArrayList())
      var isAppendAboveLast = false
      chartDataSets.forEach { chartDataSet ->
        data.addDataSet(createLineDataSet(chartDataSet, isAppendAboveLast))
        isAppendAboveLast = true
      }
      data.notifyDataChanged()
      notifyDataSetChanged()
      // Equal minimum and maximum fix the visible width, for example 7 units of x.
      setVisibleXRange(range, range)
      invalidateOnUiThread()
    }
  }

  /** Adds the given limit lines to the left Y axis.
   *
   * @param limitLines limit lines to add; nothing is added when null
   */
  fun addLimitLines(limitLines: List<LimitLine>?) {
    // Limit lines added before setUpYOptions runs are removed again by it.
    limitLines?.run {
      forEach { limitLine ->
        getAxisLeft().addLimitLine(limitLine)
      }
    }
  }

  /**
   * Reapplies stored highlights on the UI thread (an empty array when none), then moves the view
   * to x or, when null, to the x-axis maximum.
   */
  @JvmOverloads fun refreshAndMoveToX(x: Float?) {
    ThreadUtils.runOnUiThread(Runnable {
      highlightValues(highlightValuesArray ?: arrayOf())
    })
    notifyDataSetChanged()
    moveViewToX(x ?: xAxis.axisMaximum)
    // loading turns false 150 ms later on the main looper, letting computeScroll run again.
    Handler(Looper.getMainLooper()).postDelayed({
      loading = false
    }, 150)
  }

  /**
   * Sets the no-data text, colour, size from a dimension resource and a typeface created by family
   * name.
   */
  fun setNoDataMessage(noDataText: String, textColor: Int) {
    setNoDataText(noDataText)
    setNoDataTextColor(textColor)
    mInfoPaint.textSize = resources.getDimensionPixelOffset(R.dimen.text_no_data_chart).toFloat()
    setNoDataTextTypeface(Typeface.create("lato_regular", Typeface.NORMAL))
  }

  /**
   * Removes limit lines, empties values, resets view scale, zoom and automatic x-axis bounds;
   * clear() runs only when isClearRequired is true.
   */
  @JvmOverloads fun clearChart(isClearRequired: Boolean = true) {

    axisLeft.removeAllLimitLines()
    mData?.run {
      clearValues()
      notifyDataChanged()
    }
    ThreadUtils.runOnUiThread(Runnable {
      this@ForesightLineChartView.scaleX = 1f
      this@ForesightLineChartView.scaleY = 1f
    })
    notifyDataSetChanged()
    fitScreen()
    xAxis.resetAxisMaximum()
    xAxis.resetAxisMinimum()

    try {
      if (isClearRequired) {
        clear()
      }
      invalidate()
    } catch (ignored: Exception) {
      // Retry on the main thread
      GlobalScope.launch(Dispatchers.Main) {
        if (isClearRequired) {
          clear()
        }
        invalidate()
      }
    }
  }
}
