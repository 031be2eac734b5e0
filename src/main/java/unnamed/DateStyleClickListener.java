package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.fridge.SettingsFragment;

/**
 * One click listener shared by the two date-style choices; mode 0 stores "us", mode 1 stores
 * "world", and any other mode throws.
 */
public final class DateStyleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        if (i == 0) {
            SharedPreferences.Editor edit = ((SettingsFragment) this.owner).getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            edit.putString("datestyle", "us");
            // apply() writes asynchronously, so the stored value may not be on disk yet when the
            // toast appears.
            edit.apply();
            // Loaded date settings are not refreshed here, hence the toast asking for a restart.
            onClick((SettingsFragment) this.owner);
        } else if (i == 1) {
            SharedPreferences.Editor edit2 = ((SettingsFragment) this.owner).getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            edit2.putString("datestyle", "world");
            edit2.apply();
            onClick((SettingsFragment) this.owner);
        } else {
            throw null;
        }
    }

    public DateStyleClickListener(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    private void onClick(SettingsFragment settingsFragment) {
        Toast.makeText(settingsFragment.getActivity(), "Please restart your app to ensure that the date settings are loaded correctly", Toast.LENGTH_SHORT).show();
    }
}
