// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.listeners;

public interface IPickCancel {
    void onCancelClick();
}
