package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

/**
 * Save handler for ProductDetailFragment. An empty name field gets an inline error and stops the
 * save; any other text sends the fragment to ProductDetailFragment.saveProduct.
 */
public final class SaveOnClickListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;

    public SaveOnClickListener(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty checks only length, so whitespace counts as a name.
        if (TextUtils.isEmpty(((EditText) this.fragment.findViewCached(ViewIds.textName)).getText())) {
            EditText nameText = (EditText) this.fragment.findViewCached(ViewIds.textName);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "textName");
            nameText.setError("Item name is required!");
            return;
        }
        ProductDetailFragment.saveProduct(this.fragment);
    }
}
