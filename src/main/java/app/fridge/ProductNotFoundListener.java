package app.fridge;

import android.widget.Toast;

/**
 * When the product request fails, tells the user and falls back to the barcode lookup.
 */
public final class ProductNotFoundListener implements b.b.c.q.a {
    public final ProductDetailFragment fragment;


    public ProductNotFoundListener(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void a(b.b.c.u error) {
        Toast.makeText(fragment.l(),
                "No Product Info Available!",
                Toast.LENGTH_SHORT).show();
        ProductDetailFragment.lookupBarcode(fragment);
    }
}
