/*
 * Abstract binding for a row layout that exposes only its label container to callers. The root,
 * status, time and value views passed to the constructor are not kept. Subclasses receive a
 * DrawableResolver item through setItem.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class ItemContainerBinding extends ViewDataBinding {

    public final LinearLayoutCompat container;

    protected ItemContainerBinding(Object component, View container, int i, ConstraintLayout rootLayout, LinearLayoutCompat labelContainer, AppCompatTextView statusLabel, AppCompatTextView timeLabel, AppCompatTextView healthValue) {
        super(component, container, i);
        this.container = labelContainer;
    }

    public abstract void setItem(DrawableResolver drawableResolver);
}
