package app.fridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

// mode 0 saves a shopping list item, mode 1 saves any other item
public final class SaveItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public SaveItemClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // In both modes an empty name shows an error on the name field and nothing is written.
        switch (this.mode) {
            case 0:
                EditText editText = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                if (TextUtils.isEmpty(editText.getText())) {
                    EditText editText2 = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                    editText2.setError("Item name is required!");
                    return;
                }
                BrowserFragment fragment = ((StorageSpinnerListener) owner).fragment;
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                if (currentUser == null) {
                    throw new NullPointerException();
                }
                String str = currentUser.getUid();
                // The old path uses fragment.storageType, read before saveStorageType runs. A
                // non-empty gid points it at the group instead.
                DocumentReference oldDocument = firebaseFirestore.collection("users").document(str).collection(fragment.storageType).document(fragment.itemId);
                if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                    oldDocument = firebaseFirestore.collection("groups").document(fragment.getGroupId()).collection(fragment.storageType).document(fragment.itemId);
                }
                // the item is removed from its old storage before it is written again
                oldDocument.delete();
                Spinner spinner = (Spinner) fragment.findCachedViewById(ViewIds.storageTypeSpinner);
                // The target collection is the storage now chosen in the spinner, so changing it
                // moves the item to another collection.
                String obj = spinner.getSelectedItem().toString();
                fragment.saveStorageType();
                EditText editText5 = (EditText) fragment.findCachedViewById(ViewIds.textName);
                fragment.itemName = editText5.getText().toString();
                EditText editText6 = (EditText) fragment.findCachedViewById(ViewIds.textNote);
                fragment.note = editText6.getText().toString();
                EditText editText7 = (EditText) fragment.findCachedViewById(ViewIds.textBoxQuantity);
                fragment.quantity = editText7.getText().toString();
                // Shopping list entries store an empty barcode, a null date and done = false. The
                // same itemId is kept as the document id.
                HashMap itemData = MapsKt.hashMapOf(new Pair<>("name", fragment.itemName), new Pair<>("image_url", fragment.imageUrl), new Pair<>("barcode", ""), new Pair<>("date", null), new Pair<>("storage_type", obj), new Pair<>("id", fragment.itemId), new Pair<>("quantity", fragment.quantity), new Pair<>("done", Boolean.FALSE), new Pair<>("note", fragment.note));
                // Uses the same gid rule as the old path.
                DocumentReference document = firebaseFirestore.collection("users").document(str).collection(obj).document(fragment.itemId);
                if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                    document = firebaseFirestore.collection("groups").document(fragment.getGroupId()).collection(obj).document(fragment.itemId);
                }
                document.set(itemData);
                // Goes back to the list without waiting for the write to finish.
                fragment.replaceFragment(new ItemListActivity());
                return;
            case 1:
                EditText editText3 = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                if (TextUtils.isEmpty(editText3.getText())) {
                    EditText editText4 = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                    editText4.setError("Item name is required!");
                    return;
                }
                // Other storages are saved through BrowserFragment.saveProduct.
                BrowserFragment.saveProduct(((StorageSpinnerListener) owner).fragment);
                return;
            default:
                // Any other mode throws NullPointerException.
                throw null;
        }
    }
}
