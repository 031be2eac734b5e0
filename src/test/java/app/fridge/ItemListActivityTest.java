/*
 * Drives MainActivity's Home tab under Robolectric against Firestore data each test seeds before
 * start() signs in and launches the activity, so seeding must come first for the first load to see
 * it. The helpers read back what the list shows through its Adapter, switch storage tabs, run
 * popup entries by title and change bottom-navigation tabs through PremiumFragmentTest.open. The
 * smartfridgePrefs store carries the group id, owner flag and first-launch marker between the
 * activity and the assertions.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.MenuItemImpl;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Home tab's item list: storages, own or group path, search, sort, help, add menu, first-launch group check. */
public class ItemListActivityTest extends AppTest {
    private MainActivity main;

    /** Stores items named names[i], dated i days after the epoch in reverse, so name order and date order differ. */
    private static void put(String collection, String... names) {
        for (int i = 0; i < names.length; i++) {
            Items item = new Items();
            item.name = names[i];
            item.id = names[i];
            // The storage type is the last path segment, so "users/u1/Shopping List" gives
            // "Shopping List".
            item.storage_type = collection.substring(collection.lastIndexOf('/') + 1);
            // For names Apple, Bread this gives Apple 2 days and Bread 1 day, so date order puts
            // Bread first while name order puts Apple first.
            item.date = new Date((names.length - i) * 86400000L);
            // The document id is the name, so repeating a name overwrites the earlier document.
            FirebaseFirestore.getInstance().collection(collection).document(names[i]).set(item);
        }
    }

    /**
     * Writes a one-field document, replacing whatever that document held; the tests use it for
     * group and membership records.
     */
    private static void doc(String collection, String id, String field, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(data);
    }

    /**
     * The helpers that read main need this to have run first.
     */
    private void start() {
        signIn();
        main = startMain();
    }

    /**
     * Mode 0 is MODE_PRIVATE; the tests read the app's stored values from this file.
     */
    private SharedPreferences prefs() {
        return main.getSharedPreferences("smartfridgePrefs", 0);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.RecyclerItems);
    }

    /** Names of the items in the list's adapter. */
    private List<String> names() {
        // Lets pending tasks and looper work finish first; otherwise the adapter can still be
        // empty or unsorted.
        idle();
        Adapter adapter = (Adapter) list().getAdapter();
        List<String> out = new ArrayList<>();
        // Reads names by adapter position, so the result shows the order after any sort.
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i).name);
        return out;
    }

    private void tab(int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
    }

    /**
     * Acts on the most recent popup only; if no title matches, nothing runs and the following
     * assertions fail.
     */
    private static void choose(String title) {
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Every entry with an equal title is run as if tapped.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getTitle().equals(title)) ((MenuItemImpl) menu.getItem(i)).invoke();
        idle();
    }

    /**
     * The returned fragment is not needed here.
     */
    private void home(int nav) {
        PremiumFragmentTest.open(main, nav);
    }

    @Test
    public void eachTabLoadsItsStorageByDate() {
        put("users/u1/Fridge", "Apple", "Bread");
        put("users/u1/Freezer", "Peas");
        put("users/u1/Pantry", "Rice");
        put("users/u1/Shopping List", "Cheese", "Eggs");
        start();
        // Bread (1 day) before Apple (2 days): the Fridge tab lists by date ascending.
        assertEquals(List.of("Bread", "Apple"), names());
        tab(1);
        assertEquals(List.of("Peas"), names());
        tab(2);
        assertEquals(List.of("Rice"), names());
        tab(3);
        // Cheese is dated later than Eggs yet comes first, so this tab does not follow the date
        // order of the others.
        assertEquals(List.of("Cheese", "Eggs"), names());
        assertEquals(2, list().getChildCount());

        tab(2);
        // Leaving Home and coming back must keep the chosen tab and reload its storage.
        home(R.id.NavReminder);
        home(R.id.NavHome);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(List.of("Rice"), names());
    }

    @Test
    public void groupPathReplacesOwnPath() {
        put("users/u1/Fridge", "Mine");
        put("groups/g1/Fridge", "Ours");
        start();
        assertEquals(List.of("Mine"), names());
        // The new gid only takes effect on the next load, so the test switches away and back to
        // make the list reload from the groups path.
        prefs().edit().putString("gid", "g1").apply();
        tab(1);
        tab(0);
        assertEquals(List.of("Ours"), names());
    }

    @Test
    public void searchHidesOtherCardsUntilCleared() {
        put("users/u1/Fridge", "Milk", "Butter");
        start();
        SearchView search = main.findViewById(R.id.searchView);
        // Submits the query; Butter (1 day) sits at position 0 and Milk at 1, and "mil" matching
        // "Milk" shows that matching ignores case.
        search.setQuery("mil", true);
        idle();
        assertEquals("mil", ((Adapter) list().getAdapter()).searchQ);
        assertEquals(View.GONE, list().getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, list().getChildAt(1).getVisibility());

        // Clearing without submitting still resets the query and shows every row again.
        search.setQuery("", false);
        idle();
        assertEquals("", ((Adapter) list().getAdapter()).searchQ);
        assertEquals(View.VISIBLE, list().getChildAt(0).getVisibility());
    }

    @Test
    public void sortMenuOrdersByNameOrDate() {
        put("users/u1/Fridge", "Apple", "Bread");
        start();
        // The sort button opens a popup each time, so it is clicked again before each choice.
        main.findViewById(R.id.buttonSort).performClick();
        choose("Sort by name");
        assertEquals(List.of("Apple", "Bread"), names());
        main.findViewById(R.id.buttonSort).performClick();
        choose("Sort by expiry date");
        assertEquals(List.of("Bread", "Apple"), names());
    }

    @Test
    public void helpAndAddMenu() {
        start();
        main.findViewById(R.id.ButtonFloating).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The add popup has exactly these three entries, in this order.
        assertEquals(3, menu.size());
        assertEquals("Scan Barcode", menu.getItem(0).getTitle());
        assertEquals("Manual", menu.getItem(1).getTitle());
        assertEquals("Type Barcode", menu.getItem(2).getTitle());

        main.findViewById(R.id.buttonHelp).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HelpFragment);
    }

    @Test
    public void firstLaunchCopiesGroupAndAdminOnce() {
        doc("users/u1/group", "current", "gid", "g7");
        doc("groups/g7/members", "u1", "admin", true);
        start();
        assertEquals("g7", prefs().getString("gid", null));
        assertTrue(prefs().getBoolean("owner", false));
        assertFalse(prefs().getBoolean("firsttime", true));

        // A later launch with firsttime already false does not read the group again, so g7 stays.
        doc("users/u1/group", "current", "gid", "g8");
        startMain();
        assertEquals("g7", prefs().getString("gid", null));

        prefs().edit().clear().apply(); // first launch again, as a member whose document has no admin field
        // With prefs cleared, the new g8 is read, and a member document without admin leaves owner
        // false.
        doc("groups/g8/members", "u1", "name", "Ann");
        startMain();
        assertEquals("g8", prefs().getString("gid", null));
        assertFalse(prefs().getBoolean("owner", false));
    }
}
