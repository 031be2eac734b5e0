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

import kotlin.jvm.internal.Intrinsics;

/**
 * Rebuilds the member chips on every snapshot. Existing chips are removed first, so repeated
 * events never duplicate members. A null snapshot or a missing chip group leaves the chips
 * untouched, and the exception argument is not read.
 */
public final class MembersListener<T> implements EventListener<T> {
    public final GroupFragment fragment;

    @Override
    public void onEvent(Object obj, FirebaseFirestoreException exception) {
        QuerySnapshot snapshot = (QuerySnapshot) obj;
        if (snapshot != null) {
            ChipGroup chipGroup = (ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers);
            if (chipGroup != null) {
                chipGroup.removeAllViews();
                Iterator<QueryDocumentSnapshot> it = snapshot.iterator();
                while (it.hasNext()) {
                    DocumentSnapshot member = (QueryDocumentSnapshot) it.next();
                    ChipGroup chipGroup2 = (ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers);
                    Intrinsics.checkExpressionValueIsNotNull(chipGroup2, "ChipGroupMembers");
                    Context context = chipGroup2.getContext();
                    CheckBox chip = new Chip(context);
                    // The chip text is the member's "name" field passed through String.valueOf.
                    chip.setText(String.valueOf(member.get("name")));
                    ((ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers)).addView(chip);
                }
            }
        }
    }

    public MembersListener(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }
}
