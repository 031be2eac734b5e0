/*
 * Drives the add-to-database screen end to end: a scanned barcode the lookup does not know is
 * accepted for adding, and the form refuses to save first without a name and then without a photo.
 * A bitmap is then pushed through the camera capture path by reaching into CameraView's registered
 * listeners, after which the panels swap back and the shutter re-enables. Saving writes a document
 * under products/barcodes/<code> whose image_url points at a local file holding the same bytes as
 * the fragment's photoBytes. It reuses BarcodeActivityTest's static helpers, so that class's
 * server field is started by home() and stopped here.
 */
package app.fridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.pelvenor.smartfridge.MainActivity;
import com.pelvenor.smartfridge.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** A barcode unknown everywhere is added to products/barcodes with a name and a photo. */
public class AddBarcodeFragmentTest extends AppTest {

    @After
    public void stopServer() {
        // This class does not inherit BarcodeActivityTest's @After, so the server that home()
        // stored in the shared static field has to be stopped here.
        BarcodeActivityTest.server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newBarcodeNeedsNameAndPhotoThenIsStored() throws Exception {
        // home() starts the lookup server, signs in as u1, points the productApi preference at the
        // server and records how many dialogs startup showed.
        ActivityController<MainActivity> home = BarcodeActivityTest.home();
        MainActivity main = home.get();
        BarcodeActivityTest.scan(home, "1111111111116");
        // dialog(1) waits for exactly one dialog beyond those shown at startup; the positive
        // button accepts adding the unknown barcode.
        BarcodeActivityTest.dialog(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AddBarcodeFragment f = (AddBarcodeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        View v = f.getView();
        assertEquals("Barcode: 1111111111116", ((TextView) v.findViewById(R.id.titleBarcodeAddToDB)).getText().toString());
        View add = v.findViewById(R.id.ButtonAddToDB);
        EditText name = v.findViewById(R.id.textNameAddDB);
        // With the name empty, the name check fires before the photo check, so the field error is
        // set and no toast is expected yet.
        add.performClick();
        assertEquals("Product name is required!", name.getError());
        name.setText("Oat drink");
        add.performClick();
        assertEquals("Product photo is required", ShadowToast.getTextOfLatestToast());

        // Opening the camera hides the info panel and shows the camera panel; the capture below
        // swaps them back.
        v.findViewById(R.id.ButtonOpenCamera).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.infoPanelAddToDB).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.photoCamera).getVisibility());
        View shutter = v.findViewById(R.id.buttonTakePicture);
        shutter.performClick();
        // The shutter stays disabled from the click until a captured bitmap has been handled.
        assertFalse(shutter.isEnabled());
        // The shadow camera takes no picture: the capture listener's own callback gets one.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        List<CameraListener> registered = (List<CameraListener>) listeners.get(v.findViewById(R.id.camera2));
        TakePictureClickListener.CaptureListener capture = (TakePictureClickListener.CaptureListener) registered.get(registered.size() - 1);
        // A 40 by 30 ARGB bitmap is enough to produce non-empty photoBytes and an image drawable.
        new PhotoCaptureCallback(capture).onBitmapReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertTrue(f.photoBytes.length > 0);
        assertNotNull(((ImageView) v.findViewById(R.id.imageProduct)).getDrawable());
        assertEquals(View.VISIBLE, v.findViewById(R.id.infoPanelAddToDB).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.photoCamera).getVisibility());
        assertTrue(shutter.isEnabled());

        add.performClick();
        idle();
        // The first document in the barcode's collection is the one just saved, since nothing else
        // was stored under this barcode.
        DocumentSnapshot saved = ProductDetailFragmentTest.docs("products/barcodes/1111111111116").get(0);
        assertEquals("Oat drink", saved.get("name"));
        // image_url is stored as a URI string; its path is read as a local file and compared byte
        // for byte with what the fragment captured.
        File photo = new File(Uri.parse((String) saved.get("image_url")).getPath());
        assertArrayEquals(f.photoBytes, Files.readAllBytes(photo.toPath()));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ProductDetailFragment);
    }
}
