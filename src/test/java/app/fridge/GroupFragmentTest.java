/*
 * Covers the User tab's group features: creating a group with or without copying the user's items,
 * generating and sharing an 8-digit invite code, joining with it, leaving, and the member chips.
 * Several actions wait for a rewarded ad, and a click made while no ad is loaded only reloads it,
 * so some tests click twice. Group state is kept in smartfridgePrefs (gid, owner, connection) and
 * in documents under groups/, users/<uid>/group/current and invites/. open() signs in as a given
 * uid, starts MainActivity and switches to the User tab.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.Items;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The User tab: create (bring items or not), invite code, join, leave, member chips, rewarded-ad gate. */
public class GroupFragmentTest extends AppTest {
    private MainActivity main;
    private View view;

    /** Signs the user in, opens the User tab and lets the rewarded ad load. */
    private SharedPreferences open(String uid, String name) {
        // The email is derived from the uid, so any uid gives a distinct user.
        signIn(uid, name, uid + "@example.com");
        main = startMain();
        // PremiumFragmentTest.open switches tabs and returns the fragment now shown.
        view = ((GroupFragment) PremiumFragmentTest.open(main, R.id.NavUser)).getView();
        return main.getSharedPreferences("smartfridgePrefs", 0);
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private static DocumentSnapshot doc(String path) {
        // The path is split at its last slash: "groups/g/members/a" reads document a of collection
        // groups/g/members.
        int i = path.lastIndexOf('/');
        return FirebaseFirestore.getInstance().collection(path.substring(0, i)).document(path.substring(i + 1)).get().getResult();
    }

    private static int count(String path) {
        return FirebaseFirestore.getInstance().collection(path).get().getResult().size();
    }

    private static void item(String uid, String storage, String id) {
        Items item = new Items();
        // id and name are both set to the given id, so the item's name shows up as "milk" in
        // lists.
        item.id = id;
        item.name = id;
        FirebaseFirestore.getInstance().collection("users").document(uid).collection(storage).document(id).set(item);
    }

    private boolean shown(int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void groupWithItemsIsJoinedByInviteCode() {
        // The items exist before the group is created, so create has something to copy.
        item("a", "Fridge", "milk");
        item("a", "Shopping List", "eggs");
        SharedPreferences prefs = open("a", "Ann");
        click(R.id.buttonCreateGroup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String gid = prefs.getString("gid", "");
        // The creator is marked as owner in preferences and as admin in the member document.
        assertTrue(prefs.getBoolean("owner", false));
        assertEquals(true, doc("groups/" + gid + "/members/a").getBoolean("admin"));
        assertEquals(gid, doc("users/a/group/current").getString("gid"));
        assertTrue(doc("groups/" + gid + "/Fridge/milk").exists() && doc("groups/" + gid + "/Shopping List/eggs").exists());
        assertTrue(shown(R.id.LayoutGroupManagement) && !shown(R.id.LayoutCreateGroup));

        // The reward was used by create, so this click only reloads the ad and the second click
        // generates the code.
        click(R.id.buttonGenerateCode); // the ad was used by create: this click only reloads it
        click(R.id.buttonGenerateCode);
        String code = ((EditText) view.findViewById(R.id.TextBoxGID)).getText().toString();
        // The code itself is the failure message, so a mismatch shows what was generated.
        assertTrue(code, code.matches("\\d{8}"));
        assertEquals(gid, doc("invites/" + code).getString("gid"));
        Button generate = view.findViewById(R.id.buttonGenerateCode);
        assertFalse(generate.isEnabled());
        // idleFor advances the looper clock by 10 seconds and runs the delayed task that
        // re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(generate.isEnabled());

        click(R.id.ButtonShare);
        // Sharing goes through a chooser, which wraps the ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));

        // The first user's chip group is kept to check below that it also updates after the second
        // user joins.
        ChipGroup annChips = view.findViewById(R.id.ChipGroupMembers);
        // Clearing preferences lets a second user start on the same device with no group.
        prefs.edit().clear().apply();
        open("b", "Bob");
        ((EditText) view.findViewById(R.id.TextBoxJoin)).setText(code);
        click(R.id.buttonJoinGroup);
        // prefs is the same preferences file, now holding the second user's gid.
        assertEquals(gid, prefs.getString("gid", ""));
        // Joining uses up the invite, so its document is deleted.
        assertFalse(doc("invites/" + code).exists());
        assertEquals(false, doc("groups/" + gid + "/members/b").getBoolean("admin"));
        assertEquals(gid, doc("users/b/group/current").getString("gid"));
        assertTrue(shown(R.id.LayoutGroupManagement));
        for (ChipGroup chips : new ChipGroup[] {annChips, view.findViewById(R.id.ChipGroupMembers)}) {
            assertEquals(2, chips.getChildCount());
            assertEquals("Ann", ((Chip) chips.getChildAt(0)).getText().toString());
            assertEquals("Bob", ((Chip) chips.getChildAt(1)).getText().toString());
        }
        // Only the second user's Home tab is opened, and it lists the group's Fridge.
        PremiumFragmentTest.open(main, R.id.NavHome); // Bob's Home tab lists the group's fridge
        idle();
        assertEquals("milk", ((Adapter) ((RecyclerView) main.findViewById(R.id.RecyclerItems)).getAdapter()).getItem(0).name);
    }

    @Test
    public void joinNeedsAKnownCode() {
        SharedPreferences prefs = open("b", "Bob");
        EditText box = view.findViewById(R.id.TextBoxJoin);
        click(R.id.buttonJoinGroup);
        // An empty code stops the join with a field error.
        assertEquals("Group code is required!", box.getError().toString());

        box.setText("12345678");
        click(R.id.buttonJoinGroup);
        assertEquals("Group code does not exist", ShadowToast.getTextOfLatestToast());
        // An unknown code leaves no gid in preferences and no users/b/group document.
        assertEquals("", prefs.getString("gid", ""));
        assertEquals(0, count("users/b/group"));
        // The join panel stays shown and the waiting panel hidden, so the user can try again.
        assertTrue(shown(R.id.LayoutJoinGroup) && !shown(R.id.LayoutWaitingForConnection));
    }

    @Test
    public void actionsWaitForTheRewardAndLeaveLocksCreate() {
        item("a", "Fridge", "milk");
        SharedPreferences prefs = open("a", "Ann");
        click(R.id.buttonCreateGroup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // connection is read right after the click; the idle below delivers the reward, after
        // which create runs and clears it.
        assertTrue(prefs.getBoolean("connection", false)); // create (which clears it) waits for the reward
        idle();
        String gid = prefs.getString("gid", "");
        assertTrue(doc("groups/" + gid + "/members/a").exists());
        // The negative button created the group without copying the Fridge item.
        assertEquals(0, count("groups/" + gid + "/Fridge"));

        // No ad is loaded after create, so the first leave click only reloads it and the gid
        // stays.
        click(R.id.ButtonLeaveGroup); // no ad loaded: only reloads
        assertEquals(gid, prefs.getString("gid", ""));
        click(R.id.ButtonLeaveGroup);
        // The default null means this passes only if gid was set to an empty string rather than
        // removed.
        assertEquals("", prefs.getString("gid", null));
        assertFalse(prefs.getBoolean("owner", true));
        assertFalse(doc("groups/" + gid + "/members/a").exists() || doc("users/a/group/current").exists());
        assertTrue(shown(R.id.LayoutCreateGroup) && !shown(R.id.LayoutGroupManagement));
        Button create = view.findViewById(R.id.buttonCreateGroup);
        // After leaving, the create button stays disabled until 10 seconds of looper time pass.
        assertFalse(create.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(create.isEnabled());
    }

    @Test
    public void adForALeftScreenOrWithoutNetworkLeavesNoWaiting() {
        signIn();
        main = startMain();
        BottomNavigationView nav = main.findViewById(R.id.BottomnavigationView);
        nav.setSelectedItemId(R.id.NavUser);
        main.getSupportFragmentManager().executePendingTransactions();
        // Both tab switches run before any idle, so the ad finishes loading only after the User
        // tab has been left.
        nav.setSelectedItemId(R.id.NavHome); // left before the ad loads
        main.getSupportFragmentManager().executePendingTransactions();
        idle();

        // With no active network, opening the User tab again must not leave the screen waiting.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view = ((GroupFragment) PremiumFragmentTest.open(main, R.id.NavUser)).getView();
        assertTrue(shown(R.id.LayoutJoinGroup) && !shown(R.id.LayoutWaitingForConnection));
    }
}
