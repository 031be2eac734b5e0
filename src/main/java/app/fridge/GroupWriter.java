/*
 * Chains the next step of group creation. Once its task succeeds, it takes the new group
 * document's id, saves it as gid in users/<userId>/group/current and passes the follow-up to a
 * GroupSetupListener. It also carries the fragment, database, user id and preferences editor,
 * which the later listener reads through it.
 */
package app.fridge;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class GroupWriter<TResult> implements OnSuccessListener {
    @Override
    public void onSuccess(Object data) {
        String groupId = this.groupRef.getId();
        HashMap currentGroup = MapsKt.hashMapOf(new Pair<>("gid", groupId));
        DocumentReference currentRef = this.db.collection("users").document(this.userId).collection("group").document("current");
        // set replaces the whole current document, so after this write it holds only the gid
        // field.
        Task<Void> task = currentRef.set(currentGroup);
        GroupSetupListener setupListener = new GroupSetupListener<>(this, groupId);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, setupListener);
    }

    public final GroupFragment fragment;
    public final DocumentReference groupRef;
    public final FirebaseFirestore db;
    public final String userId;
    public final SharedPreferences.Editor editor;

    public GroupWriter(GroupFragment fragment, DocumentReference groupRef, FirebaseFirestore db, String userId, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.groupRef = groupRef;
        this.db = db;
        this.userId = userId;
        this.editor = editor;
    }
}
