/*
 * Exercises the Store tab of MainActivity, reached through open, which the other test classes
 * reuse to change tabs. The tests read the subscriber flag sb from smartfridgePrefs, the subscribe
 * and restore buttons, the banner ad, toasts, and the Play Store intents the buttons start. A
 * purchase is present only when paid() runs before store() launches the activity.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The Store tab with the billing stand-in (unpaid; paid only through AppTest.paid()). */
public class PremiumFragmentTest extends AppTest {
    private MainActivity main;

    /** Opens a tab through MainActivity's bottom navigation and returns the fragment it shows. */
    static Object open(MainActivity main, int navId) {
        ((BottomNavigationView) main.findViewById(R.id.BottomnavigationView)).setSelectedItemId(navId);
        // Lets the fragment transaction commit before the frame is looked up.
        idle();
        // Returns Object so each caller casts to the fragment type it expects.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Also sets main, which subscriber() and the assertions read.
     */
    private PremiumFragment store() {
        signIn();
        main = startMain();
        return (PremiumFragment) open(main, R.id.NavStore);
    }

    private boolean subscriber() {
        // Defaults to true, so a missing key fails assertFalse; only a stored false passes.
        return main.getSharedPreferences("smartfridgePrefs", 0).getBoolean("sb", true);
    }

    @Test
    public void unpaidOffersSubscriptionAndBuysNothing() {
        PremiumFragment store = store();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        Button subscribe = store.getView().findViewById(R.id.buttonSubscribe);
        assertEquals("Subscribe for: $0.99 a month", subscribe.getText().toString());
        assertFalse(subscriber());

        // The click is handled, yet sb, the buttons and the toasts stay as they were, so no
        // purchase happens.
        assertTrue(subscribe.performClick());
        idle();
        assertFalse(subscriber());
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals(View.GONE, store.getView().findViewById(R.id.buttonRestore).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidShowsThankYou() throws Exception {
        // Must run before store() so the purchase is there when the Store tab loads.
        paid();
        View view = store().getView();
        assertEquals(View.GONE, view.findViewById(R.id.buttonSubscribe).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.buttonRestore).getVisibility());
        assertEquals("Thank you for subscribing!", ((TextView) view.findViewById(R.id.titleSubscription)).getText().toString());
        // The drawable is identified by the resource it was built from.
        assertEquals(R.drawable.thankyou,
                shadowOf(((ImageView) view.findViewById(R.id.imageWhySub)).getDrawable()).getCreatedFromResId());
        assertTrue(subscriber());
    }

    @Test
    public void unacknowledgedPurchaseIsAcknowledgedThenThanked() throws Exception {
        PremiumFragment store = store();
        // An unacknowledged subscription purchase; response code 0 is the billing OK code.
        Purchase bought = new Purchase("{\"productId\":\"main_subscription\",\"purchaseToken\":\"t2\",\"acknowledged\":false}", "");
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
        // No toast yet: the thanks only comes after the acknowledgement finishes on the looper.
        assertNull(ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Thank you, please restart the application to get your bonuses!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewAndManageOpenStorePages() {
        View view = store().getView();
        view.findViewById(R.id.buttonReview).performClick();
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.smartfridge", review.getDataString());
        view.findViewById(R.id.buttonRestore).performClick();
        Intent manage = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        // Checked with startsWith because more query parameters can follow the sku.
        assertTrue(manage.getDataString().startsWith("https://play.google.com/store/account/subscriptions?sku=main_subscription"));
    }
}
