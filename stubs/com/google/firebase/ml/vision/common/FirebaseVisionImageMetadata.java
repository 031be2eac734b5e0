// Stand-in for Firebase ML Vision's FirebaseVisionImageMetadata: size, format and rotation of a camera frame.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {
    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int ROTATION_0 = 0, ROTATION_90 = 1, ROTATION_180 = 2, ROTATION_270 = 3;

    private int width, height, format = -1, rotation;

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getFormat() { return format; }

    public int getRotation() { return rotation; }

    public static class Builder {
        private final FirebaseVisionImageMetadata m = new FirebaseVisionImageMetadata();

        public Builder setWidth(int width) { m.width = width; return this; }

        public Builder setHeight(int height) { m.height = height; return this; }

        public Builder setFormat(int format) { m.format = format; return this; }

        public Builder setRotation(int rotation) { m.rotation = rotation; return this; }

        public FirebaseVisionImageMetadata build() { return m; }
    }
}
