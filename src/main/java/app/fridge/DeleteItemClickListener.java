package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

/**
 * Asks for confirmation, then deletes the item from the user's or the group's store for its
 * storage type.
 */
public final class DeleteItemClickListener implements View.OnClickListener {
    public final Items item;
    public final String groupId;
    public final Adapter.ItemViewHolder holder;

    public DeleteItemClickListener(Items items, String groupId, Adapter.ItemViewHolder itemViewHolder) {

        this.item = items;
        this.groupId = groupId;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Serves both buttons. Only -1 (DialogInterface.BUTTON_POSITIVE) deletes, and No just
        // closes the dialog.
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (i == -1) { // Yes
                    b.d.d.r.m_2 db = b.d.d.r.m_2.b();
                    b.d.d.l.s user = b.b.b.a.a.D(db, "FirebaseFirestore.getInstance()", "FirebaseAuth.getInstance()").f;
                    // A signed-out user stops here with a NullPointerException even when a group
                    // is set, because the uid is read first.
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
                    // A non-empty groupId replaces the personal path with the group's path.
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
                    // Success needs no follow-up. Only failure is reported.
                    b.d.b.b.o.i0 task = (b.d.b.b.o.i0) dbRef.b();
                    // after successful deletion
                    task.g(b.d.b.b.o.k_2.a, EmptySuccessListener.INSTANCE);
                    // after failure
                    task.e(b.d.b.b.o.k_2.a, new b.d.b.b.o.e() {
                        @Override
                        public final void d(Exception exception) {
                            if (exception == null) k.l.b.f_2.e("it");
                            // Duration 0 is Toast.LENGTH_SHORT. Every failure is shown as a
                            // connection problem, whatever the cause.
                            Toast.makeText(holder.C.getContext(), "Please check your connection", 0).show();
                        }
                    });
                    k.l.b.f_2.b(task, "dbRef.delete().addOnSucc\u2026                        }");
                }
            }
        };

        g.b.k.g_2.a builder = new g.b.k.g_2.a(holder.C.getContext());
        AlertController.b_2 titleParams = builder.a;
        titleParams.h = "Delete item?";

        CharSequence text = (CharSequence)"Yes";
        AlertController.b_2 positiveParams = (AlertController.b_2)builder.a;
        positiveParams.i = text;
        positiveParams.j = deleteListener;
        CharSequence text2 = (CharSequence)"No";
        AlertController.b_2 negativeParams = (AlertController.b_2)builder.a;
        negativeParams.k = text2;
        negativeParams.l = deleteListener;
        builder.b();
    }
}
