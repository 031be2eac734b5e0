/*
 * Base of the Robolectric tests: before each test, reflection nulls the static instance fields of
 * FirebaseFirestore and FirebaseStorage and empties the static purchase list inside BillingClient,
 * the user is signed out, and Picasso's content provider is registered. Static helpers then build
 * the state a test needs: signIn sets the current user, paid adds a purchase, startMain launches
 * MainActivity and drains the main looper. speakIntoFields walks the three speech buttons of an
 * item screen, first without and then with the audio permission. Subclasses call idle() after any
 * action that posts work to the main looper.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Base of every test: fresh stand-in state (no data, signed out, unpaid) and Picasso set up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStandIns() throws Exception {
        // Both instance fields are reset before any test body runs; a renamed field in either
        // class would make every test fail here with NoSuchFieldException.
        field(FirebaseFirestore.class, "instance").set(null, null);
        field(FirebaseStorage.class, "instance").set(null, null);
        FirebaseAuth.getInstance().signOut();
        // paid() adds to this static list, so without clearing it a paid state would carry into
        // the next test.
        purchases().clear();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static FirebaseUser signIn(String uid, String name, String email) {
        FirebaseUser user = new FirebaseUser(uid, name, email);
        // updateCurrentUser makes the user visible to anything that reads FirebaseAuth afterwards,
        // so sign in before starting an activity that checks it.
        FirebaseAuth.getInstance().updateCurrentUser(user);
        return user;
    }

    protected static FirebaseUser signIn() {
        // Other tests build paths such as users/u1/Fridge, so they depend on this default uid.
        return signIn("u1", "Ann Smith", "ann@example.com");
    }

    protected static void idle() {
        // Runs the tasks currently due on the paused main looper; work posted with a delay needs
        // idleFor instead, as GroupFragmentTest does for its 10 second waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store stand-in never sells; tests alone put an acknowledged subscription into it. */
    protected static void paid() throws Exception {
        purchases().add(new Purchase("{\"productId\":\"main_subscription\",\"purchaseToken\":\"test-token\","
                + "\"purchaseState\":1,\"acknowledged\":true}", ""));
    }

    protected static MainActivity startMain() {
        return startMain(null);
    }

    protected static MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what those callbacks posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** The three microphones of an item screen: first only the permission (145), then 104-106 fill name, quantity, note. */
    protected static void speakIntoFields(Activity activity, View screen) {
        ShadowActivity shadow = shadowOf(activity);
        screen.findViewById(R.id.buttonSpeechToTextName).performClick();
        // Without RECORD_AUDIO the first click only requests the permission, and the one started
        // activity also carries 145.
        assertEquals(145, shadow.getLastRequestedPermission().requestCode);
        assertEquals(145, shadow.getNextStartedActivityForResult().requestCode);
        // Nothing else was started, so no recognizer was launched before the permission was
        // granted.
        assertNull(shadow.getNextStartedActivityForResult());

        // Once granted, each button click starts the speech recognizer directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int[] ids = {R.id.buttonSpeechToTextName, R.id.buttonSpeechToTextQuantity, R.id.buttonSpeechToTextNote};
        int[] fields = {R.id.textName, R.id.textBoxQuantity, R.id.textNote};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(ids[i]).performClick();
            ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, sent.intent.getAction());
            // Only the lower 16 bits are compared, because a request started from a fragment
            // carries extra bits above them; for i = 1 the expected code is 105.
            assertEquals(104 + i, sent.requestCode & 0xffff);
            ArrayList<String> said = new ArrayList<>();
            said.add("said " + i);
            // The fake result holds one phrase, "said i", and the matching field must then show
            // exactly that text.
            shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
            assertEquals("said " + i, ((TextView) screen.findViewById(fields[i])).getText().toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> purchases() throws Exception {
        // purchases is a static field of BillingClient, so it is read with a null target.
        return (List<Purchase>) field(BillingClient.class, "purchases").get(null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Declared fields include private ones; setAccessible is needed before get or set.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
