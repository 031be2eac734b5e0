package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertController;

import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Click handler that asks for a number of months, then moves the item into the Freezer store with
 * its date pushed forward by that many months.
 */
public final class FreezerMoveListener implements View.OnClickListener {
    public final Adapter.ItemViewHolder holder;
    public final Items item;
    public final String groupId;
    public final Date date;
    /**
     * Only its field d is used, as the SimpleDateFormat that both formats and re-parses the new
     * date.
     */
    public final k.l.b.k_2 formatter;

    public FreezerMoveListener(Adapter.ItemViewHolder itemViewHolder, Items items, String groupId, Date date, k.l.b.k_2 formatterRef) {

        this.holder = itemViewHolder;
        this.item = items;
        this.groupId = groupId;
        this.date = date;

        this.formatter = formatterRef;
    }

    @Override
    public final void onClick(View view) {
        // Kept in an object so the dialog callback can update it; it starts at 1 to match the
        // picker's lower bound.
        final k.l.b.j_2 months = new k.l.b.j_2();
        months.d = 1;

        final NumberPicker picker = new NumberPicker(holder.C.getContext());
        // The extension is limited to 1 through 12 months.
        picker.setMaxValue(12);
        picker.setMinValue(1);
        picker.setValue(months.d);

        final g.b.k.g_2.a builder = new g.b.k.g_2.a(holder.C.getContext());

        final DialogInterface.OnClickListener moveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The picker value is read only when the move button is pressed, so scrolling
                    // without confirming changes nothing.
                    months.d = picker.getValue();
                    final b.d.d.r.m_2 db = b.d.d.r.m_2.b();
                    b.d.d.l.s user = b.b.b.a.a.D(db, "FirebaseFirestore.getInstance()", "FirebaseAuth.getInstance()").f;
                    if (user == null) {
                        k.l.b.f_2.d();
                        // A signed-out user ends the move here with a NullPointerException, before
                        // anything is written.
                        throw null;
                    }
                    k.l.b.f_2.b(user, "FirebaseAuth.getInstance().currentUser!!");
                    final String uid = ((b.d.d.l.k0.n0) user).e.d;
                    k.l.b.f_2.b(uid, "FirebaseAuth.getInstance().currentUser!!.uid");

                    String id = item.getId();
                    if (id == null) {
                        k.l.b.f_2.d();
                        throw null;
                    }
                    b.d.d.r.g_2 dbRef = db.a("users").k(uid).a("Freezer").k(id);
                    k.l.b.f_2.b(dbRef, "db.collection(\"users\").d\u2026er\").document(model.id!!)");
                    // A non-empty groupId sends the write to the group's Freezer instead of the
                    // user's own; an empty string means the personal store.
                    if (!k.l.b.f_2.a(groupId, "")) {
                        String groupItemId = item.getId();
                        if (groupItemId == null) {
                            k.l.b.f_2.d();
                            throw null;
                        }
                        b.d.d.r.g_2 dbRef2 = db.a("groups").k(groupId).a("Freezer").k(groupItemId);
                        k.l.b.f_2.b(dbRef2, "db.collection(\"groups\").\u2026er\").document(model.id!!)");
                        dbRef = dbRef2;
                    }
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Adding months clamps the day, so the 31st plus one month becomes the 30th
                    // when the next month has 30 days.
                    calendar.add(Calendar.MONTH, months.d);
                    // Formatting then parsing keeps only the fields in the formatter's pattern, so
                    // anything finer is dropped from the stored date.
                    String formatted = ((SimpleDateFormat) formatter.d).format(calendar.getTime());
                    Date parse = ((SimpleDateFormat) formatter.d).parse(formatted);
                    // The record written next keeps the item id, sets done to false and resets
                    // quantity and note to empty strings.
                    k.l.b.f_2.b(parse, "sdf.parse(f)");

                    ((b.d.b.b.o.i0) dbRef.e(b.d.d.r.k0.d.W(new k.d[]{new k.d<>("name", item.getName()), new k.d<>("image_url", item.getImage_url()), new k.d<>("barcode", item.getBarcode()), new k.d<>("date", parse), new k.d<>("storage_type", "Freezer"), new k.d<>("id", item.getId()), new k.d<>("quantity", ""), new k.d<>("done", Boolean.FALSE), new k.d<>("note", "")})))
                            .g(b.d.b.b.o.k_2.a, new b.d.b.b.o.f_2() {
                                @Override
                                public void a(Object o) {
                                    // The old entry is removed only after the new one is stored,
                                    // so a failed write leaves the item where it was.
                                    Void aVoid = (Void) o;
                                    // Remove the item from its previous storage
                                    if (k.l.b.f_2.a(groupId, "")) {
                                        // Uses the same empty-groupId test as the write, so the
                                        // delete and the write reach the same owner's store.
                                        b.d.d.r.g_2 userRef = db.a("users").k(uid);
                                        String storage_type = item.getStorage_type();
                                        if (storage_type == null) {
                                            k.l.b.f_2.d();
                                            throw null;
                                        }
                                        String oldId = item.getId();
                                        if (oldId == null) {
                                            k.l.b.f_2.d();
                                            throw null;
                                        }
                                        userRef.a(storage_type).k(oldId).b();
                                    } else {
                                        b.d.d.r.g_2 groupRef = db.a("groups").k(groupId);
                                        String storage_type = item.getStorage_type();
                                        if (storage_type == null) {
                                            k.l.b.f_2.d();
                                            throw null;
                                        }
                                        String oldId = item.getId();
                                        if (oldId == null) {
                                            k.l.b.f_2.d();
                                            throw null;
                                        }
                                        groupRef.a(storage_type).k(oldId).b();
                                    }
                                }
                            });
                } catch (Throwable th) {
                    // Lets the checked ParseException from parse leave onClick, which cannot
                    // declare it, without being wrapped.
                    throw rethrow$(th);
                }
            }

            @SuppressWarnings("unchecked")
            private final <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
                throw (T) th;
            }

        };

        // Cancel only dismisses the dialog, and nothing is written.
        final DialogInterface.OnClickListener onClickListener = CancelDialogListener.INSTANCE;
        AlertController.b_2 builderAlert = builder.a;
        // The picker is the dialog's only content view.
        builderAlert.t = picker;
        builderAlert.s = 0;
        builderAlert.u = false;
        builderAlert.f = "Extend by how many month?";

        CharSequence text = (CharSequence)"Move to freezer";
        AlertController.b_2 positiveParams = (AlertController.b_2)builder.a;
        positiveParams.i = text;
        positiveParams.j = moveListener;
        CharSequence text2 = (CharSequence)"Cancel";
        AlertController.b_2 negativeParams = (AlertController.b_2)builder.a;
        negativeParams.k = text2;
        negativeParams.l = onClickListener;
        builder.a();
        builder.b();

    }
}
