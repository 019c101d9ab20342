/*
 * Routes every persistence request for a fixed list of 69 model classes to the static methods of
 * each class's proxy, so code that only holds this mediator can get schemas, stored names, column
 * info, new proxy objects, copies, bulk writes and detached copies. MODEL_CLASSES is built once
 * when the class loads, and each method below compares the requested class with equals against the
 * same classes in the same order, ending in getMissingProxyClassException when none matches.
 * Managed objects arrive as proxy subclasses, so copyOrUpdate, insertOrUpdate and
 * createDetachedCopy step up to the superclass to find the model class first. newInstance is the
 * only method that touches shared state: it fills the object context before building a proxy and
 * clears it in a finally block. A class added to the model has to be added to the set and to all
 * eight dispatch chains, or calls for it end in that exception.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation marks this mediator as the module that declares the classes below; every public
 * method overrides RealmProxyMediator, so callers reach them through that base type and never need
 * the concrete class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The model classes this mediator can serve, filled once in the static block below. It is
     * exposed only as an unmodifiable view, so getModelClasses can hand the same instance to every
     * caller without copying and without any caller being able to change what the others see.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A capacity of 69 matches the number of adds that follow. HashSet rounds it up to a
        // 128-slot table whose resize threshold at the default load factor of 0.75 is 96, so all
        // 69 adds go in without a rehash.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(69);
        // The care-team classes come first, three entries. This order only documents the list,
        // since a HashSet keeps no order, but the dispatch chains in the methods below test the
        // classes in this same sequence.
        modelClasses.add(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class);
        // The devices package adds two entries, which are positions four and five in each dispatch
        // chain, so a lookup for either class makes four or five equals comparisons before it
        // matches.
        modelClasses.add(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class);
        // The EKG package adds nine entries, positions six to fourteen in every chain. The EKG
        // file class is not here; it sits in the vitals package further down and is matched much
        // later.
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGError.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class);
        // The user package adds 32 entries, counting the four of its medication subpackage, which
        // makes it the largest group; in the chains these classes take positions fifteen to
        // forty-six.
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.AppSettings.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.DiseaseData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class);
        // The four medication classes sit inside the user group at positions 21 to 24. Two of them
        // are reported under names unlike their Java names in getSimpleClassName, so check that
        // method before relying on the class name as a stored name.
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.Reminder.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.ReminderData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.ReminderDay.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.Subscription.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.SymptomData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.Symptoms.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.TagItem.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.TagsModel.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserGoals.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserInsight.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserProfile.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.user.WatchSettings.class);
        // The vitals package adds the last 23 entries, counting the four of its subpackage, so the
        // final class in this list needs 69 comparisons in every chain below before its branch is
        // taken.
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Activity.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class);
        // The four subpackage classes of vitals take positions 60 to 63 and get their own proxies,
        // separate from the similarly named activity classes earlier in the vitals group.
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Record.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Sleep.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Temperature.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class);
        modelClasses.add(com.elvodor.foresight.global.database.entities.vitals.Weight.class);
        // Only the unmodifiable view is stored. The mutable set never leaves this block, and the
        // final static field is assigned during class initialisation, so every thread that reads
        // MODEL_CLASSES afterwards sees all 69 entries, and add or remove on the view throws
        // UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, pairing every model class with the object schema its proxy
     * reports as expected. Because the map is fresh, a caller that edits it changes nothing
     * another caller sees; because each value comes from the proxy's static
     * getExpectedObjectSchemaInfo, the layout of a class is defined in its proxy and only
     * collected here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A capacity of 69 fits the 69 puts below without a rehash: HashMap rounds it to a
        // 128-slot table with a threshold of 96 at the default load factor.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(69);
        // Keys are the model classes themselves, not the proxy classes, so the map uses the same
        // Class objects as MODEL_CLASSES and the equals tests in the other methods. Each of the 69
        // classes is put exactly once; a repeated key would silently keep only the later value.
        infoMap.put(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class, io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class, io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class, io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.getExpectedObjectSchemaInfo());
        // The two device classes follow. Each value is whatever its proxy's static method returns
        // at the moment of this call; nothing is cached in this mediator, so a second call to this
        // method calls every proxy again.
        infoMap.put(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class, io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class, io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.getExpectedObjectSchemaInfo());
        // The EKG entries start here. The nine puts have no dependence on each other, so their
        // order within the map does not matter; the map's iteration order follows hashing, not
        // this sequence.
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGError.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class, io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.getExpectedObjectSchemaInfo());
        // User-package entries begin. Each line pairs a class with its own proxy; pairing a class
        // with another class's proxy would not fail here but would report the wrong schema for
        // that class.
        infoMap.put(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class, io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class, io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.AppSettings.class, io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.DiseaseData.class, io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class, io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class, io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.getExpectedObjectSchemaInfo());
        // The medication classes use proxies whose names include the medication subpackage, one
        // proxy per class as with every other entry.
        infoMap.put(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class, io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class, io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class, io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class, io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class, io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class, io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class, io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class, io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class, io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class, io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.Reminder.class, io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.ReminderData.class, io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.ReminderDay.class, io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class, io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.Subscription.class, io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.SymptomData.class, io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.Symptoms.class, io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.TagItem.class, io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.TagsModel.class, io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserGoals.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserInsight.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserProfile.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class, io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.user.WatchSettings.class, io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.getExpectedObjectSchemaInfo());
        // Vitals entries begin; the schema values for these 23 classes come from 23 distinct proxy
        // classes.
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Activity.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.getExpectedObjectSchemaInfo());
        // The four vitals subpackage entries, each keyed by its own class, so they sit beside, and
        // never replace, the activity entries above that have similar names.
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Record.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Sleep.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Temperature.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.elvodor.foresight.global.database.entities.vitals.Weight.class, io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.getExpectedObjectSchemaInfo());
        // The caller receives a mutable HashMap holding 69 entries; it is not wrapped like
        // MODEL_CLASSES, so changes the caller makes stay in its own copy.
        return infoMap;
    }

    /**
     * Returns the name the class is reported under, which is not always the Java simple name:
     * eleven of the 69 branches return another string, such as "BPData" for the blood-pressure
     * class in vitals. checkClass runs first, then the branches compare in a fixed order and the
     * first match returns; a class with no branch falls through to the exception. The 69 strings
     * returned here are all different, so no two classes share a name.
     */
    @Override
    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        // Runs before any comparison, so whatever checkClass rejects never reaches the branches
        // below.
        checkClass(clazz);

        // Class.equals compares identity, so only the exact model class matches; a proxy subclass
        // passed here matches no branch and ends in the exception at the end of the method.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
            return "CareTeamMember";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
            return "CareTeamSupportedFeatures";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
            return "CareTeamVitalOption";
        }
        // The device class is reported as "ConnectedDeviceData", not as its Java simple name; code
        // that uses the Java name in place of the value from this method will not get this string.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
            return "ConnectedDeviceData";
        }
        // The second device class keeps its Java simple name. Its branch is the fifth comparison,
        // so it costs five equals calls.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
            return "SmartCapDevice";
        }
        // From here through the EKG group every branch returns the Java simple name unchanged; the
        // EKG file class in vitals also keeps its own name.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
            return "EKGCategories";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
            return "EKGCategoryData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
            return "EKGError";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
            return "EKGEvaluation";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
            return "EKGOverReads";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
            return "EKGRecording";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
            return "EKGRecordingConfiguration";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
            return "EKGRecordingDevice";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
            return "EKGTokenizedAnalysis";
        }
        // The user group begins. In this group four classes are reported under other names: the
        // disease-data class, the two medication reminder classes and the user insight class.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
            return "ActivityHistoryInsights";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
            return "ActivityInsight";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
            return "AppSettings";
        }
        // The disease-data class is reported as "KeyValueObject", a name that does not contain its
        // Java name at all.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
            return "KeyValueObject";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
            return "InsightMilestone";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
            return "MedicalCondition";
        }
        // The medication reading class keeps its Java name, unlike the two medication classes
        // after it.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
            return "MedicationReading";
        }
        // The medication reminder-day class is reported as "ReminderDayMedication". The
        // user-package ReminderDay class returns "ReminderDay" further down, so the two day
        // classes keep separate names.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
            return "ReminderDayMedication";
        }
        // The medication reminder-time class is reported as "ReminderTime", dropping the
        // medication prefix; no other branch returns that string.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
            return "ReminderTime";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
            return "UserMedication";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
            return "MigrateObjectData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
            return "IxdadexConnectSyncData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
            return "PartnerSettings";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
            return "PersonalPreferences";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
            return "PKBDataSettings";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
            return "PrivacyPolicy";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
            return "Reminder";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
            return "ReminderData";
        }
        // Returns "ReminderDay" for the user-package class; the medication day class above uses
        // "ReminderDayMedication", so the two never collide.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
            return "ReminderDay";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
            return "SequenceNumber";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
            return "Subscription";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
            return "SymptomData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
            return "Symptoms";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
            return "TagItem";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
            return "TagsModel";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
            return "UserEKGSettings";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
            return "UserGoals";
        }
        // The user insight class is reported as "Insight", without its "User" prefix; the activity
        // insight class above returns "ActivityInsight", so the two stay distinct.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
            return "Insight";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
            return "UserMedicalConditions";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
            return "UserProfile";
        }
        // The questionnaire class is reported as "UserQuestionnaireModel", with a suffix its Java
        // name lacks.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
            return "UserQuestionnaireModel";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
            return "WatchSettings";
        }
        // The vitals activity class is reported as "ActivityModel"; the subpackage activity class
        // returns "ActivityModelGF" further down, so the two names differ only in that suffix.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
            return "ActivityModel";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
            return "ActivityAerobicSteps";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
            return "ActivityCalories";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
            return "ActivityDistance";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
            return "ActivityDividedData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
            return "ActivityFastSteps";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
            return "ActivityJoggingSteps";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
            return "ActivityMeasurementDetail";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
            return "ActivityNormalSteps";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
            return "ActivitySteps";
        }
        // The vitals blood-pressure class is reported as "BPData", the 57th comparison; the other
        // blood-pressure class in vitals keeps its Java name.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
            return "BPData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
            return "BodyMotion";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
            return "EKGFileObject";
        }
        // The four subpackage classes start. Three of them keep their Java names; the plain
        // activity class in this group is renamed to match the renamed vitals activity class.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
            return "ActivityCaloriesGF";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
            return "ActivityDistanceGF";
        }
        // The subpackage activity class is reported as "ActivityModelGF", paired with
        // "ActivityModel" for the vitals activity class above.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
            return "ActivityModelGF";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
            return "ActivityStepsGF";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
            return "Oxygen";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
            return "Record";
        }
        // The sleep class is reported as "SleepData".
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
            return "SleepData";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
            return "Temperature";
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
            return "TruReadBloodPressure";
        }
        // The weight class is reported as "WeightData". As the last branch it needs all 69
        // comparisons, the worst case for this method.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
            return "WeightData";
        }
        // Reached only when clazz matched none of the 69 branches; the method throws the exception
        // built by getMissingProxyClassException instead of returning any name.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds a new proxy object for clazz tied to the given realm, row and column info. The
     * proxies are made with no-argument constructors, so within this method the object context is
     * the only place those values are passed; it is filled before the constructor runs and cleared
     * in finally, so the values last for this one construction only.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Read once and kept in a local, so the set below and the clear in finally act on the same
        // context object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; a value of another type
            // throws ClassCastException before set runs, and finally still clears the context.
            // acceptDefaultValue and excludeFields are handed to the context unread by this
            // method.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Placed inside the try and after set, so if checkClass rejects the class the context
            // is still cleared on the way out.
            checkClass(clazz);

            // Each branch builds the proxy subclass and returns it through clazz.cast, which
            // succeeds because the proxy extends the model class that clazz equals. The return
            // value, constructor included, is computed before finally runs, so the constructor
            // always sees the filled context.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy());
            }
            // Device branches follow; as in every branch, a new proxy object is created on each
            // call, and nothing is reused between calls.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy());
            }
            // EKG branches begin at position six, so any class in this group costs six to fourteen
            // comparisons while the context stays filled.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy());
            }
            // User branches begin; the cast pattern is the same, and each branch constructs only
            // the proxy for its own class.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy());
            }
            // The medication branches, positions 21 to 24, build the proxies whose names carry the
            // medication subpackage.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy());
            }
            // Vitals branches begin at position 47; a weight object, the last branch, is
            // constructed only after 69 comparisons.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy());
            }
            // The four subpackage proxies, positions 60 to 63; each is a separate proxy class from
            // the similarly named vitals ones above.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy());
            }
            if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
                return clazz.cast(new io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy());
            }
            // Reached only for a class with no branch; finally clears the context before this
            // exception leaves the method.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs on every exit: a normal return, a cast failure, a checkClass rejection or the
            // missing-proxy exception. So no later newInstance can find values left over from this
            // call.
            objectContext.clear();
        }
    }

    /**
     * Asks the proxy of clazz to build its column info from schemaInfo. Nothing is stored here, so
     * each call returns whatever the proxy builds for the schema it is given; checkClass guards
     * the branches as in getSimpleClassName.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before the branches, so a class checkClass rejects never reaches a proxy and never
        // has schemaInfo read for it.
        checkClass(clazz);

        // Every branch forwards schemaInfo unchanged to the proxy's static createColumnInfo and
        // returns the result as the base ColumnInfo type; copyOrUpdate later downcasts the value
        // it reads from realm.getSchema().getColumnInfo to each proxy's own type.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.createColumnInfo(schemaInfo);
        }
        // The device branches; the second one returns a proxy-specific ColumnInfo subtype whose
        // name differs from the plain ColumnInfo used by most proxies, as the cast in copyOrUpdate
        // shows.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.createColumnInfo(schemaInfo);
        }
        // The EKG branches begin. One of them, the evaluation class, is cast in copyOrUpdate to a
        // top-level io.realm type, so whatever this proxy returns must be assignable to that type.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.createColumnInfo(schemaInfo);
        }
        // The user branches begin, positions 15 to 46.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.createColumnInfo(schemaInfo);
        }
        // The medication branches; the reading class among them is cast in copyOrUpdate to a
        // top-level io.realm type rather than a nested one.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.createColumnInfo(schemaInfo);
        }
        // The vitals branches begin at position 47; the activity class here is the first of
        // several in vitals whose copyOrUpdate cast uses a type other than the proxy's nested
        // ColumnInfo.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        // The four subpackage branches; their copyOrUpdate casts all use the nested ColumnInfo of
        // their own proxies.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
            return io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when no branch matched; no ColumnInfo is built for an unknown class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the same unmodifiable set on every call, so checks against it are cheap and allocate
     * nothing; a caller that needs a changed set must copy it first, since add or remove on this
     * view throws UnsupportedOperationException.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }


    /**
     * Hands obj, update, cache and flags to the static copyOrUpdate of the proxy for obj's model
     * class and returns the result cast to E. Each branch first reads the schema's ColumnInfo for
     * the model class and downcasts it to the type that proxy's method takes. Unlike
     * getSimpleClassName there is no checkClass call, so an unknown class goes through all 69
     * comparisons to the exception.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Example: a managed weight object is an instance of the weight proxy, which is a
        // RealmObjectProxy, so clazz becomes its superclass, the weight model class, and only the
        // last branch matches after 69 comparisons; an unmanaged weight object is used as it is
        // and reaches the same branch.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
            // The cast of obj to the model type cannot fail in the branch that matched, because
            // obj is that class or a subclass of it; only the ColumnInfo downcast depends on what
            // the schema holds.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class), (com.elvodor.foresight.global.database.entities.careteam.CareTeamMember) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class), (com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class), (com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption) obj, update, cache, flags));
        }
        // Device branches; the first uses the proxy's nested ColumnInfo type like most branches.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class), (com.elvodor.foresight.global.database.entities.devices.ConnectedDevice) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
            // Here the ColumnInfo cast target is a nested type named after the model class rather
            // than plain ColumnInfo; the object getColumnInfo returns for this class must be that
            // type, or the cast throws ClassCastException before the proxy is called.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.SmartCapDeviceColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class), (com.elvodor.foresight.global.database.entities.devices.SmartCapDevice) obj, update, cache, flags));
        }
        // The EKG branches begin. In most of them getColumnInfo is called with the same model
        // class the branch tested, so the ColumnInfo belongs to the class being copied.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class), (com.elvodor.foresight.global.database.entities.ekg.EKGCategories) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class), (com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGError.class), (com.elvodor.foresight.global.database.entities.ekg.EKGError) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
            // The cast target here is EKGEvaluationColumnInfo, a top-level type in io.realm rather
            // than one nested in the proxy; it is the only EKG branch with such a type.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.copyOrUpdate(realm, (io.realm.EKGEvaluationColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class), (com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class), (com.elvodor.foresight.global.database.entities.ekg.EKGOverReads) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class), (com.elvodor.foresight.global.database.entities.ekg.EKGRecording) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class), (com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class), (com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class), (com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis) obj, update, cache, flags));
        }
        // The user branches begin; each fetches ColumnInfo from the schema on every call, because
        // nothing is cached in this mediator.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class), (com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
            // The activity insight branch casts to the top-level io.realm type
            // ActivityInsightColumnInfo rather than a nested proxy type.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.copyOrUpdate(realm, (io.realm.ActivityInsightColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class), (com.elvodor.foresight.global.database.entities.user.ActivityInsight) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.AppSettings.class), (com.elvodor.foresight.global.database.entities.user.AppSettings) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.DiseaseData.class), (com.elvodor.foresight.global.database.entities.user.DiseaseData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class), (com.elvodor.foresight.global.database.entities.user.InsightMilestone) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class), (com.elvodor.foresight.global.database.entities.user.MedicalCondition) obj, update, cache, flags));
        }
        // The medication branches begin.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
            // The medication reading branch casts to the top-level io.realm type
            // MedicationReadingColumnInfo; the three other medication branches use their proxies'
            // nested ColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.copyOrUpdate(realm, (io.realm.MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class), (com.elvodor.foresight.global.database.entities.user.medication.MedicationReading) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class), (com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class), (com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class), (com.elvodor.foresight.global.database.entities.user.medication.UserMedication) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class), (com.elvodor.foresight.global.database.entities.user.MigrateObjectData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class), (com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class), (com.elvodor.foresight.global.database.entities.user.PartnerSettings) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class), (com.elvodor.foresight.global.database.entities.user.PersonalPreferences) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class), (com.elvodor.foresight.global.database.entities.user.PKBDataSettings) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class), (com.elvodor.foresight.global.database.entities.user.PrivacyPolicy) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.Reminder.class), (com.elvodor.foresight.global.database.entities.user.Reminder) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.ReminderData.class), (com.elvodor.foresight.global.database.entities.user.ReminderData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.ReminderDay.class), (com.elvodor.foresight.global.database.entities.user.ReminderDay) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class), (com.elvodor.foresight.global.database.entities.user.SequenceNumber) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.Subscription.class), (com.elvodor.foresight.global.database.entities.user.Subscription) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.SymptomData.class), (com.elvodor.foresight.global.database.entities.user.SymptomData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.Symptoms.class), (com.elvodor.foresight.global.database.entities.user.Symptoms) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.TagItem.class), (com.elvodor.foresight.global.database.entities.user.TagItem) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
            // The tags-model branch casts to the top-level TagsModelColumnInfo in io.realm; the
            // tag-item branch just above uses its proxy's nested ColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.copyOrUpdate(realm, (io.realm.TagsModelColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.TagsModel.class), (com.elvodor.foresight.global.database.entities.user.TagsModel) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class), (com.elvodor.foresight.global.database.entities.user.UserEKGSettings) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserGoals.class), (com.elvodor.foresight.global.database.entities.user.UserGoals) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserInsight.class), (com.elvodor.foresight.global.database.entities.user.UserInsight) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
            // The medical-conditions branch casts to the top-level
            // UserMedicalConditionsColumnInfo, while the single medical condition branch earlier
            // uses a nested type.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.copyOrUpdate(realm, (io.realm.UserMedicalConditionsColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class), (com.elvodor.foresight.global.database.entities.user.UserMedicalConditions) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
            // The user profile branch casts to a nested type named UserProfileColumnInfo rather
            // than the plain nested ColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.UserProfileColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserProfile.class), (com.elvodor.foresight.global.database.entities.user.UserProfile) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class), (com.elvodor.foresight.global.database.entities.user.UserQuestionnaire) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.user.WatchSettings.class), (com.elvodor.foresight.global.database.entities.user.WatchSettings) obj, update, cache, flags));
        }
        // The vitals branches begin at position 47; more branches in this group than in any other
        // use a ColumnInfo type other than the proxy's plain nested one.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
            // The vitals activity branch casts to the top-level io.realm type ActivityColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.copyOrUpdate(realm, (io.realm.ActivityColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Activity.class), (com.elvodor.foresight.global.database.entities.vitals.Activity) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityCalories) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityDistance) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
            // The fast-steps branch casts to the top-level ActivityFastStepsColumnInfo; the
            // aerobic, jogging and measurement-detail branches around it use nested types.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.copyOrUpdate(realm, (io.realm.ActivityFastStepsColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
            // The normal-steps branch casts to a nested type named ActivityNormalStepsColumnInfo
            // in its proxy.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.ActivityNormalStepsColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class), (com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
            // The steps branch casts to a nested type named ActivityStepsColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.ActivityStepsColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class), (com.elvodor.foresight.global.database.entities.vitals.ActivitySteps) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
            // The vitals blood-pressure branch casts to a nested BloodPressureColumnInfo type in
            // its proxy.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.BloodPressureColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class), (com.elvodor.foresight.global.database.entities.vitals.BloodPressure) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class), (com.elvodor.foresight.global.database.entities.vitals.BodyMotion) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class), (com.elvodor.foresight.global.database.entities.vitals.EKGFileObject) obj, update, cache, flags));
        }
        // The four subpackage branches, each using the plain nested ColumnInfo of its own proxy.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class), (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class), (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class), (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class), (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
            // The oxygen branch casts to a nested OxygenColumnInfo type.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.OxygenColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class), (com.elvodor.foresight.global.database.entities.vitals.Oxygen) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Record.class), (com.elvodor.foresight.global.database.entities.vitals.Record) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
            // The sleep branch casts to the top-level io.realm type SleepColumnInfo.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.copyOrUpdate(realm, (io.realm.SleepColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Sleep.class), (com.elvodor.foresight.global.database.entities.vitals.Sleep) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
            // The temperature branch casts to a nested TemperatureColumnInfo type.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.TemperatureColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Temperature.class), (com.elvodor.foresight.global.database.entities.vitals.Temperature) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class), (com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure) obj, update, cache, flags));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
            // The last branch, reached after 69 comparisons; it uses the plain nested ColumnInfo
            // of the weight proxy.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(com.elvodor.foresight.global.database.entities.vitals.Weight.class), (com.elvodor.foresight.global.database.entities.vitals.Weight) obj, update, cache, flags));
        }
        // Reached when the derived class matched nothing, for example an object whose runtime
        // class is none of the 69 model classes or their direct proxies.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Writes each object in objects through the proxies' static insertOrUpdate methods, choosing
     * the proxy from the first object's class alone. The first object goes to the single-object
     * overload; the iterator, now past it, goes to the iterator overload of the same proxy, and
     * one cache map is shared by both calls. An empty collection returns without touching the
     * realm; a null collection throws NullPointerException at objects.iterator().
     */
    @SuppressWarnings("unchecked")
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // Only one iterator is created; the first chain consumes one element and the second hands
        // the same iterator on, so this method never passes an element twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Sized to objects.size(), so an empty collection makes a map of capacity 0 and one of 500
        // objects starts with room for 500 entries; the map maps objects to Long values and goes
        // to both proxy calls.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // The class of the first object selects the proxy; the remaining objects are passed to that proxy in one batch.
            RealmModel firstRealmObject = iterator.next();
            // The runtime class of the first element only; for a managed object this is the proxy
            // subclass, which the next step corrects.
            Class<? extends RealmModel> clazz = firstRealmObject.getClass();

            // Managed objects are proxies, so stepping to the superclass yields the model class
            // the branches compare against; an unmanaged object already is the model class and is
            // left as it is.
            if (firstRealmObject instanceof RealmObjectProxy) {
                clazz = (Class<? extends RealmModel>) clazz.getSuperclass();
            }

            // First chain: writes firstRealmObject alone through the single-object overload; the
            // cast to the model type succeeds in whichever branch matched, because the object is
            // that class or its proxy.
            if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.careteam.CareTeamMember) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
                // Device branches of the first chain; like every branch here they receive the
                // shared cache, not a new one.
                io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.devices.ConnectedDevice) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.devices.SmartCapDevice) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
                // EKG branches of the first chain, positions six to fourteen.
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGCategories) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGError) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGOverReads) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGRecording) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
                // User branches of the first chain, positions 15 to 46.
                io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.ActivityInsight) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.AppSettings) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.DiseaseData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.InsightMilestone) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.MedicalCondition) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
                // Medication branches of the first chain.
                io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.medication.MedicationReading) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.medication.UserMedication) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.MigrateObjectData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.PartnerSettings) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.PersonalPreferences) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.PKBDataSettings) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.PrivacyPolicy) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.Reminder) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.ReminderData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.ReminderDay) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.SequenceNumber) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.Subscription) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.SymptomData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.Symptoms) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.TagItem) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.TagsModel) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserEKGSettings) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserGoals) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserInsight) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserMedicalConditions) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserProfile) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.UserQuestionnaire) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.user.WatchSettings) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
                // Vitals branches of the first chain start at position 47; a list of weight
                // objects reaches its branch after 69 comparisons here and 69 more in the second
                // chain.
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Activity) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityCalories) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityDistance) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.ActivitySteps) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.BloodPressure) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.BodyMotion) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.EKGFileObject) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
                // The four subpackage branches of the first chain, positions 60 to 63.
                io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Oxygen) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Record) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Sleep) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Temperature) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure) firstRealmObject, cache);
            } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
                io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.insertOrUpdate(realm, (com.elvodor.foresight.global.database.entities.vitals.Weight) firstRealmObject, cache);
            } else {
                // Throws before the iterator is used again, so when the first object's class is
                // unknown no element of the collection is written by this method.
                throw getMissingProxyClassException(clazz);
            }
            // False for a one-element collection, which then ends after the first write; otherwise
            // the remaining elements go to the proxy chosen above, and this method does not look
            // at their own classes.
            if (iterator.hasNext()) {
                // Second chain: it repeats the comparisons on the same clazz, so it takes the
                // branch for the same model class the first chain took.
                if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
                    // The iterator overload receives the iterator positioned after the first
                    // element together with the same cache the first call used.
                    io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
                    // Device branches of the second chain; the dispatch is by the first element's
                    // class, as in all branches of this chain.
                    io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
                    // EKG branches of the second chain.
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
                    // User branches of the second chain.
                    io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
                    // Medication branches of the second chain.
                    io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
                    // Vitals branches of the second chain start at position 47, mirroring the
                    // first chain.
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
                    // The four subpackage branches of the second chain.
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
                    io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }


    /**
     * Builds a detached copy of realmObject through its proxy's static createDetachedCopy, passing
     * 0 as the current depth because this object is the top of the copy, maxDepth as the limit and
     * the caller's cache unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is always a proxy here, so its superclass is the model class
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Matching uses equals on the superclass, so a branch matches only when realmObject's
        // class directly extends that model class; any other object runs through all 69
        // comparisons to the exception.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamMember.class)) {
            // The starting depth is always 0 here, whatever maxDepth is; maxDepth is passed
            // through unchecked by this method, so a negative value reaches the proxy as given.
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.careteam.CareTeamMember) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamSupportedFeaturesRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption) realmObject, 0, maxDepth, cache));
        }
        // Device branches; each passes the same cache map the caller supplied.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.ConnectedDevice.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_devices_ConnectedDeviceRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.devices.ConnectedDevice) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.devices.SmartCapDevice.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.devices.SmartCapDevice) realmObject, 0, maxDepth, cache));
        }
        // EKG branches, positions six to fourteen.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategories.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGCategories) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGError.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGErrorRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGError) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGEvaluationRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGOverReads.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGOverReads) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecording.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGRecording) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis) realmObject, 0, maxDepth, cache));
        }
        // User branches, positions 15 to 46.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ActivityHistoryInsightsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.ActivityHistoryInsights) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ActivityInsight.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.ActivityInsight) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.AppSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_AppSettingsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.AppSettings) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.DiseaseData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.DiseaseData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.InsightMilestone.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_InsightMilestoneRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.InsightMilestone) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MedicalCondition.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.MedicalCondition) realmObject, 0, maxDepth, cache));
        }
        // Medication branches, positions 21 to 24.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReading.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.medication.MedicationReading) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.medication.UserMedication.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.medication.UserMedication) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.MigrateObjectData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_MigrateObjectDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.MigrateObjectData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_IxdadexConnectSyncDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PartnerSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PartnerSettingsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.PartnerSettings) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PersonalPreferences.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PersonalPreferencesRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.PersonalPreferences) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PKBDataSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PKBDataSettingsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.PKBDataSettings) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.PrivacyPolicy.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_PrivacyPolicyRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.PrivacyPolicy) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Reminder.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.Reminder) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.ReminderData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.ReminderDay.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_ReminderDayRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.ReminderDay) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SequenceNumber.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.SequenceNumber) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Subscription.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SubscriptionRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.Subscription) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.SymptomData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.SymptomData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.Symptoms.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.Symptoms) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagItem.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.TagItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.TagsModel.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_TagsModelRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.TagsModel) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserEKGSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserEKGSettings) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserGoals.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserGoals) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserInsight.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserInsightRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserInsight) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserMedicalConditions.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserMedicalConditions) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserProfile.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserProfileRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserProfile) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.UserQuestionnaire.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.UserQuestionnaire) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.user.WatchSettings.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.user.WatchSettings) realmObject, 0, maxDepth, cache));
        }
        // Vitals branches start at position 47; a detached weight copy costs 69 comparisons before
        // its proxy is called.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Activity.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Activity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityCalories.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityCalories) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDistance.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityDistance) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.ActivitySteps.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.ActivitySteps) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BloodPressure.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_BloodPressureRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.BloodPressure) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.BodyMotion.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_BodyMotionRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.BodyMotion) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.EKGFileObject.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.EKGFileObject) realmObject, 0, maxDepth, cache));
        }
        // The four subpackage branches, positions 60 to 63.
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Oxygen.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_OxygenRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Oxygen) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Record.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_RecordRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Record) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Sleep.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_SleepRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Sleep) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Temperature.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Temperature) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.elvodor.foresight.global.database.entities.vitals.Weight.class)) {
            return clazz.cast(io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy.createDetachedCopy((com.elvodor.foresight.global.database.entities.vitals.Weight) realmObject, 0, maxDepth, cache));
        }
        // Reached only when the superclass matched none of the branches; no copy is made.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Always returns true: the method takes no input and reads no state, so every caller gets the
     * same answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

}
