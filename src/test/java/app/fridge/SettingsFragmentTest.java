/*
 * Checks the Setting tab, opened through PremiumFragmentTest.open after sign-in, by reading
 * smartfridgePrefs and the intents MainActivity starts. settings() first clears recorded started
 * activities, so each later getNextStartedActivity sees only what a button started. A theme button
 * either stores its theme and restarts MainActivity as a fresh task, or, for the buttons in
 * PREMIUM while unpaid, opens the Store tab and stores nothing.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pelvenor.smartfridge.LoginActivity;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Setting tab: date style, themes (premium locked unless paid), delete account, sign out. */
public class SettingsFragmentTest extends AppTest {
    /**
     * Eight theme buttons and chips that are locked unless paid; the unpaid test taps each.
     */
    private static final int[] PREMIUM = {R.id.buttonPepper, R.id.buttonGalaxy, R.id.chipPinkLight, R.id.chipPinkDark,
            R.id.chipGreenLight, R.id.chipGreenDark, R.id.chipPurpleLight, R.id.chipPurpleDark};
    private MainActivity main;
    private SharedPreferences prefs;

    private View settings() {
        signIn();
        main = startMain();
        prefs = main.getSharedPreferences("smartfridgePrefs", 0);
        // Drops activities recorded during launch so they are not taken for a button's result.
        shadowOf(main).clearNextStartedActivities();
        return ((SettingsFragment) PremiumFragmentTest.open(main, R.id.NavSetting)).getView();
    }

    private void assertRestartedWithTheme(String theme) {
        assertEquals(theme, prefs.getString("theme", null));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsUserAndStoresDateStyle() {
        // Written before launch so the tab opens with the US option already checked.
        RuntimeEnvironment.getApplication().getSharedPreferences("smartfridgePrefs", 0).edit().putString("datestyle", "us").apply();
        View view = settings();
        assertEquals("Name: Ann Smith", ((TextView) view.findViewById(R.id.textName)).getText().toString());
        assertEquals("Email: ann@example.com", ((TextView) view.findViewById(R.id.textEmail)).getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.USStyleBtn)).isChecked());
        assertFalse(((RadioButton) view.findViewById(R.id.WorldStyleBtn)).isChecked());

        // Tapping World stores "world" and shows the restart advice; tapping US stores "us" back.
        view.findViewById(R.id.WorldStyleBtn).performClick();
        assertEquals("world", prefs.getString("datestyle", null));
        assertEquals("Please restart your app to ensure that the date settings are loaded correctly", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.USStyleBtn).performClick();
        assertEquals("us", prefs.getString("datestyle", null));
    }

    @Test
    public void freeThemeIsStoredAndRestartsMain() {
        settings().findViewById(R.id.buttonEaster).performClick();
        assertRestartedWithTheme("easter");
    }

    @Test
    public void unpaidPremiumThemesOpenStoreOnly() {
        View view = settings();
        for (int id : new int[] {R.id.chipGroupThemePremium, R.id.chipGroupThemePremium2, R.id.chipGroupImageThemePremium}) {
            // An alpha of exactly 0.5 marks each locked premium group.
            assertEquals(0.5f, view.findViewById(id).getAlpha(), 0f);
        }
        for (int id : PREMIUM) {
            view.findViewById(id).performClick();
        }
        idle();
        // After all eight taps: no theme stored, no restart, still not a subscriber, and the Store
        // tab shown.
        assertNull(prefs.getString("theme", null));
        assertFalse(main.isFinishing());
        assertFalse(prefs.getBoolean("sb", true));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof PremiumFragment);
    }

    @Test
    public void paidPremiumThemeApplies() throws Exception {
        paid();
        View view = settings();
        // Paid users see the premium group at full alpha.
        assertEquals(1f, view.findViewById(R.id.chipGroupThemePremium).getAlpha(), 0f);
        view.findViewById(R.id.chipPurpleDark).performClick();
        assertRestartedWithTheme("purpleDark");
    }

    @Test
    public void deleteAccountNeedsCheckbox() {
        View view = settings();
        CheckBox confirm = view.findViewById(R.id.CheckboxDelete);
        // Without the checkbox ticked, pressing delete only sets the checkbox error: the user
        // stays signed in and nothing is started.
        view.findViewById(R.id.buttonDeleteAccount).performClick();
        idle();
        assertNotNull(confirm.getError());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());

        confirm.setChecked(true);
        // Ticked, the user is deleted, a goodbye toast shows and LoginActivity starts.
        view.findViewById(R.id.buttonDeleteAccount).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Take care!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started());

        // With no current user left, a further press asks to sign in again.
        view.findViewById(R.id.buttonDeleteAccount).performClick();
        idle();
        assertEquals("Please sign out and sign back in before deleting your account so we know its you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutClearsPrefsAndOpensLogin() {
        View view = settings();
        // Launch leaves values in prefs, so the emptiness after sign-out shows they were all
        // cleared.
        assertFalse(prefs.getAll().isEmpty());
        view.findViewById(R.id.buttonSignOut).performClick();
        idle();
        assertTrue(prefs.getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), started());
    }
}
