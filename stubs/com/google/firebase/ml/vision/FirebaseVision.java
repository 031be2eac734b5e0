// Stand-in for Firebase ML Vision's FirebaseVision: hands out barcode detectors backed by ZXing.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    /**
     * No FirebaseApp is needed here; the real getInstance fails when none is initialized.
     */
    public static FirebaseVision getInstance() { return instance; }

    public FirebaseVisionBarcodeDetector getVisionBarcodeDetector() {
        return getVisionBarcodeDetector(new FirebaseVisionBarcodeDetectorOptions.Builder().build());
    }

    public FirebaseVisionBarcodeDetector getVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        return new FirebaseVisionBarcodeDetector(options);
    }
}
