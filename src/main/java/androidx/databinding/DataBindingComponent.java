package androidx.databinding;

/**
 * The component interface that the data-binding compiler generates for the app. The app's binding
 * adapters are all static, so the component carries no adapter instances.
 */
public interface DataBindingComponent {
}
