package hearteducation

import androidx.lifecycle.ViewModel

/** The heart education screen's content: the page the help list opens for it. */
class HeartEducationViewModel : ViewModel() {

    fun getContentUrl(): String = "https://www.evdabex.com/education"
}
