/*
 * Builds a one-day location history PDF with iText and draws chart images with MPAndroidChart to
 * embed in it. generateLocationHistoryPDF drives the whole flow. First, populateLocationTable
 * writes the point table and fills three Entry lists whose x is minutes after local midnight. Then
 * addGraph and addActivityPieChart split those lists into segments, draw off-screen charts into
 * PNG files in the cache directory and add the files as images. The Entry lists must be filled
 * before any chart step runs, and the document must be closed before the file is opened. The
 * graphLabels strings serve both as graph-type keys and as page headings.
 */
package com.norvano.family360.other

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.pdf.PdfAnnotationBorder
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Link
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.AreaBreakType
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.UnitValue
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelHistory
import com.norvano.family360.other.HistoryPdfGeneratorHelperTimeline.Timeline

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds no state except the mutable graphLabels strings, and each method works only on its
 * arguments. Chart images are written to fixed names in the cache directory, so each run replaces
 * the images of the previous one.
 */
object HistoryPdfGeneratorHelper {

    private fun addLogo(context: Context, document: Document) {
        // The bitmap is encoded as lossless PNG bytes because iText's ImageDataFactory takes
        // encoded image data, not an Android Bitmap.
        val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.logo_with_background)

        // Convert Bitmap to byte array
        val stream = ByteArrayOutputStream()
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()

        // Create PDF image from byte array
        val logoImage = Image(ImageDataFactory.create(byteArray))
            .setWidth(100f)
            .setMarginBottom(10f)
            .apply { setHorizontalAlignment(com.itextpdf.layout.properties.HorizontalAlignment.CENTER) }

        // The logo is 100 points wide and centred, and the app name follows as a 20-point centred
        // title. This is the first content on page one, ahead of addHeader.
        document.add(logoImage)

        document.add(Paragraph("Family360")
            .setFontSize(20f)
            .setBold()
            .setMarginBottom(10f)
            .setTextAlignment(TextAlignment.CENTER))
    }

    /**
     * These strings are used as GraphType.type, which configureLineChart and addGraph compare
     * against to choose data sets, formatters and segmenting. They are also printed as the heading
     * above each chart. Because they are var, changing one between building a GraphType and
     * drawing it sends that graph down the other branch.
     */
    object graphLabels {
        var distanceGraph = "Distance vs Time Graph"
        var speedGraph = "Speed vs Time Graph"
        var activityChart = "Activity Chart"
    }


    /**
     * Calculates the activity periods based on the provided distance and speed data.
     *
     * @param distanceData A list of [Entry] objects representing the distance covered over time.
     * @param speedData A list of [Entry] objects representing the speed over time.
     * @param distanceThreshold The threshold value to differentiate active periods. Default is 0.05.
     * @return A list of [ActivityPeriod] objects representing the active periods.
     */
    fun calculateActivityPeriods(
        distanceData: List<Entry>,
        speedData: List<Entry>,
        distanceThreshold: Float = 0.05f
    ): List<ActivityPeriod> {
        // 1. Define periods of activity based on disances
        val activityPeriods = mutableListOf<ActivityPeriod>()
        // filterGraphData returns an empty list only for empty input, so these filtered lists
        // serve only as the emptiness check below. The segmentation itself runs on the unfiltered
        // distanceData.
        val speedGraphFiltered = filterGraphData(speedData)
        val distanceGraphFiltered = filterGraphData(distanceData)

        if (distanceGraphFiltered.isEmpty() || speedGraphFiltered.isEmpty()){
            return activityPeriods
        }
        // The caller passes per-step distances here, so a segment is a run of more than two moving
        // samples, each within 10 minutes of the previous one. Each segment becomes one active
        // period from its first x to its last x. For example, moving samples at minutes 480, 485
        // and 492 give an active period from 480 to 492.
        val segments = segmentDistancePeriods(distanceData, Int.MAX_VALUE)
        segments.forEach {
            activityPeriods.add(ActivityPeriod(it.first().x , it.last().x, true))
        }

        // Fill missing spaces for pie chart
        return fillMissingGaps(activityPeriods)
    }
    /**
     * Fills the gaps in the activity periods for the pie chart.
     *
     * @param activityPeriods A list of [ActivityPeriod] objects representing the active periods.
     * @return A list of [ActivityPeriod] objects with gaps filled.
     */
    private fun fillMissingGaps(activityPeriods: List<ActivityPeriod>): List<ActivityPeriod> {
        val filledPeriods = mutableListOf<ActivityPeriod>()
        // Periods are sorted by start, so finding gaps only needs each period compared with the
        // next one. An empty input skips every branch below and returns an empty list.
        val sortedPeriods = activityPeriods.sortedBy { it.startTime }

        // Start from 12:00 AM if needed
        if (sortedPeriods.isNotEmpty() && sortedPeriods.first().startTime > 0f) {
            // A leading inactive period covers midnight up to the first activity. For example, a
            // first active period starting at minute 60 adds an inactive period from 0 to 60.
            filledPeriods.add(
                ActivityPeriod(
                    startTime = 0f,
                    endTime = sortedPeriods.first().startTime,
                    isActive = false
                )
            )
        }

        // Add filled gaps
        for (i in sortedPeriods.indices) {
            filledPeriods.add(sortedPeriods[i])
            // Only neighbours are compared. If the next period starts at or before the current
            // end, nothing is inserted and the overlap stays as it is. For example, active 60–120
            // followed by active 300–360 inserts inactive 120–300.
            if (i < sortedPeriods.size - 1) {
                val currentEnd = sortedPeriods[i].endTime
                val nextStart = sortedPeriods[i + 1].startTime

                // Fill gap if there's a discontinuity
                if (nextStart > currentEnd) {
                    filledPeriods.add(
                        ActivityPeriod(
                            startTime = currentEnd,
                            endTime = nextStart,
                            isActive = false
                        )
                    )
                }
            }
        }

        // Add gap until end of day if needed
        if (sortedPeriods.isNotEmpty() && sortedPeriods.last().endTime < 1440f) {
            // A closing inactive period up to minute 1440 makes non-overlapping periods cover the
            // whole day, so the slices add up to 100%. Full trace: active 60–120 and active
            // 300–360 yield inactive 0–60, active 60–120, inactive 120–300, active 300–360 and
            // inactive 360–1440.
            filledPeriods.add(
                ActivityPeriod(
                    startTime = sortedPeriods.last().endTime,
                    endTime = 1440f,
                    isActive = false
                )
            )
        }

        return filledPeriods
    }

    /**
     * Plots the activity periods on a pie chart.
     *
     * @param pieChart The [PieChart] object to plot the data on.
     * @param activityPeriods A list of [ActivityPeriod] objects representing the active periods.
     * @param timeFormatter The [ValueFormatter] used to format the time values.
     */
    private fun plotActivityPieChart(
        pieChart: PieChart,
        activityPeriods: List<ActivityPeriod>,
        timeFormatter: ValueFormatter
    ) {
        // Prepare pie chart data
        val entries = preparePieChartData(activityPeriods, timeFormatter)

        // Assign colors
        val colors = activityPeriods.map {
            // Colours follow the order of activityPeriods, which matches the order of the PieEntry
            // objects built from the same list. preparePieChartData can add one more trailing
            // "Inactive" entry when the last period ends before minute 1440.
            if (it.isActive) 0xFF00FF00.toInt() else 0xFF888888.toInt()
        } + List((entries.size - activityPeriods.size).coerceAtLeast(0)) { 0xFF888888.toInt() }

        // Hide the values drawn on the slices
        val dataSet = PieDataSet(entries, "").apply {
            setColors(colors)
            // Slice values and entry labels are hidden, so the time ranges that
            // preparePieChartData builds as labels never appear on the image. Only the custom
            // two-item legend explains the colours.
            valueTextColor = Color.TRANSPARENT
            valueTextSize = 0f
        }

        pieChart.data = PieData(dataSet)

        // Pie chart description
        pieChart.description.text = "Time Spent in Motion vs. Rest"
        pieChart.description.isEnabled = true

        // Configure other pieChart attributes
        pieChart.setUsePercentValues(false)
        pieChart.isRotationEnabled = true
        pieChart.centerText = "24-Hour Activity"

        // Hide inner labels
        pieChart.setDrawEntryLabels(false)

        // Configure legend
        pieChart.legend.isEnabled = true
        // Touch is switched off because this chart is never shown on screen. It is only drawn into
        // a bitmap by createPieChartFile.
        pieChart.setTouchEnabled(false) // pie chart will not respond to touch

        // The legend is replaced by two fixed entries. Their colours must stay the same as the
        // slice colours chosen above, or the legend will not match the slices.
        pieChart.legend.apply {
            form = Legend.LegendForm.CIRCLE
            textSize = 12f
            formSize = 12f
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

            // Create custom legend entries
            val legendEntries = listOf(
                LegendEntry(
                    "Active",
                    Legend.LegendForm.CIRCLE,
                    10f,
                    2f,
                    null,
                    0xFF00FF00.toInt()
                ),
                LegendEntry(
                    "Inactive",
                    Legend.LegendForm.CIRCLE,
                    10f,
                    2f,
                    null,
                    0xFF888888.toInt()
                )
            )

            // Set custom legend
            setCustom(legendEntries)
        }

        // invalidate only asks for a redraw. The image itself comes from the explicit draw call in
        // createPieChartFile.
        pieChart.invalidate()
    }


    /**
     * Returns a "-h:mm a" suffix for the end time, or an empty string when the span is under two
     * minutes (2 * 60 * 1000 ms). For example, 9:05:00 to 9:06:30 gives "", while 9:05 to 9:40
     * gives "-9:40 AM". Formatting uses the device's default locale and time zone.
     */
    @SuppressLint("DefaultLocale")
    private fun getTillCurrentTimeZone(timeStamp: Long, tillTimeStamp: Long): String {
        if (tillTimeStamp - timeStamp < 2 * 60 * 1000)
            return ""
        return "-${SimpleDateFormat("h:mm a").format(Date(tillTimeStamp))}"
    }

    /**
     * Formats a millisecond timestamp as a 12-hour clock time with no date. For example, a
     * timestamp at 14:07 local time gives "2:07 PM".
     */
    @SuppressLint("DefaultLocale")
    private fun getDateCurrentTimeZone ( timestamp: Long): String {
        return SimpleDateFormat("h:mm a").format(Date( timestamp))
    }

    /**
     * Determines the color of a segment in the graph based on the speed data.
     *
     * @param segment A list of [Entry] objects representing the segment data.
     * @return The color code for the segment: red if the first value exceeds 60, green otherwise, blue if empty.
     */
    private fun determineSegmentColor(segment: List<Entry>): Int {
        // Only the first entry decides the colour. A segment starting at y 72 is red even if later
        // values are low, a first value of exactly 60 is green, and an empty segment falls back to
        // blue.
        val colors = segment.map { entry -> if (entry.y > 60) Color.RED else Color.GREEN }
        return colors.firstOrNull() ?: Color.BLUE
    }

    /**
     * Groups speed samples above 10 into runs in which each sample is at most 10 minutes after the
     * one before. A larger gap closes the run, and a run is kept only if it has at least two
     * samples, so isolated fast points are dropped. A run longer than maxDisplayItems is thinned
     * by keeping every step-th sample, where step = size / maxDisplayItems. Every run then passes
     * through filterGraphData.
     */
    @Suppress("UNUSED")
    /**
     * This function will segment the Entries data on basis of gaps of more than 10 minutes between the x values
     * And also it has data loss prevention capability to prevent the PDF cutoff due to large number of entries
     *
     * @param speedPoints A list of [Entry] objects representing the speed data points.
     * @param maxDisplayItems The maximum number of items per segment before points are skipped.
     *
     * @return A list of segmented periods with no excessive data points.
     *
     */
    fun segmentActivePeriods(speedPoints: List<Entry>, maxDisplayItems : Int): List<List<Entry>> {
        // Samples are taken in list order, which is assumed to be time order. A speed of exactly
        // 10 counts as not moving.
        val filteredSpeedPoints = speedPoints.filter { it.y > 10 }
        val activePeriods = mutableListOf<List<Entry>>()
        var currentPeriod = mutableListOf<Entry>()

        for (point in filteredSpeedPoints) {
            // The check is against the last point kept, so a run can span hours as long as no two
            // consecutive fast samples are more than 10 minutes apart.
            if (currentPeriod.isEmpty() ||
                (point.x - currentPeriod.last().x) <= 10) {
                // Continue current period
                currentPeriod.add(point)
            } else {
                // If current period is substantial, add it
                if (currentPeriod.size > 1) {
                    activePeriods.add(currentPeriod)
                }
                // Start a new period
                currentPeriod = mutableListOf(point)
            }
        }

        // Add final period if not empty
        if (currentPeriod.isNotEmpty() && currentPeriod.size > 1) {
            activePeriods.add(currentPeriod)
        }

        // Apply data loss prevention
        val applyDataLossAlgo = activePeriods.map { periodList ->
            if (periodList.size > maxDisplayItems) {
                // Calculate the number of items to skip
                val step = periodList.size / maxDisplayItems

                // Integer division sets the step, so the result can be longer than
                // maxDisplayItems. For example, 40 samples with a limit of 15 give step 2 and keep
                // 20 samples (indices 0, 2, …, 38), while 29 samples give step 1 and all 29 stay.
                periodList.filterIndexed { index, _ ->
                    index % step == 0
                }
            } else {
                periodList // If the size is within the limit, return the list as-is
            }
        }

        // filterGraphData drops any sample whose x is greater than the next sample's x, which
        // keeps the x values of the line chart non-decreasing.
        return applyDataLossAlgo.map { filterGraphData(it) }
    }

    /**
     * This function will segment the Entries data on basis of gaps of more than 10 minutes between the x values
     * And also it has data loss prevention capability to prevent the PDF cutoff due to large number of entries
     *
     * @param distancePoints A list of [Entry] objects representing the distance data points.
     * @param maxDisplayItems The maximum number of items per segment before points are skipped.
     *
     * @return A list of segmented periods with no excessive data points.
     *
     */
    fun segmentDistancePeriods(distancePoints: List<Entry>, maxDisplayItems: Int): List<List<Entry>> {
        // Only positive y values count. For the distance graph the y values are cumulative, so
        // this removes only the leading zero entries. For the pie chart they are per-step
        // distances, so only samples where the position changed remain.
        val filteredDistancePoints = distancePoints.filter { it.y > 0 }
        val activePeriods = mutableListOf<MutableList<Entry>>()
        var currentPeriod = mutableListOf<Entry>()

        for (point in filteredDistancePoints) {
            // Grouping works as in segmentActivePeriods, but a run needs more than two samples to
            // be kept, so a run of exactly two is thrown away.
            if (currentPeriod.isEmpty() ||
                (point.x - currentPeriod.last().x) <= 10) {
                // Continue current period
                currentPeriod.add(point)
            } else {
                // If current period is substantial, add it
                if (currentPeriod.size > 2) {
                    activePeriods.add(currentPeriod)
                }
                // Start a new period
                currentPeriod = mutableListOf(point)
            }
        }

        // Add final period if not empty
        if (currentPeriod.isNotEmpty() && currentPeriod.size > 2) {
            activePeriods.add(currentPeriod)
        }

        // Thinning uses the same integer step as segmentActivePeriods. For example, 100 samples
        // with a limit of 15 give step 6 and keep indices 0, 6, …, 96, which is 17 samples.
        val dataLossPreventionAppliedOnPeriods = activePeriods.map {
            // Check if the current period exceeds the maxDisplayItems limit
            if (it.size > maxDisplayItems) {
                // Calculate the number of items to skip
                val step = it.size / maxDisplayItems

                // Apply filter and return the resulting list
                it.filterIndexed { index, _ ->
                    index % step == 0
                }
            } else {
                // If the size is within the limit, return the list as-is
                it
            }
        }

        return dataLossPreventionAppliedOnPeriods.map { filterGraphData(it) }

    }

    /**
     * Turns axis values, which are minutes after midnight, into "hh:mm AM/PM" labels through
     * getTimeLabelFromMinutes. The label is computed from the minute value alone.
     */
    class TimeValueFormatter(private val baseTimestamp: Long) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return getTimeLabelFromMinutes(baseTimestamp, value)
        }
    }

    /**
     * Converts minutes after midnight to a formatted time string.
     *
     * @param baseTimestamp The base timestamp in milliseconds.
     * @param value The value in minutes after midnight.
     * @return The formatted time string.
     */
    @SuppressLint("DefaultLocale")
    fun getTimeLabelFromMinutes(baseTimestamp: Long, value: Float): String {
        // Fractional minutes are cut off, not rounded, so 810.9 becomes 810.
        val totalMinutes = value.toInt() // Convert float to integer minutes
        val hour = totalMinutes / 60
        val minute = totalMinutes % 60
        // Trace for 810: hour 13 and minute 30, then 13 % 12 = 1 with PM, giving "01:30 PM". For
        // 0, hour 0 maps to 12, giving "12:00 AM".
        val hourIn12Format = if (hour % 12 == 0) 12 else hour % 12
        val amPm = if (hour < 12) "AM" else "PM"
        return String.format("%02d:%02d %s", hourIn12Format, minute, amPm)
    }


    /**
     * Creates a graph image for each of the provided segments.
     *
     * @param context The context used to access resources.
     * @param segments The list of segmented graph data.
     * @return A list of files containing the generated graphs.
     */
    fun createSegmentedGraph(
        context: Context,
        segments: List<List<Entry>>,
        timeFormatter: ValueFormatter,
        graphType: GraphType
    ): List<File> {
        // One off-screen LineChart is built and drawn for each segment. The segment index goes
        // into the file name, so images of the same graph type do not overwrite each other within
        // a run. An empty segment list gives no files.
        return segments.mapIndexed { index, segment ->
            val lineChart = LineChart(context)
            configureLineChart(lineChart, segment, timeFormatter, graphType)
            saveChartAsImage(lineChart, context, graphType, index)
        }
    }

    /**
     * Creates a pie chart and saves it as an image file.
     *
     * @param context The context used to access resources.
     * @param speedPoints A list of [Entry] objects representing the speed data points.
     * @param timeFormatter The [ValueFormatter] used to format the time values.
     * @param graphType The type of graph to be created.
     * @return A list of files containing the generated graph.
     */
    fun createPieChartFile(
        context: Context,
        distancePoints : List<Entry>,
        speedPoints: List<Entry>,
        timeFormatter: ValueFormatter,
        graphType: GraphType
    ): List<File> {
        // Always returns exactly one file, so addActivityPieChart always adds its page and
        // heading, even when no activity was found.
        val segments = mutableListOf<File>()
        // The caller's activityPoints arrive here as distancePoints, so calculateActivityPeriods
        // sees per-step distances in which a positive y means the position changed since the
        // previous sample.
        val pieChart = PieChart(context)

        // Calculate activity periods
        val activityPeriods = calculateActivityPeriods(distancePoints, speedPoints)

        // Debug logging
        println("The data to plot is $activityPeriods")
        activityPeriods.forEach { println(it) }

        // Plot the pie chart
        plotActivityPieChart(pieChart, activityPeriods, timeFormatter)

        // Standard image saving logic
        pieChart.layout(0, 0, 800, 800)
        // A view that is never attached to a window gets its size only from these explicit calls.
        // Measure and layout at 800 by 800 pixels must therefore happen before draw so the chart
        // matches the bitmap size.
        pieChart.measure(
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        pieChart.layout(0, 0, 800, 800)

        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A failure while drawing is swallowed. The bitmap, which may be blank or partly drawn, is
        // still written to the file below.
        try {
            pieChart.draw(canvas)
        } catch (e: Exception) {
            //No need to handle it
        }

        // The name holds only the graph type, so each report overwrites the previous pie image.
        // The trailing underscore sits where line-chart files put their segment index.
        val file = File(context.cacheDir, "graph_segment_${graphType.type}_.png")

        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        segments.add(file)
        return segments
    }

    /**
     * Data class representing the type of graph to be created.
     *
     * @property type The type of the graph (e.g., distance vs time, speed vs time).
     * @property xLabel The label for the x-axis.
     * @property yLabel The label for the y-axis.
     *
     * @constructor Creates a new GraphType instance with the specified type, x-axis label, and y-axis label.
     */
    data class GraphType(
        val type: String,  // e.g., "distance vs time", "speed vs time"
        val xLabel: String, val yLabel: String
    )

    /**
     * Configures a LineChart with the specified data and formatting options.
     *
     * @param lineChart The LineChart to configure.
     * @param segment The data segment points to display.
     * @param timeFormatter The formatter for time values on the x-axis.
     * @param graphType The type of graph to be created.
     */
    private fun configureLineChart(
        lineChart: LineChart,
        segment: List<Entry>,
        timeFormatter: ValueFormatter,
        graphType: GraphType
    ) {
        /**
         * Dispatch compares the type with graphLabels.speedGraph. Any other type, including the
         * activity chart label, gets the distance data set and the distance axis formatter.
         */
        val dataSet = when (graphType.type) {
            graphLabels.speedGraph -> createSpeedDataSet(segment)
            else -> createDistanceDataSet(segment)
        }

        lineChart.data = LineData(dataSet)

        lineChart.xAxis.apply {
            // x values are minutes after midnight, so granularity 1 keeps ticks on whole minutes.
            // Labels are turned 90 degrees so the 12-hour times stand upright along the bottom
            // axis.
            valueFormatter = timeFormatter
            position = XAxis.XAxisPosition.BOTTOM
            labelRotationAngle = 90f
            granularity = 1f
            setDrawGridLines(false)
        }

        // Configure y-axis based on graph type
        lineChart.axisLeft.apply {
            // The y axis always starts at zero. Tick labels are cut off with toInt, so 2.9 shows
            // as 2 followed by the unit text from Utils.
            axisMinimum = 0f
            valueFormatter = when (graphType.type) {
                graphLabels.speedGraph -> object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return "${value.toInt()} ${Utils.getSpeedUnitOnly()}"
                    }
                }
                else -> object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return "${value.toInt()} ${Utils.getLargeDistanceUnitOnly()}"
                    }
                }
            }
        }
        // Disable right axis
        lineChart.axisRight.isEnabled = false

        // Configure description with dynamic units
        lineChart.description = createChartDescription(dataSet, graphType)
        lineChart.legend.isEnabled = true

        /**
         * invalidate only asks for a redraw. The image comes from the explicit draw call in
         * saveChartAsImage.
         */
        lineChart.invalidate()
    }


    /**
     * Converts minutes after midnight to a formatted time string.
     *
     * @param baseTimestamp The base timestamp in milliseconds.
     * @param value The value in minutes after midnight.
     * @return The formatted time string.
     */
    @SuppressLint("DefaultLocale")
    fun convertMinutesAfterMidnightToTime(baseTimestamp: Long, value: Float): String {
        // Adds the minute offset in milliseconds to the base, so 90 minutes adds 5,400,000 ms. The
        // sum is formatted in the device time zone, so the base must be a local midnight for the
        // output to read as that clock time.
        return getDateCurrentTimeZone(baseTimestamp + (value.toLong()*(60*1000L)))
    }

    /**
     * Creates a LineDataSet for the speed graph.
     *
     * @param segment A list of [Entry] objects representing the data point to display.
     * @return The LineDataSet for the speed graph.
     */
    private fun createSpeedDataSet(segment: List<Entry>): LineDataSet {
        // Speed samples above 60 get red circles and the rest get the app's dark colour. There is
        // one colour per entry in segment order, and MPAndroidChart matches circle colours to
        // entries by index.
        return LineDataSet(segment, "").apply {
            color = Color.BLUE
            setDrawCircles(true)
            // Determine circle colors based on y-values
            val circleColors = segment.map { entry ->
                when {
                    entry.y > 60 -> Color.RED
                    else -> ContextCompat.getColor(Utils.getContext(), R.color.darkAppColor)
                }
            }
            setCircleColors(circleColors)
            setGradientColor(Color.GREEN, Color.BLUE)
            setDrawValues(true)
            lineWidth = 1.5f
            circleRadius = 2f  // Adjust circle size
        }
    }

    /**
     * Creates a LineDataSet for the distance graph.
     *
     * @param segment A list of [Entry] objects representing the data point to display.
     * @return The LineDataSet for the distance graph.
     */
    private fun createDistanceDataSet(segment: List<Entry>): LineDataSet {
        return LineDataSet(segment, "Distance Covered").apply {
            setDrawCircles(true)
            // Distance points use one circle colour and carry the legend label "Distance Covered",
            // while the speed set has an empty label.
            setCircleColor(ContextCompat.getColor(Utils.getContext(), R.color.darkAppColor))
            setDrawValues(true)
            setGradientColor(Color.GREEN, Color.BLUE)
            color = Color.BLUE
            lineWidth = 1.5f
        }
    }

    /**
     * Creates a description for the chart.
     *
     * @param dataSet The LineDataSet used in the chart.
     * @param graphType The type of graph to be created.
     * @return The Description object for the chart.
     */
    private fun createChartDescription(dataSet: LineDataSet, graphType: GraphType): Description {
        return Description().apply {
            text = when (graphType.type) {
                // yMax is the largest y in this segment. Distance y values are cumulative over the
                // whole day, so this shows the running total reached by the end of the segment,
                // not the distance covered within it. For example, a segment going from 3.10 to
                // 4.25 reads "Total Distance: 4.25".
                graphLabels.speedGraph -> "Max speed: ${String.format("%.2f", dataSet.yMax)} ${Utils.getSpeedUnitOnly()}"
                else -> "Total Distance: ${String.format("%.2f", dataSet.yMax)} ${Utils.getLargeDistanceUnitOnly()}"
            }
            textSize = 10f
        }
    }


    /**
     * Saves a LineChart as an image file.
     *
     * @param lineChart The LineChart to save.
     * @param context The context used to access resources.
     * @param graphType The type of graph to be created.
     * @param index The index of the chart segment.
     * @return The file containing the saved image.
     */
    private fun saveChartAsImage(lineChart: LineChart, context: Context, graphType: GraphType, index: Int): File {
        // Follows the same measure-and-layout order as createPieChartFile, here at 900 by 600
        // pixels to match the bitmap below.
        lineChart.layout(0, 0, 900, 600)
        lineChart.measure(
            View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
        )
        lineChart.layout(0, 0, 900, 600)

        val bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888)
        lineChart.draw(Canvas(bitmap))

        // File names join the graph type and the segment index, spaces included. For example, the
        // second speed segment is saved as "graph_segment_Speed vs Time Graph_1.png". Files in the
        // cache directory are replaced on each run.
        val file = File(context.cacheDir, "graph_segment_${graphType.type}_$index.png")
        FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        return file
    }

    /**
     * Parses a timestamp to minutes after midnight.
     *
     * @param timestamp The timestamp in milliseconds.
     * @return The number of minutes after midnight.
     */
    fun parseTimeToMinutes(timestamp: Long): Float {
        // Uses the device's default time zone and drops the seconds, so 14:37:50 local time gives
        // 877.0. Every graph x value and every pie period comes from this, so they all lie between
        // 0 and 1439.
        val cal = Calendar.getInstance().apply {
            this.timeInMillis = timestamp
        }
        return (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)).toFloat()
    }

    /**
     * Calculates the distance between two locations.
     *
     * @param prevPoint The previous location.
     * @param point The current location.
     * @return The distance between the two locations in kilometers.
     */
    private fun calculateDistance(prevPoint: ModelHistory, point: ModelHistory): Float {
        // Both coordinates of both points must be non-null, or the !! operators throw.
        val startLocation = Location("").apply {
            longitude = prevPoint.longitude!!.toDouble()
            latitude = prevPoint.latitude!!.toDouble()
        }

        val endLocation = Location("").apply {
            longitude = point.longitude!!.toDouble()
            latitude = point.latitude!!.toDouble()
        }

        // distanceTo returns meters, so dividing by 1000 gives kilometres. populateLocationTable
        // multiplies the result back by 1000 before the unit conversion.
        return endLocation.distanceTo(startLocation) / 1000 // Distance in km
    }

    /**
     * Converts a Bitmap to a byte array.
     *
     * @param bitmap The Bitmap to convert.
     * @return The byte array representing the Bitmap.
     */
    fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray {
        // Uses the same PNG encoding as addLogo, and the returned bytes can be passed to
        // ImageDataFactory.create.
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }
    /**
     * Generates a PDF file containing the location history.
     *
     * @param context The context used to access resources.
     * @param points The location history points to report.
     * @param touchedUserId The ID of the user whose history is being generated.
     * @param touchedUserName The name of the user whose history is being generated.
     * @param date1 The date for which the history is being generated.
     * @param absolutePath The file path to the map snapshot image.
     * @param timeline The trips and stays to list in the report.
     */
    fun generateLocationHistoryPDF(
        context: Context,
        points: ArrayList<ModelHistory>,
        touchedUserId: String?,
        touchedUserName: String?,
        date1: String,
        absolutePath: String,
        timeline: List<Timeline>
    ) {
        // A null user name or id is written into the file name as the text "null". A later run
        // with the same date, name and id points at the same file in the public Documents
        // directory, and FileOutputStream then cuts that file to empty and writes it again.
        val dest = "LocationHistory_$date1-$touchedUserName-$touchedUserId.pdf"
        val file = createPDFFile(dest)
        val pdfWriter = PdfWriter(FileOutputStream(file))
        val pdf = PdfDocument(pdfWriter)
        // Document wraps the PdfDocument and the PdfWriter, and closing it in document.close()
        // flushes and closes all three along with the output stream.
        val document = Document(pdf)

        // Add header and logo
        addLogo(context, document)
        addHeader(document, touchedUserName, date1)

        // Populate the data and get data points for the graphs
        val speedPoints = mutableListOf<Entry>()
        val distancePoints = mutableListOf<Entry>()
        val activityPoints = mutableListOf<Entry>()

        // This call fills speedPoints, distancePoints (cumulative distance) and activityPoints
        // (distance since the previous sample) while it writes the table. The graph steps below
        // read these lists, so this call must come first.
        populateLocationTable(
            document,
            points,
            speedPoints,
            distancePoints,
            activityPoints
        )

        // The map snapshot starts its own page, and its image is read from absolutePath.
        addMapSnapshot(document, absolutePath)

        // Create graph labels
        val speedGraphType = GraphType(graphLabels.speedGraph, "Time", "Speed (${Utils.getSpeedUnitOnly()})")
        val distanceGraphType = GraphType(graphLabels.distanceGraph, "Time", "Distance (${Utils.getLargeDistanceUnitOnly()})")
        // For the activity chart the x and y labels hold the two legend categories, but only type
        // is read further on.
        val activeGraphType = GraphType(graphLabels.activityChart, "Active", "Inactive")

        // Add speed and distance graphs
        addGraph(document, context, speedPoints, speedGraphType)
        // Each graph call adds its own page break and heading only if it produced at least one
        // segment image. A day with no samples above speed 10 therefore has no speed page.
        addGraph(document, context, distancePoints, distanceGraphType)

        // Add activity chart to the document
        addActivityPieChart(document, context, activityPoints ,speedPoints, activeGraphType)

        // Timeline entries start on a fresh page after the pie chart, and each one is preceded by
        // a divider.
        document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
        timeline.forEach {
            addTimelineToPdf(document, it)
        }

        addFooter(document)
        // The PDF is complete only after close, so opening the file must come after this line.
        document.close()

        println("PDF generated: ${file.absolutePath}")
        // Opening uses the absolute path of the same file the writer produced.
        openPdfImmediately(context, file.absolutePath)
    }

    /**
     * Adds a timeline to the PDF document.
     *
     * @param document The Document to add the timeline to.
     * @param timeline The timeline data to add.
     */

    private fun addTimelineToPdf(document: Document, timeline: Timeline) {
        val divider = Paragraph("──────────────────────────────────")
            .setTextAlignment(TextAlignment.CENTER)
            .setMarginBottom(15f)

        document.add(divider)

        // A trip takes precedence, so an entry with both a trip and a stay is shown as a trip. An
        // entry with neither gets only the divider and a blank line.
        when {
            timeline.trip != null -> {
                document.add(Paragraph("🚗 Trip Details").setFontSize(18f).setBold().setMarginBottom(12f))

                val detailsText = buildString {
                    append("📏 Distance: ${timeline.trip.distance}\n")
                    append("⏳ Duration: ${timeline.trip.duration}\n")
                    if (timeline.trip.maxSpeed != null) {
                        append("🚀 Max Speed: ${timeline.trip.maxSpeed}\n")
                    }
                    if (timeline.trip.avgSpeed != null) {
                        append("⚖️ Average Speed: ${timeline.trip.avgSpeed}")
                    }
                }
                document.add(Paragraph(detailsText).setFontSize(12f).setMarginBottom(12f))

                // navigationLink becomes a URI action. A zero-width border hides the rectangle
                // that PDF viewers otherwise draw around link annotations.
                val link = Link("📍 Open in Maps", PdfAction.createURI(timeline.trip.navigationLink)).apply {
                    setFontColor(ColorConstants.BLUE)
                    setUnderline()
                    linkAnnotation.setBorder(PdfAnnotationBorder(0f, 0f, 0f))
                }
                document.add(Paragraph(link).setMarginBottom(12f))

                // ImageDataFactory reads imageAddress as a file path or URL string. setAutoScale
                // shrinks the image to fit the available page area.
                val image = Image(ImageDataFactory.create(timeline.trip.imageAddress))
                    .setAutoScale(true)
                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                document.add(image)
            }

            timeline.stay != null -> {
                document.add(Paragraph("🏠 Stay Details").setFontSize(18f).setBold().setMarginBottom(12f))

                // Missing stay fields are printed as "Unknown" rather than "null".
                val address = timeline.stay.address ?: "Unknown"
                val duration = timeline.stay.duration ?: "Unknown"

                val stayText = buildString {
                    append("📍 Location: $address\n")
                    append("⏳ Duration: $duration")
                }
                document.add(Paragraph(stayText).setFontSize(12f).setMarginBottom(10f))
            }
        }

        document.add(Paragraph("\n"))
    }

    /**
     * Adds a header to the PDF document.
     *
     * @param document The Document to add the header to.
     * @param userName The name of the user whose history is being generated.
     * @param date The date for which the history is being generated.
     */
    private fun addHeader(document: Document, userName: String?, date: String) {
        // A null userName prints as "null" in the title.
        val header = Paragraph("Location History Report Of $userName on $date")
            .setBold()
            .setFontSize(18f)
            .setMarginBottom(20f)
            .setTextAlignment(TextAlignment.CENTER)
        document.add(header)
    }

    /**
     * Populates a table in the PDF document with location data.
     *
     * @param document The Document to add the table to.
     * @param points The list of model history points.
     * @param speedPoints The list to store speed data points.
     */
    private fun populateLocationTable(
        document: Document,
        points: ArrayList<ModelHistory>,
        speedPoints: MutableList<Entry>,
        distancePoints : MutableList<Entry>,
        activityPoints : MutableList<Entry>,
    ) {

        // Initialize the table with column proportions
        val table = Table(UnitValue.createPercentArray(floatArrayOf(2f, 4f, 5f, 4f, 3f)))
        // Column widths are relative weights of 2:4:5:4:3 out of 18, so Location takes about 28%
        // of the table width.
        table.setTextAlignment(TextAlignment.CENTER)

        // Add headers to the table
        table.addHeaderCell("Number")
        table.addHeaderCell("Time")
        table.addHeaderCell("Location")
        table.addHeaderCell("Google Maps")
        table.addHeaderCell("Speed")

        var index = 1
        // prevTimestamp is set once, from the first point, and then stays fixed while it is passed
        // to generateTimeText for every row.
        var prevTimestamp: Long = 0
        var distance = 0.0

        //Graph Points Filling
        for (i in points.indices) {
            // In the first pass the first sample starts both lists at zero. Every later sample
            // adds the step distance from the previous point, stored as it is in activityPoints
            // and as a running sum in distancePoints. For example, steps of 0.2 and 0.3 give
            // activity y values 0, 0.2, 0.3 and distance y values 0, 0.2, 0.5.
            if (i == 0) {
                activityPoints.add(Entry(parseTimeToMinutes(points[i].timeStamp!!["timeStamp"]!!),0f))
                distancePoints.add(Entry(parseTimeToMinutes(points[i].timeStamp!!["timeStamp"]!!),0f))
            } else {
                val prevPoint = points[i - 1]
                val point = points[i]
                // calculateDistance returns kilometres; the step is converted into the large
                // distance unit (1609 m a mile) without rounding, so that short steps add up. Every
                // point needs a non-null timeStamp map with a "timeStamp" entry and non-null
                // coordinates, or the !! operators throw.
                var tempDistance = calculateDistance(prevPoint, point).times(1000) / if (Utils.getUnit() == "imperial") 1609 else 1000
                activityPoints.add(Entry(parseTimeToMinutes(point.timeStamp!!["timeStamp"]!!), tempDistance.toFloat()))
                distance += tempDistance
                distancePoints.add(Entry(parseTimeToMinutes(point.timeStamp!!["timeStamp"]!!), distance.toFloat()))
            }
        }
        // The second pass writes one table row per point in list order and adds one speed entry
        // per point. speedPoints therefore has the same size and order as points.
        for (point in points) {

            // Add index to the first column
            table.addCell(index++.toString())

            val timeText = generateTimeText(point, prevTimestamp)
            table.addCell(timeText)

            // Format latitude and longitude
            val location = formatCoordinates(point)
            table.addCell(location)

            // Add a link to Google Maps
            table.addCell(getMapsLink(point))

            // Add speed
            table.addCell(Utils.getSpeed(point.speed))

            // Add data points for the graphs
            val time = parseTimeToMinutes(point.timeStamp?.get("timeStamp")!!)

            if (prevTimestamp == 0L) {
                prevTimestamp = point.timeStamp?.get("timeStamp")!!
            }

            // The unit-free speed from Utils becomes the y of the speed entry, and
            // segmentActivePeriods later keeps only values above 10.
            val speed = Utils.getSpeedWithoutUnit(point.speed)

            speedPoints.add(Entry(time, speed.toFloat()))
        }

        // The table is added in one piece after all rows are built.
        document.add(table)
    }

    /**
     * Generates the time text for a given point.
     *
     * @param point The model history point.
     * @param prevTimestamp The previous timestamp.
     * @return The formatted time text.
     */
    private fun generateTimeText(point: ModelHistory, prevTimestamp: Long): String {
        // Shows "start-end" when the point has a positive tillTimeStamp spanning at least two
        // minutes, and otherwise just the start. For example, it gives "9:05 AM-9:40 AM" or "9:05
        // AM".
        val startTime = getDateCurrentTimeZone(point.timeStamp!!["timeStamp"]!!)
        val tillTime = if (point.tillTimeStamp > 0)
            getTillCurrentTimeZone(point.timeStamp!!["timeStamp"]!!, point.tillTimeStamp)
        else null
        return tillTime?.let { "$startTime$it" } ?: startTime
    }

    /**
     * Formats the coordinates for a given point.
     *
     * @param point The model history point.
     * @return The formatted coordinates.
     */
    private fun formatCoordinates(point: ModelHistory): String {
        val location = Location("").apply {
            longitude = point.longitude!!.toDouble()
            latitude = point.latitude!!.toDouble()
        }
        // Uses the place name from HistoryPdfGeneratorHelperTimeline when it returns one, and
        // otherwise "lat, lng" as stored on the point.
        return HistoryPdfGeneratorHelperTimeline.getPlaceMappedToLocation(location) ?: "${point.latitude}, ${point.longitude}"
    }

    /**
     * Gets a link to Google Maps for a given point.
     *
     * @param point The model history point.
     * @return The paragraph containing the link to Google Maps.
     */
    private fun getMapsLink(point: ModelHistory): Paragraph {
        // Coordinates are inserted as stored to form a Google Maps query URL, which the link in
        // this cell opens.
        val url = "https://www.google.com/maps?q=${point.latitude},${point.longitude}"
        val link = Link("📍 Open in Maps", PdfAction.createURI(url)).apply {
            setFontColor(ColorConstants.BLUE)
            setUnderline()
            linkAnnotation.setBorder(PdfAnnotationBorder(0f, 0f, 0f))
        }
        return Paragraph(link)
    }

    /**
     * Adds a map snapshot to the PDF document.
     *
     * @param document The Document to add the map snapshot to.
     * @param mapSnapshotPath The file path to the map snapshot image.
     */
    private fun addMapSnapshot(document: Document, mapSnapshotPath: String) {
        // The snapshot always gets its own page. ImageDataFactory reads the image straight from
        // mapSnapshotPath, so that file must exist.
        document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
        document.add(Paragraph("\n"))

        document.add(
            Paragraph(Utils.getContext().getString(R.string.map_snapshot))
                .setFontSize(16f)
                .setBold()
                .setMarginBottom(20f)
        )

        document.add(Paragraph("\n"))
        val mapImage = Image(ImageDataFactory.create(mapSnapshotPath)).apply {
            setAutoScale(true)
            setHorizontalAlignment(HorizontalAlignment.CENTER)
        }
        document.add(mapImage)
    }

    /**
     * Adds a graph to the PDF document.
     *
     * @param document The Document to add the graph to.
     * @param context The context used to access resources.
     * @param speedPoints The list of data points to plot.
     * @param graphType The type of graph to be created.
     */
    private fun addGraph(
        document: Document,
        context: Context,
        speedPoints: List<Entry>,
        graphType: GraphType
    ) {
        // Distance graphs keep positive cumulative values in runs of three or more samples. Any
        // other type uses speed samples above 10 in runs of two or more. Both cap each segment at
        // about 15 points.
        var segments = when (graphType.type) {
            graphLabels.distanceGraph  -> segmentDistancePeriods(speedPoints , 15)
            else -> segmentActivePeriods(speedPoints, 15)
        }

        // Create timestamp formatter
        val timeFormatter = TimeValueFormatter(
            baseTimestamp = getLocalMidnightTimestamp(0)
        )
        // getLocalMidnightTimestamp(0) returns 0, and the axis labels are computed from the minute
        // values alone.
        val segmentImages = createSegmentedGraph(context, segments,timeFormatter, graphType)

        // The page break and heading are added only when at least one image exists, so an empty
        // graph leaves no blank page.
        if(segmentImages.isNotEmpty()) {
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
            document.add(Paragraph("\n"))
            document.add(
                Paragraph(
                    graphType.type
                )
                    .setFontSize(16f)
                    .setBold()
                    .setMarginBottom(10f)
            )
        }

        segmentImages.forEach { segmentImage ->
            val mapImage = Image(ImageDataFactory.create(segmentImage.absolutePath)).apply {
                // scaleToFit keeps the aspect ratio, so a 900 by 600 chart becomes 500 by about
                // 333 points.
                scaleToFit(500f, 500f)
            }
            document.add(mapImage)
        }
    }

    /**
     * Adds an activity pie chart to the PDF document.
     *
     * @param document The Document to add the pie chart to.
     * @param context The context used to access resources.
     * @param speedPoints The list of speed data points.
     * @param graphType The type of graph to be created.
     */
    private fun addActivityPieChart(
        document: Document,
        context: Context,
        activityPoints : List<Entry>,
        speedPoints: List<Entry>,
        graphType: GraphType
    ) {
        // Uses the same zero midnight base as addGraph.
        val timeFormatter = TimeValueFormatter(
            baseTimestamp = getLocalMidnightTimestamp(0)  // Explicitly using midnight timestamp
        )
        val segmentImages = createPieChartFile(
            context,
            activityPoints,
            speedPoints,
            timeFormatter,
            graphType
        )

        // createPieChartFile always returns one file, so this branch always runs.
        if(segmentImages.isNotEmpty()) {
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
            document.add(Paragraph("\n"))
            document.add(
                Paragraph(
                    graphType.type
                )
                    .setFontSize(16f)
                    .setBold()
                    .setMarginBottom(10f)
            )
        }

        segmentImages.forEach { segmentImage ->
            val mapImage = Image(ImageDataFactory.create(segmentImage.absolutePath)).apply {
                // The 800 by 800 pie image is scaled down to 500 by 500 points.
                scaleToFit(500f, 500f)
            }
            document.add(mapImage)
        }
    }


    /**
     * Adds a footer to the PDF document.
     *
     * @param document The Document to add the footer to.
     */
    private fun addFooter(document: Document) {
        // The generation time is printed as the date and time, for example "Generated on 16 Dec 2026, 9:05 AM".
        val footer = Paragraph(Utils.getContext().getString(R.string.location_history_pdf_disclaimer) + "\n\n" + "Generated on ${SimpleDateFormat("d MMM yyyy, h:mm a").format(Date())}")
            .setFontSize(10f)
        document.add(footer)
    }

    /**
     * Creates a PDF file with the specified name.
     *
     * @param fileName The name of the PDF file.
     * @return The File object representing the PDF file.
     */
    private fun createPDFFile(fileName: String): File {
        // The target is the shared public Documents directory, and openPdfImmediately later opens
        // the file from the same absolute path.
        return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), fileName)
    }

    /**
     * Opens the generated PDF file immediately.
     *
     * @param context The context used to access resources.
     * @param filePath The file path to the PDF file.
     */
    private fun openPdfImmediately(context: Context, filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read grant lets the viewer open the content URI. NO_HISTORY keeps the viewer
                // out of the back stack once the user leaves it.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
            try {
                context.startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                // If no installed app handles PDFs, the user gets a toast instead of a crash.
                Toast.makeText(context, "No application found to open PDF", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "PDF file not found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shares the generated PDF file.
     *
     * @param pdfFile The PDF file to share.
     * @param context The context used to access resources.
     */
    fun sharePDF(pdfFile: File, context: Context) {
        // A missing file only prints a message and returns, without any toast.
        if (!pdfFile.exists()) {
            println("PDF file not found.")
            return
        }

        // Unlike openPdfImmediately, this always uses FileProvider, on every Android version.
        val pdfUri: Uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", pdfFile)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, pdfUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(Intent.createChooser(shareIntent, "Share PDF"))
    }

    /**
     * Gets the start of the UTC day containing the base timestamp.
     *
     * @param baseTimestamp The base timestamp in milliseconds.
     * @return The timestamp of the start of that UTC day.
     */
    fun getLocalMidnightTimestamp(baseTimestamp: Long): Long {
        val cal = Calendar.getInstance().apply {
            timeInMillis = baseTimestamp
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The result comes from integer arithmetic on milliseconds: subtracting the remainder
        // modulo 86,400,000 gives the start of the UTC day. For example, 90,000,000 gives
        // 86,400,000 and 0 gives 0.
        return baseTimestamp - (baseTimestamp % (24 * 60 * 60 * 1000))
    }

    /**
     * A period spans startTime to endTime in minutes after midnight, within 0 to 1440.
     * calculateActivityPeriods creates the active periods and fillMissingGaps adds the inactive
     * ones.
     */
    data class ActivityPeriod(
        val startTime: Float,  // Minutes from midnight when activity starts
        val endTime: Float,    // Minutes from midnight when activity ends
        val isActive: Boolean  // Whether period is active or inactive
    )

    /**
     * Filters graph data to ensure it is in the correct order.
     *
     * @param entries The list of Entry objects to filter.
     * @return A list of filtered Entry objects.
     */
    fun filterGraphData(entries: List<Entry>): List<Entry> {
        val cleanedList = mutableListOf<Entry>()
        if (entries.isEmpty()) return cleanedList

        /**
         * An entry is kept only if the next entry's x is not smaller than its own, and the last
         * entry is always kept. Trace: x values 10, 12, 11, 13 keep 10 (10 ≤ 12), drop 12 (12 >
         * 11), then keep 11 and 13, giving 10, 11, 13.
         */
        for (i in 0 until entries.size - 1) {
            if (entries[i].x <= entries[i + 1].x) {
                cleanedList.add(entries[i])
            }
        }
        // Handle the last element
        cleanedList.add(entries.last())

        return cleanedList
    }
    /**
     * Prepares data for the pie chart based on activity periods in minutes.
     *
     * @param activityPeriods A list of [ActivityPeriod] objects representing the active periods.
     * @param timeFormatter The [ValueFormatter] used to format the time values.
     * @return A list of [PieEntry] objects representing the pie chart data.
     */
    private fun preparePieChartData(activityPeriods: List<ActivityPeriod>, timeFormatter: ValueFormatter): List<PieEntry> {
        val dataEntries = mutableListOf<PieEntry>()
        var lastActivityEndMinute = 0f

        // Each slice is the period's share of a 1440-minute day. For example, 60–120 gives 60 /
        // 1440 × 100 ≈ 4.17, labelled "01:00 AM - 02:00 AM" by TimeValueFormatter.
        activityPeriods.forEach { period ->
            // Calculate percentage for this period
            val periodDuration = period.endTime - period.startTime
            val totalDayMinutes = 24 * 60f // 24 hours in minutes
            val percentage = (periodDuration / totalDayMinutes) * 100

            // Add period if its duration is not negative
            if (percentage >= 0) {
                val chartLabel = "${timeFormatter.getFormattedValue(period.startTime)} - ${timeFormatter.getFormattedValue(period.endTime)}"
                dataEntries.add(PieEntry(percentage, chartLabel))
            }

            // Track the last active period's end time
            if (period.startTime > lastActivityEndMinute) {
                lastActivityEndMinute = period.startTime
            }
            // After the loop this holds the last period's endTime, whatever came before it.
            lastActivityEndMinute = period.endTime
        }

        // Handle any remaining time from last activity to midnight
        if (lastActivityEndMinute < 24 * 60) {
            // Adds a trailing "Inactive" slice for the time after the last period. When
            // fillMissingGaps output ends at 1440, the outer check skips this step. An empty
            // period list instead yields a single 100% "Inactive" slice.
            val remainingMinutes = 24 * 60 - lastActivityEndMinute
            val remainingPercentage = (remainingMinutes / (24 * 60f)) * 100

            if (remainingPercentage >= 0) {
                dataEntries.add(PieEntry(remainingPercentage, "Inactive"))
            }
        }
        dataEntries.forEach {
            println("PieEntry -> Percentage: ${it.value}, Label: ${it.label}")
        }

        return dataEntries
    }



}
