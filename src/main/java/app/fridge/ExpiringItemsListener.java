package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.pelvenor.smartfridge.AlarmReceiver;
import com.pelvenor.smartfridge.Items;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes the freezer part of the expiry message, then starts the pantry query for the same date.
 */
public final class ExpiringItemsListener<TResult> implements OnSuccessListener {
    public final AlarmReceiver.ExpiryQueryListener expiryQuery;

    public ExpiringItemsListener(AlarmReceiver.ExpiryQueryListener expiryQueryListener) {
        this.expiryQuery = expiryQueryListener;
    }

    @Override
    public void onSuccess(Object obj) {
        b.d.d.r.a0 documents = (b.d.d.r.a0) obj;
        Intrinsics.b(documents, "documents3");
        if (documents.c().size() != 0) {
            ((StringBuilder) this.expiryQuery.message.element).append("\u2744\ufe0f Freezer: \n");
            for (Items item : documents.h(Items.class)) {
                Date date = item.getDate();
                if (date != null) {
                    long time = date.getTime();
                    Date targetDate = this.expiryQuery.date;
                    if (targetDate != null) {
                        // convert truncates toward zero: 20 hours after the target gives 0 and is
                        // listed, while 30 hours gives 1 and is not.
                        long days = TimeUnit.DAYS.convert(time - targetDate.getTime(), TimeUnit.MILLISECONDS);
                        if (days == 0) {
                            StringBuilder message = (StringBuilder) this.expiryQuery.message.element;
                            StringBuilder line = new StringBuilder();
                            line.append("     \u25ab\ufe0f");
                            line.append(item.getName());
                            line.append("\n");
                            message.append(line.toString());
                        }
                    } else {
                        // A null target date, or an item without a date, ends with an exception
                        // before the pantry query starts.
                        Intrinsics.d();
                        throw null;
                    }
                } else {
                    Intrinsics.d();
                    throw null;
                }
            }
        }
        // Runs even with no freezer items; a non-empty gid queries the group's pantry instead of
        // the user's.
        b.d.d.r.y pantry = this.expiryQuery.db.a("users").k(this.expiryQuery.uid).a("Pantry");
        Intrinsics.b(pantry, "db.collection(\"users\").d\u2026uid).collection(\"Pantry\")");
        if (!Intrinsics.areEqual(this.expiryQuery.gid, "")) {
            pantry = this.expiryQuery.db.a("groups").k(this.expiryQuery.gid).a("Pantry");
            Intrinsics.b(pantry, "db.collection(\"groups\").\u2026gid).collection(\"Pantry\")");
        }
        ((b.d.b.b.o.i0) pantry.j("date", this.expiryQuery.date).c()).g(TaskExecutors.MAIN_THREAD, new PantryItemsListener<>(this));
    }
}
