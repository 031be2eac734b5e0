/*
 * Click handler for one candidate in the scan fragment's item choice list. It copies the chosen
 * item's name into the name field and the fragment, loads its image with Picasso, and keeps its
 * image URL when one is present. It then hides the choice panel and shows the info panel.
 */
package app.fridge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvenor.smartfridge.Items;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements View.OnClickListener {
    public final ItemListUpdateListener holder;
    public final Items item;

    public ItemSelectListener(ItemListUpdateListener holder, Items item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ((EditText) holder.scanFragment.findViewCached(ViewIds.textName)).setText(String.valueOf(this.item.getName()));
        // An item without image_url keeps the fragment's current image URL.
        holder.scanFragment.name = String.valueOf(this.item.getName());
        final Picasso picasso = Picasso.get();
        // The image loads asynchronously, so the picture may appear after the panels have
        // switched.
        picasso.load(this.item.getImage_url()).into((ImageView) holder.scanFragment.findViewCached(ViewIds.imageProduct), null);
        final String imageUrl = this.item.getImage_url();
        if (imageUrl != null) {
            holder.scanFragment.imageUrl = imageUrl;
        }
        ConstraintLayout choicePanel = (ConstraintLayout) holder.scanFragment.findViewCached(ViewIds.itemChoicePanel);
        Intrinsics.checkExpressionValueIsNotNull(choicePanel, "itemChoicePanel");
        // Panels switch last, so the info panel opens already filled with the chosen item's data.
        choicePanel.setVisibility(View.GONE);
        ScrollView infoPanel = (ScrollView) holder.scanFragment.findViewCached(ViewIds.infoPanel);
        Intrinsics.checkExpressionValueIsNotNull(infoPanel, "infoPanel");
        infoPanel.setVisibility(View.VISIBLE);
    }
}
