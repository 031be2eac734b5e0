/*
 * Volley response handler for a product lookup by barcode. When the JSON has a product with an
 * image_url, it stores that URL and the product name, without slashes, on the fragment. It then
 * fills the name field and image, removes the saved lastBarcode preference and wires the save
 * button. A product without image_url, or a response that fails to parse, falls back to
 * ProductDetailFragment.lookupBarcode. Only the missing image_url case also shows the fetch
 * button.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.regex.Pattern;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInfoCallback<T> implements Response.Listener {
    public final ProductDetailFragment fragment;

    public ProductInfoCallback(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // getJSONObject throws JSONException when there is no product object, which sends
            // control to the catch fallback.
            JSONObject product = response.getJSONObject("product");
            // image_url gates the whole success path: a product that has a name but no image_url
            // is handled as not found.
            if (product.has("image_url")) {
                String imageUrl = product.getString("image_url");
                Intrinsics.checkExpressionValueIsNotNull(imageUrl, "product.getString(\"image_url\")");
                fragment.imageUrl = imageUrl;

                // Product name, with slashes stripped
                if (product.has("product_name")) {
                    String productName = product.getString("product_name");
                    Intrinsics.checkExpressionValueIsNotNull(productName, "product.getString(\"product_name\")");
                    fragment.name = productName;
                    // The character class matches only '/', so "Milk 1/2 fat" becomes "Milk 12
                    // fat".
                    final Pattern slashPattern = Pattern.compile("[/]");
                    Intrinsics.checkExpressionValueIsNotNull(slashPattern, "Pattern.compile(pattern)");
                    final String name = fragment.name;
                    final String replacement = "";
                    if (name == null) {
                        Intrinsics.throwNpe("input");
                        throw null;
                    }
                    String stripped = slashPattern.matcher(name).replaceAll(replacement);
                    Intrinsics.checkExpressionValueIsNotNull(stripped, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                    fragment.name = stripped;
                }

                ((EditText) fragment.findViewCached(ViewIds.textName)).setText(String.valueOf(fragment.name));
                // Load the product image
                Picasso picasso = Picasso.get();
                picasso.load(fragment.imageUrl).into((ImageView) fragment.findViewCached(ViewIds.imageProduct), null);

                // Remove the stored barcode
                Activity activity = fragment.getActivity();
                SharedPreferences sharedPreferences = null;
                // Each step is skipped when the fragment has no activity, and in that case
                // lastBarcode stays stored.
                if (activity != null) sharedPreferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor;
                if (sharedPreferences != null) editor = sharedPreferences.edit();
                else editor = null;
                if (editor != null) editor = editor.remove("lastBarcode");
                if (editor != null) editor.apply();

                ((Button) fragment.findViewCached(ViewIds.buttonSaveToDB)).setOnClickListener(new NestedSaveOnClickListener(this));
            } else {
                // The fetch button is revealed only on this branch. A JSON error takes the same
                // fallback without showing it.
                ProductDetailFragment.lookupBarcode(fragment);
                Button button = (Button) fragment.findViewCached(ViewIds.ButtonFetchGoogle);
                Intrinsics.checkExpressionValueIsNotNull(button, "ButtonFetchGoogle");
                button.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProductDetailFragment.lookupBarcode(fragment);
        }
    }
}
