/*
 * Binds Firestore item documents to cards. Each bind shows the name, the quantity, a date
 * formatted by the stored date style and an image loaded by Picasso. It collapses cards whose name
 * does not contain the search text. It attaches listeners that act on the item under the group
 * document named by the stored gid or, when gid is empty, under the signed-in user's document.
 * onCreateViewHolder inflates a card and builds a holder that caches its views and the layout
 * params it had at creation; onBindViewHolder reuses those params to restore a card that an
 * earlier bind collapsed.
 */
package com.pelvenor.smartfridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;

import app.fridge.DeleteItemClickListener;
import app.fridge.EditQuantityClickListener;
import app.fridge.FreezerMoveListener;
import app.fridge.ItemMenuListener;
import app.fridge.ShoppingListAdder;
import kotlin.jvm.internal.Ref;

public final class Adapter extends FirestoreRecyclerAdapter<Items, Adapter.ItemViewHolder> {
    /**
     * Fixed for the life of the adapter and matched case-insensitively as a substring, so an empty
     * value keeps every card shown and a null value would throw on each bind.
     */
    public final String searchQ;

    public Adapter(FirestoreRecyclerOptions<Items> options, String searchQ) {
        super(options);
        this.searchQ = searchQ;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageButton moreButton;
        public TextView nameText;
        public TextView expDateText;
        public TextView quantityText;
        public ImageView productImage;
        public ImageView smileyImage;
        public ImageButton deleteButton;
        public ImageButton freezeButton;
        public ImageButton addToShoppingButton;
        public ImageButton doneShoppingButton;
        public View itemView;
        /**
         * Holders are recycled, so the params from inflation are kept here to give a card its size
         * back after an earlier bind set it to 0 by 0.
         */
        public ViewGroup.LayoutParams shownParams;

        public ItemViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.Button3DotCard);
            nameText = itemView.findViewById(R.id.textName);
            expDateText = itemView.findViewById(R.id.textExpDate);
            quantityText = itemView.findViewById(R.id.textQuantity);
            productImage = itemView.findViewById(R.id.productImage);
            smileyImage = itemView.findViewById(R.id.smiley);
            deleteButton = itemView.findViewById((R.id.ButtonDelete));
            freezeButton = itemView.findViewById((R.id.ButtonFreeze));
            addToShoppingButton = itemView.findViewById((R.id.ButtonAddToShopping));
            doneShoppingButton = itemView.findViewById((R.id.ButtonDoneShopping));
            this.itemView = itemView;
            shownParams = itemView.getLayoutParams();
        }
    }

    /**
     * Shows the item (date in the stored "datestyle"), hides cards whose name lacks searchQ, and
     * wires the card's buttons to the item in the group's tree ("gid") or the user's own.
     */
    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull Items model) {
        SharedPreferences prefs = holder.itemView.getContext().getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        String gid = prefs.getString("gid", "");
        // The formatter sits in a Ref holder so the same reference can be handed to
        // FreezerMoveListener together with the item's date.
        Ref.ObjectRef<SimpleDateFormat> sdf = new Ref.ObjectRef<>();
        // Only the value "us" gives month first; any other value, including the "world" default,
        // gives day first.
        sdf.element = new SimpleDateFormat("us".equals(prefs.getString("datestyle", "world")) ? "MM/dd/yyyy" : "dd/MM/yyyy");
        // A hidden card also gets no size, or it would leave a gap in the list.
        boolean shown = model.name.toLowerCase().contains(searchQ.toLowerCase());
        holder.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        holder.itemView.setLayoutParams(shown ? holder.shownParams : new RecyclerView.LayoutParams(0, 0));
        holder.nameText.setText(model.name);
        holder.quantityText.setText(model.quantity);
        holder.expDateText.setText(model.date != null ? sdf.element.format(model.date) : "");
        Picasso.get().load(model.image_url).into(holder.productImage);
        holder.deleteButton.setOnClickListener(new DeleteItemClickListener(model, gid, holder));
        holder.freezeButton.setOnClickListener(new FreezerMoveListener(holder, model, gid, model.date, sdf));
        // Shopping list items have no date to extend, so their cards offer no freezer move.
        holder.freezeButton.setVisibility(model.date != null ? View.VISIBLE : View.GONE);
        holder.addToShoppingButton.setOnClickListener(new ShoppingListAdder(model, gid, holder));
        holder.moreButton.setOnClickListener(new ItemMenuListener(holder, model, gid));
        holder.quantityText.setOnClickListener(new EditQuantityClickListener(holder, model, gid));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Marks the item done in place: the document is model.id inside the collection named by
        // model.storage_type, under the group when gid is set and otherwise under the current
        // user. The user is read at click time, so that case needs someone signed in.
        holder.doneShoppingButton.setOnClickListener(view -> (gid.equals("") ? db.collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                : db.collection("groups").document(gid)).collection(model.storage_type).document(model.id).update("done", true));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches it itself;
        // passing the parent gives the view the layout params that the holder captures.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.card_item_layout,
                        parent,
                        false
                );
        return new ItemViewHolder(view);
    }
}
