// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.bean;

import android.graphics.Bitmap;
import android.net.Uri;

/** The picked image, or the error that stopped the pick. */
public class PickResult {
    private Bitmap bitmap;
    private Uri uri;
    private String path;
    private Exception error;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PickResult setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public PickResult setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public String getPath() {
        return path;
    }

    public PickResult setPath(String path) {
        this.path = path;
        return this;
    }

    public Exception getError() {
        return error;
    }

    public PickResult setError(Exception error) {
        this.error = error;
        return this;
    }
}
