package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import k.l.b.f_2;

/**
 * Same rule as SaveOnClickListener, but it reaches the fragment through the ProductInfoCallback it
 * holds.
 */
public final class NestedSaveOnClickListener implements View.OnClickListener {
    public final ProductInfoCallback holder;

    public NestedSaveOnClickListener(ProductInfoCallback productInfoCallback) {
        this.holder = productInfoCallback;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(((EditText) this.holder.fragment.findCachedViewById(ViewIds.textName)).getText())) {
            EditText editText = (EditText) this.holder.fragment.findCachedViewById(ViewIds.textName);
            f_2.b(editText, "textName");
            editText.setError("Item name is required!");
            return;
        }
        ProductDetailFragment.saveProduct(this.holder.fragment);
    }
}
