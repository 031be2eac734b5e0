/*
 * Click handler that moves an item into Freezer storage with a later date. A number picker (1–12)
 * sets how many months to add to the given base date. On confirm, the item is written as a
 * document in the Freezer subcollection of the user's or group's storage. The document under the
 * item's old storage type is deleted only after that write succeeds. The new document keeps name,
 * image URL, barcode and id, but resets quantity and note to empty and done to false. Cancel uses
 * the shared CancelDialogListener.
 */
package app.fridge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FreezerMoveListener implements View.OnClickListener {
    public final Adapter.ItemViewHolder holder;
    public final Items item;
    public final String groupId;
    /**
     * The base date that the chosen months are added to. It is passed in, not read from the item.
     */
    public final Date date;
    /**
     * Only its field element is used, as the SimpleDateFormat that both formats and re-parses the new
     * date.
     */
    public final Ref.ObjectRef formatter;

    public FreezerMoveListener(Adapter.ItemViewHolder itemViewHolder, Items items, String groupId, Date date, Ref.ObjectRef formatterRef) {

        this.holder = itemViewHolder;
        this.item = items;
        this.groupId = groupId;
        this.date = date;

        this.formatter = formatterRef;
    }

    @Override
    public final void onClick(View view) {
        // Boxed in a Ref so the dialog listener can write it. It starts at 1, the picker's
        // minimum.
        final Ref.IntRef months = new Ref.IntRef();
        months.element = 1;

        final NumberPicker picker = new NumberPicker(holder.itemView.getContext());
        // The picker allows 1 to 12 months and starts on the value held in months.
        picker.setMaxValue(12);
        picker.setMinValue(1);
        picker.setValue(months.element);

        final AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());

        final DialogInterface.OnClickListener moveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Any exception, including the checked ParseException from parse below, is
                // rethrown unchanged through rethrow$, because onClick cannot declare checked
                // exceptions.
                try {
                    // The picker value is read only here, and this listener is attached only to
                    // the positive button.
                    months.element = picker.getValue();
                    final FirebaseFirestore db = FirebaseFirestore.getInstance();
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(user, "FirebaseAuth.getInstance().currentUser!!");
                    final String uid = user.getUid();
                    Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");

                    String id = item.getId();
                    if (id == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The target collection is always "Freezer", whatever the item's current
                    // storage type, and the item's id is reused as the document ID.
                    DocumentReference dbRef = db.collection("users").document(uid).collection("Freezer").document(id);
                    Intrinsics.checkExpressionValueIsNotNull(dbRef, "db.collection(\"users\").d\u2026er\").document(model.id!!)");
                    // Example: groupId "g1" and id "42" write to groups/g1/Freezer/42.
                    if (!Intrinsics.areEqual(groupId, "")) {
                        String groupItemId = item.getId();
                        if (groupItemId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        DocumentReference groupRef = db.collection("groups").document(groupId).collection("Freezer").document(groupItemId);
                        Intrinsics.checkExpressionValueIsNotNull(groupRef, "db.collection(\"groups\").\u2026er\").document(model.id!!)");
                        dbRef = groupRef;
                    }
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Example: a base date of 15 Jan plus 2 months gives 15 Mar. Calendar clamps
                    // the day, so 31 Jan plus 1 month gives the last day of February.
                    calendar.add(Calendar.MONTH, months.element);
                    // The date is formatted and then parsed with the same SimpleDateFormat, so any
                    // fields the pattern omits, such as time of day, are dropped from the stored
                    // date.
                    String formatted = ((SimpleDateFormat) formatter.element).format(calendar.getTime());
                    Date newDate = ((SimpleDateFormat) formatter.element).parse(formatted);
                    // Throws if parse returned null. Otherwise this parsed date is stored, and the
                    // set() that follows replaces the whole target document with the listed
                    // fields.
                    Intrinsics.checkExpressionValueIsNotNull(newDate, "sdf.parse(f)");

                    (dbRef.set(MapsKt.hashMapOf(new Pair[]{new Pair<>("name", item.getName()), new Pair<>("image_url", item.getImage_url()), new Pair<>("barcode", item.getBarcode()), new Pair<>("date", newDate), new Pair<>("storage_type", "Freezer"), new Pair<>("id", item.getId()), new Pair<>("quantity", ""), new Pair<>("done", Boolean.FALSE), new Pair<>("note", "")})))
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The old entry is removed only after the new one is stored,
                                    // so a failed write leaves the item where it was.
                                    // Remove the item from its previous storage
                                    if (Intrinsics.areEqual(groupId, "")) {
                                        // The old location comes from the item's storage_type,
                                        // read when the callback runs. The result of the delete is
                                        // not observed.
                                        DocumentReference userRef = db.collection("users").document(uid);
                                        String storageType = item.getStorage_type();
                                        if (storageType == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        String oldId = item.getId();
                                        if (oldId == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        userRef.collection(storageType).document(oldId).delete();
                                    } else {
                                        // Same removal for a group item, under
                                        // groups/{groupId}/{storage_type}/{id}.
                                        DocumentReference groupRef = db.collection("groups").document(groupId);
                                        String storageType = item.getStorage_type();
                                        if (storageType == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        String oldId = item.getId();
                                        if (oldId == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        groupRef.collection(storageType).document(oldId).delete();
                                    }
                                }
                            });
                } catch (Throwable th) {
                    // rethrow$ never returns. The throw keyword only lets this branch end without
                    // a return path.
                    throw rethrow$(th);
                }
            }

            // The cast to T is unchecked and erased at runtime, so any Throwable, checked or not,
            // propagates without being wrapped.
            @SuppressWarnings("unchecked")
            private final <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
                throw (T) th;
            }

        };

        // Cancel only closes the dialog, and the picker value is discarded.
        final DialogInterface.OnClickListener cancelListener = CancelDialogListener.INSTANCE;
        builder.setView(picker);
        builder.setTitle("Extend by how many month?");

        builder.setPositiveButton("Move to freezer", moveListener);
        builder.setNegativeButton("Cancel", cancelListener);
        builder.create();
        builder.show();

    }
}
