package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.otaliastudios.cameraview.CameraView;

import java.util.UUID;

/**
 * Two click handlers in one class; the mode chooses the behaviour and target is cast to
 * AddBarcodeFragment in both.
 */
public final class AddBarcodeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    // mode 0 opens the camera, mode 1 uploads the product photo
    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0: {
                final AddBarcodeFragment fragment = (AddBarcodeFragment) this.target;
                // Hides the info panel and shows the camera panel, so only one of them is visible
                // at a time.
                ScrollView Scrollbar = (ScrollView) fragment.findCachedView(ViewIds.infoPanelAddToDB);
                Scrollbar.setVisibility(View.GONE);
                ViewGroup viewGroup = (ConstraintLayout) fragment.findCachedView(ViewIds.photoCamera);
                viewGroup.setVisibility(View.VISIBLE);
                ((CameraView) fragment.findCachedView(ViewIds.camera2)).setLifecycleOwner(fragment);
                ((ImageButton) fragment.findCachedView(ViewIds.buttonTakePicture)).setOnClickListener(
                        new TakePictureClickListener(fragment)
                );
                break;
            }

            case 1: {
                EditText nameTextBox;

                if (((AddBarcodeFragment) target).photoBytes != null) {
                    nameTextBox = (EditText) ((AddBarcodeFragment) target).findCachedView(ViewIds.textNameAddDB);

                    if (!TextUtils.isEmpty(nameTextBox.getText())) {
                        Button b = (Button) ((AddBarcodeFragment) target).findCachedView(ViewIds.ButtonAddToDB);
                        // Disabled before the upload starts so repeated taps cannot start a second
                        // upload.
                        b.setEnabled(false);
                        b = (Button) ((AddBarcodeFragment) target).findCachedView(ViewIds.ButtonAddToDB);
                        b.setText("Loading..");
                        AddBarcodeFragment t = (AddBarcodeFragment) this.target;
                        Activity a = t.getActivity();
                        SharedPreferences prefs;

                        if (a != null) {
                            prefs = a.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
                        } else {
                            prefs = null;
                        }

                        String barcode = null;

                        if (prefs != null) {
                            // The same fallback as the title, so a missing barcode stores photos
                            // under "products/No Barcode Found/".
                            barcode = prefs.getString("lastBarcode", "No Barcode Found");
                        }

                        FirebaseStorage storage = t.storage;
                        StorageReference storageRef = storage.getReference();
                        // A random UUID file name keeps several photos for one barcode from
                        // overwriting each other.
                        StorageReference nameRef = storageRef.child("products/" + barcode + '/' + UUID.randomUUID().toString() + ".jpg");
                        byte[] bytes = t.photoBytes;

                        UploadTask uploadTask = nameRef.putBytes(bytes);
                        PhotoUploadFailureListener onFailure = new PhotoUploadFailureListener(t);
                        uploadTask.addOnFailureListener(onFailure);
                        BarcodeLookupListener Lookup = new BarcodeLookupListener<>(t, nameRef, barcode);
                        // The failure and success listeners take over from here; the button stays
                        // disabled until one of them runs.
                        uploadTask.addOnSuccessListener(Lookup);
                        return;
                    }
                }

                // Reached when a photo or a name is missing; the name is checked first, so only
                // one error is shown at a time.
                nameTextBox = (EditText) ((AddBarcodeFragment) target).findCachedView(ViewIds.textNameAddDB);

                if (TextUtils.isEmpty(nameTextBox.getText())) {
                    nameTextBox.setError("Product name is required!");
                } else if (((AddBarcodeFragment) target).photoBytes == null) {
                    Toast.makeText(((AddBarcodeFragment) target).getActivity(), "Product photo is required", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default:
                // Only modes 0 and 1 are valid; any other mode throws a NullPointerException on
                // click.
                throw null;
        }
    }

    public AddBarcodeClickListener(int modeValue, Object target) {
        this.mode = modeValue;
        this.target = target;
    }
}
