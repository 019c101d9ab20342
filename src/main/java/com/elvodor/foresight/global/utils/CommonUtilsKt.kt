/*
 * Shared helpers for files, number and text formatting, input checks, localization, activity and
 * task queries, and account teardown. Most functions take the application context from
 * ForesightApplication.appContext instead of a parameter, so they can run without an activity. The
 * decimal helpers form a chain: formatTwoDecimalsFromComma turns comma-decimal input into point
 * form, isZero and formatNumberString work on that form, and swapDecimalSeparator with
 * getDecimalSeparator turn it back into the saved locale's separator. resetAllData and
 * clearLocalData(true) both run clearReminderAndMedicationData, so each reminder and notification
 * is cancelled in one place. The CommonUtilsKt object and the @JvmName extensions forward to the
 * top-level functions under other names.
 */
package com.elvodor.foresight.global.utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.icu.util.Currency
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Base64
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat

import app.core.base.global.campaign.CampaignManager
import device.instruction.notification.DeviceInstructionNotifier
import googlefit.GoogleFitManager
import app.locale.LocaleManager
import app.region.RegionConfigManager

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.app.VersionChecker
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.gfsync.GoogleFitUpdateScheduler
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.notification.PushTokenRegistrar
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.utils.extensions.isolateCurrencySymbol
import com.elvodor.foresight.global.utils.extensions.sizeSuffix
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.ekg.settings.reminder.EkgReminderNotifier
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.foresight.modules.views.medication.clearBadgeCount
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler
import com.elvodor.omronconnect.R
import id.zelory.compressor.Compressor

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.math.BigDecimal
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.roundToInt

import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Searches only the direct children of the directory, with an exact, case-sensitive name match.
 * Returns null when the directory is missing, when listFiles gives null, or when no child has that
 * name.
 */
fun findFileByName(directoryName: File, fileName: String): String? {
    if (directoryName.exists()) {
        val files = directoryName.listFiles()
        files?.firstOrNull { it.name == fileName }?.let {
            return it.absolutePath
        }
    }
    return null
}

/**
 * Removes the configured regional base URL from the full request URL and keeps the rest. For
 * example, base B and URL B + "v1/user" give "v1/user". Returns "" when no base URL is set or when
 * the URL does not contain it.
 */
fun extractRequestPath(request: Request): String {
    val tempApiUrl = RegionConfigManager.getApiBaseUrl()
    val requestUrl = request.url.toString()

    return if (tempApiUrl != null && requestUrl.contains(tempApiUrl)) {
        request.url.toString()
            .replace(tempApiUrl, "")
    } else {
        ""
    }
}

/**
 * Picks the line with the most characters and measures only that line, so the result is the pixel
 * width of that line at the given typeface and size.
 */
fun measureTextWidth(text: String, typeface: Typeface, textSize: Float): Float {
    val textPaint = Paint()
        .apply {
            this.textSize = textSize
            this.typeface = typeface
        }
    val longest = getLongestLine(text)
    return textPaint
        .measureText(longest, 0, longest.length)
}

/**
 * Splits on "\n" only. Because the comparison is strict, the first of several equally long lines
 * wins. "ab\ncde\nfg" gives "cde", and "" gives "".
 */
fun getLongestLine(text: String): String {
    var longest = ""
    for (string in text.split("\n")) {
        if (longest.length < string.length) {
            longest = string
        }
    }

    return longest
}

/**
 * Compares fully qualified class names against every service the ActivityManager reports as
 * running; Int.MAX_VALUE asks for the whole list.
 */
fun isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager =
        ForesightApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/** Class name of the activity at the root of the app's current task, or null when there is no task. */
fun getBaseActivityName(): String? =
    (ForesightApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .appTasks.firstOrNull()?.taskInfo?.baseActivity?.className

/** Class name of the activity in front, or null when none is resumed. */
fun getTopActivityName(): String? = ForesightApplication.currentActivity?.javaClass?.name

fun areNotificationsEnabled(context: Context): Boolean {
    return NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/**
 * Drops the fraction when the value is whole: 3.0 gives "3" and 3.5 gives "3.5". A value past the
 * Int range changes under toInt, so it falls through to toString.
 */
fun formatDoubleValue(value: Double): String {
    return if (value.toInt().toDouble() == value) {
        value.toInt().toString()
    } else {
        value.toString()
    }
}

fun formatFloatValue(value: Float): String {
    return if (value.toInt().toFloat() == value) {
        value.toInt().toString()
    } else {
        value.toString()
    }
}

/**
 * With a null or empty dirName the file goes into filesDir. Otherwise mkdir creates only the last
 * directory level, not missing parents.
 */
fun saveResponseBody(
    body: ResponseBody,
    fileName: String,
    dirName: String? = null
): String? {
    try {
        val file: File
        if (dirName.isNullOrEmpty()) {
            file = File(ForesightApplication.appContext.filesDir, fileName)
        } else {
            val dir = File(dirName)
            if (!dir.exists()) {
                dir.mkdir()
            }
            file = File(dir, fileName)
        }

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        // Copies the body in 4 KB chunks. On an IOException it returns null, and the finally block
        // closes both streams on either path.
        try {
            val fileReader = ByteArray(4096)
            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)

            while (true) {
                val read = inputStream.read(fileReader)
                if (read == -1) break
                outputStream.write(fileReader, 0, read)
            }

            outputStream.flush()

            return file.absolutePath

        } catch (e: IOException) {
            return null
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    } catch (e: IOException) {
        return null
    }
}

/**
 * When isApiRequest is true, the path is opened as a URL stream; otherwise it is read as a local
 * file. A missing file or any exception gives null, and lines come back joined by readAllText.
 */
fun readTextFile(path: String, isApiRequest: Boolean = false): String? {
    var textResult: String? = null

    if (!isApiRequest) {
        val file = File(path)
        if (file.exists()) {
            try {
                val fis = FileInputStream(file)
                val inputStreamReader = InputStreamReader(fis)
                textResult = readAllText(inputStreamReader)
            } catch (e: java.lang.Exception) {
            }
        }
    } else {
        try {
            val url = URL(path)
            val inputStreamReader =
                InputStreamReader(url.openStream())
            textResult = readAllText(inputStreamReader)
        } catch (e: java.lang.Exception) {
        }
    }

    return textResult
}

/**
 * Needs an existing file. It writes a JPEG copy, at most 640x480 and quality 75, into
 * filesDir/<def_app_name>, then Base64-encodes that copy. Base64.DEFAULT puts line breaks in the
 * output. Returns null when the source or the compressed copy is missing, or when an IOException
 * occurs.
 */
fun compressImageToBase64(filePath: String?): String? {
    val file = File(filePath)
    if (file.exists()) {
        val mainDir =
            ForesightApplication.appContext.filesDir.toString() + File.separator + ForesightApplication.appContext.resources.getString(
                R.string.def_app_name
            )
        val folder = File(mainDir)
        folder.mkdirs()

        try {
            val compressedFile = Compressor(ForesightApplication.appContext).setMaxWidth(640).setMaxHeight(480).setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(folder.absolutePath).compressToFile(file)

            if (compressedFile.exists()) {
                val fileData = ByteArray(8 * 1024)
                val byteArrayOutputStream = ByteArrayOutputStream()
                FileInputStream(compressedFile).use { fileInputStream ->
                    var readByte = -1

                    while ((fileInputStream.read(fileData).also { readByte = it }) != -1) {
                        byteArrayOutputStream.write(fileData, 0, readByte)
                    }
                }

                val bytes = byteArrayOutputStream.toByteArray()
                return Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}

/**
 * Uses 0.62137 miles per km and rounds to two decimals. Formatting with Locale.US keeps the point
 * that toFloat can parse. For example, 10 km gives 6.2137 and then 6.21; zero or negative input
 * gives 0.
 */
fun kmToMiles(km: Float): Float {
    if (km <= 0) return 0.0F

    val miles = 0.62137 * km
    return String.format(Locale.US, "%.2f", miles).toFloat()
}

/**
 * Adds 64 to reach the ASCII uppercase letters: 1 gives "A" and 26 gives "Z". 0 gives "@".
 */
fun Int.toInitCap(): String {
    return (this + 64).toChar().toString()
}

fun indexToLetter(index: Int): String = index.toInitCap()

/**
 * Compares numeric values through BigDecimal, so "0", "0.00" and 0.0 all count as zero. A toString
 * that is not a number makes the BigDecimal constructor throw NumberFormatException.
 */
fun isZero(number: Any?): Boolean {
    val value = number?.toString()
    return BigDecimal(value).compareTo(BigDecimal.ZERO) == 0
}

fun isOcmBuild(): Boolean {
    return "OCM".equals("OCM", false)
}

fun isConnectAppBuild(): Boolean = isOcmBuild()

// Returns 2 or 1 depending on the connected body composition devices and the user's BCM state, else 3
fun getSyncMode(context: Context): Int {
    // Whenever hasAnyBodyComposition is true the result is 2, because the first and third branches
    // both return 2. Result 1 needs a body composition device with no body composition data and no
    // BCM user logged in. That case with a user logged in, and every case without an active
    // device, reaches 3.
    if (ConnectedDeviceRepository.hasActiveDevice()) {
        if (ConnectedDeviceRepository.hasAnyBodyComposition()
            && !ConnectedDeviceRepository.hasBodyCompositionDevice()
            && isBcmUser(context)
        ) {
            return 2
        } else if (!ConnectedDeviceRepository.hasAnyBodyComposition()
            && (ConnectedDeviceRepository.hasBodyCompositionDevice())
        ) {
            if (!ConnectedDeviceRepository.isBcmUserLoggedIn()) {
                return 1
            }
        } else if (ConnectedDeviceRepository.hasAnyBodyComposition()) {
            return 2
        }
    }

    return 3
}

fun getUnitsMode(context: Context): Int {
    // Without an active device the result is 4. With one: active body composition plus a BCM user
    // gives 2; an inactive one with a body composition device gives 3 when a BCM user is logged
    // in, else 1 when DeviceListManager.isHGDeviceEnabled is true; every other case gives 4.
    if (ConnectedDeviceRepository.hasActiveDevice()) {
        if (ConnectedDeviceRepository.isBodyCompositionActive() && isBcmUser(context)) {
            return 2
        } else if (!ConnectedDeviceRepository.isBodyCompositionActive()
            && ConnectedDeviceRepository.hasBodyCompositionDevice()
        ) {
            if (ConnectedDeviceRepository.isBcmUserLoggedIn()) {
                return 3
            } else if (DeviceListManager.isHGDeviceEnabled) {
                return 1
            }
        }
    } else {
        return 4
    }
    return 4
}

fun isBcmUser(context: Context): Boolean {
    // A missing profile gives false.
    return UserProfileManager.getUserProfile()?.isBcmUser ?: return false
}

/**
 * On API 24 and up, ICU resolves the ISO code to a symbol and isolateCurrencySymbol trims it.
 * Below that, only "USD" maps to "$"; any other code comes back unchanged.
 */
fun getCurrencySymbol(unit: String): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Currency.getInstance(unit).symbol.isolateCurrencySymbol()
    } else {
        when (unit) {
            "USD" -> "\$"
            else -> unit
        }
    }
}

/**
 * The whole string must be 8 to 20 characters and hold at least one lowercase letter, one
 * uppercase letter, one digit and one listed special character (space included). Any character
 * outside these sets, such as an accented letter, fails the match.
 */
fun isPasswordValid(text: String): Boolean {
    return Pattern
        .compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*['()+,-./:;<=>^\\[\\\\\\]_`{}|~@\$!%*?&#\" ])[A-Za-z\\d'()+,-./:;<=>^\\[\\\\\\]_`{}|~@\$!%*?&#\" ]{8,20}")
        .matcher(text).matches()
}

fun String.isValidPassword(): Boolean = isPasswordValid(this)

fun isValidEmail(email: CharSequence, regex: String = "[^@ ]+@[^@. ]+\\.[^@ ]{1,}"): Boolean {
    if (TextUtils.isEmpty(email)) {
        return false
    }
    val pattern = Pattern.compile(regex)
    return pattern.matcher(email).matches()
}

/**
 * Joins lines with no separator, so "a\nb" becomes "ab". Any exception discards the text read so
 * far and returns null.
 */
fun readAllText(inputStreamReader: InputStreamReader): String? {
    var textContent: String? = null

    try {
        val br = BufferedReader(inputStreamReader)
        val text = StringBuilder()

        var line: String? = br.readLine()
        while (line != null) {
            text.append(line)
            line = br.readLine()
        }
        br.close()

        textContent = text.toString()
    } catch (e: java.lang.Exception) {
    }

    return textContent
}

/**
 * startActivity throws ActivityNotFoundException when nothing can view the URI; this function does
 * not catch it.
 */
fun openUrl(activity: Activity, url: String?) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    activity.startActivity(intent)
}

/** Shows a message in a dialog with an OK button. */
fun showAlert(activity: Activity, message: String?) {
    // An empty or null message shows nothing.
    if (message.isNullOrEmpty()) return
    AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.def_ok, null).show()
}

fun booleanToInt(value: Boolean): Int {
    return if (value) 1 else 0
}

@JvmName("booleanToIntOf")
fun Boolean.booleanToInt(): Int = booleanToInt(this)

fun toFileUri(filePath: String): Uri {
    return Uri.fromFile(File(filePath))
}

fun deleteFileIfExists(file: File) {
    if (file.exists()) {
        file.delete()
    }
}

/**
 * Deletes without checking first; a missing file only makes delete() return false.
 */
fun deleteProfileFile() {
    File(ForesightApplication.appContext.filesDir, ProfileConstants.fileName).delete()
}

fun getFileInFilesDir(fileName: String): File {
    return File(ForesightApplication.appContext.filesDir, fileName)
}

fun getInternalStoragePath(fileName: String): File = getFileInFilesDir(fileName)

/**
 * Always writes PNG at quality 100; fileType is only appended to the name as an extension, for
 * example ".png". A null bitmap leaves an empty file. The bitmap is recycled afterwards, so
 * callers must not draw it again.
 */
fun saveBitmapAsPng(
    bitmap: Bitmap?,
    folderName: String,
    localFileName: String,
    fileType: String
): File? {
    val dir = getFileInFilesDir(folderName)

    // Returns the File whenever the folder exists or can be created, and null only when mkdirs
    // fails.
    if (dir.exists() || dir.mkdirs()) {
        val file = File("${dir.absolutePath}${File.separator}$localFileName$fileType")
        try {
            file.createNewFile()

            val fileStream = FileOutputStream(file)
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileStream)
            fileStream.flush()
            fileStream.close()

            bitmap?.recycle()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    return null
}

/**
 * Deletes only direct children. File.delete fails on a non-empty subdirectory, so such folders
 * stay.
 */
fun deleteFiles(directoryName: File) {
    if (directoryName.exists()) {
        directoryName.listFiles()?.forEach {
            if (it != null && it.exists()) {
                it.delete()
            }
        }
    }
}

fun deleteFilesIn(directory: File) = deleteFiles(directory)

/**
 * Takes height before width. The view is measured at exactly that size and drawn over its own
 * background, or over white when it has none. A measured width or height of 0 makes createBitmap
 * throw.
 */
fun captureViewBitmap(view: View, layoutHeight: Int, layoutWidth: Int): Bitmap? {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY)
    )

    var bitmap: Bitmap? = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    bitmap?.let { thisBitmap ->
        val canvas = Canvas(thisBitmap)
        view.background?.let {
            it.draw(canvas)
        } ?: kotlin.run {
            canvas.drawColor(Color.WHITE)
        }

        // Layout must follow measure and come before draw; otherwise the view draws with its old
        // bounds.
        view.layout(view.left, view.top, view.left + view.measuredWidth, view.top + view.measuredHeight)
        view.draw(canvas)
    }

    return bitmap
}

/**
 * getApplicationInfo throws NameNotFoundException for a package it cannot find, which becomes
 * false.
 */
fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        val pm = context.packageManager
        pm.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun openPlayStore(activity: Activity, packageName: String) {
    activity.startActivity(
        Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
    )
}

/**
 * The value of appPackageName is placed as the v query parameter of the video link.
 */
fun openYoutubeVideo(activity: Activity, appPackageName: String?) {
    val url = "https://www.youtube.com/watch?v=$appPackageName"
    openUrl(activity, url)
}

/**
 * Only SIM_STATE_ABSENT counts as not ready. Locked, unknown and other states return true.
 */
fun isSimReady(context: Context): Boolean {
    val telephoneMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simState = telephoneMgr.simState
    return when (simState) {
        TelephonyManager.SIM_STATE_ABSENT -> false
        else -> true
    }
}

/**
 * Format names are compared case-insensitively, and an unknown name returns "". "APPEND_STAR"
 * turns "Weight" into "Weight *", which getStringWithoutAsterisk undoes. In "UPPER_CASE_FIRST",
 * substring(0, 1) throws on an empty string.
 */
fun applyCaseFormat(stringVal: String, formatType: String): String {
    return when {
        formatType.equals("ALL_CAPS", true) -> stringVal.uppercase(Locale.getDefault())
        formatType.equals("UPPER_CASE_FIRST", true) -> {
            // Keeps the first character as it is and lowercases the rest
            val builder = StringBuilder(stringVal)
            builder.substring(0, 1) + builder.substring(1).lowercase(Locale.getDefault())
        }
        formatType.equals("APPEND_STAR", true) -> "$stringVal *"
        formatType.equals("APPEND_COLON", true) -> "$stringVal:"
        else -> ""
    }
}

/**
 * Removes every " *" marker, so "Weight *" gives "Weight".
 */
fun getStringWithoutAsterisk(id: Int): String {
    return ForesightApplication.appContext.getString(id).replace(" *", "")
}

/** A tutorial message given as a resource key, in the user's language. */
fun formatMessageText(message: String?): String? = getLocalizedString(message)

/**
 * Groups by thousands with the default locale's grouping symbol: 1234567 gives "1,234,567" in a US
 * locale, and 0 gives "0".
 */
fun formatThousands(num: Long): String {
    return DecimalFormat("#,###").format(num)
}

fun boldSubstring(
    fullText: String,
    boldText: String,
    spannableStringBuilder: SpannableStringBuilder
): SpannableStringBuilder {
    // The indices come from fullText but are applied to the builder, so the builder must hold
    // that same text. A missing substring gives -1, and no span is set.
    val startIndexOfNext = fullText.indexOf(boldText)
    val endIndexOfNext = startIndexOfNext + boldText.length

    if (startIndexOfNext >= 0 && endIndexOfNext >= 0)
        // Only the first occurrence is bolded. SPAN_INCLUSIVE_INCLUSIVE also makes text inserted
        // later at either edge of the span bold.
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD), startIndexOfNext,
            endIndexOfNext, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

    return spannableStringBuilder
}

fun isWeightInRange(weight: String?, weightUnit: String): Boolean {
    // Only "lbs" selects the pound limits; every other unit uses the kilogram limits.
    val minWeight = if (weightUnit == "lbs") UserMetricConfig.getMinWeightPound() else UserMetricConfig.getMinWeight()
    val maxWeight = if (weightUnit == "lbs") UserMetricConfig.getMaxWeightPound() else UserMetricConfig.getMaxWeight()

    // In the "kg" branch the value is rounded to one decimal before the inclusive range check, and
    // a non-numeric value returns false. In the other branch, an empty value returns false and a
    // non-numeric one makes toFloat throw.
    if (weightUnit == "kg") {
        val kilogram = weight?.toFloatOrNull()?.let { UnitConverter.roundOneDecimal(it) }
        if (kilogram != null) {
            val fullWeight = kilogram.toFloat()
            return fullWeight >= minWeight && fullWeight <= maxWeight
        }
    } else {
        return if (weight.isNullOrEmpty()) {
            false
        } else {
            val floatWeight = weight.toFloat()
            floatWeight >= minWeight && floatWeight <= maxWeight
        }
    }

    return false
}

/**
 * The first entry is the inches label, then one entry per inch from the configured minimum to 11.
 * A minimum of 0 gives the label plus 0" through 11", 13 entries in all.
 */
fun buildInchOptions(context: Context): ArrayList<String> {
    val minInches = UserMetricConfig.getMinInch("height")
    val maxInches = 11L
    val options = ArrayList<String>()
    options.add(context.getString(R.string.def_inches))

    for (i in minInches..maxInches) {
        options.add("$i\"")
    }

    return options
}

/**
 * The same list as buildInchOptions, but it runs from 0 up to the configured maximum inch.
 */
fun buildHeightOptionsFromMin(context: Context): ArrayList<String> {
    val minInches = 0L
    val maxInches = UserMetricConfig.getMaxInch("height")
    val options = ArrayList<String>()
    options.add(context.getString(R.string.def_inches))

    for (i in minInches..maxInches) {
        options.add("$i\"")
    }

    return options
}

/**
 * Both limits come from the configured feet and inches, passed inch first. When either limit is
 * null the result is false; otherwise both bounds are inclusive.
 */
fun isHeightInRange(height: Float): Boolean {
    val minHeight: Float? =
        UserMetricConfig.heightFromFeetInchesBoxed(
            UserMetricConfig.getMinInch("height"),
            UserMetricConfig.getMinFeet("height")
        )

    val maxHeight: Float? =
        UserMetricConfig.heightFromFeetInchesLong(
            UserMetricConfig.getMaxInch("height"),
            UserMetricConfig.getMaxFeet("height")
        )

    return if (minHeight != null && maxHeight != null) {
        height >= minHeight && height <= maxHeight
    } else {
        false
    }
}

/**
 * Uses find(), not matches(), so any lowercase run joined by an underscore anywhere counts.
 * "def_ok" and "see my_key" match; "Hello" and "MY_KEY" do not.
 */
fun isResourceKey(value: String?): Boolean {
    return Pattern
        .compile("([a-z0-9_]+_[a-z0-9]+)")
        .matcher(value).find()
}

/**
 * Null or empty input gives null. Key-like input that names an existing string resource gives that
 * text with {AppName} filled in. Anything else comes back unchanged, including a key with no
 * resource (id 0).
 */
fun getLocalizedString(header: String?): String? {
    val context = ForesightApplication.appContext
    return if (header.isNullOrEmpty()) {
        null
    } else {
        if (isResourceKey(header)) {
            val id = context
                .resources
                .getIdentifier(header, "string", context.packageName)

            if (id > 0) {
                (context.resources.getText(id) as String)
                    .apply {
                        // This return leaves getLocalizedString directly with the replaced text,
                        // not just the apply block.
                        return replaceAppName(context, this@apply)
                    }
            } else {
                header
            }
        } else {
            header
        }
    }
}

fun replaceAppName(context: Context, message: String): String {
    val appName: String = context.resources.getString(R.string.def_app_name)
    // Replaces every literal "{AppName}" with the def_app_name resource.
    return message.replace("{AppName}", appName)
}

fun getDecimalSeparator(): String {
    // Uses the locale saved by LocaleManager, not the system default: a German locale gives ","
    // and a US locale gives ".".
    val decimalFormat = DecimalFormat.getInstance(LocaleManager.getSavedLocale()) as DecimalFormat
    val decimalFormatSymbols = decimalFormat.decimalFormatSymbols
    return decimalFormatSymbols.decimalSeparator.toString()
}

fun formatTwoDecimalsFromComma(value: String): String {
    // Accepts digits with an optional comma part ("3,5"), digits with a trailing comma ("3,") and
    // an optional comma followed by one digit (",5"). Other input, such as "3.5", is returned
    // unchanged.
    return if (value.matches(("\\d+(?:,\\d+)?").toRegex()) ||
        value.matches(("\\d+(?:,)?").toRegex())
        || value.matches(("(?:,)?+\\d").toRegex())
    ) {
        // Parses with a comma decimal separator and prints with Locale.US: "3,5" gives "3.50",
        // "3," gives "3.00" and ",5" gives "0.50". On a ParseException the input is returned.
        val numberFormatLocale = DecimalFormat()
        val otherSymbols = DecimalFormatSymbols()
        otherSymbols.decimalSeparator = ','
        numberFormatLocale.decimalFormatSymbols = otherSymbols

        try {
            val num = numberFormatLocale.parse(value).toDouble()
            val goodNum: String = String.format(Locale.US, "%.2f", num)
            goodNum
        } catch (e: ParseException) {
            e.printStackTrace()
            value
        }
    } else {
        value
    }
}

/**
 * With a comma locale, points become commas, so "2.5" gives "2,5". With any other locale, commas
 * become points. Returns null when nothing needs changing, which localizeDecimal replaces with the
 * input.
 */
fun swapDecimalSeparator(str: String): String? {
    val decimalSeparator = getDecimalSeparator()
    if (decimalSeparator.contains(",")) {
        if (str.contains(".")) {
            return str.replace(".", ",")
        }
    } else if (str.contains(",")) {
        return str.replace(",", ".")
    }

    return null
}

/** The decimal helpers under the names that callers reach through this file's name. */
object CommonUtilsKt {
    fun getDecimalSeparator(): String = com.elvodor.foresight.global.utils.getDecimalSeparator()

    /** A number typed with a decimal comma, in the point form that parsing takes ("3,5" gives "3.50"). */
    fun normalizeDecimal(value: String): String = formatTwoDecimalsFromComma(value)

    /** A number written with the decimal separator of the user's locale. */
    fun localizeDecimal(value: String): String = swapDecimalSeparator(value) ?: value

    fun makeDecimalFormat(pattern: String): DecimalFormat = DecimalFormat(pattern)
}

fun Double.formatOneDecimalString(): String {
    // The "#.#" pattern keeps at most one decimal and drops a zero fraction: 2.0 gives "2" and
    // 2.46 gives "2.5", using the default locale's separator.
    val df = DecimalFormat("#.#")
    return df.format(this).toString()
}

fun formatOneDecimal(value: Any?): String {
    // Formats with the default locale. A float, double or BigDecimal works, an Int throws
    // IllegalFormatConversionException, and null prints "null".
    return String.format("%.1f", value)
}

fun formatWithPattern(value: Any?, stringFormat: String): String {
    val decimalFormat = DecimalFormat(stringFormat)
    // DecimalFormat.format accepts only Number values; any other object makes it throw
    // IllegalArgumentException.
    return decimalFormat.format(value)
}

/**
 * Normalizes through formatTwoDecimalsFromComma first. A zero value prints "0". Input matching the
 * second regex, such as "12.0", keeps its text with the point swapped for the locale separator.
 * Everything else goes through the default NumberFormat, so "3,5" becomes "3.50" and then "3.5" in
 * a US locale.
 */
fun formatNumberString(value: String): String {
    return if (isZero(
            formatTwoDecimalsFromComma(value)
        )
    ) {
        val decimalFormat = DecimalFormat()
        decimalFormat.format(formatTwoDecimalsFromComma(value).toDouble())
    } else {
        if (value.matches(("^\\d{0,10}(.0*$)").toRegex())) {
            value.replace(".", getDecimalSeparator())
        } else {
            NumberFormat.getInstance().format(formatTwoDecimalsFromComma(value).toDouble())
        }
    }
}

@JvmName("formatNumberStringOf")
fun String.formatNumberString(): String = formatNumberString(this)

@JvmName("formatTwoDecimalsFromCommaOf")
fun String.formatTwoDecimalsFromComma(): String = formatTwoDecimalsFromComma(this)

@JvmName("formatDoubleValueOf")
fun Double.formatDoubleValue(): String = formatDoubleValue(this)

@JvmName("formatOneDecimalOf")
fun Any?.formatOneDecimal(): String = formatOneDecimal(this)

@JvmName("formatWithPatternOf")
fun Any?.formatWithPattern(stringFormat: String): String = formatWithPattern(this, stringFormat)

@JvmName("applyCaseFormatOf")
fun String.applyCaseFormat(formatType: String): String = applyCaseFormat(this, formatType)

@JvmName("swapDecimalSeparatorOf")
fun String.swapDecimalSeparator(): String? = swapDecimalSeparator(this)

/**
 * Here the plain function takes the new JVM name, because the extension formatNullableNumber keeps
 * the original one.
 */
@JvmName("formatNullableNumberOf")
fun formatNullableNumber(value: Any?): String = value.formatNullableNumber()

/**
 * Unregisters the push token, cancels reminders and medication work, deletes the report files,
 * stops the Google Fit sync and clears the user session last.
 */
fun resetAllData() {
    PushTokenRegistrar.unregisterToken()
    clearReminderAndMedicationData()
    deleteFiles(getFileInFilesDir("reports"))
    GoogleFitUpdateScheduler(ForesightApplication.appContext).cancelGoogleFitDataSync()
    UserPreferences(ForesightApplication.appContext).clearUserSession()
}

/**
 * Uses the application context only, so it can run from teardown code without an activity;
 * resetAllData and clearLocalData(true) both come through here.
 */
fun clearReminderAndMedicationData() {
    val context = ForesightApplication.appContext
    ReminderScheduler.cancelAll()
    clearBadgeCount(context)
    ReminderScheduler.cancelAll()
    MedicationReminderScheduler.cancelNotifications(context)
    MedicationReminderScheduler.rescheduleAll()
    EkgReminderNotifier.clearEkgNotifications(context)
    EkgReminderNotifier.cancelStoredAlarms()
    DeviceInstructionNotifier.cancelInstructionNotifications(context)
    DashboardComponentFragment.setRefreshNeeded(false)
    AutoSyncForegroundService.getPowerManager()
    MedicationDataManager.stopSmartCapService()
}

/**
 * Clears the Realm database, then revokes Google Fit access, deletes downloaded campaign files and
 * resets the tutorial and menu state. Reminder cleanup runs only when shouldClearReminders is
 * true.
 */
fun clearLocalData(shouldClearReminders: Boolean) {
    RealmManager.clearDatabase()
    GoogleFitManager.revokeAccess(ForesightApplication.appContext)
    CampaignManager.deleteDownloadedFiles(ForesightApplication.appContext)
    TutorialOverlayManager.reset()
    MenuPreferences().clear()
    if (shouldClearReminders) {
        clearReminderAndMedicationData()
    }
}

fun encodeFileToBase64(uri: Uri): String? {
    // Reads from the Uri's path, so only Uris that point to a filesystem path can be found. The
    // raw bytes are encoded uncompressed with Base64.DEFAULT; a missing file or an IOException
    // gives null.
    val file = File(uri.path)
    if (file.exists()) {
        val mainDir =
            ForesightApplication.appContext.filesDir.toString() + File.separator + ForesightApplication.appContext.resources.getString(
                R.string.app_name
            )
        val folder = File(mainDir)
        folder.mkdirs()

        try {
            val fileData = ByteArray(8 * 1024)
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            byteArrayOutputStream = ByteArrayOutputStream()
            FileInputStream(file).use { fileInputStream ->
                var readByte = -1

                while ((fileInputStream.read(fileData).also { readByte = it }) != -1) {
                    byteArrayOutputStream.write(fileData, 0, readByte)
                }
            }

            val bytes = byteArrayOutputStream.toByteArray()
            return Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: IOException) {
        }
    }

    return null
}

/**
 * Sums the values, then divides as a float and rounds, with halves going up: [1, 2] gives 1.5 and
 * then 2. A null or empty list gives 0.
 */
fun getRoundedAverage(list: List<Int>?): Int {
    var result = 0
    if (!list.isNullOrEmpty()) {
        for (number in list) {
            result += number
        }
        result = (result.toFloat() / list.size).roundToInt()
    }
    return result
}

/**
 * Returns [hours, minutes]: 135 gives [2, 15], and null gives [0, 0].
 */
fun Long?.toHoursAndMinutes(): IntArray {
    return IntArray(2).apply {
        this@toHoursAndMinutes?.let { minutes ->
            this[0] = minutes.toInt() / 60
            this[1] = minutes.toInt() % 60
        }
    }
}

/**
 * Returns null when UnitConverter.parseHeightOrNull rejects this value; otherwise returns the
 * array built by UnitConverter.toFootInchFraction.
 */
fun Double.toHeightParts(): IntArray? {
    UnitConverter.parseHeightOrNull(this)
        ?.let {
            return UnitConverter.toFootInchFraction(this.toFloat())
        }

    return null
}

fun getAppVersion(): String {
    return "7.1.0 (350)"
}

fun animateTint(view: AppCompatImageView, fromColor: Int, toColor: Int) {
    // ArgbEvaluator blends each color channel over 300 ms, and every frame sets the in-between
    // color as the image's color filter.
    val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
    colorAnimation.duration = 300

    colorAnimation.addUpdateListener { animator ->
        view.setColorFilter(animator.animatedValue as Int)
    }

    colorAnimation.start()
}

/**
 * Requires at least one app task, since first() throws NoSuchElementException on an empty list;
 * baseActivityName and getTopTaskActivityCount have the same requirement.
 */
fun topActivityName(): String? {
    val manager =
        ForesightApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.appTasks.first().taskInfo.topActivity?.className
}

fun baseActivityName(): String? {
    val manager =
        ForesightApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.appTasks.first().taskInfo.baseActivity?.className
}

fun getTopTaskActivityCount(): Int {
    val manager =
        ForesightApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.appTasks.first().taskInfo.numActivities
}

fun isSessionValid(): Boolean {
    // The result is only VersionChecker's isUpToDate check for the application context.
    return VersionChecker(ForesightApplication.appContext).isUpToDate()
}

fun stripTrademark(value: String?): String? {
    // In the EU region every "™" is removed; other regions get the value unchanged, and null stays
    // null.
    return if (RegionConfigManager.isEu()) value?.replace("™", "") else value
}

// Type 1 is never enabled in these regions; type 2 is, type 0 depends on the region and the flag
fun isEnabledForRegion(type: Int?, flag: Boolean?): Boolean {
    // Traced by case: EU with type 0 gives true whatever the flag is; North America with type 0
    // needs flag == true, and a null flag counts as false. Any other region, and any type outside
    // 0 to 2, gives false.
    return when {
        (RegionConfigManager.isNorthAmerica() || RegionConfigManager.isEu()) && type == 1 -> false
        (RegionConfigManager.isNorthAmerica() || RegionConfigManager.isEu()) && type == 2 -> true
        RegionConfigManager.isEu() && type == 0 -> true
        RegionConfigManager.isNorthAmerica() && type == 0 && flag == true -> true
        else -> false
    }
}

fun getAchievedPercentText(achieved: String, target: Float): SpannableStringBuilder {
    // Removes comma grouping before parsing, so "1,500" becomes 1500. Text that still is not a
    // number makes toFloat throw.
    return getAchievedPercentText(achieved.replace(",", "").toFloat(), target)
}

fun getAchievedPercentText(achieved: Float, target: Float): SpannableStringBuilder {
    // A zero target or a zero achieved value gives the empty-value placeholder. Otherwise the
    // percent is truncated and capped at 100: 7500 of 10000 gives "75%". sizeSuffix then sizes the
    // "%" sign by the padding_large dimension.
    if (target != 0.0F && achieved != 0.0F) {
        val percent = if (achieved >= target) 100 else (achieved / target * 100).toInt()
        return "$percent%".sizeSuffix(
            "%",
            ForesightApplication.appContext.resources.getDimension(R.dimen.padding_large).toInt()
        )
    }
    return SpannableStringBuilder(
        ForesightApplication.appContext.resources.getString(R.string.def_empty_value)
    )
}

/** Share of the daily step goal reached, e.g. "75%". */
fun buildProgressText(steps: String, stepGoal: Float): SpannableStringBuilder = getAchievedPercentText(steps, stepGoal)

/** Share of the sleep goal (in minutes) that the night's total sleep reached. */
fun formatTotalSleep(totalSleepTime: Long, sleepGoal: Int): SpannableStringBuilder =
    getAchievedPercentText(totalSleepTime.toFloat(), sleepGoal.toFloat())

/**
 * Null gives the text "null", because value.toString() runs on a null String. Zero gives "0", and
 * other numbers use "%.2f" in the default locale, so 3.14159 gives "3.14". A non-Number such as
 * "2.5" is parsed from its text and gives "2.50". isZero runs first, so non-numeric text throws
 * there.
 */
fun Any?.formatNullableNumber(): String {
    val value: String? = when (this) {
        null -> null
        else -> if (isZero(this)) "0" else String.format("%.2f", (this as? Number)?.toDouble() ?: toString().toDouble())
    }

    return value.toString()
}
