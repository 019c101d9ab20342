/*
 * Base type for a binding over a reading layout whose subclass passes every inflated view to the
 * constructor. Only the container layout is kept as a public field. The subclass must accept a
 * nullable DrawableResolver through setHandler.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("all")
public abstract class AbstractBpReadingBinding extends ViewDataBinding {

	/**
	 * Outer layout of the row, taken from the constructor's container argument so callers can
	 * reach it without a lookup.
	 */
	public final LinearLayout container;
	
	
	
	
	
	/**
	 * Passes the binding component, root and local field count up to ViewDataBinding, which sizes
	 * its observed-field tracking from the count.
	 */
	protected AbstractBpReadingBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivHeartIcon, LinearLayout llForSys, LinearLayout container, LinearLayout llForDia, LinearLayout llForPulse, AppCompatTextView tvTileBp, TextView tvSys, TextView tvDia, AppCompatTextView tvPulse, TextView tvSystolicValue, TextView tvSystolicUnit, TextView tvDiastolicValue, TextView tvDiastolicUnit, TextView tvPulseValue, TextView tvPulseUnit) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
	}

	
	/**
	 * Implemented by the subclass; null is an allowed argument.
	 */
	public abstract void setHandler(@Nullable DrawableResolver handler);
}
