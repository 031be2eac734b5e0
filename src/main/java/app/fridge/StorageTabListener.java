/*
 * Keeps the item list in step with the chosen storage tab. Selecting tab 0, 1, 2 or 3 sets the
 * activity's currentStorage to Fridge, Freezer, Pantry or Shopping List, saves that name under
 * "storage" in shared preferences and reloads the items for it. Reselecting or leaving a tab does
 * nothing.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class StorageTabListener implements TabLayout.OnTabSelectedListener {
    /**
     * Holds the ItemListActivity whose currentStorage and item list the tabs control.
     */
    public final ItemListActivity storageFragment;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With no host activity the listener throws NullPointerException instead of switching
        // storage.
        Activity activity = this.storageFragment.getActivity();
        if (activity != null) {
            // Each branch writes with apply, which returns before the value reaches disk.
            SharedPreferences.Editor editor = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            if (tab == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (tab.getPosition() == 0) {
                this.storageFragment.currentStorage = "Fridge";
                editor.putString("storage", "Fridge");
                editor.apply();
                // Reloads with the name just assigned, so the list and the saved preference always
                // show the same storage.
                this.storageFragment.loadItems(this.storageFragment.currentStorage);
            } else if (tab.getPosition() == 1) {
                this.storageFragment.currentStorage = "Freezer";
                editor.putString("storage", "Freezer");
                editor.apply();
                this.storageFragment.loadItems(this.storageFragment.currentStorage);
            } else if (tab.getPosition() == 2) {
                this.storageFragment.currentStorage = "Pantry";
                editor.putString("storage", "Pantry");
                editor.apply();
                this.storageFragment.loadItems(this.storageFragment.currentStorage);
            } else if (tab.getPosition() == 3) {
                this.storageFragment.currentStorage = "Shopping List";
                editor.putString("storage", "Shopping List");
                editor.apply();
                this.storageFragment.loadItems(this.storageFragment.currentStorage);
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public StorageTabListener(ItemListActivity itemListActivity) {
        this.storageFragment = itemListActivity;
    }
}
