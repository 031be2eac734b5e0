package app.fridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.pelvenor.smartfridge.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Base of every test: fresh stand-in state (no data, signed out, unpaid) and Picasso set up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStandIns() throws Exception {
        field(FirebaseFirestore.class, "instance").set(null, null);
        field(FirebaseStorage.class, "instance").set(null, null);
        FirebaseAuth.getInstance().signOut();
        purchases().clear();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static FirebaseUser signIn(String uid, String name, String email) {
        FirebaseUser user = new FirebaseUser(uid, name, email);
        FirebaseAuth.getInstance().updateCurrentUser(user);
        return user;
    }

    protected static FirebaseUser signIn() {
        return signIn("u1", "Ann Smith", "ann@example.com");
    }

    protected static void idle() {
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> purchases() throws Exception {
        return (List<Purchase>) field(BillingClient.class, "purchases").get(null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
