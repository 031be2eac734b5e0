/*
 * Covers MainActivity's startup and navigation. The tests look at the theme chosen from the theme
 * preference and the one-time first-start dialog with its setup. They also check the fragment
 * swapped into frameLayout by bottom navigation or by the fragment extra, and the two-second
 * double BACK exit. Fragments are identified by their class, read from the container through
 * shown.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.fridge.AppTest;
import app.fridge.GroupFragment;
import app.fridge.ItemListActivity;
import app.fridge.NotificationFragment;
import app.fridge.PremiumFragment;
import app.fridge.SettingsFragment;

/** MainActivity's theme, first-start dialog, channel, billing check, navigation, "fragment" extra and double BACK. */
public class MainActivityTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        // The fragment now in the frameLayout container; navigation and the fragment extra both
        // swap into it.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static int themeFor(String theme) {
        // Stores the preference before starting so MainActivity reads it when picking its theme.
        // callGetThemeResId then returns the style id it set.
        RuntimeEnvironment.getApplication().getSharedPreferences("smartfridgePrefs", 0).edit().putString("theme", theme).apply();
        return shadowOf(startMain()).callGetThemeResId();
    }

    @Test
    public void firstStartShowsWhatsNewOnceAndSetsUp() {
        signIn();
        MainActivity main = startMain();
        // The first start shows exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("1. Expiry Date Entry is now optional"));
        assertNotNull(((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("reminder"));
        // sb reads false even with a default of true, so startup wrote it.
        assertFalse(main.getSharedPreferences("smartfridgePrefs", 0).getBoolean("sb", true));
        assertTrue(shown(main) instanceof ItemListActivity);

        startMain();
        // A second start shows no further dialog: the count of shown dialogs stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storedThemePicksStyle() {
        signIn();
        assertEquals(R.style.DarkTheme, themeFor("dark"));
        // Any value other than dark falls back to AppTheme.
        assertEquals(R.style.AppTheme, themeFor("unknown"));
    }

    @Test
    public void bottomNavigationShowsEachFragment() {
        signIn();
        MainActivity main = startMain();
        BottomNavigationView nav = main.findViewById(R.id.BottomnavigationView);
        // ids and types are parallel arrays. NavHome comes last, so the loop also checks the
        // return to the item list.
        int[] ids = {R.id.NavReminder, R.id.NavStore, R.id.NavSetting, R.id.NavUser, R.id.NavHome};
        Class<?>[] types = {NotificationFragment.class, PremiumFragment.class, SettingsFragment.class, GroupFragment.class, ItemListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            nav.setSelectedItemId(ids[i]);
            idle();
            assertEquals(types[i], shown(main).getClass());
        }
    }

    @Test
    public void fragmentExtraOpensReminderOrShoppingList() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertTrue(shown(startMain(intent.putExtra("fragment", "notificationFragment"))) instanceof NotificationFragment);

        // The same Intent is reused, so putExtra replaces the earlier fragment value.
        MainActivity main = startMain(intent.putExtra("fragment", "shoppinglist"));
        ItemListActivity list = (ItemListActivity) shown(main);
        assertEquals("Shopping List", list.currentStorage);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        signIn();
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 2100 ms is past the two-second window, so the next BACK counts as a fresh first press
        // and shows a second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // 1900 ms is inside the window, so this BACK finishes the activity and shows no third
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }
}
