package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QuerySnapshot;
import com.pelvenor.smartfridge.Items;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/*
    PantryQueryListener adds the pantry items dated today to the notification text,
    then queries the shopping list
 */
public final class PantryQueryListener<TResult> implements OnSuccessListener {

    /**
     * Middle step of the reminder chain: it adds the pantry items due today, then queries the
     * shopping list.
     */
    public final ExpiringItemsListener parent;
    
    public PantryQueryListener(ExpiringItemsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        QuerySnapshot documents = (QuerySnapshot) result;
        if (documents.getDocuments().size() != 0) {
            parent.expiryQuery.messageBuilder.append("\ud83e\udd6b  Pantry: \n");
            ArrayList<Items> list = (ArrayList<Items>) documents.toObjects(Items.class);   // store all items from the query in an arraylist
            for (Items item : list) {                                                                      // for each item in the query...
                // The difference is in milliseconds, and DAYS.convert truncates toward zero. An
                // item between 24 hours before and 24 hours after the stored time counts as day 0;
                // for example a 23-hour difference gives 0.
                final long diff = item.getDate().getTime() - parent.expiryQuery.startOfToday.getTime();               // get the time difference of the items date minus todays date
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) == 0) {                          // if the item's date is today...
                    parent.expiryQuery.messageBuilder.append("     \u25ab\ufe0f" +
                            item.getName() + "\n");  // append the name and a newline to the shoppinglist string
                }
            }
        }
        CollectionReference shoppingList = parent.expiryQuery.db.collection("users")
                .document(parent.expiryQuery.uid)                                                            // personal shopping list
                .collection("Shopping List");
        // Group membership takes priority: an empty groupId keeps the personal list, and any other
        // value uses the group's list instead.
        if (!"".equals(parent.expiryQuery.gid)) {                                              // if the user is part of a group...
            shoppingList = parent.expiryQuery.db.collection("groups")
                    .document(parent.expiryQuery.gid)                                                      // group shopping list
                    .collection("Shopping List");
        }
        // Only entries whose done field is false are fetched; the notification is built only if
        // this query succeeds.
        Task<QuerySnapshot> pendingItemsQuery = shoppingList
                .whereEqualTo("done", false)                             // filter to only have the items that are not done yet
                .get();
        pendingItemsQuery.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                new ReminderNotificationListener<>(this));
    }
}
