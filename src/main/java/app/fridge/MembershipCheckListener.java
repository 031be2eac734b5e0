/*
 * Handles the result of reading the user's current-group document. When the document exists, its
 * gid field is saved to preferences. When the activity reports a non-empty group id, the user's
 * member document in that group is read and passed to an AdminCheckListener, which reuses the
 * editor held here.
 */
package app.fridge;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.jvm.internal.Intrinsics;

public final class MembershipCheckListener<TResult> implements OnSuccessListener {
    @Override
    public void onSuccess(Object data) {
        DocumentSnapshot currentGroup = (DocumentSnapshot) data;

        if (currentGroup.exists()) {
            // String.valueOf turns a missing field into the text "null" instead of failing.
            String gid = String.valueOf(currentGroup.get("gid"));
            editor.putString("gid", gid);
            editor.apply();
        }

        // The id is taken from the activity rather than from the snapshot, and an empty id skips
        // the admin check.
        if (!Intrinsics.areEqual(holder.getGroupId(), "")) {
            Task<DocumentSnapshot> task = db.collection("groups").document(holder.getGroupId()).collection("members").document(userId).get();
            AdminCheckListener adminCheckListener = new AdminCheckListener<>(this);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, adminCheckListener);
        }
    }

    public final ItemListActivity holder;
    public final SharedPreferences.Editor editor;
    public final FirebaseFirestore db;
    public final String userId;

    public MembershipCheckListener(ItemListActivity holder, SharedPreferences.Editor editor, FirebaseFirestore db, String userId) {
        this.holder = holder;
        this.editor = editor;
        this.db = db;
        this.userId = userId;
    }
}
