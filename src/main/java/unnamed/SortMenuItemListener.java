/*
 * Menu actions that change how ItemListActivity sorts its list. Each one sets the activity's
 * sortField and then reloads the storage currently shown, so the new order takes effect at once.
 * Mode 0 sorts by "name" and mode 1 sorts by "date".
 */
package unnamed;

import android.view.MenuItem;

import app.fridge.ItemListActivity;

public final class SortMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final Object owner;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (this.mode == 0) {
            ((ItemListActivity)this.owner).sortField = "name";
            ((ItemListActivity)this.owner).loadItems(((ItemListActivity)this.owner).currentStorage);
            // Returning true marks the click as handled, so no other handler processes it.
            return true;
        } else if (this.mode == 1) {
            ((ItemListActivity)this.owner).sortField = "date";
            ((ItemListActivity)this.owner).loadItems(((ItemListActivity)this.owner).currentStorage);
            return true;
        } else {
            // Any mode other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public SortMenuItemListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }
}
