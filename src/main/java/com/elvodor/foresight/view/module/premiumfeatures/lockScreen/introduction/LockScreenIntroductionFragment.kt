package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.omronconnect.R
import nb.LockScreenIntroductionBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils

/**
 * Menu Premium Features Introduction fragment screen
 */
class LockScreenIntroductionFragment : BaseFragment() {

    private var _binding: LockScreenIntroductionBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    companion object {

        /**
         * newInstance is the only place that sets "FEATURE_NAME". applyFeatureBackground reads the
         * same key, so rename both together.
         */
        fun newInstance(type: LockScreenMenuName) =

            LockScreenIntroductionFragment().apply {

                arguments = Bundle().apply {
                    putSerializable("FEATURE_NAME", type)
                }

            }
    }

    /**
     * Called to have the fragment instantiate its user interface view
     *
     * @param inflater creates a layout inflater
     * @param container the parent view group the fragment view is attached to
     * @param savedInstanceState reference a Bundle instance
     *
     * @return root view
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LockScreenIntroductionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called when the fragment's view is destroyed
     * Clears the binding reference
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onViewCreated is called when the fragment view hierarchy instantiated
     * Initialize components
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleMessage()
    }

    private fun setupTitleMessage() {
        // Colors the text between "[" and "]" with the premium label color
        ViewUtils.highlightBracketedText(
            binding.tvTitleMessage, getString(R.string.locked_premium_dialog_title_message),
            "[", "]",
            ContextCompat.getColor(requireContext(), R.color.premium_label_color)
        )

        applyFeatureBackground()
    }

    private fun applyFeatureBackground() {
        // The cast is to a non-null type, so this throws if arguments are missing or the key does
        // not hold a LockScreenMenuName. Create this fragment only through newInstance.
        when (arguments?.get("FEATURE_NAME") as LockScreenMenuName) {

            // Only REWARDS gets its own background. Every other type keeps the color from the
            // layout.
            LockScreenMenuName.REWARDS -> {
                // If the fragment is already detached, context is null and the background is left
                // unchanged.
                context?.let {
                    binding.contentContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            it,
                            R.color.rewards_bg_lockscreen
                        )
                    )
                }
            }

            else -> {
            }
        }
    }
}
