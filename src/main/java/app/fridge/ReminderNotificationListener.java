package app.fridge;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QuerySnapshot;
import com.pelvenor.smartfridge.Items;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/*
    ReminderNotificationListener inflates the notification with the content it needs to provide.
 */
public final class ReminderNotificationListener<TResult> implements OnSuccessListener {

    /**
     * This is the last step of the chain; it finishes the text, posts the notification and saves
     * the text.
     */
    public final PantryQueryListener parent;
    
    public ReminderNotificationListener(PantryQueryListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onSuccess(Object result) {
        QuerySnapshot documents = (QuerySnapshot) result;
        // The shopping section is added only when there are pending items, so an empty list adds
        // no heading.
        if (documents.getDocuments().size() != 0) {
            parent.parent.expiryQuery.messageBuilder.append("\ud83d\uded2  Don't forget to buy: \n");
            ArrayList<Items> list = (ArrayList<Items>) documents.toObjects(Items.class);           // add the data of each document of the query to the arraylist
            for (Items item : list) {                                                                      // for each of these items...
                parent.parent.expiryQuery.messageBuilder.append("     \u25ab\ufe0f" +
                        item.getName() + "\n");      // append the name and a newline to the shoppinglist string
            }
        }
        Intent resultIntent = new Intent(parent.parent.expiryQuery.context, MainActivity.class);     // create the intent to go to the application from the notification
        // CLEAR_TOP reuses an existing MainActivity instead of stacking a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                                      // set the intent to clear the top of the stack
        resultIntent.putExtra("fragment", "notificationFragment");                        // set the extras of the intent to be the notification fragment so the application knows where to navigate to
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent
        // whose extras are replaced each time.
        final PendingIntent pendingIntent = PendingIntent.getActivity(parent.parent.expiryQuery.context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);           // create a pending intent that concatenates the intent of action and the intent to send to

        NotificationCompat.Builder builder = new NotificationCompat.Builder(parent.parent.expiryQuery.context, "reminder");               // create a notification builder
        builder.setSmallIcon(R.drawable.ic_notification_fridge);                                // set the icon to be the Fridge icon
        builder.setContentText("Today's Update, click for more info");                                          // set the text
        // The name comes from the current signed-in user; this assumes a user is logged in.
        builder.setContentTitle("\ud83d\ude00 Hi " + FirebaseAuth.getInstance()
                .getCurrentUser().getDisplayName() + "!");                                                                     // set the title
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The expanded text repeats the greeting before the collected list, so the list directly
        // follows the "!".
        style.bigText("\ud83d\ude00 Hi " + FirebaseAuth.getInstance()
                .getCurrentUser().getDisplayName() + "!" +
                parent.parent.expiryQuery.messageBuilder.toString());
        builder.setStyle(style);                                                                         // set the style
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);                                                                       // set the default priority
        builder.setGroup("reminder");                                                              // set the group
        builder.setAutoCancel(true);                                                                          // set the notification to disappear when the user presses it
        builder.setContentIntent(pendingIntent);                                                            // set the intent to go to when the notification is selected
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(parent.parent.expiryQuery.context);
        // The id is drawn from 0 to 999; two reminders can get the same id, and then the second
        // replaces the first.
        IntRange range = new IntRange(0, 999);                                                          // a random id is used for each notification
        Random random = Random.Default;
        final int id;
        try {
            id = RangesKt.random(range, random);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        final Notification notification =  builder.build();
        notificationManager.notify(id, notification);

        // Stores the text exactly as shown so the notification screen can display it later; apply
        // writes it asynchronously.
        parent.parent.expiryQuery.context.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit()             // open the right shared preference file
                .putString("notification", parent.parent.expiryQuery.messageBuilder.toString())                    // load in the shopping list string
                .apply();                                                                           // save the changes
    }
}
