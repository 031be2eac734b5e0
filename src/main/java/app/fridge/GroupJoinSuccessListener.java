package app.fridge;

/**
 * Runs after joining a group succeeds. It stores the group id as "gid" and "connection" as true in
 * a single apply, then refreshes GroupFragment.
 */
public final class GroupJoinSuccessListener<TResult> implements b.d.b.b.o.f_2 {
    public final SetCurrentGroupListener owner;

    public GroupJoinSuccessListener(SetCurrentGroupListener setCurrentGroupListener) {
        this.owner = setCurrentGroupListener;
    }

    @Override
    public void a(Object obj) {
        this.owner.parent.editor.putString("gid", this.owner.groupId);
        this.owner.parent.editor.putBoolean("connection", true);
        this.owner.parent.editor.apply();
        GroupFragment.refreshLayout(this.owner.parent.fragment);
    }
}
