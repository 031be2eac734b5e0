/*
 * Checks ProductDetailFragment as opened from the home list's add popup: the name rule on save and
 * on image search, the fields written to Firestore under the user's or the group's storage
 * collection, how the storage spinner changes date and barcode handling, the speech buttons, and
 * how the image browser's client takes a link. The static helpers fab and docs are shared with
 * other test classes. docs reads a collection at once with getResult, so callers run idle() first
 * to let writes and the read finish.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.android.internal.view.menu.MenuBuilder;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

/** Adding an item by hand, and speech input and image search on ProductDetailFragment. */
public class ProductDetailFragmentTest extends AppTest {

    /** Taps the home list's floating button and the popup entry with this title; returns the shown fragment. */
    static Object fab(MainActivity main, String title) {
        // Clicking the floating button builds a new popup, read next as the latest one.
        main.findViewById(R.id.ButtonFloating).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Flags 0 runs the entry like a tap; every entry with a matching title is run.
            if (title.equals(item.getTitle())) ((MenuBuilder) popup.getMenu()).performItemAction(item, 0);
        }
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static List<DocumentSnapshot> docs(String path) {
        // getResult right after get() expects the task to be complete already.
        return FirebaseFirestore.getInstance().collection(path).get().getResult().getDocuments();
    }

    private static void type(ProductDetailFragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static String text(ProductDetailFragment f, int id) {
        return ((EditText) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void manualNeedsNameThenSavesNineFieldsAndShowsList() throws Exception {
        signIn();
        MainActivity main = startMain();
        ProductDetailFragment f = (ProductDetailFragment) fab(main, "Manual");
        assertEquals(View.GONE, f.getView().findViewById(R.id.textboxBarcode).getVisibility());
        View save = f.getView().findViewById(R.id.buttonSaveToDB);
        // Saving with an empty name sets the field error and writes nothing.
        save.performClick();
        assertEquals("Item name is required!", ((EditText) f.getView().findViewById(R.id.textName)).getError());
        assertTrue(docs("users/u1/Fridge").isEmpty());

        type(f, R.id.textName, "Milk");
        type(f, R.id.textBoxQuantity, "2 l");
        type(f, R.id.textNote, "skimmed");
        // With this box ticked, the saved date is the fixed 12/12/2060 checked below, not a picked
        // one.
        f.getView().findViewById(R.id.hasDateCheckBox).performClick();
        save.performClick();
        idle();
        DocumentSnapshot doc = docs("users/u1/Fridge").get(0);
        // Nine fields: name, quantity, note, barcode, storage_type, id, done, image_url and date.
        assertEquals(9, doc.getData().size());
        assertEquals("Milk", doc.get("name"));
        assertEquals("2 l", doc.get("quantity"));
        assertEquals("skimmed", doc.get("note"));
        assertEquals("", doc.get("barcode"));
        assertEquals("Fridge", doc.get("storage_type"));
        // The id field repeats the generated document id.
        assertEquals(doc.getId(), doc.get("id"));
        assertEquals(false, doc.get("done"));
        // With no image chosen, the default image address is stored.
        assertEquals("https://i.imgur.com/y1ZHUKt.png", doc.get("image_url"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("12/12/2060"), doc.get("date"));
        // A successful save returns to the item list.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ItemListActivity);
    }

    @Test
    public void groupGetsItemsAndShoppingListSavesWithoutBarcodeOrDate() {
        signIn();
        MainActivity main = startMain();
        // Set after launch, the gid still sends the next save to groups/g1 instead of the user's
        // path.
        main.getSharedPreferences("smartfridgePrefs", 0).edit().putString("gid", "g1").apply();
        ProductDetailFragment f = (ProductDetailFragment) fab(main, "Manual");
        type(f, R.id.textName, "Eggs");
        f.getView().findViewById(R.id.buttonSaveToDB).performClick();
        idle();
        assertTrue(docs("users/u1/Fridge").isEmpty());
        assertEquals("Eggs", docs("groups/g1/Fridge").get(0).get("name"));

        f = (ProductDetailFragment) fab(main, "Manual");
        ((Spinner) f.getView().findViewById(R.id.storageTypeSpinner)).setSelection(3);
        idle();
        assertEquals(View.GONE, f.getView().findViewById(R.id.datePickerExp).getVisibility());
        View save = f.getView().findViewById(R.id.buttonSaveToDB);
        save.performClick();
        // The name is still required for shopping list entries.
        assertEquals("Item name is required!", ((EditText) f.getView().findViewById(R.id.textName)).getError());
        type(f, R.id.textName, "Bread");
        save.performClick();
        idle();
        assertTrue(docs("users/u1/Shopping List").isEmpty());
        DocumentSnapshot doc = docs("groups/g1/Shopping List").get(0);
        assertEquals("Bread", doc.get("name"));
        assertEquals("", doc.get("barcode"));
        // The date key is written with a null value, not left out.
        assertTrue(doc.getData().containsKey("date"));
        assertNull(doc.get("date"));
        // The last chosen storage is remembered in prefs.
        assertEquals("Shopping List", main.getSharedPreferences("smartfridgePrefs", 0).getString("storage", ""));
    }

    @Test
    public void speechNeedsPermissionThenFillsFields() {
        signIn();
        MainActivity main = startMain();
        ProductDetailFragment f = (ProductDetailFragment) fab(main, "Manual");
        speakIntoFields(main, f.getView());
        // With activity checking on, starting an intent no activity handles fails, so the speech
        // button falls back to the unsupported toast.
        shadowOf(main.getApplication()).checkActivities(true);
        f.getView().findViewById(R.id.buttonSpeechToTextNote).performClick();
        assertEquals("Sorry your device not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageSearchTakesOnlyImageLinks() {
        signIn();
        MainActivity main = startMain();
        ProductDetailFragment f = (ProductDetailFragment) fab(main, "Manual");
        View browser = f.getView().findViewById(R.id.BrowserGroup);
        f.getView().findViewById(R.id.ButtonFetchGoogle).performClick();
        // Image search needs a name too and keeps the browser hidden without one.
        assertEquals("Item name is required!", ((EditText) f.getView().findViewById(R.id.textName)).getError());
        assertEquals(View.GONE, browser.getVisibility());

        type(f, R.id.textName, "Oat milk");
        f.getView().findViewById(R.id.ButtonFetchGoogle).performClick();
        assertEquals(View.VISIBLE, browser.getVisibility());
        WebView web = f.getView().findViewById(R.id.imageWebView);
        // The name is URL-encoded, the space becoming %20, and the search adds size and license
        // filters.
        assertEquals("https://www.ecosia.org/images?q=Oat%20milk&size=medium&license=share", shadowOf(web).getLastLoadedUrl());
        BrowserClient client = (BrowserClient) shadowOf(web).getWebViewClient();
        // A link without an image extension is not intercepted: the browser stays open and
        // imageUrl keeps its default.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/page.html")); // the browser follows it
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertEquals("https://i.imgur.com/y1ZHUKt.png", f.imageUrl);
        // The extension check ignores case, so .JPG is taken, stored in imageUrl and the browser
        // closes.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/oat.JPG"));
        assertEquals("https://example.org/oat.JPG", f.imageUrl);
        assertEquals(View.GONE, browser.getVisibility());
        // A second search reopens the browser, and a .png link is taken the same way.
        f.getView().findViewById(R.id.ButtonFetchGoogle).performClick();
        client.shouldOverrideUrlLoading(web, "https://example.org/oat.png");
        assertEquals("https://example.org/oat.png", f.imageUrl);
        assertEquals(View.GONE, browser.getVisibility());
    }
}
