package app.fridge;

import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.pelvenor.smartfridge.R;

import java.util.HashMap;

/**
 * Success handler for the image download URL; it saves the product under the barcode and then
 * opens the detail screen.
 */
public final class ProductSaveListener<TResult> implements b.d.b.b.o.f_2 {
    
    public final BarcodeLookupListener parent;
    public final b.d.d.r.m_2 firestore;

    public ProductSaveListener(BarcodeLookupListener parent, b.d.d.r.m_2 firestore) {
        this.parent = parent;
        this.firestore = firestore;
    }

    
    @Override
    public void a(Object o) {
        // The task result is expected to be the Uri of the uploaded image; any other type fails
        // this cast.
        Uri uri = (Uri)o;
        // The name is read from the form at the moment the URL arrives, not when the upload began,
        // so edits in between are saved.
        final HashMap data = b.d.d.r.k0.d.W(new k.d[]{
                new k.d<>
                        ("name",
                         ((EditText) parent.parent.findCachedView(
                                 ViewIds.textNameAddDB)).getText().toString()),
                new k.d<>
                        ("image_url", uri.toString())});
        // Each save writes a new document with a generated id under the barcode, so saving twice
        // creates two entries rather than overwriting.
        firestore.a("products")
                .k("barcodes")
                .a(parent.barcode)
                .k(b.d.d.r.o0.v.a())
                .e(data);

        Fragment fragment = parent.parent;                                                          // get the current fragment
        Fragment replacement = new ProductDetailFragment();                                         // create a new scan fragment to replace the current with
        g.m.d.e activity = fragment.l();                                                            // get the current activity (needed to set the replaced fragment)
        g.m.d.r manager = null;                                                                     // create a manager instance
        // The fragment may already be detached when the callback runs; then there is no activity
        // and no navigation happens.
        if (activity != null) {
            manager = activity.C();                                                                 // get the manager from the main activity
        }

        // Without a manager the product is still saved, but the screen stays where it is.
        if (manager != null) {
            g.m.d.z transaction = new g.m.d.a(manager);                                             // begin a fragment transaction
            transaction.i(R.id.frameLayout, replacement, null);                                     // replace the fragment
            transaction.d();                                                                        // submit the transaction
        }
    }
}
