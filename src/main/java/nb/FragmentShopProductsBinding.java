// Stands for the view binding that the Android build generates from res/layout/fragment_shop_products.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the shop products screen: an outer linear layout and two lists, one for shop products and
 * one for upsell products.
 */
public final class FragmentShopProductsBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout llShopProducts;
    public final RecyclerView rvShopProducts;
    public final RecyclerView rvUpsellProducts;

    private FragmentShopProductsBinding(View rootView) {
        this.rootView = rootView;
        // findViewById also matches the root itself, so this is the root only if the root carries
        // the ll_shop_products id.
        this.llShopProducts = rootView.findViewById(R.id.ll_shop_products);
        this.rvShopProducts = rootView.findViewById(R.id.rv_shop_products);
        this.rvUpsellProducts = rootView.findViewById(R.id.rv_upsell_products);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout parameters during inflation. The view is added to parent only when
     * attachToParent is true, and then parent must be non-null.
     */
    public static FragmentShopProductsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shop_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a root that is already inflated; neither list gets an adapter here.
     */
    public static FragmentShopProductsBinding bind(View rootView) {
        return new FragmentShopProductsBinding(rootView);
    }
}
