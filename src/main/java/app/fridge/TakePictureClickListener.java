package app.fridge;

import android.view.View;
import android.widget.ImageButton;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

/**
 * Starts a single capture and disables the button until PhotoCaptureCallback enables it again.
 */
public final class TakePictureClickListener implements View.OnClickListener {

    public final AddBarcodeFragment fragment;

    public TakePictureClickListener(AddBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new CaptureListener is added on every click; it removes itself once its picture is taken.
     */
    @Override
    public final void onClick(View view) {
        ((CameraView) fragment.findCachedView(ViewIds.camera2)).addCameraListener(
                new CaptureListener(this));                                                         // register the camera listener for the capture
        ((CameraView) fragment.findCachedView(ViewIds.camera2)).takePicture();                                // take the picture
        ((ImageButton) fragment.findCachedView(ViewIds.buttonTakePicture)).setEnabled(false);
    }

    // Camera listener added for each capture; keeps the click listener that created it
    public static final class CaptureListener extends CameraListener {

        public final TakePictureClickListener listener;

        public CaptureListener(TakePictureClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            ((CameraView) listener.fragment.findCachedView(ViewIds.camera2)).removeCameraListener(this);
            result.toBitmap(new PhotoCaptureCallback(this));
        }
    }
}
