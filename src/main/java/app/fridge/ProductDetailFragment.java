/*
 * Presents a form for adding one product to the user's storage lists and writes it to Firestore.
 * onActivityCreated attaches the button, checkbox and spinner listeners; onResume reads shared
 * preferences to fill in the barcode, start a product lookup through a Volley queue and preselect
 * the storage spinner. Speech results come back through onActivityResult, and saving copies the
 * form into the public product fields, stores the storage choice and writes a map under the user's
 * or the group's collection before switching to the item list. All view access goes through
 * findViewCached, whose cache is emptied together with the view in onDestroyView.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;
import com.pelvenor.smartfridge.R;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public final class ProductDetailFragment extends Fragment {
    /**
     * Public product state; saveProduct overwrites name, quantity, note and expiryDate from the
     * form right before building the stored map, so only barcode and imageUrl keep values set
     * earlier.
     */
    public String name;
    public String barcode;
    public String imageUrl;
    public Date expiryDate;
    public String quantity;
    public String note;
    /**
     * Toggled by the expiry checkbox; when it is false, saveProduct stores a fixed far-future date
     * instead of the picker's date.
     */
    public boolean hasExpiry;
    // One product request queue for the view's lifetime; stopped in onDestroyView.
    private RequestQueue requestQueue;
    /**
     * Maps a view id, as a boxed Integer, to its View; it is null until the first lookup and is
     * emptied in onDestroyView so that a new view hierarchy is looked up afresh.
     */
    public HashMap viewCache = null;

    public ProductDetailFragment() {
        super();
        this.name = "";
        this.barcode = "";
        // Default image; the no-barcode branch of onResume loads the current imageUrl into the
        // product image view.
        this.imageUrl = "https://i.imgur.com/y1ZHUKt.png";
        this.expiryDate = new Date();
        this.quantity = "";
        this.note = "";
        this.hasExpiry = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here and not in onCreateView because findViewCached needs
        // getView(), which only returns the layout after onCreateView has returned.
        super.onActivityCreated(savedInstanceState);
        ((ImageButton) this.findViewCached(ViewIds.buttonSpeechToTextName)).setOnClickListener(new ActionButtonListener(0, this));
        ((ImageButton) this.findViewCached(ViewIds.buttonSpeechToTextQuantity)).setOnClickListener(new ActionButtonListener(1, this));
        ((ImageButton) this.findViewCached(ViewIds.buttonSpeechToTextNote)).setOnClickListener(new ActionButtonListener(2, this));
        ((CheckBox) this.findViewCached(ViewIds.hasDateCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the date picker and sets hasExpiry; unchecked hides it and clears
                // hasExpiry. saveProduct reads hasExpiry, not the picker's visibility.
                if (((CheckBox) ProductDetailFragment.this.findViewCached(ViewIds.hasDateCheckBox)).isChecked()) {
                    DatePicker datePicker = (DatePicker) ProductDetailFragment.this.findViewCached(ViewIds.datePickerExp);
                    datePicker.setVisibility(View.VISIBLE);
                    ProductDetailFragment.this.hasExpiry = true;
                } else {
                    DatePicker datePicker = (DatePicker) ProductDetailFragment.this.findViewCached(ViewIds.datePickerExp);
                    datePicker.setVisibility(View.GONE);
                    ProductDetailFragment.this.hasExpiry = false;
                }
            }
        });
        ((Button) this.findViewCached(ViewIds.ButtonFetchGoogle)).setOnClickListener(new ActionButtonListener(3, this));
        ((Button) this.findViewCached(ViewIds.ButtonCloseBrowser)).setOnClickListener(new ActionButtonListener(4, this));
        Spinner storageSpinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
        // findViewCached returns null when the layout has no such view; in that case no storage
        // listener exists and the save button keeps whatever listener it already had.
        if (storageSpinner != null) {
            storageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 3 is the shopping list, which has no barcode or expiry date
                    if (position == 3) {
                        EditText barcodeText = (EditText) ProductDetailFragment.this.findViewCached(ViewIds.textboxBarcode);
                        barcodeText.setVisibility(View.GONE);
                        TextView barcodeTitle = (TextView) ProductDetailFragment.this.findViewCached(ViewIds.titleBarcode);
                        barcodeTitle.setVisibility(View.GONE);
                        DatePicker datePicker = (DatePicker) ProductDetailFragment.this.findViewCached(ViewIds.datePickerExp);
                        datePicker.setVisibility(View.GONE);
                        TextView expDateTitle = (TextView) ProductDetailFragment.this.findViewCached(ViewIds.titleExpDate);
                        expDateTitle.setVisibility(View.GONE);
                        Button saveButton = (Button) ProductDetailFragment.this.findViewCached(ViewIds.buttonSaveToDB);
                        // Each selection replaces the save button's listener, so the latest
                        // spinner choice decides which save path runs, overriding any listener set
                        // earlier.
                        saveButton.setOnClickListener(new SaveButtonListener(0, ProductDetailFragment.this));
                    } else {
                        // The barcode row is shown again only when a barcode exists; with an empty
                        // barcode its visibility is left as it is.
                        if (!"".equals(ProductDetailFragment.this.barcode)) {
                            EditText barcodeText = (EditText) ProductDetailFragment.this.findViewCached(ViewIds.textboxBarcode);
                            barcodeText.setVisibility(View.VISIBLE);
                            TextView barcodeTitle = (TextView) ProductDetailFragment.this.findViewCached(ViewIds.titleBarcode);
                            barcodeTitle.setVisibility(View.VISIBLE);
                        }

                        DatePicker datePicker = (DatePicker) ProductDetailFragment.this.findViewCached(ViewIds.datePickerExp);
                        datePicker.setVisibility(View.VISIBLE);
                        TextView expDateTitle = (TextView) ProductDetailFragment.this.findViewCached(ViewIds.titleExpDate);
                        expDateTitle.setVisibility(View.VISIBLE);
                        Button saveButton = (Button) ProductDetailFragment.this.findViewCached(ViewIds.buttonSaveToDB);
                        // Action 1 validates the name and then goes through saveProduct,
                        // which reads the date picker.
                        saveButton.setOnClickListener(new SaveButtonListener(1, ProductDetailFragment.this));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.product_detail_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cached views belong to the destroyed hierarchy, so the cache is cleared to stop
        // findViewCached from handing them out after the view is recreated; stopping the queue
        // halts its dispatchers so queued lookups are not processed.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
        if (this.requestQueue != null) {
            this.requestQueue.stop();
            this.requestQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = this.getActivity();
        SharedPreferences sharedPreferences;
        if (activity != null) {
            sharedPreferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = null;
        }

        // Without a stored barcode (manual entry) the barcode is empty, so the barcode row stays
        // hidden and the item is saved without one.
        this.barcode = sharedPreferences != null ? sharedPreferences.getString("lastBarcode", "") : null;
        // A null activity leaves the preferences null; after barcode has been set to null,
        // onResume ends here with a NullPointerException.
        if (sharedPreferences == null) {
            throw new NullPointerException();
        }

        // The branch depends on whether the key exists, not on its value, so a stored empty
        // barcode still takes the lookup path with an empty barcode in the URL.
        if (sharedPreferences.contains("lastBarcode")) {
            ((EditText) this.findViewCached(ViewIds.textboxBarcode)).setText(this.barcode);
            if (!"".equals(this.barcode)) {
                EditText barcodeText = (EditText) this.findViewCached(ViewIds.textboxBarcode);
                barcodeText.setVisibility(View.VISIBLE);
                TextView barcodeTitle = (TextView) this.findViewCached(ViewIds.titleBarcode);
                barcodeTitle.setVisibility(View.VISIBLE);
            }

            Context context = this.getActivity();
            // Each resume with a stored barcode sends another lookup request through the queue.
            if (this.requestQueue == null) {
                this.requestQueue = Volley.newRequestQueue(context);
            }
            // With no productApi key and barcode 123, this builds the default host followed by
            // /api/v0/product/123.json.
            String url = new StringBuilder()
                    .append(sharedPreferences.getString("productApi", "https://world.openfoodfacts.org")).append("/api/v0/product/")
                    .append(this.barcode)
                    .append(".json")
                    .toString();
            // Success goes to ProductInfoCallback and failure to ProductNotFoundListener, and each
            // is given this fragment.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new ProductInfoCallback(this), new ProductNotFoundListener(this));
            this.requestQueue.add(request);
        } else {
            // Only this no-barcode branch attaches SaveOnClickListener; the barcode branch sets no
            // save listener in this method.
            Picasso.get().load(this.imageUrl).into((ImageView) this.findViewCached(ViewIds.imageProduct), null);
            ((Button) this.findViewCached(ViewIds.buttonSaveToDB)).setOnClickListener(new SaveOnClickListener(this));
        }

        Activity storageActivity = this.getActivity();
        SharedPreferences storagePreferences;
        if (storageActivity != null) {
            storagePreferences = storageActivity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        } else {
            storagePreferences = null;
        }

        String storage;
        if (storagePreferences != null) {
            // The value that saveStorageType stored chooses the spinner position; an empty or
            // unknown value returns early and leaves the spinner as it is.
            storage = storagePreferences.getString("storage", "");
        } else {
            storage = null;
        }

        if (storage == null) {
            throw new NullPointerException();
        }

        Spinner spinner;
        int position;
        // These positions must match the spinner's item order; for example, a stored Freezer
        // selects position 1, and Shopping List must stay at 3 because the item listener treats
        // position 3 as the shopping list.
        switch (storage) {
            case "Pantry":
                spinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
                position = 2;
                break;
            case "Shopping List":
                spinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
                position = 3;
                break;
            case "Freezer":
                spinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
                position = 1;
                break;
            case "Fridge":
                spinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
                position = 0;
                break;
            default:
                return;
        }
        // A change of selection reaches the item listener set in onActivityCreated, which attaches
        // the save listener that matches the storage type.
        spinner.setSelection(position);
    }

    // Finds a view in the fragment's layout, caching it by id
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView and after the view is destroyed, getView() is null; null is then
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void replaceFragment(Fragment fragment) {
        // Swaps the given fragment into the activity's frameLayout container. Without an activity
        // nothing happens, and commit only schedules the swap, so it takes effect after the
        // current call returns.
        FragmentActivity activity = this.getActivity();
        FragmentManager fragmentManager;
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            fragmentManager = null;
        }
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment == null) {
                throw new NullPointerException();
            }

            transaction.replace(R.id.frameLayout, fragment, null);
            transaction.commit();
        }
    }

    /**
     * Static entry point that forwards to replaceFragment for callers that hold the fragment.
     */
    public static final void showFragment(ProductDetailFragment $this, Fragment fragment) {
        $this.replaceFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 104, 105 and 106 must match the
        // codes ActionButtonListener uses for name, quantity and note.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results;
            if (data != null) {
                // Only the first entry of the recognizer's results list is written into the field.
                results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            ((EditText) this.findViewCached(ViewIds.textName))
                    .setText(String.valueOf(results != null ? results.get(0) : null));
        }

        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results;
            if (data != null) {
                results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            ((EditText) this.findViewCached(ViewIds.textBoxQuantity))
                    .setText(String.valueOf(results != null ? results.get(0) : null));
        }

        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results;
            if (data != null) {
                results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            ((EditText) this.findViewCached(ViewIds.textNote))
                    .setText(String.valueOf(results != null ? results.get(0) : null));
        }
    }

    /**
     * Returns the stored group id, which is empty when none is stored; the save code compares it
     * with the empty string to choose between the group path and the user path. Without an
     * activity it throws NullPointerException.
     */
    public final String getGroupId() {
        Activity activity = this.getActivity();
        SharedPreferences preferences;
        if (activity != null) {
            preferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }

        String groupId;
        if (preferences != null) {
            groupId = preferences.getString("gid", "");
        } else {
            groupId = null;
        }

        if (groupId == null) {
            throw new NullPointerException();
        }

        return groupId;
    }

    /**
     * Stores the spinner's selected item text under the storage key so that the next onResume
     * preselects the same entry; apply updates memory at once and writes to disk asynchronously.
     */
    public final void saveStorageType() {
        Activity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        SharedPreferences.Editor preferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
        Spinner spinner = (Spinner) this.findViewCached(ViewIds.storageTypeSpinner);
        preferences.putString("storage", spinner.getSelectedItem().toString());
        preferences.apply();
    }

    public static final void saveProduct(ProductDetailFragment $this) {
        try {
            if ($this == null) {
                throw null;
            }
            // The picker's month is zero-based, hence the +1 below; a picker showing day 5 and
            // month index 2 yields text beginning 5/3/, which the dd/MM/yyyy parser accepts
            // without leading zeros.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
            String dateText;
            if ($this.hasExpiry) {
                StringBuilder dateBuilder = new StringBuilder();
                dateBuilder.append("");
                dateBuilder.append(((DatePicker) $this.findViewCached(ViewIds.datePickerExp)).getDayOfMonth()).append("/");
                dateBuilder.append(((DatePicker) $this.findViewCached(ViewIds.datePickerExp)).getMonth() + 1).append("/");
                dateBuilder.append(((DatePicker) $this.findViewCached(ViewIds.datePickerExp)).getYear());
                dateText = dateBuilder.toString();
            } else {
                // When hasExpiry is false, this fixed far-future date is parsed instead of the
                // picker's values.
                dateText = "12/12/2060";
            }

            // parse can throw the checked ParseException, which the surrounding catch rethrows
            // unchanged through $sneakyThrow.
            $this.expiryDate = dateFormatter.parse(dateText);
            $this.quantity = ((EditText) $this.findViewCached(ViewIds.textBoxQuantity)).getText().toString();
            $this.note = ((EditText) $this.findViewCached(ViewIds.textNote)).getText().toString();
            Spinner spinner = (Spinner) $this.findViewCached(ViewIds.storageTypeSpinner);
            String storageType = spinner.getSelectedItem().toString();
            // The storage choice is saved to preferences before the write starts and does not
            // depend on whether the write succeeds.
            $this.saveStorageType();
            $this.name = ((EditText) $this.findViewCached(ViewIds.textName)).getText().toString();
            // One random id both names the Firestore document and is stored inside it under the id
            // key.
            String uniqueId = UUID.randomUUID().toString();
            // SaveButtonListener's shopping-list path writes the same nine keys, but with an empty
            // barcode and a null date.
            Pair[] product = new Pair[9];
            product[0] = new Pair<>("name", $this.name);
            product[1] = new Pair<>("image_url", $this.imageUrl);
            product[2] = new Pair<>("barcode", $this.barcode);
            product[3] = new Pair<>("date", $this.expiryDate);
            product[4] = new Pair<>("storage_type", storageType);
            product[5] = new Pair<>("id", uniqueId);
            product[6] = new Pair<>("quantity", $this.quantity);
            product[7] = new Pair<>("done", Boolean.FALSE);
            product[8] = new Pair<>("note", $this.note);
            HashMap data = MapsKt.hashMapOf(product);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // Saving needs a signed-in user; without one this throws before anything is written.
            if (currentUser == null) {
                throw new NullPointerException();
            }

            String uid = currentUser.getUid();
            DocumentReference collection = db.collection("users").document(uid).collection(storageType).document(uniqueId);
            // A non-empty group id sends the write to groups, then the group id, the storage type
            // and the item id; otherwise it goes under users, the uid, the storage type and the
            // item id. getGroupId reads preferences each time it is called.
            if (!"".equals($this.getGroupId())) {
                collection = db.collection("groups").document($this.getGroupId()).collection(storageType).document(uniqueId);
            }

            // The returned task is not awaited; the switch to ItemListActivity happens at once,
            // before the write completes.
            collection.set(data);
            $this.replaceFragment(new ItemListActivity());
        } catch (Throwable thrown) {
            throw $sneakyThrow(thrown);
        }
    }

    /**
     * Queries the subcollection named by the barcode under the products/barcodes document; on
     * success, on the main thread, ItemListUpdateListener receives the snapshot together with the
     * typed flag. The flag sits in a Ref holder shared with the listener and is null when there is
     * no activity.
     */
    public static final void lookupBarcode(ProductDetailFragment $this) {
        Activity activity = $this.getActivity();
        SharedPreferences preferences;
        if (activity != null) {
            preferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }

        Ref.ObjectRef<Boolean> typed = new Ref.ObjectRef<>();
        typed.element = preferences != null ? Boolean.valueOf(preferences.getBoolean("typed", false)) : null;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference barcodes = db.collection("products").document("barcodes");
        String barcode = $this.barcode;
        if (barcode == null) {
            throw new NullPointerException();
        }

        Task<QuerySnapshot> task = barcodes.collection(barcode).get();
        ItemListUpdateListener listener = new ItemListUpdateListener($this, typed);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException $sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
