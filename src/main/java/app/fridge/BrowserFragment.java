/*
 * Lets the user edit one stored item. On creation it reads the item's Firestore document, from the
 * signed-in user's own tree or from the group named by the "gid" preference, and wires every
 * control on the form. Saving deletes that document and writes a full replacement under the
 * storage type the spinner shows. All view lookups go through a per-fragment cache, which
 * onDestroyView empties. Speech and image-search buttons are handled by ProductClickListener,
 * whose recognition answers come back through onActivityResult, and a save ends by swapping in
 * ItemListActivity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelvenor.smartfridge.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Edit screen for an existing item. The item's id and storage type arrive through the
 * "smartfridgePrefs" keys "id" and "storage", which onActivityCreated reads once and then removes.
 */
public final class BrowserFragment extends Fragment {
    /**
     * Working copy of the item. saveProduct fills it from the form and writes it out as the
     * document's fields.
     */
    public String itemName = "";
    public String barcode = "";
    public String imageUrl = "";
    /**
     * Defaults to the moment the fragment is created; saveProduct overwrites it before any write.
     */
    public Date expiryDate = new Date();
    /**
     * Names the Firestore sub-collection that holds the item, so changing it moves the document.
     */
    public String storageType = "";
    /**
     * Firestore document id of the item within its storage-type collection.
     */
    public String itemId = "";
    public String quantity = "";
    public String note = "";
    /**
     * Mirrors the date checkbox. When false, saveProduct stores the fixed placeholder date instead
     * of the picker's value.
     */
    public boolean hasDate = true;

    /**
     * Commits the form. It reads every field into the fragment, deletes the item's current
     * document, then writes a complete replacement under users/{uid} or groups/{gid} using the
     * spinner's storage type. It needs a live view, because the EditTexts and the spinner are
     * dereferenced directly, and it needs a signed-in user. Checked exceptions, such as a
     * ParseException from the date, leave through sneakyThrow without being wrapped.
     */
    public static final void saveProduct(BrowserFragment fragment) {
        try {
            fragment.itemName = ((EditText) fragment.findCachedViewById(ViewIds.textName)).getText().toString();
            fragment.barcode = ((EditText) fragment.findCachedViewById(ViewIds.textboxBarcode)).getText().toString();
            // Parsing with dd and MM also accepts one-digit parts, which matters because the
            // string below is built without padding: day 5 with month index 2 gives "5/3/"
            // followed by the year.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            String dateExpression;
            if (fragment.hasDate) {
                StringBuilder builder = new StringBuilder("");
                DatePicker datePicker = (DatePicker) fragment.findCachedViewById(ViewIds.datePickerExp);
                Intrinsics.checkExpressionValueIsNotNull(datePicker, "datePickerExp");
                StringBuilder dayBuilder = builder.append(datePicker.getDayOfMonth()).append("/");
                // DatePicker months run from 0 to 11, hence the + 1.
                StringBuilder monthBuilder = dayBuilder.append(datePicker.getMonth() + 1).append("/");
                date = format.parse(monthBuilder.append(datePicker.getYear()).toString());
                // This is only a label for the null check's error message and is never parsed.
                dateExpression = "sdf.parse(\"\" + datePicke\u2026\"/\" + datePickerExp.year)";
            } else {
                // Items without an expiry date get a far-future placeholder date
                date = format.parse("12/12/2060");
                dateExpression = "sdf.parse(\"12/12/2060\")";
            }
            Intrinsics.checkExpressionValueIsNotNull(date, dateExpression);
            fragment.expiryDate = date;
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(user, "FirebaseAuth.getInstance().currentUser!!");
            String uid = user.getUid();
            Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
            // The old path still uses the storageType and itemId loaded by onActivityCreated,
            // because the spinner value replaces storageType only further down.
            DocumentReference oldDocument = db.collection("users").document(uid).collection(fragment.storageType).document(fragment.itemId);
            Intrinsics.checkExpressionValueIsNotNull(oldDocument, "db.collection(\"users\").d\u2026storageType).document(id)");
            // A non-empty "gid" points the item into the shared group tree instead of the user's
            // own tree. Each getGroupId call reads the preferences again.
            if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                oldDocument = db.collection("groups").document(fragment.getGroupId()).collection(fragment.storageType).document(fragment.itemId);
                Intrinsics.checkExpressionValueIsNotNull(oldDocument, "db.collection(\"groups\").\u2026storageType).document(id)");
            }
            // The old document is removed; the item is written again under the selected storage type
            oldDocument.delete();
            // This tests the storage type the item came from. Any item that was in "Shopping List"
            // is written under a fresh random id, even if it stays there; every other item keeps
            // its id.
            if (Intrinsics.areEqual(fragment.storageType, "Shopping List")) {
                String newId = UUID.randomUUID().toString();
                Intrinsics.checkExpressionValueIsNotNull(newId, "UUID.randomUUID().toString()");
                fragment.itemId = newId;
            }
            Spinner spinner = (Spinner) fragment.findCachedViewById(ViewIds.storageTypeSpinner);
            Intrinsics.checkExpressionValueIsNotNull(spinner, "storageTypeSpinner");
            // From here on, storageType is the destination collection rather than the source.
            fragment.storageType = spinner.getSelectedItem().toString();
            // Also records the chosen type under "storage" in the preferences.
            fragment.saveStorageType();
            fragment.quantity = ((EditText) fragment.findCachedViewById(ViewIds.textBoxQuantity)).getText().toString();
            fragment.note = ((EditText) fragment.findCachedViewById(ViewIds.textNote)).getText().toString();
            // When both the storage type and the id are unchanged, this is the same path as the
            // deleted document, and the set issued after the delete writes it back.
            DocumentReference newDocument = db.collection("users").document(uid).collection(fragment.storageType).document(fragment.itemId);
            Intrinsics.checkExpressionValueIsNotNull(newDocument, "db.collection(\"users\").d\u2026storageType).document(id)");
            if (!Intrinsics.areEqual(fragment.getGroupId(), "")) {
                newDocument = db.collection("groups").document(fragment.getGroupId()).collection(fragment.storageType).document(fragment.itemId);
                Intrinsics.checkExpressionValueIsNotNull(newDocument, "db.collection(\"groups\").\u2026storageType).document(id)");
            }
            // set replaces the whole document with these nine fields, so anything else stored on
            // it is dropped, and "done" is reset to false on every save.
            Pair[] fields = new Pair[9];
            fields[0] = new Pair<>("name", fragment.itemName);
            fields[1] = new Pair<>("image_url", fragment.imageUrl);
            fields[2] = new Pair<>("barcode", fragment.barcode);
            fields[3] = new Pair<>("date", fragment.expiryDate);
            fields[4] = new Pair<>("storage_type", fragment.storageType);
            fields[5] = new Pair<>("id", fragment.itemId);
            fields[6] = new Pair<>("quantity", fragment.quantity);
            fields[7] = new Pair<>("done", Boolean.FALSE);
            fields[8] = new Pair<>("note", fragment.note);
            Task<Void> saveTask = newDocument.set(MapsKt.hashMapOf(fields));
            ItemUpdatedListener savedListener = new ItemUpdatedListener<>(fragment);
            // Both listeners run on the main thread, so they can touch views.
            saveTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, savedListener);
            ConnectionErrorListener failureListener = new ConnectionErrorListener(fragment);
            saveTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
            // Navigation happens at once and does not wait for the write to finish.
            fragment.replaceFragment(new ItemListActivity());
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Consumes the hand-off keys, starts loading the item, and attaches every control's listener.
     * Because "id" and "storage" are removed right after they are read, a later creation without
     * fresh keys gets empty strings for both. Throws KotlinNullPointerException when there is no
     * activity or no signed-in user.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity != null ? activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE) : null;
        // The "" default turns a missing key into an empty id rather than null. In practice null
        // here comes only from a missing activity.
        String storedId = sharedPreferences != null ? sharedPreferences.getString("id", "") : null;
        if (storedId != null) {
            this.itemId = storedId;
            String storedStorage = sharedPreferences.getString("storage", "");
            if (storedStorage != null) {
                this.storageType = storedStorage;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Each key is removed in its own edit. apply updates the in-memory preferences
                // immediately and writes to disk in the background.
                if (!(editor == null || (editor = editor.remove("storage")) == null)) {
                    editor.apply();
                }
                editor = sharedPreferences.edit();
                if (!(editor == null || (editor = editor.remove("id")) == null)) {
                    editor.apply();
                }
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(user, "FirebaseAuth.getInstance().currentUser!!");
                String uid = user.getUid();
                Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
                DocumentReference document = db.collection("users").document(uid).collection(this.storageType).document(this.itemId);
                Intrinsics.checkExpressionValueIsNotNull(document, "db.collection(\"users\").d\u2026storageType).document(id)");
                if (!Intrinsics.areEqual(getGroupId(), "")) {
                    document = db.collection("groups").document(getGroupId()).collection(this.storageType).document(this.itemId);
                    Intrinsics.checkExpressionValueIsNotNull(document, "db.collection(\"groups\").\u2026storageType).document(id)");
                }
                // The fetched snapshot is handed to ItemFieldsLoader on the main thread.
                Task<DocumentSnapshot> task = document.get();
                ItemFieldsLoader loadedListener = new ItemFieldsLoader<>(this);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, loadedListener);
                ((Button) findCachedViewById(ViewIds.buttonSaveToDB)).setOnClickListener(new ItemNameClickListener(this));
                // Unlike the other controls, the spinner is null-checked, so its listener is
                // attached only when the layout contains it.
                Spinner spinner = (Spinner) findCachedViewById(ViewIds.storageTypeSpinner);
                if (spinner != null) {
                    spinner.setOnItemSelectedListener(new StorageSpinnerListener(this));
                }
                ((ImageButton) findCachedViewById(ViewIds.buttonSpeechToTextName)).setOnClickListener(new ProductClickListener(0, this));
                ((ImageButton) findCachedViewById(ViewIds.buttonSpeechToTextQuantity)).setOnClickListener(new ProductClickListener(1, this));
                ((ImageButton) findCachedViewById(ViewIds.buttonSpeechToTextNote)).setOnClickListener(new ProductClickListener(2, this));
                ((CheckBox) findCachedViewById(ViewIds.hasDateCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Shows or hides the date picker to match the box and stores the state in
                    // hasDate, which saveProduct reads to choose between the picker and the
                    // placeholder date.
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        CheckBox box = (CheckBox) BrowserFragment.this.findCachedViewById(ViewIds.hasDateCheckBox);
                        Intrinsics.checkExpressionValueIsNotNull(box, "hasDateCheckBox");
                        if (box.isChecked()) {
                            DatePicker picker = (DatePicker) BrowserFragment.this.findCachedViewById(ViewIds.datePickerExp);
                            Intrinsics.checkExpressionValueIsNotNull(picker, "datePickerExp");
                            picker.setVisibility(View.VISIBLE);
                            BrowserFragment.this.hasDate = true;
                        } else {
                            DatePicker picker = (DatePicker) BrowserFragment.this.findCachedViewById(ViewIds.datePickerExp);
                            Intrinsics.checkExpressionValueIsNotNull(picker, "datePickerExp");
                            picker.setVisibility(View.GONE);
                            BrowserFragment.this.hasDate = false;
                        }
                    }
                });
                ((Button) findCachedViewById(ViewIds.ButtonFetchGoogle)).setOnClickListener(new ProductClickListener(3, this));
                ((Button) findCachedViewById(ViewIds.ButtonCloseBrowser)).setOnClickListener(new ProductClickListener(4, this));
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        // Reached when there is no activity, since the preferences and storedId are then null.
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Inflates the edit form without attaching it; the fragment manager adds the returned view to
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            return inflater.inflate(R.layout.product_detail_fragment, container, false);
        }
        Intrinsics.throwNpe("inflater");
        throw null;
    }

    /**
     * Emptying the cache drops references to the destroyed views, so a recreated hierarchy is
     * looked up afresh instead of returning stale views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Maps a view id to its View. findCachedViewById creates it lazily, and onDestroyView clears
     * it.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for id, or else searches the fragment's root view and caches the
     * result. Returns null when the fragment has no view yet or any longer. An id missing from the
     * layout caches null, which the next call treats as a miss and searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Swaps whatever fragment is in R.id.frameLayout for the given one, without adding this
     * transaction to the back stack. Does nothing when the fragment is not attached to an
     * activity.
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameLayout, fragment, null);
            transaction.commit();
        }
    }

    /**
     * Receives speech answers started by ProductClickListener. Code 104 fills the name, 105 the
     * quantity and 106 the note, each from the first entry of the recognizer's result list. Any
     * other code, or a result other than RESULT_OK, leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ArrayList results;
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            EditText nameText = (EditText) findCachedViewById(ViewIds.textName);
            if (intent != null) {
                results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            nameText.setText(String.valueOf(results != null ? (String) results.get(0) : null));
        }
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            EditText quantityText = (EditText) findCachedViewById(ViewIds.textBoxQuantity);
            if (intent != null) {
                results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            quantityText.setText(String.valueOf(results != null ? (String) results.get(0) : null));
        }
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            EditText noteText = (EditText) findCachedViewById(ViewIds.textNote);
            if (intent != null) {
                results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            } else {
                results = null;
            }
            noteText.setText(String.valueOf(results != null ? (String) results.get(0) : null));
        }
    }

    /**
     * Returns the "gid" preference, or "" when none is stored. Callers use the groups/{gid} path
     * only for a non-empty value. Throws KotlinNullPointerException when the fragment is detached.
     */
    public final String getGroupId() {
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = null;
        if (activity != null) {
            sharedPreferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
        }
        String groupId = sharedPreferences != null ? sharedPreferences.getString("gid", "") : null;
        if (groupId != null) {
            return groupId;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Stores the spinner's storage type under "storage", the key onActivityCreated consumes on the next load.
     * Throws when there is no activity.
     */
    public final void saveStorageType() {
        Activity activity = getActivity();
        if (activity != null) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
            // Reads the spinner directly, so it stores the current selection regardless of the
            // storageType field.
            Spinner spinner = (Spinner) findCachedViewById(ViewIds.storageTypeSpinner);
            Intrinsics.checkExpressionValueIsNotNull(spinner, "storageTypeSpinner");
            editor.putString("storage", spinner.getSelectedItem().toString());
            editor.apply();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Rethrows checked exceptions (such as date parse errors) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
