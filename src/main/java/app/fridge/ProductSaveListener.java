/*
 * Last step of adding a barcode: it receives the uploaded image's download URL, stores a product
 * holding the typed name and that URL under the barcode's collection, then replaces the shown
 * fragment with a new ProductDetailFragment. It reaches the add-barcode fragment and the barcode
 * through the BarcodeLookupListener that created it.
 */
package app.fridge;

import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import com.pelvenor.smartfridge.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ProductSaveListener<TResult> implements OnSuccessListener {
    
    public final BarcodeLookupListener parent;
    public final FirebaseFirestore firestore;

    public ProductSaveListener(BarcodeLookupListener parent, FirebaseFirestore firestore) {
        this.parent = parent;
        this.firestore = firestore;
    }

    
    @Override
    public void onSuccess(Object result) {
        // The result is the Uri from getDownloadUrl, as registered in BarcodeLookupListener.
        Uri uri = (Uri)result;
        // The name is read from the text field when the URL arrives, not when the upload began.
        final HashMap data = MapsKt.hashMapOf(new Pair[]{
                new Pair<>
                        ("name",
                         ((EditText) parent.parent.findCachedView(
                                 ViewIds.textNameAddDB)).getText().toString()),
                new Pair<>
                        ("image_url", uri.toString())});
        // document() without an id makes a new document each time, so saving the same barcode
        // again adds another product; the write is not awaited before navigating.
        firestore.collection("products")
                .document("barcodes")
                .collection(parent.barcode)
                .document()
                .set(data);

        Fragment replacement = new ProductDetailFragment();                                         // create a new scan fragment to replace the current with
        FragmentActivity activity = parent.parent.getActivity();                                                            // get the current activity (needed to set the replaced fragment)
        FragmentManager manager = null;                                                                     // create a manager instance
        // getActivity returns null once the fragment is detached; the product is then still
        // written, but no fragment is replaced.
        if (activity != null) {
            manager = activity.getSupportFragmentManager();                                                                 // get the manager from the main activity
        }

        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();                                             // begin a fragment transaction
            transaction.replace(R.id.frameLayout, replacement, null);                                     // replace the fragment
            transaction.commit();                                                                        // submit the transaction
        }
    }
}
