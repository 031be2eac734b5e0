package app.fridge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the detail form from a product lookup response, falling back to a barcode lookup when data
 * is missing.
 */
public final class ProductInfoCallback<T> implements b.b.c.q.b_2 {
    public final ProductDetailFragment fragment;

    public ProductInfoCallback(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public void a(Object obj) {
        JSONObject response = (JSONObject) obj;
        try {
            // A response without a "product" object throws JSONException and takes the fallback in
            // the catch block.
            JSONObject product = response.getJSONObject("product");
            // The image URL decides success. Without it the name is ignored, the fallback runs and
            // the fetch button is shown.
            if (product.has("image_url")) {
                String imageUrl = product.getString("image_url");
                k.l.b.f_2.b(imageUrl, "product.getString(\"image_url\")");
                fragment.imageUrl = imageUrl;

                // Product name, with slashes stripped
                if (product.has("product_name")) {
                    String productName = product.getString("product_name");
                    k.l.b.f_2.b(productName, "product.getString(\"product_name\")");
                    fragment.name = productName;
                    // Every slash is removed, so "Milk/Lait" becomes "MilkLait".
                    final Pattern compile = Pattern.compile("[/]");
                    k.l.b.f_2.b(compile, "Pattern.compile(pattern)");
                    final String name = fragment.name;
                    final String replacement = "";
                    if (name == null) {
                        k.l.b.f_2.e("input");
                        throw null;
                    }
                    String stripped = compile.matcher(name).replaceAll(replacement);
                    k.l.b.f_2.b(stripped, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    fragment.name = stripped;
                }

                ((EditText) fragment.findViewCached(ViewIds.textName)).setText(String.valueOf(fragment.name));
                // Load the product image
                b.f.b.u picasso = b.f.b.u.d();
                picasso.e(fragment.imageUrl).a((ImageView) fragment.findViewCached(ViewIds.imageProduct), null);

                // Remove the stored barcode
                Activity activity = fragment.l();
                // The stored barcode is cleared only on this success path. Without an activity
                // nothing is cleared.
                SharedPreferences sharedPref1 = null;
                // Mode 0 is Context.MODE_PRIVATE.
                if (activity != null) sharedPref1 = activity.getSharedPreferences("smartfridgePrefs", 0);
                SharedPreferences.Editor editor;
                if (sharedPref1 != null) editor = sharedPref1.edit();
                else editor = null;
                if (editor != null) editor = editor.remove("lastBarcode");
                if (editor != null) editor.apply();

                ((Button) fragment.findViewCached(ViewIds.buttonSaveToDB)).setOnClickListener(new NestedSaveOnClickListener(this));
            } else {
                ProductDetailFragment.lookupBarcode(fragment);
                Button button = (Button) fragment.findViewCached(ViewIds.ButtonFetchGoogle);
                k.l.b.f_2.b(button, "ButtonFetchGoogle");
                button.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Malformed JSON is handled the same way as a missing product.
            e.printStackTrace();
            ProductDetailFragment.lookupBarcode(fragment);
        }
    }
}
