package app.fridge;

import android.graphics.Bitmap;

import b.d.b.b.i.a.xm;
import b.d.b.b.i.k.k4;
import b.d.b.b.i.k.k5;
import b.d.b.b.i.k.n4;
import b.d.b.b.i.k.o5;
import b.d.b.b.i.k.q4;
import b.d.b.b.i.k.s4;
import b.d.b.b.i.k.u4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.pelvenor.smartfridge.BarcodeActivity;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * For each frame, builds a vision image, runs barcode detection on it and delivers results to the
 * activity on the main thread.
 */
public final class BarcodeAnalyzer implements b.e.a.r.c {
    public final BarcodeActivity activity;

    public BarcodeAnalyzer(BarcodeActivity barcodeActivity) {
        this.activity = barcodeActivity;
    }

    @Override
    public final void a(b.e.a.r.a frame) {
        if (frame != null) {
            BarcodeActivity barcodeActivity = this.activity;
            b.d.d.y.b.e.a image = BarcodeActivity.toVisionImage(barcodeActivity, frame);
            if (barcodeActivity != null) {
                // The mask is 1|2|4|8|32|64|128|512|1024 = 1775; bits 16 and 256 are never set.
                int[] formats = {2, 4, 8, 32, 64, 128, 512, 1024};
                int formatMask = 1;
                for (int index = 0; index < 8; index++) {
                    formatMask |= formats[index];
                }
                b.d.d.y.b.c.c options = new b.d.d.y.b.c.c(formatMask, null);
                Intrinsics.b(options, "FirebaseVisionBarcodeDet\u2026\n                .build()");
                u4 visionContext = b.d.d.y.b.a.a().a;
                g.w.u.m(options, "Please provide a valid FirebaseVisionBarcodeDetectorOptions");
                k5 detector = b.d.d.y.b.c.b_2.a(visionContext, options);
                Intrinsics.b(detector, "FirebaseVision.getInstan…nBarcodeDetector(options)");
                g.w.u.m(image, "FirebaseVisionImage can not be null");
                b.d.b.b.p.b_2 visionFrame;
                // The frame is built once and cached on the image.
                synchronized (image) {
                    g.w.u.f(true, "Can't restrict to bitmap-only and NV21 byte buffer-only");
                    if (image.d == null) {
                        b.d.b.b.p.b_2 builtFrame = new b.d.b.b.p.b_2(null);
                        if (image.b_4 != null) {
                            ByteBuffer buffer = image.b_4;
                            int width = image.c.a;
                            int height = image.c.b;
                            int format = image.c.d;
                            int frameFormat;
                            // Only format codes 17 and 842094169 carry through; any other becomes
                            // 0, which the check below rejects as "Unsupported image format: 0".
                            if (format != 17) {
                                if (format != 842094169) {
                                    frameFormat = 0;
                                } else {
                                    frameFormat = 842094169;
                                }
                            } else {
                                frameFormat = 17;
                            }
                            if (buffer == null) {
                                throw new IllegalArgumentException("Null image data supplied.");
                            }
                            // Needs at least one byte per pixel: a 640 x 480 frame needs a
                            // capacity of 307200 or more.
                            if (buffer.capacity() < width * height) {
                                throw new IllegalArgumentException("Invalid image data size.");
                            }
                            if (frameFormat != 16 && frameFormat != 17 && frameFormat != 842094169) {
                                throw new IllegalArgumentException(new StringBuilder(37).append("Unsupported image format: ")
                                        .append(frameFormat).toString());
                            }
                            builtFrame.b = buffer;
                            b.d.b.b.p.b_2.a metadata = builtFrame.a;
                            metadata.a = width;
                            metadata.b = height;
                            metadata.e = frameFormat;
                            int rotation = image.c.c;
                            int frameRotation;
                            // Only rotations 0 to 3 are accepted, each kept as the same value;
                            // anything else throws.
                            if (rotation != 0) {
                                if (rotation != 1) {
                                    if (rotation != 2) {
                                        if (rotation != 3) {
                                            throw new IllegalArgumentException(new StringBuilder(29)
                                                    .append("Invalid rotation: ").append(rotation).toString());
                                        }
                                        frameRotation = 3;
                                    } else {
                                        frameRotation = 2;
                                    }
                                } else {
                                    frameRotation = 1;
                                }
                            } else {
                                frameRotation = 0;
                            }
                            builtFrame.a.d = frameRotation;
                        } else {
                            // Bitmap path: only the size is set, with no format or rotation.
                            Bitmap bitmap = image.c();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            builtFrame.c = bitmap;
                            b.d.b.b.p.b_2.a metadata = builtFrame.a;
                            metadata.a = width;
                            metadata.b = height;
                        }
                        // Both paths copy the timestamp; the frame is cached only after the data
                        // check passes, so a failed build is retried on the next call.
                        long timestamp = image.f;
                        builtFrame.a.c = timestamp;
                        if (builtFrame.b == null && builtFrame.c == null) {
                            throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
                        }
                        image.d = builtFrame;
                    }
                    visionFrame = image.d;
                }
                b.d.b.b.p.b_2.a frameMetadata = visionFrame.a;
                Task task;
                // Detection needs an image of at least 32 x 32 pixels.
                if (frameMetadata.a >= 32 && frameMetadata.b >= 32) {
                    q4 taskManager = detector.e;
                    k4 operation = detector.d;
                    o5 input = new o5(image, visionFrame);
                    // Registration and task creation happen under the task manager's lock, so
                    // calls from other threads cannot interleave these steps.
                    synchronized (taskManager) {
                        g.w.u.m(operation, "Operation can not be null");
                        g.w.u.m(input, "Input can not be null");
                        q4.b_4.b("MLTaskManager", "Execute task");
                        b.d.d.y.b.c.d.d detectorOperation = (b.d.d.y.b.c.d.d) operation;
                        taskManager.a.a(detectorOperation);
                        task = n4.c().a(new s4(taskManager, detectorOperation, operation, input));
                    }
                } else {
                    // Frames under 32 pixels on either side skip the task manager; this task
                    // carries the size message instead.
                    task = xm.N(new b.d.d.y.a.a("Image width and height should be at least 32!", 3));
                }
                BarcodeResultListener barcodeResultListener = new BarcodeResultListener<>(barcodeActivity);
                b.d.b.b.o.i0 taskImpl = (b.d.b.b.o.i0) task;
                if (taskImpl != null) {
                    // Both listeners run on the main thread; any failure is dropped by
                    // NoOpFailureListener without notice.
                    taskImpl.g(TaskExecutors.MAIN_THREAD, barcodeResultListener);
                    taskImpl.e(TaskExecutors.MAIN_THREAD, NoOpFailureListener.INSTANCE);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            // A null frame ends with an exception before any detection work.
            Intrinsics.e("frame");
            throw null;
        }
    }
}
