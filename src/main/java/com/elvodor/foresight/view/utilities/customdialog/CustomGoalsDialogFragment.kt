/*
 * Shows a dialog that can't be cancelled, where the user enters systolic and diastolic blood
 * pressure goals, prefilled from the stored user profile. onCreateView inflates the binding.
 * onViewCreated then sizes the container, fills the inputs and wires the three buttons to handlers
 * in the companion object, which take the fragment as a parameter. Save checks both values through
 * the view model. If both pass, it hands them as integers to the GoalsListener given through
 * newInstance or setListener, then dismisses. Otherwise it shows an error text and keeps the
 * dialog open.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager as UserDataManager
import com.elvodor.omronconnect.R
import nb.CustomGoalsDialogBinding
import com.elvodor.foresight.global.utils.ActivityUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.modules.views.goals.GoalsViewModel as BloodPressureViewModel

class CustomGoalsDialogFragment : DialogFragment() {
    /**
     * Callback that receives the two goal values after both pass validation on save.
     */
    interface GoalsListener {
        fun onGoalsSet(
            systolic: Int,
            diastolic: Int
        )
    }

    private var rootView: View? = null
    /**
     * Assigned in onCreateView; the click handlers and layout code read it, so they must not run
     * before the view is created.
     */
    lateinit var binding: CustomGoalsDialogBinding
    /**
     * Scoped to this fragment by ViewModelProvider(this), so it lasts as long as the fragment
     * does; used only for the two validity checks.
     */
    private lateinit var bloodPressureViewModel: BloodPressureViewModel

    // Field to hold a reference to the GoalsListener interface.
    private var listener: GoalsListener? = null

    /**
     * Set up click listeners.
     */
    private fun setupClickListeners() {
        // The companion handlers are private but still reachable here, because a class can call
        // its companion's private members.
        binding.cancelButton.setOnClickListener { view ->
            handleCancelClick(
                this,
                view
            )
        }
        binding.saveButton.setOnClickListener { view -> handleSaveClick(this, view) }
        binding.closeButton.setOnClickListener { view -> handleCloseClick(this, view) }
    }

    /**
     * Adjust the layout of the dialog container based on device configuration.
     */
    private fun adjustDialogLayout() {
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // The single int inset is in raw pixels, applied equally to all four sides of the
        // transparent window background.
        val inset = InsetDrawable(
            backgroundDrawable,
            resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        )
        dialog?.window?.setBackgroundDrawable(inset)
        // Both margins read the same integer resource, so the horizontal and vertical values are
        // always equal.
        val leftRightDialogMargin =
            resources.getInteger(R.integer.landscape_mode_dialog_margin)
        val topBottomDialogMargin =
            resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // Only a known non-tablet activity gets no vertical margin.
        val top: Int = if (activity?.let { ActivityUtils.isTablet(it) } == false) {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        } else {
            // Converts the integer from dp to pixels. For example, 16 on a screen with density 2.0
            // gives 32 px.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                leftRightDialogMargin.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        // Horizontal margins are applied on tablets only.
        val left: Int = if (activity?.let { ActivityUtils.isTablet(it) } == true) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                topBottomDialogMargin.toFloat(),
                resources.displayMetrics
            ).toInt()
        } else {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        }

        // Create new layout parameters for binding.dialogContainer
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Set margins to the layout parameters
        layoutParams.setMargins(left, top, left, top)

        // Apply the updated layout parameters to binding.dialogContainer
        binding.dialogContainer.layoutParams = layoutParams
    }

    /**
     * Fill the inputs with the goals saved in the active user profile, if there are any.
     */
    private fun populateGoals() {
        //If the user account is available display the user's specific goal set against it.
        val activeProfile = UserDataManager.getUserProfile()
        // When there is no profile, or it has no goals, the inputs keep whatever the layout
        // supplies.
        activeProfile?.let {
            val userGoals = activeProfile.userGoals
            userGoals?.let {
                binding.systolicEditText.setText(it.systolic.toString())
                binding.diastolicEditText.setText(it.diastolic.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate rather than later.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the base layout.
        // Binding BEGIN
        binding =
            CustomGoalsDialogBinding.inflate(LayoutInflater.from(context))


        // Back presses and outside touches no longer dismiss the dialog, so only the cancel, close
        // and save paths close it.
        isCancelable = false
        bloodPressureViewModel =
            ViewModelProvider(this)[BloodPressureViewModel::class.java]
        // Binding END
        return binding.root
    }

    /**
     * Makes the dialog window span the full width of the screen.
     */
    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists and is shown by then, and this
        // stretches it to full width.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // Order matters only in that all three steps need the binding from onCreateView; none
        // depends on another.
        adjustDialogLayout()
        populateGoals()
        setupClickListeners()
    }

    val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the map whenever the view is torn down, so entries never outlive the view they
        // came from.
        clearViewCache()
    }

    fun setListener(listener: GoalsListener?) {
        // Null is allowed; the save path then validates and dismisses without reporting the
        // values.
        this.listener = listener
    }

    /**
     * Used to create a CustomGoalsDialogFragment for setting new goals.
     */
    companion object Factory {

        /**
         * Create a new instance of the CustomGoalsDialogFragment with the given listener.
         *
         * @return A new instance of CustomGoalsDialogFragment.
         */
        fun newInstance(listener: GoalsListener?): CustomGoalsDialogFragment {
            val fragment =
                CustomGoalsDialogFragment()
            // The listener is held only in a field, not in the fragment arguments.
            fragment.setListener(listener)
            return fragment
        }

        /**
         * [View.OnClickListener] that receives a callback when the cancel button is clicked.
         */
        private fun handleCancelClick(
            goalsDialogFragment: CustomGoalsDialogFragment,
            view: View
        ) {
            goalsDialogFragment.dismiss()
        }


        /**
         * [View.OnClickListener] that receives a callback when the save button is clicked.
         */

        private fun handleSaveClick(
            goalsDialogFragment: CustomGoalsDialogFragment,
            view: View
        ) {
            // Trims surrounding whitespace before measuring, so input made only of spaces counts
            // as empty and takes the systolic error branch.
            val length = goalsDialogFragment.binding.systolicEditText.text?.trim().toString().length
            if (length != 0) {
                // Checks run in order: systolic present, systolic valid, diastolic present,
                // diastolic valid. The first failure picks the message, so an empty or invalid
                // systolic always shows the systolic text, even if the diastolic is also wrong.
                if (goalsDialogFragment.bloodPressureViewModel.isValidSystolic(goalsDialogFragment.binding.systolicEditText.text?.trim().toString())) {
                    if (goalsDialogFragment.binding.diastolicEditText.text?.trim().toString().length != 0) {
                        if (goalsDialogFragment.bloodPressureViewModel.isValidDiastolic(goalsDialogFragment.binding.diastolicEditText.text?.trim().toString())) {
                            ViewUtils.show(goalsDialogFragment.binding.tvBpError)
                            // Reaches the listener only when all four checks pass, then closes the
                            // dialog.
                            goalsDialogFragment.listener?.onGoalsSet(
                                goalsDialogFragment.binding.systolicEditText.text.toString().toInt(),
                                goalsDialogFragment.binding.diastolicEditText.text.toString().toInt()
                            )
                            goalsDialogFragment.dismiss()
                        }else{
                            ViewUtils.show(goalsDialogFragment.binding.tvBpError)
                            goalsDialogFragment.binding.tvBpError.text = goalsDialogFragment.getString(R.string.bp_error_message_diastolic)
                        }
                    } else {
                        // An empty diastolic shows the same message as an invalid one.
                        ViewUtils.show(goalsDialogFragment.binding.tvBpError)
                        goalsDialogFragment.binding.tvBpError.text = goalsDialogFragment.getString(R.string.bp_error_message_diastolic)
                    }
                } else {
                    ViewUtils.show(goalsDialogFragment.binding.tvBpError)
                    goalsDialogFragment.binding.tvBpError.text = goalsDialogFragment.getString(R.string.bp_error_message_systolic)
                }
            } else {
                ViewUtils.show(goalsDialogFragment.binding.tvBpError)
                goalsDialogFragment.binding.tvBpError.text = goalsDialogFragment.getString(R.string.bp_error_message_systolic)
            }
        }

        private fun handleCloseClick(
            goalsDialogFragment: CustomGoalsDialogFragment,
            view: View
        ) {
            // Behaves the same as cancel: dismisses without notifying the listener.
            goalsDialogFragment.dismiss()
        }
    }

}
