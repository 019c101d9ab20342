/*
 * Sets up the file logger and manages its log directory, which is a folder named "<package>_log"
 * obtained through getFileInFilesDir. initLogger configures FileLogger with that directory and a
 * LogFileManager as its file strategy. clearLogs empties the directory and resets the stored file
 * names. exportLogsUri zips the directory into a single file and returns a file Uri for it. The
 * remaining functions build short text fragments for log lines about errors, peripherals and
 * devices.
 */
package app.logging

import android.content.Context
import android.net.Uri
import app.filelog.FileLogger
import app.filelog.config.LogConfigBuilder
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.getLocalizedString
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogUtils {

    private var tag = LogUtils::class.java.simpleName
    private val logger = Logger.getLogger(LogUtils::class.java.simpleName)

    /**
     * Each file directly inside inputPath becomes a top-level zip entry named after it, copied
     * through a 1 KB buffer. An IOException is logged and swallowed, so the caller cannot tell
     * that zipping failed.
     */
    private fun zipDirectory(inputPath: String, outputPath: String) {
        try {
            val fos = FileOutputStream(outputPath)
            val zos = ZipOutputStream(fos)
            zos.use {
                val file = File(inputPath)
                val files = file.listFiles()
                logger.log(Level.INFO, "Zip directory: " + file.name)
                for (i in files.indices) {
                    logger.log(Level.INFO, "Adding file: " + files[i].name)
                    val buffer = ByteArray(1024)
                    val fis = FileInputStream(files[i])
                    fis.use {
                        zos.putNextEntry(ZipEntry(files[i].name))
                        var length: Int
                        while (fis.read(buffer)
                                .also { length = it } > 0
                        ) {
                            zos.write(buffer, 0, length)
                        }
                        zos.closeEntry()
                        fis.close()
                    }
                }
                zos.close()
            }
        } catch (e: IOException) {
            logger.log(Level.SEVERE, e.message, e)
        }
    }

    fun clearLogs(context: Context?) {
        // context must not be null, or !! throws. Only the files in the directory are deleted; the
        // directory itself stays.
        val file = getLogDirectory(context!!)
        if (file.exists() && file.listFiles() != null) {
            for (temp in file.listFiles()) {
                if (temp != null && temp.exists()) {
                    temp.delete()
                }
            }
        }
        // Blanking both stored names makes the next rotation generate fresh timestamped names
        // instead of reusing the deleted ones.
        LogFileManager(context).setFirstLogFileName("")
        LogFileManager(context).setSecondLogFileName("")
    }

    fun getLogDirectory(context: Context): File {
        val file = getFileInFilesDir("${context.packageName}_log")
        if (!file.exists()) {
            // The directory is created if it is missing, so callers can always use the returned
            // File as a parent path.
            file.mkdir()
        }
        return file
    }

    fun exportLogsUri(context: Context): Uri {
        val file = getLogDirectory(context)
        // The zip sits beside the log directory, not inside it, so the archive never includes
        // itself. FileOutputStream truncates any earlier zip at this path.
        val tempFile = getFileInFilesDir("${context.packageName}_log.zip")
        val inputPath = file.absolutePath
        val outputPath = tempFile.absolutePath
        zipDirectory(inputPath, outputPath)
        return Uri.fromFile(tempFile)
    }


    /**
     * A null part is printed as the text "null" by %s, so ("E1", null) gives " ErrorCode-E1 null",
     * and each non-null part keeps its leading space.
     */
    fun formatErrorInfo(errorCode: String?, messageInfo: String?): String {
        val errorPart = errorCode?.let { " ErrorCode-$it" }
        val messagePart = messageInfo?.let { " MessageInfo-$it" }
        return String.format("%s %s", errorPart, messagePart)
    }

    /**
     * Empty inputs are skipped, so ("", "X") gives " UUID - X" with a leading space, and two empty
     * strings give "".
     */
    fun formatLocalNameAndUuid(localName: String, uuid: String): String {
        var result = ""
        if (localName.isNotEmpty()) {
            result += "Localname - $localName"
        }
        if (uuid.isNotEmpty()) {
            result += " UUID - $uuid"
        }
        return result
    }

    fun describePeripheral(peripheral: IxdadexPeripheral?): String {
        // A null peripheral yields "". Otherwise, both fields are interpolated as they are.
        return if (peripheral != null) {
            "Localname- ${peripheral.localName} UUID- ${peripheral.uuid}"
        } else {
            ""
        }
    }

    fun describeDevice(device: IxdadexDevice?): String {
        return device?.name.getLocalizedString()
    }

    fun initLogger(context: Context) {
        val builder = LogConfigBuilder(context)
        // The config is fully built and passed to FileLogger.init before logging is switched on.
        // Level 0 is passed as given to setLogLevel.
        builder.setLogLevel(0)
        builder.setEnabled(true)
        builder.setLogDirectory(getLogDirectory(context))
        builder.setFileStrategy(LogFileManager(context))
        FileLogger.init(builder.build())
        FileLogger.setEnabled(true)
    }
}
