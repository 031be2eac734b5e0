package app.fridge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * When the product request fails, tells the user and falls back to the barcode lookup.
 */
public final class ProductNotFoundListener implements Response.ErrorListener {
    public final ProductDetailFragment fragment;


    public ProductNotFoundListener(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A screen that was left meanwhile gets neither the notice nor the lookup; resuming asks again.
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(),
                "No Product Info Available!",
                Toast.LENGTH_SHORT).show();
        ProductDetailFragment.lookupBarcode(fragment);
    }
}
