/*
 * Abstract base for a recording error screen with two actions. It inflates the two-button layout
 * and binds the title, message, help and both button views. All text and every click listener are
 * left to subclasses. getViewModel returns the ErrorViewModel obtained for the host activity.
 */
package com.evdabex.ecg.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Fragment that shows an error with two buttons.
 */
public abstract class RecordingError2Fragment extends Fragment {

	public RecordingError2Fragment() {
		// Required empty public constructor
	}

	/**
	 * These views stay null until onCreateView runs, so subclasses may touch them only afterwards.
	 */
	TextView titleView;
	TextView messageView;
	TextView helpView;
	TextView positiveButtonView;
	TextView negativeButtonView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_recording_error_2_button,
				container, false);

		titleView = view.findViewById(R.id.recording_error_2_btn_title);
		messageView = view.findViewById(R.id.recording_error_2_btn_message);

		helpView = view.findViewById(R.id.recording_error_2_btn_help);
		positiveButtonView = view.findViewById(R.id.recording_error_2_btn_button_positive);
		negativeButtonView = view.findViewById(R.id.recording_error_2_btn_button_negative);

		return view;
	}

	protected ErrorViewModel getViewModel() {
		return androidx.lifecycle.l0.a(requireActivity()).a(ErrorViewModel.class);
	}

}
