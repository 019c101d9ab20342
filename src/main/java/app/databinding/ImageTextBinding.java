/*
 * Abstract base for a layout with one image and one text view. It exposes both views and holds the
 * count and text values that a subclass binds into them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final AppCompatTextView textView;
    protected Integer mCount;
    protected String mText;

    protected ImageTextBinding(Object component, View container, int i, ImageView imageView, AppCompatTextView textView) {
        super(component, container, i);
        this.imageView = imageView;
        this.textView = textView;
    }
}
