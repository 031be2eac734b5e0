/*
 * Success callback for a barcode detection task. It casts the task result to a List of detected
 * barcodes and passes it unchanged to the activity's handleBarcodes.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.pelvenor.smartfridge.BarcodeActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeResultListener<TResult> implements OnSuccessListener {
    public final BarcodeActivity activity;

    public BarcodeResultListener(BarcodeActivity barcodeActivity) {
        this.activity = barcodeActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast is unchecked, so this listener fits only tasks whose result is a List.
        List barcodes = (List) result;
        Intrinsics.checkExpressionValueIsNotNull(barcodes, "firebaseVisionBarcodes");
        this.activity.handleBarcodes(barcodes);
    }
}
