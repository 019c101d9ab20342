/*
 * Shows a recording-error screen that asks for location permission. When the "arg_value" argument
 * names the nearby-devices error, it asks for the Bluetooth scan and connect permissions instead.
 * The action button calls requestPermission. On Android 12 and later, that method can only start
 * the Bluetooth request through the launcher; below Android 12 it either asks for fine location or
 * opens the app settings. Each result path either restarts the view model on a grant or records
 * the denial, so the next tap can take the user to settings.
 */
package com.evdabex.ecg.record;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import com.evdabex.alivecorkitlite.R;

import f.RequestMultiplePermissions;

import java.util.Arrays;

import pr.Logger;

/** View that asks for location permission */
public class LocationPermissionErrorFragment extends RecordingError1ButtonFragment {
  /**
   * Set only when a location result is denied, and never cleared once true. Below Android 12,
   * requestPermission reads it to choose between asking again and opening the app settings.
   */
  private boolean permissionDenied;

  /**
   * Registered as a field initializer so the launcher exists before the fragment is created, as
   * AndroidX requires. The callback receives a map from each requested permission to whether it
   * was granted.
   */
  ActivityResultLauncher<String[]> requestMultiplePermissions = registerForActivityResult(
      new RequestMultiplePermissions(), statuses -> {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from Android 12, so the callback ignores
        // results on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          Boolean bluetoothConnect = statuses.getOrDefault(Manifest.permission.BLUETOOTH_CONNECT, false);
          Boolean bluetoothScan = statuses.getOrDefault(Manifest.permission.BLUETOOTH_SCAN, false);

          // Both permissions must be granted. A key missing from the map defaults to false, so a
          // result with scan granted and no connect entry goes to settings.
          if (bluetoothConnect && bluetoothScan) {
            Logger.debug("bluetoothScan granted");
            // Continue.
            getViewModel().restart();
          } else {
            Logger.debug("bluetoothScan Not granted. Could be declined before.");
            // Launch to this app setting. Permission could have been declined before.
            // We can't request it again.
            Util.startMyAppSettings(requireActivity());
          }
        }
      });

  /**
   * On Android 12 and later this method does nothing unless the nearby-devices error was passed
   * and isBleEnabled returns false.
   */
  private void requestPermission() {
    Logger.tag("EEEE").msg("requestPermission(): Show Rationale? %b",
        ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
    if (getArguments() != null) {
      Logger.tag("EEEE").msg("getArguments(): %s", getArguments());
      String errorType =
          getArguments().getString("arg_value", null);
      if (errorType != null && errorType.equals(RecordingError.NEARBY_DEVICES_PERMISSION.name())) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          if (!PermissionsUtil.isBleEnabled(requireActivity().getApplicationContext())) {
            Logger.info("Needs NEARBY_DEVICES_PERMISSION.");
            // For SDK 31+, request the nearby devices permissions.
            requestMultiplePermissions.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT});
            // Returning here skips the location branch, which would not run on Android 12 or later
            // anyway.
            return;
          }
        }
      }
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      // On the first tap permissionDenied is false, so fine location is requested. After a denial,
      // if shouldShowRequestPermissionRationale returns false, the next tap opens the app
      // settings.
      if (permissionDenied && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
          Manifest.permission.ACCESS_FINE_LOCATION)) {
        try {
          // Permission declined before and not asking again. Go to App Setting and ask user to manually accept permission.
          Util.startMyAppSettings(requireActivity());
        } catch (ActivityNotFoundException e) {
          // There is no Activity available to handle this intent.
        }
      } else {
        // If user has not declined this permission, proceed.
        PermissionsUtil.askForFineLocation(this);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass inflates the layout and binds title, message, icon, actionBtn and helpBtn. It
    // must run before any of them is set below.
    View parent = super.onCreateView(inflater, container, savedInstanceState);

    // Customize strings
    title.setText(R.string.recording_error_triangle_location_permission_title);
    message.setText(R.string.recording_error_triangle_location_permission_message);
    // The nearby-devices texts replace the location texts that were just set.
    if (getArguments() != null) {
      String errorType =
          getArguments().getString("arg_value", null);
      if (errorType != null && errorType.equals(RecordingError.NEARBY_DEVICES_PERMISSION.name())) {
        // For Nearby
        title.setText(R.string.nearby_request_title);
        message.setText(R.string.nearby_request);
      }
    }

    // Customize icon
    icon.setImageResource(R.drawable.location_icon);

    // Customize action
    actionBtn.setText(R.string.allow_access);
    actionBtn.setOnClickListener(view1 -> requestPermission());

    // Set help
    helpBtn.setText(R.string.learn_more);

    return parent;
  }

  @Override
  void onHelp() {
    // The default help page is used unless the arguments carry a "help url" entry.
    String url = Urls.getFullUrl("app-redirect/i-need-help-in-recording-location-error");

    if (getArguments() != null) {
      if (getArguments().containsKey("help url")) {
        url = getArguments().getString("help url");
      }
    }

    Util.openInBrowser(requireContext(), url);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    Logger.verbose("onRequestPermissionsResult: %d:\n%s\n%s", requestCode,
        Arrays.toString(permissions), Arrays.toString(grantResults));

    // Only the last reported permission decides the outcome.
    boolean granted = false;
    // This loop assumes grantResults is at least as long as permissions. Empty arrays leave
    // granted false and mark the permission as denied. For example, with [ACCESS_FINE_LOCATION,
    // ACCESS_COARSE_LOCATION] both granted, granted ends false.
    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];
      int result = grantResults[i];

      granted = permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
          result == PackageManager.PERMISSION_GRANTED;
    }

    if (granted) {
      // We're good. Restart.
      getViewModel().restart();
    } else {
      Logger.warn("User denied location permission");
      // Permission is denied.
      permissionDenied = true;
    }
  }
}
