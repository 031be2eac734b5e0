/*
 * Handles the save button of the item detail form. StorageSpinnerListener sets mode 0 when its
 * spinner is at position 3 and mode 1 otherwise. The owner is that StorageSpinnerListener, through
 * which the BrowserFragment holding the form fields and item identity is reached. Both modes stop
 * while the name field is empty. Mode 0 then writes the item to Firestore itself and returns to a
 * new list fragment, while mode 1 hands off to BrowserFragment.saveProduct.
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
        switch (this.mode) {
            case 0:
                EditText nameText = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                // An empty name marks the field with an error and stops, so nothing is deleted or
                // written.
                if (TextUtils.isEmpty(nameText.getText())) {
                    nameText.setError("Item name is required!");
                    return;
                }
                BrowserFragment fragment = ((StorageSpinnerListener) owner).fragment;
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                if (currentUser == null) {
                    throw new NullPointerException();
                }
                String uid = currentUser.getUid();
                // The old document is found from the fragment's current storageType and itemId,
                // under groups/{gid} when a group id is set and users/{uid} otherwise.
                DocumentReference oldDocument = firebaseFirestore.collection("users").document(uid).collection(fragment.storageType).document(fragment.itemId);
                if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                    oldDocument = firebaseFirestore.collection("groups").document(fragment.getGroupId()).collection(fragment.storageType).document(fragment.itemId);
                }
                // the item is removed from its old storage before it is written again
                oldDocument.delete();
                Spinner spinner = (Spinner) fragment.findCachedViewById(ViewIds.storageTypeSpinner);
                // The destination storage is read from the spinner's selected entry.
                String selectedStorage = spinner.getSelectedItem().toString();
                fragment.saveStorageType();
                fragment.itemName = nameText.getText().toString();
                EditText noteText = (EditText) fragment.findCachedViewById(ViewIds.textNote);
                fragment.note = noteText.getText().toString();
                EditText quantityText = (EditText) fragment.findCachedViewById(ViewIds.textBoxQuantity);
                fragment.quantity = quantityText.getText().toString();
                // Shopping list entries carry an empty barcode, a null date and done set to false;
                // the id is reused so the document keeps its identity across storages.
                HashMap itemData = MapsKt.hashMapOf(new Pair<>("name", fragment.itemName), new Pair<>("image_url", fragment.imageUrl), new Pair<>("barcode", ""), new Pair<>("date", null), new Pair<>("storage_type", selectedStorage), new Pair<>("id", fragment.itemId), new Pair<>("quantity", fragment.quantity), new Pair<>("done", Boolean.FALSE), new Pair<>("note", fragment.note));
                // Same itemId in the new storage: moving from Fridge to Shopping List deletes
                // users/{uid}/Fridge/{id} and writes users/{uid}/Shopping List/{id}; when the
                // storage is unchanged, both calls target the same path.
                DocumentReference document = firebaseFirestore.collection("users").document(uid).collection(selectedStorage).document(fragment.itemId);
                if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                    document = firebaseFirestore.collection("groups").document(fragment.getGroupId()).collection(selectedStorage).document(fragment.itemId);
                }
                // set replaces the whole document with itemData; the write's completion is not
                // awaited before the list fragment is swapped in.
                document.set(itemData);
                fragment.replaceFragment(new ItemListActivity());
                return;
            case 1:
                EditText nameField = (EditText) ((StorageSpinnerListener) owner).fragment.findCachedViewById(ViewIds.textName);
                if (TextUtils.isEmpty(nameField.getText())) {
                    nameField.setError("Item name is required!");
                    return;
                }
                // Other storages are saved through BrowserFragment.saveProduct.
                BrowserFragment.saveProduct(((StorageSpinnerListener) owner).fragment);
                return;
            default:
                // Any mode other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }
}
