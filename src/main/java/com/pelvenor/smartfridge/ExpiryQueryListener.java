package com.pelvenor.smartfridge;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import app.fridge.ExpiringItemsListener;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Handles the Fridge query result, appends today's names, then queries the Freezer with the same
 * date; ExpiringItemsListener appends those to the same builder and continues the chain.
 */
public final class ExpiryQueryListener implements OnSuccessListener<QuerySnapshot> {
    public final StringBuilder messageBuilder;
    public final Date startOfToday;
    public final FirebaseFirestore db;
    public final String uid;
    public final String gid;
    public final Context context;

    @Override
    public void onSuccess(QuerySnapshot documents) {

        // The "Fridge" heading appears only when the query returned documents.
        if (documents.getDocuments().size() != 0) {
            //Items found in the Fridge query
            messageBuilder.append("🍔 Fridge: \n");

            // Query equality already matches startOfToday; this check also admits any item within
            // a day either side, since DAYS.convert truncates toward zero, e.g. -23 h gives 0.
            for (Items item : documents.toObjects(Items.class)) {

                //Get the difference in days with current date
                Date itemDate = item.getDate();
                // An item without a date stops the whole loop with an exception, not just a skip.
                if (itemDate == null) {
                    throw new NullPointerException();
                }
                long time = itemDate.getTime();
                if (startOfToday == null) {
                    throw new NullPointerException();
                }
                long diff = time - startOfToday.getTime();
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) == 0L) {
                    messageBuilder.append("     ▫️" + item.getName() + "\n");
                }
            }
        }

        /** Freezer */
        CollectionReference freezerRef = db.collection("users").document(uid).collection("Freezer");

        //if user is in a group,
        if (!gid.equals("")) {
            //set the freezerRef to groups freezer
            freezerRef = db.collection("groups").document(gid).collection("Freezer");
        }

        //Get a reference to the items that expire today
        freezerRef
                .whereEqualTo("date", startOfToday)
                .get()
                .addOnSuccessListener(new ExpiringItemsListener<>(this));
    }

    public ExpiryQueryListener(StringBuilder messageBuilder, Date startOfToday, FirebaseFirestore db, String uid,
                               String gid, Context context) {
        this.messageBuilder = messageBuilder;
        this.startOfToday = startOfToday;
        this.db = db;
        this.uid = uid;
        this.gid = gid;
        this.context = context;
    }
}
