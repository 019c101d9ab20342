// Stand-in for the image picker's prompt that sends the user to the app's permission settings
// (PickImage, com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package app.picker.image.dialogs;

import android.app.Activity;

public class PermissionSettingsPrompt {
    public static PermissionSettingsPrompt forActivity(Activity activity) {
        return new PermissionSettingsPrompt();
    }

    public void show() {
    }
}
