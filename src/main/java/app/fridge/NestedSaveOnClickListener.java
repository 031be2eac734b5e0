/*
 * Save handler reached through a ProductInfoCallback. An empty name field gets an inline error and
 * stops the save; otherwise the callback's fragment is saved through
 * ProductDetailFragment.saveProduct.
 */
package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class NestedSaveOnClickListener implements View.OnClickListener {
    public final ProductInfoCallback holder;

    public NestedSaveOnClickListener(ProductInfoCallback productInfoCallback) {
        this.holder = productInfoCallback;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty checks only length, so a name made only of spaces passes.
        if (TextUtils.isEmpty(((EditText) this.holder.fragment.findViewCached(ViewIds.textName)).getText())) {
            EditText nameText = (EditText) this.holder.fragment.findViewCached(ViewIds.textName);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "textName");
            nameText.setError("Item name is required!");
            return;
        }
        ProductDetailFragment.saveProduct(this.holder.fragment);
    }
}
