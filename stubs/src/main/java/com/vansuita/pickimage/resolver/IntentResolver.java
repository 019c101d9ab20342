// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.resolver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.vansuita.pickimage.bundle.PickSetup;

/** Starts the camera, the gallery or a chooser of both for a picker dialog (request code 99). */
public class IntentResolver {
    public static final int REQUESTER = 99;

    private final AppCompatActivity activity;

    public IntentResolver(AppCompatActivity activity, PickSetup setup, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public boolean isCamerasAvailable() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean wasCameraPermissionDeniedForever() {
        return false;
    }

    /** True when the camera may be used now; otherwise the permission is asked for. */
    public boolean requestCameraPermissions(Fragment listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        listener.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUESTER);
        return false;
    }

    /** The gallery is read through the content picker, which needs no permission. */
    public boolean requestGalleryPermissions(Fragment listener) {
        return true;
    }

    public void launchCamera(Fragment listener) {
        listener.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUESTER);
    }

    public void launchGallery(Fragment listener, String title) {
        listener.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUESTER);
    }

    public void launchSystemChooser(Fragment listener) {
        listener.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), REQUESTER);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
