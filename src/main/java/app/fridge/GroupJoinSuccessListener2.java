package app.fridge;

import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Handles a group code lookup. It joins the group named by its "gid" field or reports that the
 * code does not exist.
 */
public final class GroupJoinSuccessListener2<TResult> implements b.d.b.b.o.f_2 {
    public final GroupFragment groupFragment;
    public final b.d.d.r.g_2 groupRef;
    public final b.d.d.r.m_2 auth;
    public final String userId;
    public final SharedPreferences.Editor editor;

    public GroupJoinSuccessListener2(GroupFragment groupFragment, b.d.d.r.g_2 groupRef, b.d.d.r.m_2 db, String userId, SharedPreferences.Editor editor) {
        this.groupFragment = groupFragment;
        this.groupRef = groupRef;
        this.auth = db;
        this.userId = userId;
        this.editor = editor;
    }

    @Override
    public void a(Object o) {
        b.d.d.r.h_2 knowledge = (b.d.d.r.h_2) o;
        if (knowledge.a()) {
            String gid = String.valueOf(knowledge.c("gid"));
            groupRef.b();

            // A joining user always starts as a non-admin, non-banned member under their member
            // name.
            HashMap hashMap = b.d.d.r.k0.d.W(new k.d[]{new k.d<>("admin", Boolean.FALSE),
                    new k.d<>("banned", Boolean.FALSE),
                    new k.d<>("name", groupFragment.getMemberName())});

            b.d.d.r.g_2 groupRef2 = auth.a("groups").k(gid);
            k.l.b.f_2.b(groupRef2, "db.collection(\"groups\").document(gid)");

            b.d.b.b.o.i_2<Void> task = groupRef2.a("members").k(userId).e(hashMap);

            // Then store the group as the user's current one
            SetCurrentGroupListener listener = new SetCurrentGroupListener<>(this, gid);
            b.d.b.b.o.i0 taskImpl = (b.d.b.b.o.i0) task;
            taskImpl.g(b.d.b.b.o.k_2.a, listener);
            k.l.b.f_2.b(taskImpl, "dbref2.collection(\"membe\u2026                        }");

        } else {
            Toast.makeText(groupFragment.l(),
                    "Group code does not exist",
                    1).show();
            // Same reset as GroupJoinFailureListener, so keep the two in step.
            editor.putBoolean("connection", true);
            editor.apply();
            groupFragment.onJoinFailed();
        }

    }
}
