package app.fridge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvenor.smartfridge.Items;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fills the detail form from an item picked in the choice list, then swaps the choice panel for
 * the info panel.
 */
public final class ItemSelectListener implements View.OnClickListener {
    public final ItemListUpdateListener holder;
    public final Items item;

    public ItemSelectListener(ItemListUpdateListener itemListUpdateListener, Items items) {
        this.holder = itemListUpdateListener;
        this.item = items;
    }

    @Override
    public final void onClick(View view) {
        ((EditText) holder.scanFragment.findViewCached(ViewIds.textName)).setText(String.valueOf(this.item.getName()));
        // An item without image_url keeps the fragment's current image URL.
        holder.scanFragment.name = String.valueOf(this.item.getName());
        final Picasso picasso = Picasso.get();
        picasso.load(this.item.getImage_url()).into((ImageView) holder.scanFragment.findViewCached(ViewIds.imageProduct), null);
        ProductDetailFragment productDetailFragment = holder.scanFragment;
        final String image_url = this.item.getImage_url();
        if (image_url != null) {
            productDetailFragment.imageUrl = image_url;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.scanFragment.findViewCached(ViewIds.itemChoicePanel);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "itemChoicePanel");
        // 8 is View.GONE.
        constraintLayout.setVisibility(View.GONE);
        ScrollView scrollView = (ScrollView) holder.scanFragment.findViewCached(ViewIds.infoPanel);
        Intrinsics.checkExpressionValueIsNotNull(scrollView, "infoPanel");
        // 0 is View.VISIBLE.
        scrollView.setVisibility(View.VISIBLE);
    }
}
