/*
 * Click handler for an item row's delete control. It shows a Yes/No confirmation and, on Yes,
 * deletes the item's Firestore document. The target is users/{uid}/{storage_type}/{id} for a
 * personal list, or groups/{groupId}/{storage_type}/{id} when groupId is non-empty, so one class
 * serves both kinds of list. Success is ignored, and a failure shows a toast on the main thread.
 * The item, group ID and view holder are captured at construction and read only when a dialog
 * button is pressed.
 */
package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteItemClickListener implements View.OnClickListener {
    public final Items item;
    /**
     * An empty string means the signed-in user's own list, and any other value is a group document
     * ID. A null value is not equal to "", so it selects the group path.
     */
    public final String groupId;
    /**
     * Its itemView supplies the context for both the dialog and the failure toast.
     */
    public final Adapter.ItemViewHolder holder;

    public DeleteItemClickListener(Items items, String groupId, Adapter.ItemViewHolder itemViewHolder) {

        this.item = items;
        this.groupId = groupId;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Serves both buttons. Only the positive button deletes, and No just
        // closes the dialog.
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) { // Yes
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    // A signed-in user is required. With none, a NullPointerException is thrown
                    // inside the dialog callback and nothing is deleted.
                    if (user == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(user, "FirebaseAuth.getInstance().currentUser!!");
                    String uid = user.getUid();
                    Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
                    String storageType = item.getStorage_type();
                    // The storage type names the subcollection. A missing storage type or id stops
                    // the delete with a NullPointerException before any request is sent.
                    if (storageType == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String id = item.getId();
                    if (id == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The user path is built first even for group items, so a signed-in user is
                    // needed in both cases.
                    DocumentReference dbRef = db.collection("users").document(uid).collection(storageType).document(id);
                    Intrinsics.checkExpressionValueIsNotNull(dbRef, "db.collection(\"users\").d\u2026e!!).document(model.id!!)");
                    // Example: groupId "g1", storage "Fridge" and id "42" delete
                    // groups/g1/Fridge/42 instead of users/{uid}/Fridge/42.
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
                    // delete() is asynchronous and the row is not touched here. The outcome
                    // arrives only through the two listeners below.
                    Task<Void> task = dbRef.delete();
                    // after successful deletion
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, EmptySuccessListener.INSTANCE);
                    // after failure
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                        @Override
                        public final void onFailure(Exception exception) {
                            // A null exception throws here instead of showing the toast.
                            if (exception == null) Intrinsics.throwNpe("it");
                            // Every failure is shown as a connection problem, whatever the cause.
                            Toast.makeText(holder.itemView.getContext(), "Please check your connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Intrinsics.checkExpressionValueIsNotNull(task, "dbRef.delete().addOnSucc\u2026                        }");
                }
            }
        };

        // Dismissing the dialog with back or an outside touch calls neither button listener, so
        // nothing is deleted.
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
        builder.setMessage("Delete item?");

        builder.setPositiveButton("Yes", deleteListener);
        builder.setNegativeButton("No", deleteListener);
        builder.show();
    }
}
