/*
 * When creating a group fails, shows a long toast, stores connection true in preferences and asks
 * the group fragment to update its layout.
 */
package app.fridge;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class GroupCreateFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        Toast.makeText(fragment.getActivity(), "Failed to create group, this might be due to bad internet connection", Toast.LENGTH_LONG).show();
        editor.putBoolean("connection", true);
        // apply updates the in-memory preferences at once, so updateLayout already sees the new
        // value.
        editor.apply();
        fragment.updateLayout();
    }

    public final GroupFragment fragment;
    public final SharedPreferences.Editor editor;

    public GroupCreateFailureListener(GroupFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }
}
