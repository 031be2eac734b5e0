/*
 * Success callback for reading an invite document during a group join. If the invite exists, its
 * gid names the group. The invite is deleted, and the user is added to that group's members as a
 * non-admin, unbanned member under their display name. SetCurrentGroupListener then records the
 * group as the user's current one. If the invite does not exist, a toast says the group code does
 * not exist, the connection flag is set and the layout is refreshed.
 */
package app.fridge;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GroupJoinSuccessListener2<TResult> implements OnSuccessListener {
    public final GroupFragment groupFragment;
    public final DocumentReference inviteRef;
    public final FirebaseFirestore db;
    public final String userId;
    public final SharedPreferences.Editor editor;

    public GroupJoinSuccessListener2(GroupFragment groupFragment, DocumentReference inviteRef, FirebaseFirestore db, String userId, SharedPreferences.Editor editor) {
        this.groupFragment = groupFragment;
        this.inviteRef = inviteRef;
        this.db = db;
        this.userId = userId;
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object result) {
        DocumentSnapshot invite = (DocumentSnapshot) result;
        if (invite.exists()) {
            String gid = String.valueOf(invite.get("gid"));
            // The deletion is started right away and not awaited, independently of the membership
            // write below.
            inviteRef.delete();

            HashMap memberData = MapsKt.hashMapOf(new Pair[]{new Pair<>("admin", Boolean.FALSE),
                    new Pair<>("banned", Boolean.FALSE),
                    new Pair<>("name", groupFragment.getUserName())});

            DocumentReference groupRef = db.collection("groups").document(gid);
            Intrinsics.checkExpressionValueIsNotNull(groupRef, "db.collection(\"groups\").document(gid)");

            // The membership document is keyed by userId, so joining the same group again
            // overwrites that entry with admin and banned set back to false.
            Task<Void> task = groupRef.collection("members").document(userId).set(memberData);

            // Then store the group as the user's current one
            SetCurrentGroupListener listener = new SetCurrentGroupListener<>(this, gid);
            // The chain continues only on success, and no failure listener is attached to this
            // write.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            Intrinsics.checkExpressionValueIsNotNull(task, "dbref2.collection(\"membe\u2026                        }");

        } else {
            Toast.makeText(groupFragment.getActivity(),
                    "Group code does not exist",
                    Toast.LENGTH_LONG).show();
            editor.putBoolean("connection", true);
            editor.apply();
            groupFragment.updateLayout();
        }

    }
}
