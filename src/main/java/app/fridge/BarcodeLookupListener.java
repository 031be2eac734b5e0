/*
 * Runs once an image upload succeeds. It ignores the upload result, asks storage for the image's
 * download URL, and hands that URL on the main thread to a ProductSaveListener, which writes the
 * product and changes the screen.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;

public final class BarcodeLookupListener<TResult> implements OnSuccessListener {

    public final AddBarcodeFragment parent;
    public final StorageReference imageRef;
    /**
     * The barcode names the Firestore collection the product is saved under; ProductSaveListener
     * reads it through this object.
     */
    public final String barcode;

    public BarcodeLookupListener(AddBarcodeFragment parent, StorageReference imageRef, String barcode) {
        this.parent = parent;
        this.imageRef = imageRef;
        this.barcode = barcode;
    }
    
    @Override
    public void onSuccess(Object result) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // fetch the download url of the uploaded image, then save the product with it
        Task urlTask = imageRef.getDownloadUrl();
        ProductSaveListener listener = new ProductSaveListener<>(this, firestore);
        urlTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }
}
