/*
 * Runs barcode detection on each camera frame passed in through the camera view's frame-processor
 * callback. The activity converts the frame to a vision image, and a detector built for a fixed
 * set of formats runs on it asynchronously. Decoded barcodes reach the activity's handleBarcodes
 * through BarcodeResultListener on the main thread, and failures go to a listener that drops them.
 */
package app.fridge;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.pelvenor.smartfridge.BarcodeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeAnalyzer implements FrameProcessor {
    public final BarcodeActivity activity;

    public BarcodeAnalyzer(BarcodeActivity barcodeActivity) {
        this.activity = barcodeActivity;
    }

    @Override
    public final void process(Frame frame) {
        if (frame != null) {
            FirebaseVisionImage image = this.activity.toVisionImage(frame);
            if (this.activity != null) {
                // The format flags are ORed onto a starting value of 1, so the mask works out to
                // 1|2|4|8|32|64|128|512|1024 = 1775. The loop bound is fixed at 8, so adding a
                // flag to the array also means raising it.
                int[] formats = {2, 4, 8, 32, 64, 128, 512, 1024};
                int formatMask = 1;
                for (int index = 0; index < 8; index++) {
                    formatMask |= formats[index];
                }
                // A fresh options object and detector are requested on every frame, always with
                // the same mask.
                FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(formatMask).build();
                Intrinsics.checkExpressionValueIsNotNull(options, "FirebaseVisionBarcodeDet\u2026\n                .build()");
                FirebaseVision visionContext = FirebaseVision.getInstance();
                FirebaseVisionBarcodeDetector detector = visionContext.getVisionBarcodeDetector(options);
                Intrinsics.checkExpressionValueIsNotNull(detector, "FirebaseVision.getInstan…nBarcodeDetector(options)");
                Task task = detector.detectInImage(image);
                BarcodeResultListener barcodeResultListener = new BarcodeResultListener<>(this.activity);
                if (task != null) {
                    // Both listeners run on the main thread, so handleBarcodes can touch views
                    // directly.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, barcodeResultListener);
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, NoOpFailureListener.INSTANCE);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            Intrinsics.throwNpe("frame");
            throw null;
        }
    }
}
