// Stand-in for PickImage (com.github.jrvansuita:PickImage): served only by JitPack, not by the registry.
package com.vansuita.pickimage.async;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.resolver.IntentResolver;
import java.io.InputStream;

/** Turns the picker's activity result into a PickResult (uri and bitmap), at once on this thread. */
public class AsyncImageResult {
    public interface OnFinish {
        void onFinish(PickResult pickResult);
    }

    private final IntentResolver resolver;
    private OnFinish onFinish;

    /**
     * The setup is ignored, so the bitmap is decoded at its full size, unlike the library, which
     * uses the setup's size settings when it decodes the picked image.
     */
    public AsyncImageResult(IntentResolver resolver, PickSetup setup) {
        this.resolver = resolver;
    }

    public AsyncImageResult setOnFinish(OnFinish onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public void execute(Intent... intents) {
        PickResult result = new PickResult();
        Uri uri = intents.length > 0 && intents[0] != null ? intents[0].getData() : null;
        result.setUri(uri);
        if (uri != null) {
            result.setPath(uri.getPath());
            try (InputStream in = resolver.getActivity().getContentResolver().openInputStream(uri)) {
                result.setBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                result.setError(e);
            }
        }
        if (onFinish != null) onFinish.onFinish(result);
    }
}
