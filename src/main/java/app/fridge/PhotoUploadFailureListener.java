/*
 * Failure callback for a photo upload. It shows a short toast asking the user to check their
 * connection, using the barcode fragment's activity as context.
 */
package app.fridge;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoUploadFailureListener implements OnFailureListener {
    public final AddBarcodeFragment fragment;

    public PhotoUploadFailureListener(AddBarcodeFragment addBarcodeFragment) {
        this.fragment = addBarcodeFragment;
    }

    @Override
    public final void onFailure(Exception exc) {
        // A null exception throws here instead of showing the toast.
        if (exc == null) {
            Intrinsics.throwNpe("it");
            throw null;
        }
        Toast.makeText(fragment.getActivity(),
                "Photo upload failed, please check your connection",
                Toast.LENGTH_SHORT).show();
    }
}
