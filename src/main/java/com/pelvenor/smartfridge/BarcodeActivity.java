/*
 * Runs a camera preview bound to this activity's lifecycle and feeds its frames to
 * BarcodeAnalyzer. Detected barcodes are written to the shared preferences as lastBarcode with
 * typed set to false, after which the camera is destroyed and the activity closes. Pausing or
 * destroying the activity also destroys the camera and finishes it, so leaving the screen ends a
 * scan.
 */
package com.pelvenor.smartfridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.fridge.BarcodeAnalyzer;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.frame.Frame;

import java.util.List;

public final class BarcodeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        CameraView camera = findViewById(R.id.camera);
        camera.setLifecycleOwner(this);
        camera.addFrameProcessor(new BarcodeAnalyzer(this));
    }

    /**
     * Wraps the raw frame bytes as an NV21 image of the frame's width and height; no rotation is
     * set in the metadata.
     */
    public FirebaseVisionImage toVisionImage(Frame frame) {
        byte[] data = frame.getData();
        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setHeight(frame.getSize().getHeight())
                .setWidth(frame.getSize().getWidth())
                .build();
        return FirebaseVisionImage.fromByteArray(data, metadata);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((CameraView) findViewById(R.id.camera)).destroy();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CameraView) findViewById(R.id.camera)).destroy();
        finish();
    }

    /**
     * Hands successful detection results to handleBarcodes; a failed detection has no listener.
     */
    private void processImage(FirebaseVisionImage image) {
        FirebaseVision.getInstance().getVisionBarcodeDetector().detectInImage(image)
                .addOnSuccessListener(barcodes -> handleBarcodes(barcodes));
    }

    /**
     * An empty list changes nothing and scanning continues; with several barcodes each one is
     * written in turn, so the last one is what stays stored.
     */
    public void handleBarcodes(List<FirebaseVisionBarcode> barcodes) {
        for (FirebaseVisionBarcode barcode : barcodes) {
            SharedPreferences.Editor editor = getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            editor.putString("lastBarcode", barcode.getRawValue());
            editor.putBoolean("typed", false);
            editor.apply();
            ((CameraView) findViewById(R.id.camera)).destroy();

            finish();
        }
    }
}
