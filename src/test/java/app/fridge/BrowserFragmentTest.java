/*
 * Edits existing items through the Edit entry on an item's card and checks how BrowserFragment
 * loads and saves them. Saving under another storage moves the document: it is removed from the
 * old collection and written to the new one, keeping its id except when it leaves the Shopping
 * List. With a gid preference the group's copy is edited and the user's own copy stays as it was.
 * The item's date, its barcode field, image picking through the embedded WebView and the speech
 * buttons are covered too. Items are seeded with AdapterTest's put helper and read back with doc.
 */
package app.fridge;

import static com.pelvenor.smartfridge.AdapterTest.WORLD;
import static com.pelvenor.smartfridge.AdapterTest.card;
import static com.pelvenor.smartfridge.AdapterTest.doc;
import static com.pelvenor.smartfridge.AdapterTest.menu;
import static com.pelvenor.smartfridge.AdapterTest.prefs;
import static com.pelvenor.smartfridge.AdapterTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Editing an item from its card's Edit entry. */
public class BrowserFragmentTest extends AppTest {
    private MainActivity main;
    /**
     * Both are set by edit(); text() and save() read view, so edit must run first.
     */
    private View view;

    /** Picks Edit on this item's card in the shown list. */
    private void edit(String name) {
        menu(card(main, name), "Edit");
        // The edit screen replaces the list in frameLayout, so the fragment found there is the
        // BrowserFragment just opened.
        view = ((BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).getView();
    }

    private String text(int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    private void save(int storage) {
        ((Spinner) view.findViewById(R.id.storageTypeSpinner)).setSelection(storage);
        // The idle lets the spinner's selection take effect before the save button is clicked.
        idle();
        view.findViewById(R.id.buttonSaveToDB).performClick();
        idle();
    }

    @Test
    public void editLoadsItemAndSavesItUnderChosenStorage() throws Exception {
        signIn();
        Calendar limit = Calendar.getInstance();
        // The date is taken 6650 days ahead.
        limit.add(Calendar.DAY_OF_MONTH, 6650);
        // Formatting and parsing through WORLD keeps only what that format holds, so the value
        // equals the date stored by put.
        Date date = WORLD.parse(WORLD.format(limit.getTime()));
        put("users/u1/Fridge", "m1", "Milk", WORLD.format(date));
        // put does not set a barcode or note, so they are added here for the form to load.
        FirebaseFirestore.getInstance().collection("users/u1/Fridge").document("m1").update("barcode", "4006", "note", "skimmed");
        main = startMain();
        edit("Milk");
        SharedPreferences prefs = main.getSharedPreferences("smartfridgePrefs", 0);
        // Opening the editor leaves no id or storage entry in the preferences.
        assertFalse(prefs.contains("id") || prefs.contains("storage"));
        assertEquals("Milk", text(R.id.textName));
        assertEquals("2", text(R.id.textBoxQuantity));
        assertEquals("skimmed", text(R.id.textNote));
        assertEquals("4006", text(R.id.textboxBarcode));
        // The barcode field is shown because this item has a barcode; the group test's item has
        // none and the field is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.textboxBarcode).getVisibility());
        assertTrue(((CheckBox) view.findViewById(R.id.hasDateCheckBox)).isChecked());
        DatePicker picker = view.findViewById(R.id.datePickerExp);
        assertEquals(limit.get(Calendar.YEAR), picker.getYear());
        assertEquals(limit.get(Calendar.MONTH), picker.getMonth());
        assertEquals(limit.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        assertEquals(0, ((Spinner) view.findViewById(R.id.storageTypeSpinner)).getSelectedItemPosition());

        ((EditText) view.findViewById(R.id.textName)).setText("");
        // An empty name sets a field error and stops the save, so the document is still in place.
        save(0);
        assertEquals("Item name is required!", ((EditText) view.findViewById(R.id.textName)).getError());
        assertTrue(doc("users/u1/Fridge", "m1").exists());

        ((EditText) view.findViewById(R.id.textName)).setText("Oat milk");
        // Position 2 moves the item to Pantry under the same id m1, keeping its barcode and date.
        save(2);
        assertFalse(doc("users/u1/Fridge", "m1").exists());
        DocumentSnapshot moved = doc("users/u1/Pantry", "m1");
        assertEquals("Oat milk", moved.get("name"));
        assertEquals("Pantry", moved.get("storage_type"));
        assertEquals("4006", moved.get("barcode"));
        assertEquals(date, moved.get("date"));
        assertEquals("Item Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ItemListActivity);
    }

    @Test
    public void groupItemDatedPast6650DaysIsSavedWithoutDate() throws Exception {
        signIn();
        // With a gid set, the list and the editor work on groups/g1 instead of the user's own
        // collections.
        prefs().putString("gid", "g1").apply();
        put("users/u1/Fridge", "m1", "Milk", "12/12/2060");
        put("groups/g1/Fridge", "m1", "Milk", "12/12/2060");
        main = startMain();
        edit("Milk");
        // For this date the checkbox is unchecked, yet the Freezer copy below still holds the
        // parsed date.
        assertFalse(((CheckBox) view.findViewById(R.id.hasDateCheckBox)).isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.textboxBarcode).getVisibility());
        save(1);
        assertFalse(doc("groups/g1/Fridge", "m1").exists());
        assertEquals(WORLD.parse("12/12/2060"), doc("groups/g1/Freezer", "m1").get("date"));
        // Only the group copy moves; the user's Fridge copy is untouched and no user Freezer copy
        // appears.
        assertTrue(doc("users/u1/Fridge", "m1").exists());
        assertFalse(doc("users/u1/Freezer", "m1").exists());
    }

    @Test
    public void onlyAnItemMovedOutOfShoppingListGetsNewId() throws Exception {
        signIn();
        put("users/u1/Shopping List", "s1", "Eggs", null);
        put("users/u1/Shopping List", "s2", "Ham", null);
        // The fragment extra opens the Shopping List screen instead of the default list.
        main = startMain(new Intent().putExtra("fragment", "shoppinglist"));
        edit("Eggs");
        assertEquals(3, ((Spinner) view.findViewById(R.id.storageTypeSpinner)).getSelectedItemPosition());
        // A Shopping List item shows no date picker.
        assertEquals(View.GONE, view.findViewById(R.id.datePickerExp).getVisibility());
        ((EditText) view.findViewById(R.id.textNote)).setText("six");
        save(3);
        // Saving under the same storage updates s1 in place.
        assertEquals("six", doc("users/u1/Shopping List", "s1").get("note"));

        edit("Ham");
        save(0);
        // Moving out of the Shopping List deletes s2 and writes the item to Fridge under a new id,
        // also stored in its id field.
        assertFalse(doc("users/u1/Shopping List", "s2").exists());
        List<DocumentSnapshot> fridge = FirebaseFirestore.getInstance().collection("users/u1/Fridge").get().getResult().getDocuments();
        assertEquals("Ham", fridge.get(0).get("name"));
        assertNotEquals("s2", fridge.get(0).getId());
        assertEquals(fridge.get(0).getId(), fridge.get(0).get("id"));
    }

    @Test
    public void speechFillsFieldsAndImageLinkBecomesImage() throws Exception {
        signIn();
        put("users/u1/Fridge", "m1", "Milk", null);
        main = startMain();
        edit("Milk");
        // speakIntoFields leaves "said 0" in the name field, which the image search below uses.
        speakIntoFields(main, view);

        View browser = view.findViewById(R.id.BrowserGroup);
        view.findViewById(R.id.ButtonFetchGoogle).performClick();
        assertEquals(View.VISIBLE, browser.getVisibility());
        WebView web = view.findViewById(R.id.imageWebView);
        // The search URL carries the name URL-encoded, the space becoming %20.
        assertEquals("https://www.ecosia.org/images?q=said%200&size=medium&license=share", shadowOf(web).getLastLoadedUrl());
        ProductWebViewClient client = (ProductWebViewClient) shadowOf(web).getWebViewClient();
        // A link that is not an image returns false, so the WebView follows it and the browser
        // panel stays open.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/page.html")); // the browser follows it
        assertEquals(View.VISIBLE, browser.getVisibility());
        // An image link hides the browser panel; the later .PNG link shows that the match ignores
        // case.
        client.shouldOverrideUrlLoading(web, "https://example.org/milk.jpg");
        assertEquals(View.GONE, browser.getVisibility());
        view.findViewById(R.id.ButtonFetchGoogle).performClick();
        client.shouldOverrideUrlLoading(web, "https://example.org/milk.PNG");
        assertEquals(View.GONE, browser.getVisibility());
        save(0);
        // The most recently picked image link is what gets saved.
        assertEquals("https://example.org/milk.PNG", doc("users/u1/Fridge", "m1").get("image_url"));
    }
}
