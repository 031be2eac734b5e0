/*
 * Completion handler for sign-out. It runs whether the task succeeded or failed, clears the app's
 * stored preferences, then opens LoginActivity.
 */
package app.fridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelvenor.smartfridge.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SignOutCallback<TResult> implements OnCompleteListener<Void> {
    public final SettingsFragment fragment;

    public SignOutCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task != null) {
            // The whole preferences file is cleared, not selected keys. apply() writes
            // asynchronously, so the login screen may start before the disk write finishes, though
            // in-memory reads already see the cleared state.
            SharedPreferences.Editor editor = this.fragment.getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
            return;
        }
        Intrinsics.throwNpe("it");
        throw null;
    }
}
