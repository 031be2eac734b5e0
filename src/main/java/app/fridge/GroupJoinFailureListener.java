/*
 * Failure callback for joining a group. It shows a long toast saying the join failed, sets the
 * "connection" preference flag to true and applies it, then asks the group fragment to refresh its
 * layout.
 */
package app.fridge;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class GroupJoinFailureListener implements OnFailureListener {
    public final GroupFragment fragment;
    public final SharedPreferences.Editor editor;

    public GroupJoinFailureListener(GroupFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public final void onFailure(Exception exception) {
        // A null exception throws a NullPointerException before any feedback is shown.
        if (exception == null)
            Intrinsics.throwNpe("it");

        Toast.makeText(fragment.getActivity(),
                "Failed to join group, this might be due to bad internet connection",
                Toast.LENGTH_LONG).show();
        // Keep this "connection" flag and the updateLayout call matching the unknown-code path.
        editor.putBoolean("connection", true);
        editor.apply();
        fragment.updateLayout();
    }
}
