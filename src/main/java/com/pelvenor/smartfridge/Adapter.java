package com.pelvenor.smartfridge;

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

/**
 * Binds Firestore query results of Items to card views; searchQ is stored at construction and
 * never changes for this adapter.
 */
public final class Adapter extends FirestoreRecyclerAdapter<Items, Adapter.ItemViewHolder> {
    public final String searchQ;

    public Adapter(FirestoreRecyclerOptions<Items> options, String searchQ) {
        super(options);
        this.searchQ = searchQ;
    }

    /**
     * Caches the card's child views once per holder so binding does not repeat findViewById
     * lookups.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageButton moreButton;
        public TextView expDateText;
        public TextView quantityText;
        public ImageView productImage;
        public ImageView smileyImage;
        public ImageButton deleteButton;
        public ImageButton freezeButton;
        public ImageButton addToShoppingButton;
        public ImageButton doneShoppingButton;
        public View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.Button3DotCard);
            expDateText = itemView.findViewById(R.id.textExpDate);
            quantityText = itemView.findViewById(R.id.textQuantity);
            productImage = itemView.findViewById(R.id.productImage);
            smileyImage = itemView.findViewById(R.id.smiley);
            deleteButton = itemView.findViewById((R.id.ButtonDelete));
            freezeButton = itemView.findViewById((R.id.ButtonFreeze));
            addToShoppingButton = itemView.findViewById((R.id.ButtonAddToShopping));
            doneShoppingButton = itemView.findViewById((R.id.ButtonDoneShopping));
            this.itemView = itemView;
        }
    }

    /**
     * Binds nothing, so every card shows the layout's defaults whatever the model holds.
     */
    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull Items model) {
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot must be false because RecyclerView attaches the view itself; attaching here
        // would add it twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.card_item_layout,
                        parent,
                        false
                );
        return new ItemViewHolder(view);
    }
}
