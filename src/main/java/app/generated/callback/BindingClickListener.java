package app.generated.callback;

import android.view.View;

/**
 * The click listener that the data-binding compiler generates for lambda click handlers in
 * layouts: it hands the click on to its binding with the number of the handler it stands for.
 */
public final class BindingClickListener implements View.OnClickListener {

    final ClickCallback mListener;
    final int mSourceId;

    public BindingClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
