package app.fridge;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.material.tabs.TabLayout;

public final class StorageTabListener implements TabLayout.c {
    public final ItemListActivity storageFragment;

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void b(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        Activity activity = this.storageFragment.l();
        if (activity != null) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("smartfridgePrefs", 0).edit();
            if (tab == null) {
                k.l.b.f_2.d();
                throw null;
            } else if (tab.d == 0) {
                this.storageFragment.currentStorage = "Fridge";
                editor.putString("storage", "Fridge");
                editor.apply();
                ItemListActivity itemList = this.storageFragment;
                itemList.loadItems(itemList.currentStorage);
            } else if (tab.d == 1) {
                this.storageFragment.currentStorage = "Freezer";
                editor.putString("storage", "Freezer");
                editor.apply();
                ItemListActivity itemList = this.storageFragment;
                itemList.loadItems(itemList.currentStorage);
            } else if (tab.d == 2) {
                this.storageFragment.currentStorage = "Pantry";
                editor.putString("storage", "Pantry");
                editor.apply();
                ItemListActivity itemList = this.storageFragment;
                itemList.loadItems(itemList.currentStorage);
            } else if (tab.d == 3) {
                this.storageFragment.currentStorage = "Shopping List";
                editor.putString("storage", "Shopping List");
                editor.apply();
                ItemListActivity itemList = this.storageFragment;
                itemList.loadItems(itemList.currentStorage);
            }
        } else {
            k.l.b.f_2.d();
            throw null;
        }
    }

    public StorageTabListener(ItemListActivity itemListActivity) {
        this.storageFragment = itemListActivity;
    }
}
