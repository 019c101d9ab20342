/*
 * Base type for a list screen binding that exposes its RecyclerView and holds a nullable
 * DeviceSelectionViewModel for subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel;

@SuppressWarnings("all")
public abstract class AbstractPairingListBinding extends ViewDataBinding {

	/**
	 * List view handed in by the subclass; it is public so callers can attach an adapter to it.
	 */
	public final RecyclerView deviceList;
	
	
	
	/**
	 * View model slot; it stays null unless a subclass assigns it.
	 */
	@Nullable
	protected DeviceSelectionViewModel handler;

	protected AbstractPairingListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView deviceList) {
		super(bindingComponent, root, localFieldCount);
		this.deviceList = deviceList;
	}

	
}
