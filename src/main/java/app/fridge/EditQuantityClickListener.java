package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;

import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

/**
 * Opens a text dialog prefilled with the current quantity and writes the edited text back to the
 * item's record.
 */
public final class EditQuantityClickListener implements View.OnClickListener {
    public final Adapter.ItemViewHolder holder;
    public final Items item;
    public final String groupId;

    public EditQuantityClickListener(Adapter.ItemViewHolder itemViewHolder, Items items, String groupId) {

        this.holder = itemViewHolder;
        this.item = items;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(View view) {
        final EditText editText = new EditText(holder.C.getContext());
        // -1 is LayoutParams.MATCH_PARENT for both width and height.
        editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        editText.setText(this.item.getQuantity());
        // Shared by Done and Cancel. Only -1, the positive Done button, writes, so Cancel just
        // closes the dialog.
        DialogInterface.OnClickListener quantityListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (i == -1) {
                    b.d.d.r.m_2 db = b.d.d.r.m_2.b();
                    b.d.d.l.s user = b.b.b.a.a.D(db, "FirebaseFirestore.getInstance()", "FirebaseAuth.getInstance()").f;
                    // A signed-out user stops here with a NullPointerException before anything is
                    // written.
                    if (user == null) {
                        k.l.b.f_2.d();
                        throw null;
                    }
                    k.l.b.f_2.b(user, "FirebaseAuth.getInstance().currentUser!!");
                    String uid = ((b.d.d.l.k0.n0) user).e.d;
                    k.l.b.f_2.b(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
                    String storageType = item.getStorage_type();
                    if (storageType == null) {
                        k.l.b.f_2.d();
                        throw null;
                    }
                    String id = item.getId();
                    if (id == null) {
                        k.l.b.f_2.d();
                        throw null;
                    }
                    b.d.d.r.g_2 dbRef = db.a("users").k(uid).a(storageType).k(id);
                    k.l.b.f_2.b(dbRef, "db.collection(\"users\").d\u2026e!!).document(model.id!!)");
                    // A non-empty groupId sends the update to the group's copy instead of the
                    // user's own.
                    if (!k.l.b.f_2.a(groupId, "")) {
                        String groupStorageType = item.getStorage_type();
                        if (groupStorageType == null) {
                            k.l.b.f_2.d();
                            throw null;
                        }
                        String groupItemId = item.getId();
                        if (groupItemId == null) {
                            k.l.b.f_2.d();
                            throw null;
                        }
                        b.d.d.r.g_2 dbRef2 = db.a("groups").k(groupId).a(groupStorageType).k(groupItemId);
                        k.l.b.f_2.b(dbRef2, "db.collection(\"groups\").\u2026e!!).document(model.id!!)");
                        dbRef = dbRef2;
                    }
                    // Only the quantity field changes. The text is stored as typed, so empty or
                    // non-numeric input is kept.
                    b.d.b.b.o.i_2<Void> updateTask = dbRef.f("quantity", editText.getText().toString());
                    k.l.b.f_2.b(updateTask, "dbRef.update(\"quantity\", input.text.toString())");
                    return;
                }
            }
        };

        // display dialog
        g.b.k.g_2.a builder = new g.b.k.g_2.a(holder.C.getContext());
        AlertController.b_2 viewParams = builder.a;
        viewParams.t = editText;
        viewParams.s = 0;
        viewParams.u = false;
        viewParams.h = "Set a new quantity";

        CharSequence text = (CharSequence)"Done";
        AlertController.b_2 positiveParams = (AlertController.b_2)builder.a;
        positiveParams.i = text;
        positiveParams.j = quantityListener;
        CharSequence text2 = (CharSequence)"Cancel";
        AlertController.b_2 negativeParams = (AlertController.b_2)builder.a;
        negativeParams.k = text2;
        negativeParams.l = quantityListener;
        builder.b();
    }
}
