/*
 * Wraps PreferenceStore to persist the skipped question ids as a string set, along with an integer
 * count of random questions.
 */
package app.questionnaire

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class QuestionnairePrefs(context: Context) {
    /**
     * PreferenceStore.init runs with this context each time a QuestionnairePrefs is constructed.
     */
    private var preferences = PreferenceStore.apply {
        init(context)
    }

    fun saveSkippedQuestions(skippedQuestionList: List<String>) {
        // Storing the ids as a set drops duplicates and order, so getSkippedQuestions may return
        // them in a different order.
        val set = HashSet<String>()
        set.addAll(skippedQuestionList)
        preferences.putValue("SKIPPED_QUESTION_LIST", set)
    }

    fun getSkippedQuestions(): ArrayList<String> {
        val list = ArrayList<String>()
        val stringSet = preferences.getValue("SKIPPED_QUESTION_LIST", setOf<String>())
        if(!stringSet.isNullOrEmpty()){
            list.addAll(stringSet)
        }
        return list
    }

    fun getRandomQuestionCount() : Int? {
        return preferences.getValue("RANDOM_QUESTION_COUNT", 0)
    }

    fun setRandomQuestionCount(count: Int){
        preferences.putValue("RANDOM_QUESTION_COUNT", count)
    }
}
