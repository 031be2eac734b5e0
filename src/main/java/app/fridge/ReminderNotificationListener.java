package app.fridge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.pelvenor.smartfridge.Items;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/*
    ReminderNotificationListener inflates the notification with the content it needs to provide.
 */
public final class ReminderNotificationListener<TResult> implements b.d.b.b.o.f_2 {

    /**
     * This is the last step of the chain; it finishes the text, posts the notification and saves
     * the text.
     */
    public final PantryQueryListener parent;
    
    public ReminderNotificationListener(PantryQueryListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void a(Object o) {
        b.d.d.r.a0 documents4 = (b.d.d.r.a0) o;
        // The shopping section is added only when there are pending items, so an empty list adds
        // no heading.
        if (documents4.c().size() != 0) {
            ((StringBuilder) parent.parent.capture.holder.d).append("\ud83d\uded2  Don't forget to buy: \n");
            ArrayList<Items> list = (ArrayList<Items>) documents4.h(Items.class);           // add the data of each document of the query to the arraylist
            for (Items i : list) {                                                                      // for each of these items...
                ((StringBuilder) parent.parent.capture.holder.d).append("     \u25ab\ufe0f" +
                        i.getName() + "\n");      // append the name and a newline to the shoppinglist string
            }
        }
        Intent resultIntent = new Intent(parent.parent.capture.context, MainActivity.class);     // create the intent to go to the application from the notification
        // CLEAR_TOP reuses an existing MainActivity instead of stacking a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                                      // set the intent to clear the top of the stack
        resultIntent.putExtra("fragment", "notificationFragment");                        // set the extras of the intent to be the notification fragment so the application knows where to navigate to
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent
        // whose extras are replaced each time.
        final PendingIntent pendingIntent = PendingIntent.getActivity(parent.parent.capture.context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);           // create a pending intent that concatenates the intent of action and the intent to send to

        g.i.e.i_2 mBuilder = new g.i.e.i_2(parent.parent.capture.context, "reminder");               // create a notification builder
        mBuilder.u.icon = R.drawable.ic_notification_fridge;                                        // set the icon to be the Fridge icon
        mBuilder.e("Today's Update, click for more info");                                          // set the text
        // The name comes from the current signed-in user; this assumes a user is logged in.
        mBuilder.d("\ud83d\ude00 Hi " + ((b.d.d.l.k0.n0) FirebaseAuth.getInstance()
                .f).e.f + "!");                                                                     // set the title
        g.i.e.h_2 style = new g.i.e.h_2();
        // The expanded text repeats the greeting before the collected list, so the list directly
        // follows the "!".
        style.b("\ud83d\ude00 Hi " + ((b.d.d.l.k0.n0) FirebaseAuth.getInstance()
                .f).e.f + "!" +
                ((StringBuilder) parent.parent.capture.holder.d).toString());
        mBuilder.g(style);                                                                          // set the style
        mBuilder.i = 0;                                                                             // set the default priority
        mBuilder.m = "reminder";                                                                    // set the group
        mBuilder.c(true);                                                                           // set the notification to disappear when the user presses it
        mBuilder.f = pendingIntent;                                                                 // set the intent to go to when the notification is selected
        g.i.e.m_2 notificationManager =
                new g.i.e.m_2(parent.parent.capture.context);
        // The id is drawn from 0 to 999; two reminders can get the same id, and then the second
        // replaces the first.
        k.n.c range = new k.n.c(0, 999);                                                            // a random id is used for each notification
        k.m.c.a random = k.m.c.b;
        final int id;
        try {
            id = b.d.d.r.k0.d.h0(random, range);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        final Notification notification =  mBuilder.a();
        Bundle extras = notification.extras;
        // Side-channel notifications are sent through a service message instead, and any posted
        // copy with this id is cancelled.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            final g.i.e.m_2.a task = new g.i.e.m_2.a(
                    notificationManager.a_4.getPackageName(), id, null, notification);
            // The lock guards the lazy creation of the shared side-channel handler so only one is
            // made.
            synchronized (g.i.e.m_2.f_4) {
                if (g.i.e.m_2.g_3 == null) {
                    g.i.e.m_2.g_3 = new g.i.e.m_2.c(notificationManager.a_4.getApplicationContext());
                }
                g.i.e.m_2.g_3.f_4.obtainMessage(0, task).sendToTarget();
            }
            notificationManager.b_4.cancel(null, id);
        } else {
            NotificationManager notificationManager1 = notificationManager.b_4;
            notificationManager1.notify(null, id, notification);
        }

        // Stores the text exactly as shown so the notification screen can display it later; apply
        // writes it asynchronously.
        parent.parent.capture.context.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit()             // open the right shared preference file
                .putString("notification", ((StringBuilder) parent.parent.capture.holder.d).toString())                    // load in the shopping list string
                .apply();                                                                           // save the changes
    }
}
