/*
 * Abstract base for a recording error screen with one action. It inflates the one-button layout
 * and keeps references to the title, message, icon, button and help views for subclasses to fill.
 * Taps on the help view are routed to the subclass's openHelp. getViewModel returns the
 * ErrorViewModel obtained for the host activity.
 */
package com.evdabex.ecg.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Fragment that shows an error with a single button.
 */
public abstract class RecordingError1Fragment extends Fragment {

	public RecordingError1Fragment() {
		// Required empty public constructor
	}

	protected static final String HELP_URL = "help url";

	TextView titleView;
	TextView messageView;
	ImageView iconView;
	TextView buttonView;
	TextView helpView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_recording_error_1_button,
				container, false);

		titleView = view.findViewById(R.id.recording_error_1_btn_title);
		messageView = view.findViewById(R.id.recording_error_1_btn_message);
		iconView = view.findViewById(R.id.recording_error_1_btn_icon);
		buttonView = view.findViewById(R.id.recording_error_1_btn_button);

		helpView = view.findViewById(R.id.recording_error_1_btn_help);

		// Only the help view gets a listener here; subclasses must wire buttonView themselves.
		helpView.setOnClickListener(this::onActionClicked);

		return view;
	}

	private void onActionClicked(View view) {
		openHelp();
	}

	abstract void openHelp();

	protected ErrorViewModel getViewModel() {
		// requireActivity throws IllegalStateException when the fragment is not attached.
		return androidx.lifecycle.l0.a(requireActivity()).a(ErrorViewModel.class);
	}

}
