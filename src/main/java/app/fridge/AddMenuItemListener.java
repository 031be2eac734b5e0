/*
 * Handles the two add-item entries of the list fragment's popup menu, choosing its behaviour from
 * the mode fixed at construction. Mode 0 needs the camera permission before it starts the barcode
 * scanner. Mode 1 first clears any stored lastBarcode. Either mode ends by swapping a fresh
 * ProductDetailFragment into the owner through ItemListActivity.replaceFragment. The owner must be
 * an ItemListActivity, since each branch casts it.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// mode 0 scans a barcode, mode 1 adds an item by hand
public final class AddMenuItemListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick; a click with any value other than 0 or 1 throws
     * NullPointerException.
     */
    public final int mode;
    public final Object owner;

    public AddMenuItemListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 0:
                Activity activity = ((ItemListActivity) this.owner).getActivity();
                if (activity != null) {
                    // Without the camera permission this click only asks for it and neither starts
                    // the scanner nor swaps fragments; 145 is the request code handed back with
                    // the permission result.
                    if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(((ItemListActivity) this.owner).requireActivity(), new String[]{"android.permission.CAMERA"}, 145);
                    } else {
                        ItemListActivity.openBarcodeScanner((ItemListActivity) this.owner);
                        ItemListActivity.replaceFragment((ItemListActivity) this.owner, new ProductDetailFragment());
                    }
                    return true;
                }
                throw new NullPointerException();
            case 1:
                Activity ownerActivity = ((ItemListActivity) this.owner).getActivity();
                SharedPreferences preferences = null;
                if (ownerActivity != null) {
                    preferences = ownerActivity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
                }
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        SharedPreferences.Editor remove = editor.remove("lastBarcode");
                        if (remove != null) {
                            remove.apply();
                        }
                    }
                }
                ItemListActivity.replaceFragment((ItemListActivity) this.owner, new ProductDetailFragment());
                return true;
            default:
                throw null;
        }
    }
}
