/*
 * Checks what ShoppingListWidget renders. A signed-in subscriber, with sb set to true, sees the
 * open items of the shopping list selected by gid: an empty gid means the user's own list, and g1
 * means the group's. Everyone else gets a fixed notice. Widgets are created or updated through
 * Robolectric's AppWidgetManager shadow, and idle lets the Firestore read finish before the text
 * is read.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

import app.fridge.AppTest;

/** The shopping list widget shows a subscriber's open items, others a notice. */
public class ShoppingListWidgetTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadow used to create widget instances and inspect the views rendered for them.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private TextView text(int id) {
        return widgets.getViewFor(id).findViewById(R.id.appwidget_text);
    }

    private void subscribe(String gid) {
        // sb marks the user as a subscriber, and gid chooses whose list the widget reads.
        app.getSharedPreferences("smartfridgePrefs", 0).edit().putBoolean("sb", true).putString("gid", gid).apply();
    }

    private static void item(String owner, String id, String name, String quantity, boolean done) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("quantity", quantity);
        item.put("done", done);
        // Writes to owner + "/Shopping List", for example users/u1/Shopping List.
        FirebaseFirestore.getInstance().collection(owner + "/Shopping List").document(id).set(item);
    }

    @Test
    public void subscriberSeesOpenItemsAndTapOpensShoppingList() {
        signIn();
        subscribe("");
        item("users/u1", "a", "Milk", "2", false);
        item("users/u1", "b", "Bread", "1", true);
        item("users/u1", "c", "Eggs", "", false);
        // Creates two instances; both must render the same text.
        int[] ids = widgets.createWidgets(ShoppingListWidget.class, R.layout.shopping_list_widget, 2);
        idle();
        for (int id : ids) {
            // The done Bread is omitted, and Eggs, with an empty quantity, shows without the colon
            // and amount.
            assertEquals("\uD83D\uDED2 Shopping List: \n\n\u25AB\uFE0FMilk: 2\n\u25AB\uFE0FEggs\n", text(id).getText().toString());
        }
        // Tapping the second widget's text opens MainActivity on the shopping list.
        text(ids[1]).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("shoppinglist", open.getStringExtra("fragment"));
    }

    @Test
    public void signedOutOrNonSubscriberGetsNoticeAndGroupWithNothingOpenIsAllDone() {
        String notice = "This is subscriber only, sorry. If you are subscribed, please sign in, relaunch the application and "
                + "recreate the widget. Thanks!";
        int[] signedOut = widgets.createWidgets(ShoppingListWidget.class, R.layout.shopping_list_widget, 1);
        idle();
        // With no one signed in the widget shows the notice.
        assertEquals(notice, text(signedOut[0]).getText().toString());
        signIn();
        int[] ids = widgets.createWidgets(ShoppingListWidget.class, R.layout.shopping_list_widget, 1);
        idle();
        // Signed in but without sb, the widget still shows the notice.
        assertEquals(notice, text(ids[0]).getText().toString());

        subscribe("g1");
        item("users/u1", "a", "Milk", "2", false);
        item("groups/g1", "a", "Tea", "1", true);
        // The widget already exists, so an explicit update broadcast with its ids makes it
        // re-render after the settings change.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ShoppingListWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        idle();
        // The group's only item is done, so it reports all done; the user's open Milk is ignored
        // because gid is g1.
        assertEquals("\uD83D\uDED2 Shopping List: \n\nAll done for today \u2714", text(ids[0]).getText().toString());
    }
}
