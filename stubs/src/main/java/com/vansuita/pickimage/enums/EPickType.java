// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.enums;

public enum EPickType {
    CAMERA, GALLERY;

    /** Whether this type is among the given ones. */
    public boolean inside(EPickType[] types) {
        if (types == null) {
            return false;
        }
        for (EPickType type : types) {
            if (type == this) {
                return true;
            }
        }
        return false;
    }
}
