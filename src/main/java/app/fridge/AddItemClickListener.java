package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Click handler for the "Add New Item" button under the item list; it asks whether to add another
 * item for the same barcode before leaving the scan screen.
 */
public final class AddItemClickListener implements View.OnClickListener {

    public final ItemListUpdateListener parent;

    public AddItemClickListener(ItemListUpdateListener parent) {
        this.parent = parent;
    }
    /*
        AddItemClickListener provides the functionality of the dialog and the eventhandler for the
        'No'/'Yes' buttons of the dialog for concerning the items database,
        and sets visibility of Items Panel.
     */

    @Override
    public final void onClick(View view) {
        // One listener serves both dialog buttons, so the switch on the button id decides what
        // happens; any other button id does nothing.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {          // click listener that is set for both the options of the add a new item dialog.
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Declining restores the panels as they were before the list was shown, so the
                    // scan screen is usable again.
                    case DialogInterface.BUTTON_NEGATIVE: {                                         // if no is pressed...
                        ((ConstraintLayout) parent.scanFragment.
                                findViewCached(ViewIds.itemChoicePanel)).
                                setVisibility(View.GONE);                                           // close the list of items
                        ((ScrollView) parent.scanFragment.findViewCached(ViewIds.infoPanel)).
                                setVisibility(View.VISIBLE);                                        // show the info panel again
                        break;
                    }
                    // Accepting restores the same panels before navigating, so the scan screen is
                    // not left with the list open if the user comes back.
                    case DialogInterface.BUTTON_POSITIVE: {                                         // if yes is pressed...
                        ((ConstraintLayout) parent.scanFragment.
                                findViewCached(ViewIds.itemChoicePanel)).
                                setVisibility(View.GONE);                                           // close the list of items
                        ((ScrollView) parent.scanFragment.findViewCached(ViewIds.infoPanel)).
                                setVisibility(View.VISIBLE);                                        // show the info panel again
                        // Navigation happens last, after the views of the current fragment have
                        // been updated.
                        parent.scanFragment.replaceFragment(new AddBarcodeFragment());              // replace the current fragment with the add barcode fragment
                    }
                }
            }
        };

        // The button is looked up only for its context, which the dialog builder needs.
        Button button = (Button) parent.scanFragment.findViewCached(ViewIds.buttonSaveToDB);                    // get the context
        AlertDialog.Builder dialog = new AlertDialog.Builder(button.getContext());                                  // create a dialog to ask the user if they wish to add it
        // Unlike the not-found dialog, this one does not set the cancelable flag, so the user can
        // dismiss it without picking either button.
        dialog.setMessage("Would you like to add it? You and other users can scan it next time!");
        dialog.setPositiveButton("Yes", listener);                                                                       // set the eventhandler
        dialog.setNegativeButton("No", listener);                                                                       // set the eventhandler
        dialog.show();                                                                                 // output the dialog to the screen
    }
}
