/*
 * Builds a plain-text block of phone, app, storage, Bluetooth and registered-device details for a
 * support message, and exposes region-dependent support values read from RegionConfigManager.
 * buildDeviceInfoText fills one StringBuilder in a fixed order: blank lines, an optional EU notice
 * framed by dotted lines, then one formatted line per field. The final field embeds
 * connectedDevicesSummary, which reads ConnectedDeviceRepository again each time it is accessed.
 * The view model stores no state between calls, so every result reflects the device and
 * configuration at the moment of the call.
 */
package com.elvodor.foresight.modules.views.help.contactus

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.utils.DeviceInfo
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * Extends AndroidViewModel only for the Application constructor that ViewModelProvider needs. No
 * member here reads the application, so buildDeviceInfoText takes a Context for its resources.
 */
class ContactUsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A getter with no backing field, so the repository is queried again on every read. An empty
     * device list yields an empty string.
     */
    private val connectedDevicesSummary: String
        get() {
            val builder = StringBuilder()
            val devices = ConnectedDeviceRepository.getAllDevices()

            if (devices.isNotEmpty()) {

                // Each device adds "model | S/N serial | L/N name | ACTIVE: 1 or 0" plus " \n ".
                // For example, devices A (active) and B (inactive) give "A | S/N … | ACTIVE: 1 \n
                // B | … | ACTIVE: 0" after trimming. The second line keeps its leading space, and
                // only the last " \n " is removed.
                for (device in devices) {
                    builder
                        .append(device.modelName)
                        .append(" | S/N ")
                        .append(device.serialId)
                        .append(" | L/N ")
                        .append(device.localName)
                        .append(" | ACTIVE: ")
                        .append(if (device.isActive) 1.toString() else 0.toString())
                        .append(" \n ")
                }
            }

            // Strips spaces and control characters from both ends
            return builder.toString().trim { it <= ' ' }
        }

    /**
     * These getters return RegionConfigManager values unchanged with no fallback, so callers must
     * handle null.
     */
    fun getSupportEmail(): String? =
        RegionConfigManager.getCcpaInfoBaseUrl()

    fun getSupportPhone(): String? =
        RegionConfigManager.getContactUsPhone()

    fun getSupportWebsite(): String? =
        RegionConfigManager.getContactUsEmail()

    fun getSupportHours(): String? =
        RegionConfigManager.getContactUsUrl()

    /**
     * Both flags are read from RegionConfigManager on each call rather than cached in the view
     * model.
     */
    fun isSupportAvailable(): Boolean =
        RegionConfigManager.hasContactUsPhone()

    fun isEuSupportRegion(): Boolean =
        RegionConfigManager.hasAllContactUsUrls()

    /**
     * numberOfLines is how many blank lines precede the details. Zero or a negative count adds
     * none, because the range 0 until n is then empty.
     */
    fun buildDeviceInfoText(context: Context, numberOfLines: Int): String {
        val builder = StringBuilder()

        for (i in 0 until numberOfLines) {
            builder.append("\n")
        }

        // In EU regions the extra support message sits between two dotted lines, above the device
        // fields.
        if (RegionConfigManager.isEu()) {
            builder.append(context.resources.getString(R.string.def_dotted_line))
                .append("\n")
                .append(context.resources.getString(R.string.contact_us_customer_support_eu_message))
                .append("\n")
                .append(context.resources.getString(R.string.def_dotted_line))
                .append("\n")
        }

        // Every field line formats help_device_information with the label first and the value
        // second, so editing that template changes all lines at once. Each later field is prefixed
        // with "\n" rather than suffixed, which keeps the block from ending in a newline.
        builder.append(
            String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_mobile_device_model),
                DeviceInfo.getDeviceName()
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_operating_system),
                "Android"
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_operating_system_version),
                Build.VERSION.RELEASE
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_app_version),
                DeviceInfo.getAppVersionName(context)
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_build_number),
                DeviceInfo.getAppVersionCode(context)
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_region),
                Locale.getDefault().country
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_heap_memory),
                DeviceInfo.formatSize(Runtime.getRuntime().totalMemory())
            )
        )
            .append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_storage),
                DeviceInfo.formatSize(DeviceInfo.getTotalStorageBytes())
            )
        ).append(
            "\n" + String.format(
                context.resources.getString(R.string.help_device_information),
                context.resources.getString(R.string.help_available_storage),
                DeviceInfo.formatSize(DeviceInfo.getAvailableStorageBytes())
            )
        ).append("\n")
            .append(
                String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_sd_compatibility),
                    if (Environment.isExternalStorageRemovable()) "Yes" else "No"
                )
            )
        // Main storage lines appear only when external storage is removable, the same test that
        // printed "Yes" on the SD line. Because the check is called twice, each line reflects the
        // state at its own call.
        if (Environment.isExternalStorageRemovable()) {
            builder.append(
                "\n" + String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_main_storage),
                    DeviceInfo.getTotalStorageText()
                )
            ).append(
                "\n" + String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_available_main_storage),
                    DeviceInfo.getAvailableStorageText()
                )
            )
        }

        // The Bluetooth state comes from DeviceTransferManager.isBleUsable(). The device summary
        // comes last because it can span several lines and would otherwise push the following
        // labels out of alignment.
        builder.append("\n")
            .append(
                String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_bluetooth_status),
                    if (DeviceTransferManager.isBleUsable()) "On" else "Off"
                )
            )
            .append(
                "\n" + String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_connectivity_library_version),
                    DeviceTransferManager.getClientSerial()
                )
            )
            .append(
                "\n" + String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_connectivity_library_id),
                    DeviceTransferManager.getClientDeviceId()
                )
            )
            .append(
                "\n" + String.format(
                    context.resources.getString(R.string.help_device_information),
                    context.resources.getString(R.string.help_registered_health_devices),
                    this.connectedDevicesSummary
                )
            )
        // The result ends with the device summary and has no trailing newline.
        return builder.toString()
    }
}
