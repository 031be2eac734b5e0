package app.fridge;

import java.util.HashMap;

/**
 * Runs after the member entry is written and records groupId as the user's current group under
 * users, userId, group, current.
 */
public final class SetCurrentGroupListener<TResult> implements b.d.b.b.o.f_2 {
    public final GroupJoinSuccessListener2 parent;
    public final String groupId;

    public SetCurrentGroupListener(GroupJoinSuccessListener2 groupJoinSuccessListener, String groupId) {
        this.parent = groupJoinSuccessListener;
        this.groupId = groupId;
    }

    @Override
    public void a(Object o) {
        Void aVoid = (Void) o;
        HashMap hashMap = b.d.d.r.k0.d.W(new k.d[]{new k.d<>("gid", groupId)});
        b.d.d.r.g_2 dbref3 = parent.auth.a("users").k(parent.userId).a("group").k("current");
        k.l.b.f_2.b(dbref3, "db.collection(\"users\").d\u2026     .document(\"current\")");

        b.d.b.b.o.i_2<Void> setTask = dbref3.e(hashMap);

        b.d.b.b.o.i0 task = (b.d.b.b.o.i0) setTask;
        // Continue once the user's current group is stored
        CurrentGroupLinkedListener listener = new CurrentGroupLinkedListener<>(this);
        // The next step starts only once this write succeeds.
        task.g(b.d.b.b.o.k_2.a, listener);

    }
}
