// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.bundle;

import android.graphics.Color;
import android.view.Gravity;
import com.vansuita.pickimage.enums.EPickType;
import java.io.Serializable;

/** How the picker dialog looks and which sources it offers: camera and gallery by default. */
public class PickSetup implements Serializable {
    private EPickType[] pickTypes = {EPickType.CAMERA, EPickType.GALLERY};
    private int backgroundColor = Color.WHITE;
    private int iconGravity = Gravity.LEFT;
    private int cameraIcon;
    private int galleryIcon;
    private float dimAmount = 0.3f;
    private boolean systemDialog;

    public EPickType[] getPickTypes() {
        return pickTypes;
    }

    public PickSetup setPickTypes(EPickType... pickTypes) {
        this.pickTypes = pickTypes;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconGravity() {
        return iconGravity;
    }

    public int getCameraIcon() {
        return cameraIcon;
    }

    public int getGalleryIcon() {
        return galleryIcon;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public boolean isSystemDialog() {
        return systemDialog;
    }
}
