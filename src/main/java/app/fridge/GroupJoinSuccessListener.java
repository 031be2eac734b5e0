/*
 * After a group join succeeds, stores the group id under "gid" and sets "connection" to true
 * through the owner's shared editor, then refreshes the group screen.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class GroupJoinSuccessListener<TResult> implements OnSuccessListener {
    public final SetCurrentGroupListener owner;

    public GroupJoinSuccessListener(SetCurrentGroupListener setCurrentGroupListener) {
        this.owner = setCurrentGroupListener;
    }

    @Override
    public void onSuccess(Object result) {
        this.owner.parent.editor.putString("gid", this.owner.groupId);
        this.owner.parent.editor.putBoolean("connection", true);
        this.owner.parent.editor.apply();
        this.owner.parent.groupFragment.updateLayout();
    }
}
