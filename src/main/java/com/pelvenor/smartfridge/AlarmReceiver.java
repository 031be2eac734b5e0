/*
 * Responds to an alarm broadcast by starting an expiry message and querying for Fridge items whose
 * date equals today's midnight. The query uses the group's collection when a gid is stored and the
 * user's collection otherwise. ExpiryQueryListener receives the results along with the shared
 * builder, the date and both ids to carry the work on. A signed-in user is required even in the
 * group case, because the uid is passed along.
 */
package com.pelvenor.smartfridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPrefs = context.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        String gid = sharedPrefs != null ? sharedPrefs.getString("gid", "") : null;
        if (gid == null) {
            throw new NullPointerException();
        }

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("\n");

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            // Formatting to day/month/year and parsing back drops the time of day and leaves local
            // midnight, so the equality query matches only items stored at exactly that instant.
            date = df.parse(df.format(Calendar.getInstance().getTime()));
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }

        //Get a reference to the current user
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new NullPointerException();
        }
        String uid = user.getUid();

        messageBuilder.append("Items expiring today:\n");

        //Get a reference to users Fridge
        CollectionReference fridgeList = db.collection("users").document(uid).collection("Fridge");

        //Get a reference to groups Fridge
        if (!gid.equals("")) {
            fridgeList = db.collection("groups").document(gid).collection("Fridge");
        }

        //Query for items expiring today
        fridgeList
                .whereEqualTo("date", date)
                .get()
                .addOnSuccessListener(new ExpiryQueryListener(messageBuilder, date, db, uid, gid, context));
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception leaves without being
        // declared; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
