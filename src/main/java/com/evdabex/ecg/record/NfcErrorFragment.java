/*
 * Shows a recording-error screen telling the user to turn on NFC for a named device. The action
 * button opens the system NFC settings screen, and the help button opens a help page in the
 * browser. The device name comes from an override argument if one is given. Otherwise it comes
 * from the view model's selected device, or it is left empty.
 */
package com.evdabex.ecg.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.alivecorkitlite.R;

import pr.Logger;

public class NfcErrorFragment extends RecordingError1ButtonFragment {
  /**
   * Assigned by NfcErrorFragment_MembersInjector.
   */
  AppPreferences appPreferences;

  private void startNFCSettingsActivity() {

    // This is the standard Android settings action for the NFC screen.
    Intent intent = new Intent("android.settings.NFC_SETTINGS");

    startActivity(intent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View parent = super.onCreateView(inflater, container, savedInstanceState);

    // Customize strings
    title.setText(R.string.recording_error_nfc_title);

    String deviceName = "";
    // An override entry given with an empty value still falls through to the selected-device
    // lookup below.
    if (getArguments() != null && getArguments().containsKey("com.evdabex.ecg.record.ARG_OVERRIDE_DEVICE_NAME")) {
      deviceName = getArguments().getString(
              "com.evdabex.ecg.record.ARG_OVERRIDE_DEVICE_NAME");
    }

    // Each link of the recording config chain is null-checked. If the config exists but
    // selectedDevice is null, deviceName stays "" and the message is formatted with an empty name.
    if (TextUtils.isEmpty(deviceName) &&
            getViewModel().getRecordingConfig() != null &&
            getViewModel().getRecordingConfig().selectedDevice != null &&
            getViewModel().getRecordingConfig().selectedDevice.getName() != null) {
      deviceName = getViewModel().getRecordingConfig().selectedDevice.getName();
    }

    message.setText(getString(R.string.recording_error_nfc_message, deviceName));

    // Customize icon
    icon.setImageResource(R.drawable.nfc_icon);

    // Customize action
    actionBtn.setText(R.string.go_to_settings);
    actionBtn.setOnClickListener(view1 -> {
      Logger.tag("EEEE").msg("actionBtn setOnClickListener NfcErrorFragment");

      startNFCSettingsActivity();
    });

    return parent;
  }

  @Override
  void onHelp() {
    // The default help page is replaced when the arguments carry a "help url" entry.
    String url = Urls.getFullUrl("app-redirect/i-need-help-nfc-error");

    if (getArguments() != null) {
      if (getArguments().containsKey("help url")) {
        url = getArguments().getString("help url");
      }
    }

    Util.openInBrowser(requireContext(), url);
  }
}
