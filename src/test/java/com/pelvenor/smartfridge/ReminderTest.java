/*
 * Covers daily reminders from the switch on the Reminder tab to the posted notification. The
 * switch schedules or cancels a daily alarm and saves its state in the notifications preference.
 * When the alarm reaches AlarmReceiver, it queries each storage collection for items dated today
 * and the shopping list for open items. It then posts one notification and saves its body in the
 * notification preference, which the tab shows later. The second test sends the broadcast directly
 * and uses group collections selected by gid.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fridge.AppTest;

/** The Reminder tab's switch schedules the daily alarm; the alarm runs the query chain into one notification. */
public class ReminderTest extends AppTest {
    /**
     * Expected notification title for the signed-in test user. It is also the first part of the
     * expected big text.
     */
    private static final String GREETING = "\uD83D\uDE00 Hi Ann Smith!";

    static Date day(int offset) {
        // Builds local midnight and then shifts it by offset days, so day(0) is the start of today
        // and day(-1) the start of yesterday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, offset);
        return c.getTime();
    }

    /** Stores items[i] = {id, name, date or done flag} under the collection path. */
    static void put(String collection, Object... items) {
        // Arguments are read in triples, so a varargs length that is not a multiple of three makes
        // items[i + 2] throw.
        for (int i = 0; i < items.length; i += 3) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", items[i + 1]);
            // A Date third value becomes the date field and anything else, here a boolean, becomes
            // the done field.
            item.put(items[i + 2] instanceof Date ? "date" : "done", items[i + 2]);
            item.put("quantity", "1");
            FirebaseFirestore.getInstance().collection(collection).document((String) items[i]).set(item);
        }
    }

    private static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void tab(MainActivity main, int id) {
        // Clicks a bottom-navigation entry by id, then idles so the fragment swap completes.
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void switchSchedulesAlarmThatPostsTodaysReminder() {
        signIn();
        put("users/u1/Fridge", "a", "Milk", day(0));
        put("users/u1/Freezer", "b", "Peas", day(0));
        put("users/u1/Pantry", "c", "Rice", day(0));
        put("users/u1/Shopping List", "d", "Bread", false);
        MainActivity main = startMain();
        SharedPreferences prefs = main.getSharedPreferences("smartfridgePrefs", 0);
        tab(main, R.id.NavReminder);
        // With no reminder saved yet, the tab shows this placeholder.
        assertEquals("No reminders yet.", ((TextView) main.findViewById(R.id.TextNotification)).getText().toString());

        main.findViewById(R.id.BtnSwitch).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // %tT formats the trigger time in milliseconds as local HH:MM:SS, so the alarm repeats at
        // eight every morning.
        assertEquals("08:00:00", String.format("%tT", alarm.triggerAtTime));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals("on", prefs.getString("notifications", null));

        // Delivers the alarm's intent to its receiver; idle lets the chain of Firestore queries
        // and the posting finish.
        alarms.fireAlarm(alarm);
        idle();
        // The body lists Fridge, Freezer and Pantry with today's items, then the open shopping
        // items.
        String text = "\nItems expiring today:\n\uD83C\uDF54 Fridge: \n     \u25AB\uFE0FMilk\n\u2744\uFE0F Freezer: \n     \u25AB\uFE0FPeas\n"
                + "\uD83E\uDD6B  Pantry: \n     \u25AB\uFE0FRice\n\uD83D\uDED2  Don't forget to buy: \n     \u25AB\uFE0FBread\n";
        Notification n = notifications(main).get(0);
        assertEquals(1, notifications(main).size());
        assertEquals("reminder", n.getChannelId());
        assertEquals(GREETING, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(GREETING + text, n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notificationFragment", open.getStringExtra("fragment"));
        // The saved body leaves out the greeting that the notification puts first.
        assertEquals(text, prefs.getString("notification", null));

        // Leaving and returning rebuilds the tab, so the switch state and text must come from the
        // stored preferences.
        tab(main, R.id.NavHome);
        tab(main, R.id.NavReminder);
        assertTrue(((Switch) main.findViewById(R.id.BtnSwitch)).isChecked());
        assertEquals(text, ((TextView) main.findViewById(R.id.TextNotification)).getText().toString());
        main.findViewById(R.id.BtnSwitch).performClick();
        // Switching off cancels the alarm and stores notifications=off.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("off", prefs.getString("notifications", null));
        tab(main, R.id.NavHome);
        tab(main, R.id.NavReminder);
        assertFalse(((Switch) main.findViewById(R.id.BtnSwitch)).isChecked());
    }

    @Test
    public void groupReminderListsOnlyTodaysItemsAndOpenShopping() {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        // gid g1 makes the receiver read groups/g1 collections instead of the user's.
        context.getSharedPreferences("smartfridgePrefs", 0).edit().putString("gid", "g1").apply();
        put("users/u1/Fridge", "a", "Own milk", day(0));
        // Only Cheese is dated today. Yesterday's and tomorrow's items, the Pantry item dated
        // tomorrow and the user's own milk are all left out, so the body has only a Fridge
        // section.
        put("groups/g1/Fridge", "a", "Yoghurt", day(-1), "b", "Cheese", day(0), "c", "Butter", day(1));
        put("groups/g1/Pantry", "a", "Flour", day(1));
        // Eggs is done, so only Tea appears under the items to buy.
        put("groups/g1/Shopping List", "a", "Eggs", true, "b", "Tea", false);
        // Sends straight to AlarmReceiver, with no alarm scheduled.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        idle();
        String text = "\nItems expiring today:\n\uD83C\uDF54 Fridge: \n     \u25AB\uFE0FCheese\n"
                + "\uD83D\uDED2  Don't forget to buy: \n     \u25AB\uFE0FTea\n";
        assertEquals(1, notifications(context).size());
        assertEquals(GREETING + text, notifications(context).get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(text, context.getSharedPreferences("smartfridgePrefs", 0).getString("notification", null));
    }
}
