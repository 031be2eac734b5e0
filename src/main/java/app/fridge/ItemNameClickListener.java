/*
 * Save button handler for the item editor. It refuses to save with an empty name and shows an
 * inline error instead. Otherwise it calls the fragment's saveProduct.
 */
package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class ItemNameClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;

    public ItemNameClickListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty treats a null or zero-length name as empty, but a name of only spaces
        // passes.
        if (TextUtils.isEmpty(((EditText) this.fragment.findCachedViewById(ViewIds.textName)).getText())) {
            ((EditText) this.fragment.findCachedViewById(ViewIds.textName)).setError("Item name is required!");
        } else {
            BrowserFragment.saveProduct(this.fragment);
        }
    }
}
