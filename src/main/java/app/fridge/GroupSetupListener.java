/*
 * Runs after the user's current-group document has been written. It records the new group id and
 * sets the owner and connection flags in preferences. When the fragment asks to bring items, it
 * then reads the user's Fridge, Freezer, Pantry and Shopping List collections and hands each
 * result to a sync listener. The four reads run at the same time and can finish in any order.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.QuerySnapshot;

public final class GroupSetupListener<TResult> implements OnSuccessListener {
    @Override
    public void onSuccess(Object data) {
        // The task's result is ignored; the group id comes from the writer that created the group.
        this.writer.editor.putString("gid", this.groupId);
        this.writer.editor.putBoolean("owner", true);
        this.writer.editor.putBoolean("connection", true);
        this.writer.editor.apply();
        // The group owner's own lists are loaded once the group exists
        if (this.writer.fragment.getBringItems()) {
            // TaskExecutors.MAIN_THREAD makes each success callback run on the main thread.
            final Task<QuerySnapshot> fridgeTask = this.writer.db.collection("users").document(this.writer.userId).collection("Fridge").get();
            // The first argument pairs each listener with its collection: 0 is Fridge, 1 Freezer,
            // 2 Pantry and 3 Shopping List.
            unnamed.GroupItemSyncListener fridgeListener = new unnamed.GroupItemSyncListener<>(0, this);
            fridgeTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, fridgeListener);
            final Task<QuerySnapshot> freezerTask = this.writer.db.collection("users").document(this.writer.userId).collection("Freezer").get();
            unnamed.GroupItemSyncListener freezerListener = new unnamed.GroupItemSyncListener<>(1, this);
            freezerTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, freezerListener);
            final Task<QuerySnapshot> pantryTask = this.writer.db.collection("users").document(this.writer.userId).collection("Pantry").get();
            unnamed.GroupItemSyncListener pantryListener = new unnamed.GroupItemSyncListener<>(2, this);
            pantryTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, pantryListener);
            final Task<QuerySnapshot> shoppingListTask = this.writer.db.collection("users").document(this.writer.userId).collection("Shopping List").get();
            unnamed.GroupItemSyncListener shoppingListListener = new unnamed.GroupItemSyncListener<>(3, this);
            shoppingListTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, shoppingListListener);
        }
        // This runs right away, not after the four reads, so the layout can refresh before any
        // item data arrives.
        this.writer.fragment.updateLayout();
    }

    public final GroupWriter writer;
    public final String groupId;

    public GroupSetupListener(GroupWriter writer, String groupId) {
        this.writer = writer;
        this.groupId = groupId;
    }
}
