/*
 * Handles both buttons of the add-barcode screen, chosen by mode. Mode 0 hides the info panel,
 * shows the camera panel, binds the camera to the fragment's lifecycle and wires the shutter
 * button. Mode 1 checks that a product name and a photo are present, then uploads the photo to
 * Firebase Storage under the last scanned barcode. The fragment is held as a plain Object and cast
 * back on each use, and the upload's outcome is handed to separate failure and success listeners.
 */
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

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.otaliastudios.cameraview.CameraView;

import java.util.UUID;

public final class AddBarcodeClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Both modes cast this to AddBarcodeFragment without checking, so any other type fails with
     * ClassCastException.
     */
    public final Object target;

    // mode 0 opens the camera, mode 1 uploads the product photo
    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final AddBarcodeFragment fragment = (AddBarcodeFragment) this.target;
                ScrollView infoPanel = (ScrollView) fragment.findCachedView(ViewIds.infoPanelAddToDB);
                infoPanel.setVisibility(View.GONE);
                // The camera gets the fragment as its lifecycle owner, so it follows the
                // fragment's lifecycle rather than being opened and closed by hand.
                ViewGroup cameraPanel = (ConstraintLayout) fragment.findCachedView(ViewIds.photoCamera);
                cameraPanel.setVisibility(View.VISIBLE);
                ((CameraView) fragment.findCachedView(ViewIds.camera2)).setLifecycleOwner(fragment);
                ((ImageButton) fragment.findCachedView(ViewIds.buttonTakePicture)).setOnClickListener(
                        new TakePictureClickListener(fragment)
                );
                break;
            }

            case 1: {
                EditText nameTextBox;

                // The upload starts only when both a photo and a non-empty name exist; every other
                // case falls through to the checks below.
                if (((AddBarcodeFragment) target).photoBytes != null) {
                    nameTextBox = (EditText) ((AddBarcodeFragment) target).findCachedView(ViewIds.textNameAddDB);

                    if (!TextUtils.isEmpty(nameTextBox.getText())) {
                        Button addButton = (Button) ((AddBarcodeFragment) target).findCachedView(ViewIds.ButtonAddToDB);
                        // The button is disabled before the upload starts so that repeated taps do
                        // not start more uploads of the same photo.
                        addButton.setEnabled(false);
                        addButton.setText("Loading..");
                        AddBarcodeFragment fragment = (AddBarcodeFragment) this.target;
                        Activity activity = fragment.getActivity();
                        SharedPreferences prefs;

                        if (activity != null) {
                            prefs = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
                        } else {
                            prefs = null;
                        }

                        // This stays null when the fragment has no activity. When preferences
                        // exist but hold no saved barcode, it becomes the default text.
                        String barcode = null;

                        if (prefs != null) {
                            barcode = prefs.getString("lastBarcode", "No Barcode Found");
                        }

                        StorageReference storageRef = fragment.storage.getReference();
                        // Each upload gets a fresh random UUID, giving a path such as
                        // products/<barcode>/<uuid>.jpg, so several photos for one barcode do not
                        // overwrite each other.
                        StorageReference nameRef = storageRef.child("products/" + barcode + '/' + UUID.randomUUID().toString() + ".jpg");

                        UploadTask uploadTask = nameRef.putBytes(fragment.photoBytes);
                        PhotoUploadFailureListener onFailure = new PhotoUploadFailureListener(fragment);
                        uploadTask.addOnFailureListener(onFailure);
                        // The success listener receives the fragment, the uploaded file's
                        // reference and the barcode used in its path.
                        BarcodeLookupListener onSuccess = new BarcodeLookupListener<>(fragment, nameRef, barcode);
                        uploadTask.addOnSuccessListener(onSuccess);
                        return;
                    }
                }

                nameTextBox = (EditText) ((AddBarcodeFragment) target).findCachedView(ViewIds.textNameAddDB);

                // The name is checked first, so when both name and photo are missing only the name
                // error shows. A name with a missing photo gets the toast instead.
                if (TextUtils.isEmpty(nameTextBox.getText())) {
                    nameTextBox.setError("Product name is required!");
                } else if (((AddBarcodeFragment) target).photoBytes == null) {
                    Toast.makeText(((AddBarcodeFragment) target).getActivity(), "Product photo is required", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default:
                // Any other mode raises NullPointerException, because throwing null does so.
                throw null;
        }
    }

    public AddBarcodeClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
