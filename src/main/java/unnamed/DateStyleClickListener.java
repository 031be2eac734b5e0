/*
 * Saves the user's date format choice to the "smartfridgePrefs" shared preferences under the key
 * "datestyle" and then shows a toast asking for a restart. One class serves two buttons: mode 0
 * stores "us" and mode 1 stores "world".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.fridge.SettingsFragment;

public final class DateStyleClickListener implements View.OnClickListener {
    /**
     * Selects the stored value: 0 gives "us" and 1 gives "world".
     */
    public final int mode;
    /**
     * Cast to SettingsFragment on each click, so it must be one.
     */
    public final Object owner;

    @Override
    public final void onClick(View v) {
        if (this.mode == 0) {
            SharedPreferences.Editor editor = ((SettingsFragment) this.owner).getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            editor.putString("datestyle", "us");
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the toast can appear before the write finishes.
            editor.apply();
            showRestartToast((SettingsFragment) this.owner);
        } else if (this.mode == 1) {
            SharedPreferences.Editor editor = ((SettingsFragment) this.owner).getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            editor.putString("datestyle", "world");
            editor.apply();
            showRestartToast((SettingsFragment) this.owner);
        } else {
            // Any mode other than 0 or 1 throws a NullPointerException here.
            throw null;
        }
    }

    public DateStyleClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    private void showRestartToast(SettingsFragment settingsFragment) {
        Toast.makeText(settingsFragment.getActivity(), "Please restart your app to ensure that the date settings are loaded correctly", Toast.LENGTH_SHORT).show();
    }
}
