package jp.co.dorvaren.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import jp.co.dorvaren.utility.R;

/**
 * {@link BaseEditPreference}<br>
 * The base class for edit preferences that reads a minimum length attribute.
 */
abstract class BaseEditPreference extends EditTextPreference {
    private int minLength;

    /**
     * Instantiates a new Base edit preference.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BaseEditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads the minimum length from the styled attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseEditPreference, 0, 0);
        // Integer.MAX_VALUE is used when the layout does not set minLength.
        minLength = a.getInt(R.styleable.BaseEditPreference_minLength, Integer.MAX_VALUE);
        // The TypedArray is released here and must not be read afterwards.
        a.recycle();
    }
}
