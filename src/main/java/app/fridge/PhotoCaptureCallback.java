package app.fridge;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.otaliastudios.cameraview.BitmapCallback;

import java.io.ByteArrayOutputStream;

/**
 * Receives the captured bitmap, stores it as JPEG bytes on the fragment, and returns from the
 * camera panel to the form.
 */
public final class PhotoCaptureCallback implements BitmapCallback {

    public final TakePictureClickListener.CaptureListener owner;

    public PhotoCaptureCallback(TakePictureClickListener.CaptureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        try {
            final ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();                                    // this is a stream to get the picture's bytes out
            // With a null bitmap the stream stays empty, so photoBytes becomes an empty array and
            // the image view is cleared.
            if (bitmap != null) {    
                // Quality 100 keeps the most detail but gives the largest byte array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);                        // get the bitmap data out
            }
            final AddBarcodeFragment fragment = owner.listener.fragment;
            fragment.photoBytes = jpegStream.toByteArray();                           // turn the bitmap data into a byte array
            ((ImageView) fragment.findCachedView(ViewIds.imageProduct)).
                    setImageBitmap(bitmap);

            ((ConstraintLayout) fragment.findCachedView(ViewIds.photoCamera)).setVisibility(View.GONE);                 // close the photo panel
            ((ScrollView) fragment.findCachedView(ViewIds.infoPanelAddToDB)).setVisibility(View.VISIBLE);                 // open the info panel

            ((ImageButton) fragment.findCachedView(ViewIds.buttonTakePicture)).setEnabled(true);                   // enable the take picture button
            // Closing a ByteArrayOutputStream has no effect; the array was already copied out
            // above.
            jpegStream.close();                                                                            // close the stream
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged so the callback signature needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
