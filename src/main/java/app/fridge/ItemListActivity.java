/*
 * Shows the stored items of one storage as a live Firestore-backed list and wires up the controls
 * around it: storage tabs, search box, add button, help and sort buttons. onActivityCreated does
 * the setup, and on a first run it also sets a preference flag and asks a MembershipCheckListener
 * to check the user's group. loadItems builds a query from currentStorage, sortField and the gid
 * preference and installs a new Adapter each time. The preferences also hold the storage that
 * selectStorageTab restores on every resume. Views are looked up through findCachedView, whose
 * cache lives until onDestroyView.
 */
package app.fridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.ClassSnapshotParser;
import com.firebase.ui.firestore.FirestoreArray;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.pelvenor.smartfridge.Adapter;
import com.pelvenor.smartfridge.BarcodeActivity;
import com.pelvenor.smartfridge.Items;
import com.pelvenor.smartfridge.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ItemListActivity extends Fragment {
    /**
     * Maps view ids to views found under getView(); created lazily by findCachedView and emptied
     * in onDestroyView so views from an old hierarchy are not handed out.
     */
    public HashMap viewCache;
    /**
     * Storage name that the search and start-up code pass to loadItems, where it is also used as
     * the Firestore collection name.
     */
    public String currentStorage = "Fridge";
    /**
     * Field passed to orderBy for every storage except the shopping list.
     */
    public String sortField = "date";
    /**
     * Search text handed to each new Adapter when loadItems runs; changing it has no effect on the
     * shown list until the next load.
     */
    public String searchQuery = "";

    /**
     * Clears the search box and query, then swaps the given fragment into R.id.frameLayout. Throws
     * NullPointerException when getActivity() returns null.
     */
    public static final void replaceFragment(ItemListActivity itemList, Fragment fragment) {
        ((SearchView) itemList.findCachedView(ViewIds.searchView)).setQuery("", false);
        // setQuery with submit false does not call onQueryTextSubmit, so the stored query is reset
        // here directly.
        itemList.searchQuery = "";
        FragmentActivity activity = itemList.getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.detach(fragment);
            // attaches the fragment again
            transaction.attach(fragment);
            // Replaces whatever fragment occupies R.id.frameLayout, with no tag; commit only
            // schedules the transaction, so the swap happens after this method returns.
            transaction.replace(R.id.frameLayout, fragment, null);
            transaction.commit();
            return;
        }
        throw new NullPointerException();
    }

    public static final void openBarcodeScanner(ItemListActivity itemList) {
        itemList.startActivity(new Intent(itemList.getActivity(), BarcodeActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // the base implementation runs first
        super.onActivityCreated(bundle);
        TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabLayout);
        StorageTabListener tabListener = new StorageTabListener(this);
        // The tab listener is registered before selectStorageTab runs below, so a tab selected
        // from the saved preference reaches it.
        tabLayout.addOnTabSelectedListener(tabListener);
        Activity activity = getActivity();
        if (activity != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE);
            // firstTime is null only when no preferences were returned, which ends in the
            // NullPointerException further down; a missing firsttime key reads as true.
            Boolean firstTime = sharedPreferences != null ? Boolean.valueOf(sharedPreferences.getBoolean("firsttime", true)) : null;
            if (firstTime != null) {
                if (firstTime.booleanValue()) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        String uid = user.getUid();
                        // Reads users/{uid}/group/current once; the result is handled on the main
                        // thread by MembershipCheckListener, which receives this fragment, the
                        // same editor, the database and the uid.
                        db.collection("users").document(uid).collection("group").document("current").get().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MembershipCheckListener<>(this, edit, db, uid));
                        // The flag is written right after the read is started, without waiting for
                        // its result, so a later start skips this branch even if the read fails.
                        edit.putBoolean("firsttime", false);
                        edit.apply();
                        // On a first run the list is loaded here and again further down; each load
                        // replaces the adapter.
                        loadItems(this.currentStorage);
                    } else {
                        throw new NullPointerException();
                    }
                }
                // Restores the tab saved under the storage key; an unknown or missing value leaves
                // the selection alone.
                selectStorageTab();
                SearchView searchView = (SearchView) findCachedView(ViewIds.searchView);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        SearchView view = (SearchView) findCachedView(ViewIds.searchView);
                        // an emptied search box shows the whole list again
                        if (view.getQuery().toString().length() == 0) {
                            searchQuery = "";
                            loadItems(currentStorage);
                        }
                        // Returning false leaves the default handling to SearchView; text changes
                        // that leave the box non-empty do not reload.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        SearchView view = (SearchView) findCachedView(ViewIds.searchView);
                        // Submitting stores the query and reloads the current storage, so the new
                        // Adapter receives it.
                        searchQuery = view.getQuery().toString();
                        loadItems(currentStorage);
                        return false;
                    }
                });
                ((FloatingActionButton) findCachedView(ViewIds.ButtonFloating)).setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        FloatingActionButton addButton = (FloatingActionButton) findCachedView(ViewIds.ButtonFloating);
                        Context context = addButton.getContext();
                        PopupMenu popupMenu = new PopupMenu(context, addButton);
                        // The first two entries delegate to AddMenuItemListener modes 0 (scan) and
                        // 1 (manual entry); the third is handled inline below.
                        popupMenu.getMenu().add("Scan Barcode").setOnMenuItemClickListener(new AddMenuItemListener(0, ItemListActivity.this));
                        popupMenu.getMenu().add("Manual").setOnMenuItemClickListener(new AddMenuItemListener(1, ItemListActivity.this));
                        popupMenu.getMenu().add("Type Barcode").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override // android.view.MenuItem.OnMenuItemClickListener
                            public final boolean onMenuItemClick(MenuItem item) {
                                Activity activity = getActivity();
                                SharedPreferences sharedPreferences = activity != null ? activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE) : null;
                                if (sharedPreferences != null) {
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    if (edit != null) {
                                        // Removing lastBarcode before the dialog opens means a
                                        // cancelled dialog leaves no earlier barcode stored.
                                        SharedPreferences.Editor remove = edit.remove("lastBarcode");
                                        if (remove != null) {
                                            remove.apply();
                                        }
                                    }
                                }
                                Context fragmentContext = getContext();
                                EditText editText = new EditText(fragmentContext);
                                // Digits-only keyboard; the text is still stored as a string, so a
                                // code typed as 0123 keeps its leading zero.
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                // One listener serves both dialog buttons; only Done acts, so
                                // Cancel just closes the dialog.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                                    @Override // android.content.DialogInterface.OnClickListener
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            Activity dialogActivity = getActivity();
                                            if (dialogActivity != null) {
                                                SharedPreferences.Editor edit = dialogActivity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE).edit();
                                                edit.putString("lastBarcode", editText.getText().toString());
                                                // typed is set to true alongside the barcode, and
                                                // both are applied before the detail fragment is
                                                // swapped in.
                                                edit.putBoolean("typed", true);
                                                edit.apply();
                                                replaceFragment(ItemListActivity.this, new ProductDetailFragment());
                                                return;
                                            }
                                            throw new NullPointerException();
                                        }
                                    }
                                };
                                // FloatingActionButton is an ImageButton, so the cast result can
                                // be held as one; only its context is needed for the dialog.
                                ImageButton dialogButton = (FloatingActionButton) findCachedView(ViewIds.ButtonFloating);
                                Context dialogContext = dialogButton.getContext();
                                AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                                builder.setView(editText);
                                builder.setMessage("Enter the barcode");
                                builder.setPositiveButton("Done", onClickListener);
                                builder.setNegativeButton("Cancel", onClickListener);
                                builder.show();
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });
                // Runs on every call of this method, whether or not it was a first run.
                loadItems(this.currentStorage);
                ((ImageButton) findCachedView(ViewIds.buttonHelp)).setOnClickListener(new FridgeButtonListener(0, this));
                ((ImageButton) findCachedView(ViewIds.buttonSort)).setOnClickListener(new FridgeButtonListener(1, this));
                return;
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to viewGroup
        // itself.
        return inflater.inflate(R.layout.inside_fridge_fragment, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            // Cached views belong to the destroyed hierarchy; clearing forces fresh lookups once
            // onCreateView runs again.
            this.viewCache.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Reselects the saved storage tab each time the fragment returns to the foreground, for
        // example after the scanner activity closes.
        selectStorageTab();
    }

    /**
     * Returns the view for id, looking it up under getView() on the first request and taking it
     * from the cache afterwards. When there is no root view it returns null without caching
     * anything. A failed lookup stores null, and because a null entry reads as a miss, the next
     * call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    public final void loadItems(String storage) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String uid = user.getUid();
            Query query;
            // the shopping list is not sorted
            if (Intrinsics.areEqual(storage, "Shopping List")) {
                query = db.collection("users").document(uid).collection(storage);
                // A non-empty gid switches to the shared groups path: with gid empty, Fridge reads
                // users/{uid}/Fridge, and with gid g1 it reads groups/g1/Fridge.
                if (!Intrinsics.areEqual(getGroupId(), "")) {
                    query = db.collection("groups").document(getGroupId()).collection(storage);
                }
            } else {
                // Other storages are sorted by sortField, so with the defaults this is
                // users/{uid}/Fridge ordered by date.
                query = db.collection("users").document(uid).collection(storage).orderBy(this.sortField);
                if (!Intrinsics.areEqual(getGroupId(), "")) {
                    query = db.collection("groups").document(getGroupId()).collection(storage).orderBy(this.sortField);
                }
            }
            // EXCLUDE means snapshots that change only metadata, such as pending-write state, do
            // not update the list; each document is parsed into an Items object.
            FirestoreArray snapshots = new FirestoreArray<>(query, MetadataChanges.EXCLUDE, new ClassSnapshotParser<>(Items.class));
            // With the fragment as lifecycle owner, FirebaseUI starts and stops the adapter's
            // listening along with the fragment's lifecycle.
            FirestoreRecyclerOptions<Items> options = new FirestoreRecyclerOptions.Builder<Items>().setSnapshotArray(snapshots).setLifecycleOwner(this).build();
            // The list is not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.RecyclerItems);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is replaced on every load and takes the searchQuery current at that
            // moment; the one it replaces stops listening.
            if (recyclerView.getAdapter() instanceof Adapter) {
                // Removing the observer keeps the fragment's lifecycle from restarting the old
                // adapter later.
                getLifecycle().removeObserver((Adapter) recyclerView.getAdapter());
                ((Adapter) recyclerView.getAdapter()).stopListening();
            }
            recyclerView.setAdapter(new Adapter(options, this.searchQuery));
            return;
        }
        // Loading needs a signed-in user; without one this throws.
        throw new NullPointerException();
    }

    /**
     * Maps the storage preference to a tab index: Fridge 0, Freezer 1, Pantry 2, Shopping List 3.
     * A missing key reads as empty and, like any other unknown name, selects nothing. A missing
     * tab at the expected index throws.
     */
    public final void selectStorageTab() {
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity != null ? activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE) : null;
        String storage = sharedPreferences != null ? sharedPreferences.getString("storage", "") : null;
        if (storage != null) {
            switch (storage) {
                case "Pantry":
                    TabLayout.Tab pantryTab = ((TabLayout) findCachedView(ViewIds.tabLayout)).getTabAt(2);
                    if (pantryTab != null) {
                        pantryTab.select();
                        return;
                    } else {
                        throw new NullPointerException();
                    }
                case "Freezer":
                    TabLayout.Tab freezerTab = ((TabLayout) findCachedView(ViewIds.tabLayout)).getTabAt(1);
                    if (freezerTab != null) {
                        freezerTab.select();
                        return;
                    } else {
                        throw new NullPointerException();
                    }
                case "Fridge":
                    TabLayout.Tab fridgeTab = ((TabLayout) findCachedView(ViewIds.tabLayout)).getTabAt(0);
                    if (fridgeTab != null) {
                        fridgeTab.select();
                        return;
                    } else {
                        throw new NullPointerException();
                    }
                case "Shopping List":
                    TabLayout.Tab shoppingListTab = ((TabLayout) findCachedView(ViewIds.tabLayout)).getTabAt(3);
                    if (shoppingListTab != null) {
                        shoppingListTab.select();
                        return;
                    } else {
                        throw new NullPointerException();
                    }
                default:
                    return;
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Reads the gid preference on every call, empty when unset; loadItems treats empty as no group
     * and uses the per-user collections.
     */
    public final String getGroupId() {
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity != null ? activity.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE) : null;
        String groupId = sharedPreferences != null ? sharedPreferences.getString("gid", "") : null;
        if (groupId != null) {
            return groupId;
        }
        throw new NullPointerException();
    }
}
