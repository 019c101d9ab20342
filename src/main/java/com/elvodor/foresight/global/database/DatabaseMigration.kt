/*
 * Brings an older encrypted Realm file up to the current object model by editing its dynamic
 * schema in place. Realm calls migrate when the schema version stored in the file is below the
 * configured one. A file at version 1 also raises the sync reset flag in SyncPreferences, and then
 * the same schema pass runs for every starting version. Each step in migrateSchema checks for a
 * class, a field or a field type before changing it, so steps already applied to a file are
 * skipped. Link fields are added only after their target class has been created or looked up, and
 * the three Setter objects fill converted or new columns row by row through transform.
 */
package com.elvodor.foresight.global.database

import com.elvodor.foresight.global.cloudsync.SyncPreferences
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmSchema

/**
 * Updates the dynamic Realm schema to the current model.
 */
class DatabaseMigration : RealmMigration {
    /**
     * Do the version migrations here. Rather than delte the database on the device, detect the changes made and handle
     * the changes here.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // The check is an equality, not a range, so a file upgraded from version 2 or later leaves
        // isSyncResetRequired untouched.
        if (oldVersion == 1L) {
            var it = SyncPreferences
            it.isSyncResetRequired = true
        }

        // Every change below goes through this one RealmSchema, which belongs to the file being
        // migrated.
        val schema = realm.schema

        // Calling Migrate Schema Method and Schema Arguments.
        migrateSchema(schema)
    }

    /**
     * Every DatabaseMigration equals every other one, so configurations that each hold a new
     * instance can still compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        return obj != null && obj is DatabaseMigration
    }

    /**
     * Returns one fixed value for the class, which keeps it consistent with equals treating all
     * instances as one.
     */
    override fun hashCode(): Int {
        return DatabaseMigration::class.java.hashCode()
    }

    /**
     * The order of steps matters because a class must exist before another class can link to it.
     * That is why PKBDataSettings comes before PartnerSettings, PartnerSettings before
     * UserProfile.partnerSettings, and CareTeamVitalOption before CareTeamMember.
     */
    private fun migrateSchema(schema: RealmSchema) {

        schema.get("UserProfile")?.let {
            if (!it.hasField("appVersion")) {
                // String::class.java gives a nullable string column, so existing profiles read
                // null for appVersion.
                it.addField("appVersion", String::class.java)
            }

            if (!it.hasField("acEkgDataShare")) {
                // In Kotlin, Boolean::class.java is the primitive boolean class, so this column is
                // required rather than nullable.
                it.addField("acEkgDataShare", Boolean::class.java)
            }
        }

        // The calories link is added only in the run that creates ActivityCaloriesGF, so a file
        // that already has that class leaves ActivityModelGF unchanged.
        if (schema.get("ActivityCaloriesGF") == null) {
            // Float::class.java is the primitive float, which makes the column required, so the
            // setNullable call afterwards lets measurement hold null.
            schema.create("ActivityCaloriesGF")
                .addField("startDate", Long::class.java, FieldAttribute.REQUIRED)
                .addField("endDate", Long::class.java, FieldAttribute.REQUIRED)
                .addField("sequenceNumber", Long::class.java, FieldAttribute.REQUIRED)
                .addField("measurement", Float::class.java)
                .setNullable("measurement", true)

            // The class is read back as a nullable handle, and the link step is skipped when the
            // file has no ActivityModelGF class.
            val activityCaloriesSchema = schema.get("ActivityCaloriesGF")
            val activityModel = schema.get("ActivityModelGF")
            if (activityCaloriesSchema != null && activityModel != null) {
                activityModel.addRealmObjectField(
                    "calories",
                    activityCaloriesSchema
                )
            }
        }

        // The same UserProfile handle is kept in userProfileSchema for the partnerSettings step
        // further down.
        val userProfileSchema = schema.get("UserProfile")
        userProfileSchema?.let {
            if (!it.hasField("weightRange")) {
                // Int::class.java is the primitive int, so weightRange and isWeightFilteringActive
                // become required integer columns.
                it.addField("weightRange", Int::class.java)
            }

            if (!it.hasField("isWeightFilteringActive")) {
                it.addField("isWeightFilteringActive", Int::class.java)
            }

            if (!it.hasField("studyPolicy")) {
                it.addField("studyPolicy", String::class.java)
            }

            if (!it.hasField("isCloudUser")) {
                it.addField("isCloudUser", Boolean::class.java)
            }

            if (!it.hasField("temperatureUnit")) {
                it.addField("temperatureUnit", Int::class.java)
                // transform runs TemperatureUnitSetter over every existing UserProfile to store
                // the region's unit index. Because this sits inside the hasField guard, the values
                // are written once, when the column is first added, and are not overwritten on
                // later runs.
                it.transform(TemperatureUnitSetter)
            }
        }

        // The sequenceNumber list field needs a target class, so SequenceNumber is created first
        // whenever the file lacks it.
        schema.get("ConnectedDeviceData")?.let {
            if (!it.hasField("sequenceNumber")) {
                if (schema.get("SequenceNumber") == null) {
                    // setNullable lets both int columns accept null even though they are declared
                    // with the primitive int class.
                    schema.create("SequenceNumber")
                        .addField("key", Int::class.java, FieldAttribute.PRIMARY_KEY)
                        .setNullable("key", true)
                        .addField("value", Int::class.java)
                        .setNullable("value", true)
                }

                // schema.get here returns either the class created just above or the one already
                // in the file.
                it.addRealmListField("sequenceNumber", schema.get("SequenceNumber"))
            }
        }

        // An existing Temperature class only gains levelKey here. The creation below runs only
        // when the class is absent, and it already includes levelKey, so both paths end with the
        // same field set.
        schema.get("Temperature")?.let {
            if (!it.hasField("levelKey")) {
                it.addField("levelKey", Int::class.java)
            }
        }

        if (schema.get("Temperature") == null) {
            // Rows are keyed by the date value, so an insertOrUpdate with an equal date replaces
            // the stored row instead of adding a second one.
            schema.create("Temperature")
                .addField("date", Long::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("temperatureInCelsius", Float::class.java)
                .addField("temperature", Float::class.java)
                .addField("temperatureUnit", Int::class.java)
                .addField("sequenceNumber", Int::class.java)
                .addField("isManual", Boolean::class.java)
                .addField("timeZone", Long::class.java)
                .addField("userNumberInDevice", Int::class.java)
                .addField("app", String::class.java)
                .addField("deviceModel", String::class.java)
                .addField("deviceSerialID", String::class.java)
                .addField("deviceLocalName", String::class.java)
                .addField("localTime", Long::class.java)
                .addField("timeZoneDevice", Long::class.java)
                .addField("isDelete", Boolean::class.java)
                .addField("isSynced", Boolean::class.java)
                .addField("isGoogleFitData", Boolean::class.java)
                .addField("isSyncedToGoogleFit", Boolean::class.java)
                .addField("isSyncedToSamsungHealth", Boolean::class.java)
                .addField("levelKey", Int::class.java)
        }

        schema.get("AppSettings")?.let {
            if (!it.hasField("isTemperatureEnabled")) {
                it.addField("isTemperatureEnabled", Boolean::class.java)
            }

            if (!it.hasField("isOxygenEnabled")) {
                it.addField("isOxygenEnabled", Boolean::class.java)
            }

            if (!it.hasField("isInsightsNotificationEnabled")) {
                it.addField("isInsightsNotificationEnabled", Boolean::class.java)
            }
        }

        // PKBDataSettings must exist before PartnerSettings links to it. Its String fields are
        // nullable, while its Long fields are required primitive longs.
        if(schema.get("PKBDataSettings") == null){
            schema.create("PKBDataSettings")
                .addField("linked", String::class.java)
                .addField("linkedDate", Long::class.java)
                .addField("unlinkedDate", Long::class.java)
                .addField("pref", String::class.java)
        }

        // schema.get returns PKBDataSettings whether it was just created or was already present,
        // so the pkb link has a target.
        if(schema.get("PartnerSettings") == null){
            schema.create("PartnerSettings")
                .addRealmObjectField("pkb", schema.get("PKBDataSettings"))
        }

        // Reuses the UserProfile handle from above, and the preceding step ensures that
        // PartnerSettings exists for the link.
        userProfileSchema?.let {
            if (!it.hasField("partnerSettings")) {
                it.addRealmObjectField("partnerSettings", schema.get("PartnerSettings"))
            }
        }

        if (schema.get("Oxygen") == null) {
            // Oxygen carries the same device and sync fields as Temperature and is keyed by date.
            // Unlike Temperature, it adds isHistoricData and has no levelKey.
            schema.create("Oxygen")
                .addField("date", Long::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("oxygenLevel", Long::class.java)
                .addField("pulse", Long::class.java)
                .addField("sequenceNumber", Int::class.java)
                .addField("amplitudeIndex", Long::class.java)
                .addField("measurementSupportField", Long::class.java)
                .addField("sensorStatus", Long::class.java)
                .addField("isManual", Boolean::class.java)
                .addField("timeZone", Long::class.java)
                .addField("userNumberInDevice", Int::class.java)
                .addField("app", String::class.java)
                .addField("deviceModel", String::class.java)
                .addField("deviceSerialID", String::class.java)
                .addField("deviceLocalName", String::class.java)
                .addField("localTime", Long::class.java)
                .addField("timeZoneDevice", Long::class.java)
                .addField("isDelete", Boolean::class.java)
                .addField("isSynced", Boolean::class.java)
                .addField("isGoogleFitData", Boolean::class.java)
                .addField("isSyncedToGoogleFit", Boolean::class.java)
                .addField("isSyncedToSamsungHealth", Boolean::class.java)
                .addField("isHistoricData", Boolean::class.java)
        }

        // Each field is guarded on its own, so a file that lacks only some of these columns gains
        // just those.
        schema.get("BPData")?.let {
            if (!it.hasField("errorCodeNightMode")) {
                it.addField("errorCodeNightMode", Int::class.java)
            }

            if (!it.hasField("measurementMode")) {
                it.addField("measurementMode", Int::class.java)
            }

            if (!it.hasField("atrialFibrillationMode")) {
                it.addField("atrialFibrillationMode", Int::class.java)
            }

            if (!it.hasField("measurementKindNightMode")) {
                it.addField("measurementKindNightMode", Int::class.java)
            }

            if (!it.hasField("countMeasurementSuccessNightMode")) {
                it.addField("countMeasurementSuccessNightMode", Int::class.java)
            }

            if (!it.hasField("countMeasurementErrorNightMode")) {
                it.addField("countMeasurementErrorNightMode", Int::class.java)
            }

            if (!it.hasField("measurementStartDateNightMode")) {
                it.addField("measurementStartDateNightMode", Long::class.java)
            }

            if (!it.hasField("displayedErrorCodeNightMode")) {
                it.addField("displayedErrorCodeNightMode", Int::class.java)
            }
        }

        if (schema.get("Reminder") == null) {
            // reminderList links to ReminderData as it exists in the file at this point, and id is
            // a required String primary key.
            schema.create("Reminder")
                .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("type", String::class.java)
                .addField("isDelete", Boolean::class.java)
                .addField("date", Long::class.java)
                .addRealmListField("reminderList",schema.get("ReminderData"))
                .addField("isSynced", Boolean::class.java)
        }

        // Both removals are guarded, so a ReminderData class that has already been stripped passes
        // through unchanged.
        schema.get("ReminderData")?.let {
            // Remove Field Table
            if(it.hasField("isSynced")){
                it.removeField("isSynced")
            }

            // Remove Primary Key
            if(it.hasField("id")){
                it.removePrimaryKey()
                it.removeField("id")
            }
        }

        schema.get("ReminderTime")?.let {
            if (!it.hasField("isEnabled")) {
                it.addField("isEnabled", Int::class.java)
            }
        }

        // getFieldType returns a RealmFieldType enum whose name is compared as text. The
        // conversion therefore runs only while the stored column is still INTEGER; after the
        // rename the column is DOUBLE, and later runs skip this block.
        schema.get("WeightData")?.let {
            // Stage 1 -restingMetabolism migration from Integer to Double where its backing variable
            // is now a Double and we'll use a Setter to bridge the migration
            // To circumvent the error related to Field type needing to be the Double, we check
            // if the current field in DB is Integer

            // This would be the starter case where restingMetabolism is an Integer type
            if (it.getFieldType("restingMetabolism").name == "INTEGER") {

                // We place the new backing variable here so that we can write the Setter
                it.addField("_restingMetabolism", Double::class.java)
                // transform must run before the removal below, because RestingMetabolismSetter
                // reads the old int column. For example, a stored 1500 becomes 1500.0 in
                // _restingMetabolism.
                it.transform(RestingMetabolismSetter)

                // We now set the backing variable with the values from restingMetabolism.
                // Then we delete restingMetabolism so that Realm will recognize that
                // WeightData no longer contains restingMetabolism
                it.removeField("restingMetabolism")

                //Here we start another migration step of changing the name of the
                //backing variable to the name of the exposed property.
                it.renameField("_restingMetabolism", "restingMetabolism")
            }

            // visceralFatLevel goes through the same four steps, so a stored 12 ends up as 12.0
            // under the original field name.
            if (it.getFieldType("visceralFatLevel").name == "INTEGER") {
                it.addField("_visceralFatLevel", Double::class.java)
                // VisceralFatLevelSetter reads the old int column, so this call has to come before
                // removeField.
                it.transform(VisceralFatLevelSetter)

                it.removeField("visceralFatLevel")
                // The rename restores the original field name, so model code keeps reading
                // visceralFatLevel, now as a double.
                it.renameField("_visceralFatLevel", "visceralFatLevel")
            }

            if (!it.hasField("isDiscarded")) {
                it.addField("isDiscarded", Int::class.java)
            }

            if (!it.hasField("weightInLbs")) {
                it.addField("weightInLbs", Float::class.java)
            }

            if (!it.hasField("sequenceNumber")) {
                it.addField("sequenceNumber", Int::class.java)
            }
        }

        // CareTeamVitalOption is built before CareTeamMember, whose shareInfo list links to it.
        // Its type field is the required String primary key.
        if (schema.get("CareTeamVitalOption") == null) {
            schema.create("CareTeamVitalOption")
                .addField("active", Int::class.java, FieldAttribute.REQUIRED)
                .addField("enabled", Int::class.java, FieldAttribute.REQUIRED)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("type", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
        }

        val careTeamVitalOptionSchema = schema.get("CareTeamVitalOption")
        // CareTeamMember is created only when the file lacks it and the vital option class was
        // found; its rows are keyed by email.
        if(schema.get("CareTeamMember") == null && careTeamVitalOptionSchema != null) {
            schema.create("CareTeamMember")
                .addField("email", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("name", String::class.java, FieldAttribute.REQUIRED)
                .addField("careGiverId", String::class.java, FieldAttribute.REQUIRED)
                .addField("frequency", String::class.java, FieldAttribute.REQUIRED)
                .addField("status", String::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("shareInfo", careTeamVitalOptionSchema)
        }

        // Same column layout as CareTeamVitalOption, but a separate class that no link field in
        // this migration points to.
        if(schema.get("CareTeamSupportedFeatures") == null) {
            schema.create("CareTeamSupportedFeatures")
                .addField("active", Int::class.java, FieldAttribute.REQUIRED)
                .addField("enabled", Int::class.java, FieldAttribute.REQUIRED)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("type", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
        }
    }

}
