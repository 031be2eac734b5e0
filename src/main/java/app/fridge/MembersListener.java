package app.fridge;

import android.content.Context;
import android.widget.CheckBox;

import com.google.android.material.chip.ChipGroup;

import java.util.Iterator;

import k.l.b.f_2;

/**
 * Rebuilds the member chips on every snapshot. Existing chips are removed first, so repeated
 * events never duplicate members. A null snapshot or a missing chip group leaves the chips
 * untouched, and the exception argument is not read.
 */
public final class MembersListener<T> implements b.d.d.r.i_2 {
    public final GroupFragment fragment;

    @Override
    public void c(Object obj, b.d.d.r.n exception) {
        b.d.d.r.a0 snapshot = (b.d.d.r.a0) obj;
        if (snapshot != null) {
            ChipGroup chipGroup = (ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers);
            if (chipGroup != null) {
                chipGroup.removeAllViews();
                Iterator<b.d.d.r.z> it = snapshot.iterator();
                while (it.hasNext()) {
                    b.d.d.r.h_2 member = (b.d.d.r.z) it.next();
                    Object companion = b.d.b.c.q.a.t;
                    ChipGroup chipGroup2 = (ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers);
                    f_2.b(chipGroup2, "ChipGroupMembers");
                    Context context = chipGroup2.getContext();
                    CheckBox chip = new b.d.b.c.q.a(context);
                    // The chip text is the member's "name" field passed through String.valueOf.
                    chip.setText(String.valueOf(member.c("name")));
                    ((ChipGroup) this.fragment.findCachedViewById(ViewIds.ChipGroupMembers)).addView(chip);
                }
            }
        }
    }

    public MembersListener(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }
}
