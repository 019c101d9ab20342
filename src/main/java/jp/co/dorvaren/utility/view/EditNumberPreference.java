package jp.co.dorvaren.utility.view;

import android.content.Context;
import android.util.AttributeSet;

public class EditNumberPreference extends BaseEditPreference {

    public EditNumberPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected String b(String str)
    {
        // The argument is ignored, so the result depends only on a(0).
        return String.valueOf(a(0));
    }

    @Override
    protected boolean c(String str) {
        // Null or empty input returns false without parsing. Non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        if(str != null && !str.isEmpty())
            return b(Integer.valueOf(str).intValue());
        else
            return false;
    }
}
