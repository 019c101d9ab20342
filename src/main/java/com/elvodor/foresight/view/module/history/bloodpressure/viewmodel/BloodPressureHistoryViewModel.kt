package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import android.app.Application
import bloodpressure.BloodPressureHistoryItem
import bloodpressure.MeasurementDevice
import callbacks.JobCallback
import chart.ChartState
import com.elvodor.foresight.entities.user.Symptoms
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import kotlin.jvm.internal.Ref
import logging.AnalyticsLogger
import utils.DateUtils

class BloodPressureHistoryViewModel private constructor(
    var view: HistoryViewModelView,
    app: Application,
    private var historyRepository: HistoryRepository,
    var sugarEntryRepository: SugarEntryRepository
) : HistoryComponentViewModel(app) {

    /**
     * Logs before running the action, so the log entry is written even if the action throws.
     */
    private class TrackedAction(
        private val action: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            AnalyticsLogger.logAction()
            // then run the action
            action()
        }
    }

    private class SymptomsDataCoroutine(
        private val items: Ref.ObjectRef<ArrayList<BloodPressureHistoryItem>>,
        private val symptoms: Symptoms,
        private val device: MeasurementDevice
    ) {

        /**
         * Returns an empty list when items of the same day exist, because those are updated in
         * place; otherwise it returns one new item for the symptoms' day.
         */
        fun onBackgroundThread(): List<BloodPressureHistoryItem> {

            val result = ArrayList<BloodPressureHistoryItem>()

            val filterItems =
                items.element.filter { DateUtils.isSameDay(it.date(), symptoms.createdDate) }

            if (filterItems.isNotEmpty()) {

                // existing items of the same day are updated in place
                filterItems.forEach { item ->
                    item.setSymptoms(symptoms)
                    // Runs after setSymptoms because evaluate reads the item's new symptoms;
                    // swapping the order would grade with the old ones.
                    val (avg, grade) = device.evaluate(item.symptoms(), item.readings())

                    item.setGrade(grade)
                    item.setAverage(avg)

                }

            } else {


                val item = BloodPressureHistoryItem(symptoms, symptoms.createdDate)
                val (avg, grade) = device.evaluate(symptoms, item.readings())

                item.setGrade(grade)
                item.setAverage(avg)


                result.add(item)

                return result

            }
            return result
        }
    }

    class DataLoadCallback(
        private val list: ArrayList<BloodPressure>,
        private val model: BloodPressureHistoryViewModel
    ): JobCallback {

        override fun onSuccess() {
            // A shallow snapshot taken at success time, so later changes to list do not alter the
            // posted update.
            val copy = ArrayList<BloodPressure>().apply { addAll(list) }

            model.graphUpdates.postValue(GraphUpdate.LoadGraphUpdate(copy))
        }

        override fun onError() {
            model.chartStateLiveData().postValue(ChartState.Loading)
        }
    }
}
