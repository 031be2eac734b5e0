/*
 * Exercises the home list's item cards through the real MainActivity. Each test signs in, seeds
 * Firestore with put, starts the activity, finds a card by its shown name, then presses its
 * buttons, dialogs and popup menu. The click, answer and menu helpers call idle after acting, so
 * queued main-looper work has run before the next assertion. Outcomes are checked on screen and by
 * reading documents back with doc.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;

import app.fridge.AppTest;

/** The home list's item cards and their buttons. */
public class AdapterTest extends AppTest {
    /**
     * Day-first pattern used both to build seeded dates and to state expected stored dates. The
     * cards show this same text unless the datestyle preference is us.
     */
    public static final SimpleDateFormat WORLD = new SimpleDateFormat("dd/MM/yyyy");

    /** Stores an item under path ("users/u1/Fridge") with id, name and a dd/MM/yyyy date (or null). */
    public static void put(String path, String id, String name, String date) throws Exception {
        Items item = new Items();
        item.id = id;
        item.name = name;
        // Every seeded item has quantity 2, which the first test reads off the card and the group
        // test expects on the untouched user copy.
        item.quantity = "2";
        item.note = "";
        item.barcode = "";
        item.image_url = "https://i.imgur.com/y1ZHUKt.png";
        // The storage type is the last path segment, so users/u1/Fridge gives Fridge.
        item.storage_type = path.substring(path.lastIndexOf('/') + 1);
        // A null date is stored as null instead of being parsed. Text not matching dd/MM/yyyy
        // makes parse throw ParseException, hence the throws clause.
        item.date = date == null ? null : WORLD.parse(date);
        FirebaseFirestore.getInstance().collection(path).document(id).set(item);
    }

    /**
     * Edits the app's smartfridgePrefs file (mode 0 is private). Callers must apply before
     * startMain so the activity reads the new value.
     */
    public static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smartfridgePrefs", 0).edit();
    }

    /**
     * Reads one document back by taking the get task's result directly. Tests use exists() on it
     * to see deletions and moves.
     */
    public static DocumentSnapshot doc(String path, String id) {
        return FirebaseFirestore.getInstance().collection(path).document(id).get().getResult();
    }

    /** The home list's card showing this name, or null. */
    public static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.RecyclerItems);
        // Only attached children are scanned, so a card that is off screen gives null just as a
        // removed one does.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.equals(text(card, R.id.textName))) return card;
        }
        return null;
    }

    static String text(View card, int id) {
        // The view with this id must be a TextView, otherwise the cast throws ClassCastException.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    public static void click(View card, int id) {
        card.findViewById(id).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        // Casts the most recently shown dialog to the AppCompat AlertDialog; a platform dialog
        // would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void answer(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. The idle afterwards
        // lets the listener's writes and refreshes finish.
        dialog().getButton(which).performClick();
        idle();
    }

    /** Opens the card's more menu and picks the entry with this title. */
    public static void menu(View card, String title) {
        click(card, R.id.Button3DotCard);
        // Robolectric records the last popup shown, which is the one the three-dot button just
        // opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Fires the entry through MenuBuilder so the popup's item listener runs. Every entry
            // with an equal title is fired, not only the first.
            if (title.equals(item.getTitle())) ((MenuBuilder) popup.getMenu()).performItemAction(item, 0);
        }
        idle();
    }

    /** The first view of this type in the tree under view. */
    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first: the view is tested before its children, so the match nearest the
        // top of the tree wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when neither the view nor any descendant matches, so the caller's loop moves on to
        // the next sibling.
        return null;
    }

    @Test
    public void cardShowsItemAndDeleteAsks() throws Exception {
        signIn();
        put("users/u1/Fridge", "m1", "Milk", "05/03/2030");
        MainActivity main = startMain();
        View card = card(main, "Milk");
        assertEquals("2", text(card, R.id.textQuantity));
        assertEquals("05/03/2030", text(card, R.id.textExpDate));

        click(card, R.id.ButtonDelete);
        assertEquals("Delete item?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // A negative answer must leave the document in place, so the same card can be deleted
        // again below.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(doc("users/u1/Fridge", "m1").exists());
        click(card, R.id.ButtonDelete);
        // The positive answer removes the document and also the card from the list.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(doc("users/u1/Fridge", "m1").exists());
        assertNull(card(main, "Milk"));
    }

    @Test
    public void usDateStyleAndSearchHidesOtherCards() throws Exception {
        signIn();
        put("users/u1/Fridge", "m1", "Milk", "05/03/2030");
        put("users/u1/Fridge", "b1", "Bread", "06/03/2030");
        // With datestyle us the card shows month first, so 05/03/2030 appears as 03/05/2030.
        prefs().putString("datestyle", "us").apply();
        MainActivity main = startMain();
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("Mil", true);
        idle();
        assertEquals("03/05/2030", text(card(main, "Milk"), R.id.textExpDate));
        // Filtering keeps the matching card and sets the other to GONE instead of dropping it,
        // which is why card() still finds Bread.
        assertEquals(View.VISIBLE, card(main, "Milk").getVisibility());
        assertEquals(View.GONE, card(main, "Bread").getVisibility());
    }

    @Test
    public void freezerExtendsDateByChosenMonthsClampingMonthEnd() throws Exception {
        signIn();
        // 31 March 2030 plus the 11 months chosen below gives 31 February 2031. That day does not
        // exist, so the date is clamped to the month's last day, 28/02/2031, since 2031 is not a
        // leap year.
        put("users/u1/Fridge", "m1", "Milk", "31/03/2030");
        MainActivity main = startMain();
        click(card(main, "Milk"), R.id.ButtonFreeze);
        // The picker is found by type, because the dialog's content is searched from its decor
        // view.
        NumberPicker picker = find(dialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals(1, picker.getMinValue());
        assertEquals(12, picker.getMaxValue());
        picker.setValue(11);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Freezing moves the item: the Fridge document is gone and a Freezer document with the
        // same id and name takes its place.
        assertFalse(doc("users/u1/Fridge", "m1").exists());
        DocumentSnapshot frozen = doc("users/u1/Freezer", "m1");
        assertEquals(WORLD.parse("28/02/2031"), frozen.get("date"));
        assertEquals("Freezer", frozen.get("storage_type"));
        assertEquals("Milk", frozen.get("name"));
    }

    @Test
    public void groupCardsCopyToShoppingListAndStoreQuantityAndDone() throws Exception {
        signIn();
        put("users/u1/Fridge", "m1", "Milk", "05/03/2030");
        // The same id exists for the user and the group. With gid g1 set, every edit must land on
        // the group copy; the user copy is checked as untouched at the end.
        put("groups/g1/Fridge", "m1", "Milk", "05/03/2030");
        prefs().putString("gid", "g1").apply();
        MainActivity main = startMain();
        View card = card(main, "Milk");

        // Tapping the quantity text and the Change Quantity menu entry both open a text-entry
        // dialog. The new quantity is stored as a string.
        click(card, R.id.textQuantity);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("3", doc("groups/g1/Fridge", "m1").get("quantity"));
        menu(card, "Change Quantity");
        find(dialog().getWindow().getDecorView(), EditText.class).setText("4");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", doc("groups/g1/Fridge", "m1").get("quantity"));
        click(card, R.id.ButtonDoneShopping);
        assertEquals(true, doc("groups/g1/Fridge", "m1").get("done"));

        click(card, R.id.ButtonAddToShopping);
        // A negative answer still copies the item into the group's Shopping List but keeps the
        // Fridge document. The positive answer below copies it and removes the original.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Shopping List", doc("groups/g1/Shopping List", "m1").get("storage_type"));
        assertTrue(doc("groups/g1/Fridge", "m1").exists());
        click(card, R.id.ButtonAddToShopping);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(doc("groups/g1/Fridge", "m1").exists());
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        idle();
        assertEquals(View.GONE, card(main, "Milk").findViewById(R.id.ButtonFreeze).getVisibility());
        // The user's own copy keeps quantity 2 and gained no shopping entry, so group mode never
        // wrote under users/u1.
        assertEquals("2", doc("users/u1/Fridge", "m1").get("quantity"));
        assertFalse(doc("users/u1/Shopping List", "m1").exists());
    }
}
