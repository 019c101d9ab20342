package jp.co.dorvaren.utility.view;

import android.content.Context;
import android.util.AttributeSet;

public class EditNumberPreference extends BaseEditPreference {

    public EditNumberPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected String getPersistedString(String str)
    {
        // The argument is ignored, so the result depends only on getPersistedInt(0).
        return String.valueOf(getPersistedInt(0));
    }

    @Override
    protected boolean persistString(String str) {
        // Null or empty input returns false without parsing. Text that is not an int, such as
        // "-" or a number beyond int range, also returns false and keeps the stored value.
        if(str != null && !str.isEmpty())
            try {
                return persistInt(Integer.valueOf(str).intValue());
            } catch (NumberFormatException e) {
                return false;
            }
        else
            return false;
    }
}
