package app.fridge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvenor.smartfridge.Items;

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
        // Name and image are set before the image URL check below, so an item without image_url
        // ends in a NullPointerException with the panels unchanged.
        holder.scanFragment.name = String.valueOf(this.item.getName());
        final b.f.b.u picasso = b.f.b.u.d();
        picasso.e(this.item.getImage_url()).a((ImageView) holder.scanFragment.findViewCached(ViewIds.imageProduct), null);
        ProductDetailFragment productDetailFragment = holder.scanFragment;
        final String image_url = this.item.getImage_url();
        if (image_url == null) {
            k.l.b.f_2.d();
            throw null;
        }
        productDetailFragment.imageUrl = image_url;
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.scanFragment.findViewCached(ViewIds.itemChoicePanel);
        k.l.b.f_2.b(constraintLayout, "itemChoicePanel");
        // 8 is View.GONE.
        constraintLayout.setVisibility(8);
        ScrollView scrollView = (ScrollView) holder.scanFragment.findViewCached(ViewIds.infoPanel);
        k.l.b.f_2.b(scrollView, "infoPanel");
        // 0 is View.VISIBLE.
        scrollView.setVisibility(0);
    }
}
