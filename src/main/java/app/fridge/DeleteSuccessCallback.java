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
    public void onSuccess(Object obj) {
        // Shows a long toast (duration 1), then starts LoginActivity.
        Toast.makeText(this.fragment.getActivity(), "Take care!", Toast.LENGTH_LONG).show();
        SettingsFragment settingsFragment = this.fragment;
        settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), LoginActivity.class));
    }
}
