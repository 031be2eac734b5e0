/*
 * Tests adding items by barcode through MainActivity and BarcodeActivity, with the productApi
 * preference pointing at a local ProductServer. The static helpers (home, scan, dialog, known,
 * until, detail, items) are shared with other test classes. scan fakes the camera by drawing an
 * EAN-13 into an NV21 frame and handing it straight to the scanner's first frame processor. The
 * product API answers on Volley's threads, so results are awaited with until rather than a single
 * idle. The static server and startDialogs fields link one helper call to the next within a test
 * and are reset after it.
 */
package app.fridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.volley.VolleyError;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;
import com.pelvenor.smartfridge.BarcodeActivity;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.After;
import org.junit.Test;
import org.openfoodfacts.ProductServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Adding by barcode: scanning, typing, the product API stand-in and the products/barcodes fallback. */
public class BarcodeActivityTest extends AppTest {
    /**
     * Set by home() and read by AddBarcodeFragmentTest as well; stopped and nulled after each
     * test.
     */
    static ProductServer server;
    /**
     * Number of dialogs already shown when home() finished, so dialog(n) counts only the dialogs
     * that came afterwards.
     */
    static int startDialogs;

    @After
    public void stopServer() {
        // Not every test calls home(), so server can be null here.
        if (server != null) server.stop();
        server = null;
    }

    /** Signed in on the home list, the product API setting pointing at a fresh stand-in server. */
    static ActivityController<MainActivity> home() throws Exception {
        server = new ProductServer(0).start();
        signIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Counted after idle so any dialog shown during startup is excluded from later counts.
        startDialogs = ShadowDialog.getShownDialogs().size();
        // Every later product lookup in the test reads this preference, so it must be written
        // before any scan or typed barcode.
        prefs(home.get()).edit().putString("productApi", server.getBaseUrl()).apply();
        return home;
    }

    static SharedPreferences prefs(MainActivity main) {
        return main.getSharedPreferences("smartfridgePrefs", 0);
    }

    /** Runs idle until done holds (the product API answers on Volley's threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus an idle, about five seconds; the assert after
        // the loop fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A camera frame (NV21) showing the EAN-13 code. */
    static Frame frame(String code) {
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 320, 120);
        // An NV21 buffer is a full-size luma plane followed by interleaved chroma at quarter
        // resolution: 320 * 120 * 3 / 2 = 57600 bytes.
        byte[] nv21 = new byte[320 * 120 * 3 / 2];
        // 128 is neutral chroma, so the image stays grey-scale once the luma plane is overwritten
        // below.
        Arrays.fill(nv21, (byte) 128);
        // Only the first 320 * 120 bytes, the luma plane, are written: 0 where the bit matrix has
        // a bar and 255 for a space.
        for (int y = 0; y < 120; y++) for (int x = 0; x < 320; x++) nv21[y * 320 + x] = (byte) (bars.get(x, y) ? 0 : 255);
        ByteBufferFrameManager frames = new ByteBufferFrameManager(1, null);
        // The manager must be set up with the format and size before getFrame can wrap the byte
        // array into a Frame.
        frames.setUp(ImageFormat.NV21, new Size(320, 120), new Angles());
        return frames.getFrame(nv21, 0);
    }

    /** Scan Barcode from the home list; BarcodeActivity's frame processor sees the code; back on the detail screen. */
    @SuppressWarnings("unchecked")
    static BarcodeActivity scan(ActivityController<MainActivity> home, String code) throws Exception {
        MainActivity main = home.get();
        PremiumFragmentTest.open(main, R.id.NavHome);
        // The camera permission is granted before the Scan Barcode button is pressed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(ProductDetailFragmentTest.fab(main, "Scan Barcode") instanceof ProductDetailFragment);
        // The home screen is paused while the scanner runs and resumed afterwards, the same
        // lifecycle the detail screen sees when returning from BarcodeActivity.
        home.pause();
        // Building the scanner from the intent MainActivity started means it gets the same extras
        // the button sent.
        BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Field processors = CameraView.class.getDeclaredField("mFrameProcessors");
        processors.setAccessible(true);
        // mFrameProcessors is CameraView's private list; the first processor must be a
        // BarcodeAnalyzer or the assert below fails.
        FrameProcessor analyzer = ((List<FrameProcessor>) processors.get(scanner.findViewById(R.id.camera))).get(0);
        assertTrue(analyzer instanceof BarcodeAnalyzer);
        // The frame is processed on the test thread; the idle that follows runs whatever the
        // analyzer posted.
        analyzer.process(frame(code));
        idle();
        home.resume();
        idle();
        return scanner;
    }

    static void known(String barcode, String... names) {
        for (String name : names) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("name", name);
            item.put("image_url", "https://example.org/" + name + ".png");
            // Each name becomes its own document with an automatic id under
            // products/barcodes/<barcode>, with an image_url built from the name.
            FirebaseFirestore.getInstance().collection("products").document("barcodes").collection(barcode).document().set(item);
        }
    }

    static ProductDetailFragment detail(MainActivity main) {
        return (ProductDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String name(MainActivity main) {
        return ((EditText) detail(main).getView().findViewById(R.id.textName)).getText().toString();
    }

    static LinearLayoutCompat items(MainActivity main) {
        return detail(main).getView().findViewById(R.id.itemsPanel);
    }

    private static void typeBarcode(MainActivity main, String code) {
        PremiumFragmentTest.open(main, R.id.NavHome);
        ProductDetailFragmentTest.fab(main, "Type Barcode");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void scannedProductFillsFormAndSaves() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        BarcodeActivity scanner = scan(home, "4006381333931");
        assertTrue(scanner.isFinishing());
        // The default is true, so this passes only if the scan path wrote typed = false.
        assertFalse(prefs(main).getBoolean("typed", true));
        until(() -> name(main).equals("Whole milk"));
        // After a scanned lookup no lastBarcode entry remains in the preferences.
        assertFalse(prefs(main).contains("lastBarcode"));
        // The image URL comes from the server's base URL plus /images/<barcode>.png.
        assertEquals(server.getBaseUrl() + "/images/4006381333931.png", detail(main).imageUrl);
        detail(main).getView().findViewById(R.id.buttonSaveToDB).performClick();
        idle();
        java.util.Map<String, Object> saved = ProductDetailFragmentTest.docs("users/u1/Fridge").get(0).getData();
        assertEquals("Whole milk", saved.get("name"));
        assertEquals("4006381333931", saved.get("barcode"));
    }

    @Test
    public void typedBarcodeFillsNameWithoutSlashes() throws Exception {
        MainActivity main = home().get();
        typeBarcode(main, "5449000000996");
        // The default is false, so this passes only if the typed path wrote typed = true.
        assertTrue(prefs(main).getBoolean("typed", false));
        assertEquals("5449000000996", detail(main).barcode);
        until(() -> name(main).equals("ColaSoft drink"));
    }

    /** The latest dialog, once shown dialogs have come since the home list started. */
    static AlertDialog dialog(int shown) throws InterruptedException {
        // If startup showed 2 dialogs, dialog(1) waits until 3 have been shown in total and
        // returns the latest.
        until(() -> ShadowDialog.getShownDialogs().size() == startDialogs + shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void lookupFallsBackToKnownItemsOrOffersToAddThem() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        scan(home, "7622210449283"); // served without image_url
        AlertDialog ask = dialog(1);
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().startsWith("This item is not in our database"));
        // The negative button declines adding the barcode.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Not served: the answer has no product. The screen shown under the scanner asked about the last barcode too.
        scan(home, "1111111111116");
        // The first scan showed one dialog and this scan shows two more, so the count reaches 3.
        dialog(3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AddBarcodeFragment);

        known("1111111111116", "Tea");
        // Sorted first, so picked below: an item without image_url.
        FirebaseFirestore.getInstance().collection("products/barcodes/1111111111116").document("0").set(Collections.singletonMap("name", "Coffee"));
        // With the server stopped the lookup fails, which leads to the toast and the
        // products/barcodes fallback.
        server.stop();
        scan(home, "1111111111116");
        until(() -> ShadowToast.shownToastCount() == 2); // before and after the scan
        assertEquals("No Product Info Available!", ShadowToast.getTextOfLatestToast());
        // The items panel holds two children per known item plus two more: two items give 6
        // children, with the add button at index 5.
        assertEquals("Add New Item", ((Button) items(main).getChildAt(5)).getText().toString());
        // Index 2 is the first item's button and index 1 its label, whose text then fills the name
        // field.
        items(main).getChildAt(2).performClick();
        assertEquals(((TextView) items(main).getChildAt(1)).getText().toString(), name(main));
        assertEquals(View.GONE, detail(main).getView().findViewById(R.id.itemChoicePanel).getVisibility());
        assertEquals(View.VISIBLE, detail(main).getView().findViewById(R.id.infoPanel).getVisibility());

        ProductDetailFragment left = detail(main);
        PremiumFragmentTest.open(main, R.id.NavStore);
        // The fragment is kept from before switching to the Store tab, so this error arrives for a
        // screen no longer shown.
        new ProductNotFoundListener(left).onErrorResponse(new VolleyError()); // a failure that comes after leaving
        idle();
        // The count stays at the two earlier toasts: a failure for a left screen shows nothing.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void sevenKnownItemsOrATypedBarcodeReachTheLimit() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        known("1111111111116", "A", "B", "C", "D", "E", "F", "G");
        scan(home, "1111111111116");
        // Seven items at two children each plus two others gives 16, with the disabled limit
        // button last at index 15.
        until(() -> items(main).getChildCount() == 16);
        Button last = (Button) items(main).getChildAt(15);
        assertEquals("Barcode limit reached", last.getText().toString());
        assertFalse(last.isEnabled());

        known("123", "H");
        typeBarcode(main, "123");
        // A typed barcode with one known item already reaches the limit: 2 + 2 = 4 children, the
        // limit button at index 3.
        until(() -> items(main).getChildCount() == 4);
        assertEquals("Barcode limit reached", ((Button) items(main).getChildAt(3)).getText().toString());
    }
}
