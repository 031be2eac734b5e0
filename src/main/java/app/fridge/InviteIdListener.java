/*
 * When its task succeeds, saves the invite id under inviteID in preferences and shows the same id
 * in the group id text box, so the stored and displayed values match.
 */
package app.fridge;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.gms.tasks.OnSuccessListener;

public final class InviteIdListener<TResult> implements OnSuccessListener {
    @Override
    public void onSuccess(Object data) {
        editor.putString("inviteID", inviteId);
        editor.apply();
        ((EditText) fragment.findCachedViewById(ViewIds.TextBoxGID)).setText(inviteId);
    }

    public final GroupFragment fragment;
    public final SharedPreferences.Editor editor;
    public final String inviteId;

    public InviteIdListener(GroupFragment fragment, SharedPreferences.Editor editor, String inviteId) {
        this.fragment = fragment;
        this.editor = editor;
        this.inviteId = inviteId;
    }
}
