/*
 * Click handler for the product-detail save button, with one of two save paths fixed at
 * construction. Code 0 writes a shopping-list entry directly to Firestore, while code 1 checks the
 * name and then hands off to ProductDetailFragment.saveProduct for a dated entry. Both refuse an
 * empty name by setting an error on the name field. The fragment's storage-spinner listener
 * installs one or the other as the selection changes.
 */
package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.UUID;

public final class SaveButtonListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // The owner is cast before the switch, so an owner of the wrong type fails on every click,
        // whatever the action.
        ProductDetailFragment fragment = (ProductDetailFragment) this.owner;
        switch (this.action) {
            case 0: {
                // Shopping list item: saved without barcode or date
                EditText nameText = (EditText) fragment.findViewCached(ViewIds.textName);
                if (TextUtils.isEmpty(nameText.getText())) {
                    nameText.setError("Item name is required!");
                    return;
                }

                // The selected text is also the Firestore collection name, so renaming a spinner
                // entry changes where new items are written.
                Spinner spinner = (Spinner) fragment.findViewCached(ViewIds.storageTypeSpinner);
                String storageType = spinner.getSelectedItem().toString();
                fragment.saveStorageType();
                fragment.name = nameText.getText().toString();
                String uniqueId = UUID.randomUUID().toString();
                fragment.note = ((EditText) fragment.findViewCached(ViewIds.textNote)).getText().toString();
                fragment.quantity = ((EditText) fragment.findViewCached(ViewIds.textBoxQuantity)).getText().toString();
                Pair[] product = new Pair[9];
                product[0] = new Pair<>("name", fragment.name);
                product[1] = new Pair<>("image_url", fragment.imageUrl);
                product[2] = new Pair<>("barcode", "");
                // The date field is stored as null, whereas saveProduct always stores a parsed
                // date.
                product[3] = new Pair<>("date", null);
                product[4] = new Pair<>("storage_type", storageType);
                product[5] = new Pair<>("id", uniqueId);
                product[6] = new Pair<>("quantity", fragment.quantity);
                product[7] = new Pair<>("done", Boolean.FALSE);
                product[8] = new Pair<>("note", fragment.note);
                HashMap data = MapsKt.hashMapOf(product);
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser currentUser = auth.getCurrentUser();
                if (currentUser == null) {
                    throw new NullPointerException();
                }

                String uid = currentUser.getUid();
                DocumentReference document = db.collection("users").document(uid).collection(storageType).document(uniqueId);
                // A non-empty group id takes precedence over the user id, the same path choice
                // that saveProduct makes.
                if (!"".equals(fragment.getGroupId())) {
                    document = db.collection("groups").document(fragment.getGroupId()).collection(storageType).document(uniqueId);
                }

                // The write is not awaited; the item list replaces this fragment immediately.
                document.set(data);
                fragment.replaceFragment(new ItemListActivity());
                return;
            }
            case 1: {
                EditText nameText = (EditText) fragment.findViewCached(ViewIds.textName);
                if (TextUtils.isEmpty(nameText.getText())) {
                    nameText.setError("Item name is required!");
                } else {
                    ProductDetailFragment.saveProduct(fragment);
                }
                return;
            }
            default:
                // Action codes other than 0 and 1 throw NullPointerException.
                throw null;
        }
    }

    public SaveButtonListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
