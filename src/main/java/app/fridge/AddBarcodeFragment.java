/*
 * Shows the add-barcode screen: it inflates the layout, shows the last scanned barcode read from
 * shared preferences and attaches the two mode listeners to its camera and add buttons. Views are
 * found through a per-id cache that is emptied when the view hierarchy is destroyed. The storage
 * handle and the captured photo bytes are kept in public fields that the click listeners read.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.storage.FirebaseStorage;
import com.pelvenor.smartfridge.R;

import java.util.HashMap;

public final class AddBarcodeFragment extends Fragment {
    /**
     * Maps each view id to the View found for it. findCachedView creates it on first use.
     */
    public HashMap viewCache;
    public FirebaseStorage storage;
    /**
     * Mode 1 of the click listener refuses to upload while this is null.
     */
    public byte[] photoBytes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.storage = FirebaseStorage.getInstance();
        SharedPreferences prefs;
        Activity activity = this.getActivity();
        String barcode = null;

        if (activity != null) {
            prefs = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        } else {
            prefs = null;
        }
        if (prefs != null) {
            barcode = prefs.getString("lastBarcode", "No Barcode Found");
        }

        // onCreateView has already run by this point, so the cached lookups search a real view
        // hierarchy.
        TextView barcodeText = (TextView) this.findCachedView(ViewIds.titleBarcodeAddToDB);
        barcodeText.setText("Barcode: " + barcode);
        final Button openCamera = (Button) this.findCachedView(ViewIds.ButtonOpenCamera);
        // Both listeners take this fragment as their target and differ only in mode.
        openCamera.setOnClickListener(new AddBarcodeClickListener(0, this));
        Button addToDB = (Button) this.findCachedView(ViewIds.ButtonAddToDB);
        addToDB.setOnClickListener(new AddBarcodeClickListener(1, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_barcode_to_db_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views from the destroyed hierarchy, so a recreated view gets fresh
        // lookups instead of stale ones.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);

        if (view == null) {
            view = this.getView();

            // Before onCreateView, or after the view is gone, there is nothing to search and
            // nothing is cached.
            if (view == null) {
                return null;
            }

            // An id that is not found gives null. That null is stored but reads back as a miss, so
            // the next call searches again.
            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
