/*
 * Abstract data-binding base for a screen backed by a NonCloudHGViewModel. Subclasses implement
 * setViewModel, and the constructor forwards only the binding component, root view and local field
 * count to ViewDataBinding.
 */
package app.databinding;

public abstract class AbstractNoncloudBinding extends androidx.databinding.ViewDataBinding {

    // methods
    public abstract void setViewModel(com.elvodor.foresight.modules.views.noncloud.NonCloudHGViewModel ViewModel);

    protected AbstractNoncloudBinding(final java.lang.Object _bindingComponent, final android.view.View _root, final int _localFieldCount
        , final androidx.appcompat.widget.AppCompatButton AcbtnAddUser
        , final androidx.appcompat.widget.AppCompatImageView AcivNoncloud
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
