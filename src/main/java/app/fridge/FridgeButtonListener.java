/*
 * Reacts to the help and sort buttons of the list fragment, choosing by the mode given at
 * construction. Mode 0 swaps a HelpFragment in through replaceFragment, and mode 1 shows a popup
 * anchored on the sort button. The owner is cast to ItemListActivity in both branches.
 */
package app.fridge;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import unnamed.SortMenuItemListener;

// mode 0 opens the help page, mode 1 shows the sort menu
public final class FridgeButtonListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public FridgeButtonListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ItemListActivity.replaceFragment((ItemListActivity) this.owner, new HelpFragment());
                return;
            case 1:
                ItemListActivity itemList = (ItemListActivity) this.owner;
                ImageButton sortButton = (ImageButton) itemList.findCachedView(ViewIds.buttonSort);
                Context context = sortButton.getContext();
                PopupMenu popupMenu = new PopupMenu(context, sortButton);
                // Each entry gets its own SortMenuItemListener, index 0 for name and 1 for expiry
                // date, both bound to the same list fragment.
                popupMenu.getMenu().add("Sort by name").setOnMenuItemClickListener(new SortMenuItemListener(0, itemList));
                popupMenu.getMenu().add("Sort by expiry date").setOnMenuItemClickListener(new SortMenuItemListener(1, itemList));
                popupMenu.show();
                return;
            default:
                throw null;
        }
    }
}
