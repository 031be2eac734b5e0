/*
 * Second step of a group join, run after the membership write succeeds. It writes {gid: groupId}
 * to users/{userId}/group/current, reusing the parent listener's Firestore instance and user ID,
 * and on success hands off to GroupJoinSuccessListener.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SetCurrentGroupListener<TResult> implements OnSuccessListener {
    public final GroupJoinSuccessListener2 parent;
    public final String groupId;

    public SetCurrentGroupListener(GroupJoinSuccessListener2 parent, String groupId) {
        this.parent = parent;
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(Object result) {
        HashMap currentGroup = MapsKt.hashMapOf(new Pair[]{new Pair<>("gid", groupId)});
        DocumentReference currentRef = parent.db.collection("users").document(parent.userId).collection("group").document("current");
        Intrinsics.checkExpressionValueIsNotNull(currentRef, "db.collection(\"users\").d\u2026     .document(\"current\")");

        // set() replaces the whole "current" document, so the user holds one current group at a
        // time and joining another overwrites it.
        Task<Void> setTask = currentRef.set(currentGroup);

        // Continue once the user's current group is stored
        GroupJoinSuccessListener listener = new GroupJoinSuccessListener<>(this);
        setTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);

    }
}
