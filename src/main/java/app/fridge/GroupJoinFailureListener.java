package app.fridge;

import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Handles a failed join request with the same reset as an unknown group code.
 */
public final class GroupJoinFailureListener implements b.d.b.b.o.e {
    public final GroupFragment fragment;
    public final SharedPreferences.Editor editor;

    public GroupJoinFailureListener(GroupFragment groupFragment, SharedPreferences.Editor editor2) {
        this.fragment = groupFragment;
        this.editor = editor2;
    }

    @Override
    public final void d(Exception it) {
        if (it == null)
            k.l.b.f_2.e("it");

        Toast.makeText(fragment.l(),
                "Failed to join group, this might be due to bad internet connection",
                1).show();
        // Keep this "connection" flag and the onJoinFailed call matching the unknown-code path.
        editor.putBoolean("connection", true);
        editor.apply();
        fragment.onJoinFailed();
    }
}
