/*
 * Click handler that lets the user change an item's quantity in a dialog holding one text field,
 * pre-filled with the current value. On Done it writes the field's text to the quantity field of
 * the item's Firestore document. The document is users/{uid}/{storage_type}/{id}, or
 * groups/{groupId}/{storage_type}/{id} when groupId is non-empty. The update is started, but no
 * success or failure listener is attached to it. The quantity is stored as a string exactly as
 * typed, with no parsing or range check.
 */
package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

import kotlin.jvm.internal.Intrinsics;

public final class EditQuantityClickListener implements View.OnClickListener {
    public final Adapter.ItemViewHolder holder;
    public final Items item;
    /**
     * An empty string selects the user's own list, and any other value is used as a group ID.
     */
    public final String groupId;

    public EditQuantityClickListener(Adapter.ItemViewHolder itemViewHolder, Items items, String groupId) {

        this.holder = itemViewHolder;
        this.item = items;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(View view) {
        // A new field is created on each click and captured by the listener below, which reads its
        // text only when Done is pressed.
        final EditText editText = new EditText(holder.itemView.getContext());
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The field is pre-filled with the stored quantity, so pressing Done without editing
        // writes the same value back.
        editText.setText(this.item.getQuantity());
        // Shared by Done and Cancel. Only the positive Done button writes, so Cancel just
        // closes the dialog.
        DialogInterface.OnClickListener quantityListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(user, "FirebaseAuth.getInstance().currentUser!!");
                    String uid = user.getUid();
                    Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
                    String storageType = item.getStorage_type();
                    if (storageType == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String id = item.getId();
                    if (id == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // This path is built even for group items, so both cases need a signed-in user
                    // and a non-null storage type and id. Otherwise a NullPointerException is
                    // thrown.
                    DocumentReference dbRef = db.collection("users").document(uid).collection(storageType).document(id);
                    Intrinsics.checkExpressionValueIsNotNull(dbRef, "db.collection(\"users\").d\u2026e!!).document(model.id!!)");
                    // Example: groupId "" writes to users/{uid}/Fridge/42, while groupId "g1"
                    // writes to groups/g1/Fridge/42.
                    if (!Intrinsics.areEqual(groupId, "")) {
                        String groupStorageType = item.getStorage_type();
                        if (groupStorageType == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String groupItemId = item.getId();
                        if (groupItemId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        DocumentReference groupRef = db.collection("groups").document(groupId).collection(groupStorageType).document(groupItemId);
                        Intrinsics.checkExpressionValueIsNotNull(groupRef, "db.collection(\"groups\").\u2026e!!).document(model.id!!)");
                        dbRef = groupRef;
                    }
                    // update() changes only the quantity field, leaving other fields as they are,
                    // and fails if the document no longer exists. Text such as "3 bottles" is sent
                    // unchanged.
                    Task<Void> updateTask = dbRef.update("quantity", editText.getText().toString());
                    Intrinsics.checkExpressionValueIsNotNull(updateTask, "dbRef.update(\"quantity\", input.text.toString())");
                    return;
                }
            }
        };

        // display dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
        // The field becomes the dialog body, so the text Done reads is whatever the user left in
        // it.
        builder.setView(editText);
        builder.setMessage("Set a new quantity");

        builder.setPositiveButton("Done", quantityListener);
        builder.setNegativeButton("Cancel", quantityListener);
        builder.show();
    }
}
