/*
 * Keeps GroupFragment's member chips in step with a Firestore query. On each snapshot it rebuilds
 * the ChipGroup with one chip per member document, labelled with that document's "name" field.
 */
package app.fridge;

import android.content.Context;
import android.widget.CheckBox;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Iterator;

public final class MembersListener<T> implements EventListener<T> {
    public final GroupFragment fragment;

    @Override
    public void onEvent(Object value, FirebaseFirestoreException exception) {
        QuerySnapshot snapshot = (QuerySnapshot) value;
        // A null snapshot arrives with an error, and in that case the current chips stay as they
        // are.
        if (snapshot != null) {
            ChipGroup chipGroup = (ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers);
            if (chipGroup != null) {
                // Every event carries the full result set rather than a delta, so the chips are
                // cleared first to keep them from piling up.
                chipGroup.removeAllViews();
                Iterator<QueryDocumentSnapshot> it = snapshot.iterator();
                while (it.hasNext()) {
                    DocumentSnapshot member = it.next();
                    Context context = chipGroup.getContext();
                    // Material's Chip is a CheckBox subclass, so the variable type fits.
                    CheckBox chip = new Chip(context);
                    chip.setText(String.valueOf(member.get("name")));
                    chipGroup.addView(chip);
                }
            }
        }
    }

    public MembersListener(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }
}
