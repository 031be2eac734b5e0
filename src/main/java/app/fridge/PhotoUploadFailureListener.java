package app.fridge;

import android.widget.Toast;

/**
 * Shows a connection message when a photo upload fails, leaving the fragment unchanged.
 */
public final class PhotoUploadFailureListener implements b.d.b.b.o.e {
    public final AddBarcodeFragment fragment;

    public PhotoUploadFailureListener(AddBarcodeFragment addBarcodeFragment) {
        this.fragment = addBarcodeFragment;
    }

    @Override
    public final void d(Exception exc) {
        if (exc == null) {
            k.l.b.f_2.e("it");
            throw null;
        }
        Toast.makeText(fragment.l(),
                "Photo upload failed, please check your connection",
                Toast.LENGTH_SHORT).show();
    }
}
