/*
 * Failure handler for account deletion. Any exception shows a long toast asking the user to sign
 * out and back in, and the exception is neither logged nor inspected.
 */
package app.fridge;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteFailureCallback implements OnFailureListener {
    public final SettingsFragment fragment;

    public DeleteFailureCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onFailure(Exception exc) {
        if (exc != null) {
            // The toast takes its context from the fragment's current activity.
            Toast.makeText(this.fragment.getActivity(), "Please sign out and sign back in before deleting your account so we know its you", Toast.LENGTH_LONG).show();
        } else {
            Intrinsics.throwNpe("it");
            throw null;
        }
    }
}
