package app.fridge;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.pelvenor.smartfridge.Items;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Success handler for the barcode lookup; it either lists the matching items or offers to add a
 * new one.
 */
public final class ItemListUpdateListener<TResult> implements OnSuccessListener {
    
    public final ProductDetailFragment scanFragment;
    public final Ref.ObjectRef existence;
    
    public ItemListUpdateListener(ProductDetailFragment scanFragment, Ref.ObjectRef existence) {
        this.scanFragment = scanFragment;
        this.existence = existence;
    }

    /*
        ItemListUpdateListener provides the eventhandler for the displaying of a list of items that match
        a certain barcode.
     */

    @Override
    public void onSuccess(Object result) {
        QuerySnapshot snapshot = (QuerySnapshot) result;

        // A non-empty result shows the list; an empty one means the barcode is unknown.
        if (snapshot.getDocuments().size() > 0) {
            // Clearing first keeps repeated lookups from stacking old entries under the new ones.
            if (((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).getChildCount() > 0) {  // if the items panel is not empty...
                ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).removeAllViews();                  // reset the items display (empty it)
            }

            TextView header = new TextView(((LinearLayoutCompat) scanFragment.
                    findViewCached(ViewIds.itemsPanel)).getContext());
            header.setTextSize(30);
            header.setText("Select the item you are looking for");
            header.setGravity(Gravity.CENTER);
            ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).addView(header);

            ((ConstraintLayout) scanFragment.findViewCached(ViewIds.itemChoicePanel)).setVisibility(View.VISIBLE);   // show the item list panel
            ((ScrollView) scanFragment.findViewCached(ViewIds.infoPanel)).setVisibility(View.GONE); // hide the options panel

            // Results are mapped to Items, so every document must match that class.
            ArrayList<Items> list = (ArrayList<Items>) snapshot.toObjects(Items.class);
            for(Items item : list) {                                            // for each item in the results arraylist
                ImageButton itemButton = new ImageButton(((LinearLayoutCompat) scanFragment.
                        findViewCached(ViewIds.itemsPanel)).getContext());
                TextView itemTitle = new TextView(((LinearLayoutCompat) scanFragment.
                        findViewCached(ViewIds.itemsPanel)).getContext());
                itemTitle.setTextSize(20);
                itemTitle.setGravity(Gravity.CENTER);
                itemTitle.setText(item.getName());                                                 // set the title's text to be the name of the item
                // Changing the background alpha may also affect other views that share the same
                // drawable.
                itemButton.getBackground().setAlpha(0);                                             // make the button's background invisible
                // Fixed size in pixels, 400 wide by 500 high, not in dp, so it looks different on
                // different screen densities.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(400, 500);          // added for the size of the ImageButton
                itemButton.setLayoutParams(param);                                                  // added for the size of the ImageButton
                itemButton.setAdjustViewBounds(true);                                               // added for the size of the ImageButton
                itemButton.setScaleType(ImageView.ScaleType.FIT_XY);                                // added for the size of the ImageButton
                Picasso.get().load(item.getImage_url()).into(itemButton, null);      // set the ImageButton's image to be the image of the item

                // Each button captures its own item, so a click always refers to the item shown.
                itemButton.setOnClickListener(new ItemSelectListener(this, item));            // set the eventlistener for the image

                ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).addView(itemTitle);                      // add the title to the view
                ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).addView(itemButton);                          // add the ImageButton to the view
            }

            Button addItemsButton;                                                                  // the button shown below the items
            // New items are offered only while there are fewer than 7 results and the existence
            // flag is false; with 7 or more, or when the flag is set, a disabled button is shown
            // instead.
            if ((snapshot.getDocuments().size() < 7) && !(Boolean) existence.element) {                              // if the list of items is smaller than 7 ...
                addItemsButton = new Button(((LinearLayoutCompat) scanFragment.
                        findViewCached(ViewIds.itemsPanel)).getContext());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(    // added for the size of the Button
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                addItemsButton.setLayoutParams(buttonParams);
                addItemsButton.setGravity(Gravity.CENTER);
                addItemsButton.setText("Add New Item");                                            // set the Button's text to "Add New Item"
                addItemsButton.setOnClickListener(new AddItemClickListener(this));                  // set the Button's Eventlistener to be the AddItemClickListener.java class
            } else {                                                                                 // else no more items can be added...
                addItemsButton = new Button(((LinearLayoutCompat) scanFragment.
                        findViewCached(ViewIds.itemsPanel)).getContext());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(    // added for the size of the Button
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                addItemsButton.setLayoutParams(buttonParams);
                addItemsButton.setGravity(Gravity.CENTER);
                addItemsButton.setEnabled(false);
                addItemsButton.setText("Barcode limit reached");                                // set the Button's text to be "Barcode limit reached".
            }
            ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).addView(addItemsButton);                                         // add this Button to the items panel.

            ((LinearLayoutCompat) scanFragment.findViewCached(ViewIds.itemsPanel)).setGravity(Gravity.CENTER);
        } else {                                                                                    // if the barcode was not found in firestore (the results arraylist is empty)...
            // When the existence flag is set, an empty result shows nothing at all.
            if (!(Boolean) existence.element) {
                DialogInterface.OnClickListener listener = new AddItemDialogListener(this);           // create an eventlistener for the barcode not found dialog
                Button button = (Button) scanFragment.findViewCached(ViewIds.buttonSaveToDB);                    // get the context
                AlertDialog.Builder dialog = new AlertDialog.Builder(button.getContext());                          // create a dialog to ask the user if they wish to add it
                dialog.setMessage("This item is not in our database, would you like to add it? You and other users can scan it next time!");
                dialog.setPositiveButton("Yes", listener);                                                               // set the eventhandler
                dialog.setNegativeButton("No", listener);                                                               // set the eventhandler
                // Not cancelable, so the user must answer Yes or No.
                dialog.setCancelable(false);
                dialog.show();                                                                         // output the dialog to the screen
            }
        }
    }
}
