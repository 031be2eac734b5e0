// Stand-in for Firebase ML Vision's FirebaseVisionImage: an NV21 camera frame with its metadata.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImage {
    public final byte[] data;
    public final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(data, metadata);
    }
}
