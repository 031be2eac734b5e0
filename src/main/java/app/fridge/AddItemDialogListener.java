package app.fridge;

import android.content.DialogInterface;

/**
 * Listener for the "item not found" dialog; only the Yes button has an effect.
 */
public final class AddItemDialogListener implements DialogInterface.OnClickListener {

    public final ItemListUpdateListener parent;

    public AddItemDialogListener(ItemListUpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {                            // controls the yes/no button events of the item not found dialog
        // The No button needs no handling because the dialog dismisses itself.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {                                       // if the user presses the yes button...
            ProductDetailFragment.showFragment(parent.scanFragment, new AddBarcodeFragment());      // show the add a new barcode screen
        }
    }
}
