/*
 * Collects freezer items whose date falls on the reference day into the shared message builder. It
 * then starts a second query, for pantry items dated exactly at startOfToday, and hands that
 * result to PantryQueryListener. The expiry query object supplies all shared state: the builder,
 * the reference date, the database handle, the user id and the group id. This listener only reads
 * those fields or appends to the builder.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QuerySnapshot;
import com.pelvenor.smartfridge.ExpiryQueryListener;
import com.pelvenor.smartfridge.Items;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class ExpiringItemsListener<TResult> implements OnSuccessListener {
    public final ExpiryQueryListener expiryQuery;

    public ExpiringItemsListener(ExpiryQueryListener expiryQueryListener) {
        this.expiryQuery = expiryQueryListener;
    }

    @Override
    public void onSuccess(Object result) {
        QuerySnapshot documents = (QuerySnapshot) result;
        Intrinsics.checkExpressionValueIsNotNull(documents, "documents3");
        // The freezer heading is added only when the snapshot has documents, though it stays even
        // if no item passes the day check below.
        if (documents.getDocuments().size() != 0) {
            this.expiryQuery.messageBuilder.append("\u2744\ufe0f Freezer: \n");
            for (Items item : documents.toObjects(Items.class)) {
                Date date = item.getDate();
                if (date != null) {
                    long time = date.getTime();
                    Date targetDate = this.expiryQuery.startOfToday;
                    if (targetDate != null) {
                        // DAYS.convert truncates toward zero, so any offset strictly between minus
                        // one and plus one day gives 0. For example, an item dated 23 hours before
                        // startOfToday is -82,800,000 ms, which converts to 0 days and is listed.
                        long days = TimeUnit.DAYS.convert(time - targetDate.getTime(), TimeUnit.MILLISECONDS);
                        if (days == 0) {
                            StringBuilder line = new StringBuilder();
                            line.append("     \u25ab\ufe0f");
                            line.append(item.getName());
                            line.append("\n");
                            this.expiryQuery.messageBuilder.append(line.toString());
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // The user's own pantry path is the default.
        CollectionReference pantry = this.expiryQuery.db.collection("users").document(this.expiryQuery.uid).collection("Pantry");
        Intrinsics.checkExpressionValueIsNotNull(pantry, "db.collection(\"users\").d\u2026uid).collection(\"Pantry\")");
        // A non-empty group id switches the query to the group's pantry instead of the user's.
        if (!Intrinsics.areEqual(this.expiryQuery.gid, "")) {
            pantry = this.expiryQuery.db.collection("groups").document(this.expiryQuery.gid).collection("Pantry");
            Intrinsics.checkExpressionValueIsNotNull(pantry, "db.collection(\"groups\").\u2026gid).collection(\"Pantry\")");
        }
        // This query matches the timestamp exactly, unlike the day-window check used for freezer
        // items.
        pantry.whereEqualTo("date", this.expiryQuery.startOfToday).get().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new PantryQueryListener<>(this));
    }
}
