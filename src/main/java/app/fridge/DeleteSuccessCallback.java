/*
 * Success handler for account deletion. It shows a farewell toast and sends the user to
 * LoginActivity, ignoring the result value.
 */
package app.fridge;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.pelvenor.smartfridge.LoginActivity;

public final class DeleteSuccessCallback<TResult> implements OnSuccessListener {
    public final SettingsFragment fragment;

    public DeleteSuccessCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Shows a long toast, then starts LoginActivity.
        Toast.makeText(this.fragment.getActivity(), "Take care!", Toast.LENGTH_LONG).show();
        // The intent carries no flags and nothing here finishes the current activity, so it stays
        // on the back stack beneath LoginActivity.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
    }
}
