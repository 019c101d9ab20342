/*
 * Shows a vertical product list and a horizontal upsell strip inside HomeActivity, loaded from
 * ShopProductsViewModel. Once the view exists, adapters are built over the current lists and a
 * fetch starts if the network is available. The observer appends the results to shopProductList,
 * derives the upsell list from it and pushes both lists to the adapters. A click in either list
 * records an analytics event and then opens the product's shopping URL when online. The toolbar
 * title and the home menu are reset whenever the fragment becomes visible, both on creation and on
 * unhide.
 */
package com.elvodor.foresight.view.module.shopproducts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.Products
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.ShopProductsApiResponse
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.showNetworkError
import nb.FragmentShopProductsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker

class ShopProductsFragment : BaseFragment(), ShopProductsAdapter.OnProductClickListener, UpsellProductsAdapter.OnUpsellItemClickListener {
    /**
     * Scoped to this fragment and created in onCreateView, before any fetch uses it.
     */
    lateinit var shopProductsViewModel: ShopProductsViewModel

    private var productAdapter: ShopProductsAdapter? = null
    private var upsellAdapter: UpsellProductsAdapter? = null

    private var binding: FragmentShopProductsBinding? = null
    private val getBinding get() = binding!!

    /**
     * Grows with every successful response. Click positions in the main list index into this list.
     */
    private var shopProductList = ArrayList<Products>()
    /**
     * Replaced only in the observer, where it is set to a sublist of shopProductList.
     */
    private var upsellProducts: List<Products> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        shopProductsViewModel = ViewModelProvider(this)[ShopProductsViewModel::class.java]
        binding = FragmentShopProductsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when the fragment is created hidden, in which case onHiddenChanged applies the
        // same setup once it is shown. The cast requires HomeActivity as the host.
        if (!isHidden) {
            showProductsTitle()
            (activity as HomeActivity).resetHomeMenu()
        }

        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val activity = requireBaseActivity()
        //Setup Products List
        productAdapter = ShopProductsAdapter(activity, shopProductList, this)
        val productLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        getBinding.rvShopProducts.layoutManager = productLayoutManager

        //Setup Upsell Products List
        upsellAdapter = UpsellProductsAdapter(activity, upsellProducts, this)
        val upsellLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        getBinding.rvUpsellProducts.layoutManager = upsellLayoutManager

        // Fetch latest shop products
        fetchProducts()

        // The adapters are attached after the fetch starts. Results arrive later through the
        // observer, which calls updateItems on these same adapters.
        getBinding.rvShopProducts.adapter = productAdapter
        getBinding.rvUpsellProducts.adapter = upsellAdapter
    }

    private fun fetchProducts() {
        val activity = requireBaseActivity()
        // When offline, only the error is shown and no observer is added, so the lists stay as
        // they were.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showNetworkError()
        } else {
            activity.showLoadingIndicator()
            shopProductsViewModel.loadShopProducts()
            // An observer is added on each fetch, with the fragment's view as lifecycle owner.
            observeViewModel()
        }
    }

    private fun observeViewModel() {
        shopProductsViewModel.productsResult.observe(viewLifecycleOwner) {
            // The indicator is hidden first so that it also clears on the early returns below.
            requireBaseActivity().hideLoadingIndicator()
            if (it.isSuccess) {
                val apiResponse: ShopProductsApiResponse = it.responseBody ?: return@observe
                val products = apiResponse.shopProducts
                // A null body or an empty product list leaves the lists and views unchanged.
                if (products == null || products.size <= 0) {
                    return@observe
                }

                // New items are appended to those already held rather than replacing them. For
                // example, with 5 products the upsell list gets indices 2 to 4, which is three
                // items. With 1 product, minOf gives 1, so the sublist is empty.
                shopProductList = (shopProductList + products) as ArrayList<Products>
                // Products after the first two also feed the upsell list
                upsellProducts = shopProductList.subList(minOf(2, shopProductList.size), shopProductList.size)

                ViewUtils2.show(getBinding.llShopProducts)
                productAdapter?.updateItems(shopProductList)
                upsellAdapter?.updateItems(upsellProducts)
            } else {
                showErrorDialog(getString(R.string.def_server_error))
            }
        }
    }

    private fun showErrorDialog(errorMessage: String?) {
        requireBaseActivity().showMessageDialog(errorMessage, positiveButtonText = getString(R.string.def_ok))
    }

    private fun trackShopNowAction(products: Products) {
        // The same upsell keys are used whether the click came from the main list or from the
        // upsell strip.
        val dict = mapOf(
            "upsellProduct" to (products.productName as Any),
            "upsellProductId" to (products.productId as Any)
        )
        AnalyticsTracker.trackEvent("SHOP_SCREEN", "SHOP_NOW_ACTION", dict)
    }

    /**
     * The event is recorded before the network check, so it is sent even when the URL is not
     * opened.
     */
    override fun onProductClick(position: Int) {
        // Track Analytics Event
        trackShopNowAction(shopProductList[position])
        val activity = requireBaseActivity()
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showNetworkError()
            return
        }
        openUrl(activity, shopProductList[position].shoppingUrl)
    }

    override fun onUpsellItemClick(position: Int) {
        // Track Analytics Event
        trackShopNowAction(upsellProducts[position])
        val activity = requireBaseActivity()
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showNetworkError()
            return
        }
        openUrl(activity, upsellProducts[position].shoppingUrl)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible resets the title and the menu; hiding does nothing here.
        if (!hidden) {
            showProductsTitle()
            (activity as HomeActivity).resetHomeMenu()
        }
    }

    private fun showProductsTitle() {
        val activity = requireBaseActivity()
        activity.setToolbarTitle(R.string.products_you_may_like_title)
        activity.configureToolbar(false)
    }

    companion object
}
