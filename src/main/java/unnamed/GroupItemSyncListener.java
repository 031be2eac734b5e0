/*
 * Runs when a Firestore query succeeds and copies every returned item into a subcollection of
 * groups/<groupId>. The mode picks the subcollection: 0 is Fridge, 1 is Freezer, 2 is Pantry and 3
 * is "Shopping List". The four sync methods differ only in the subcollection name and the
 * completion listener they attach. Each one reads the database handle and the group id from the
 * owning GroupSetupListener. Each item becomes a nine-field map stored under its own id, so
 * syncing the same items again overwrites those documents rather than adding copies.
 */
package unnamed;

import app.fridge.FreezerSaveResult;
import app.fridge.FridgeSaveResult;
import app.fridge.GroupSetupListener;
import app.fridge.PantrySaveResult;
import app.fridge.ShoppingSaveResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.QuerySnapshot;

import com.pelvenor.smartfridge.Items;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class GroupItemSyncListener<TResult> implements OnSuccessListener {
    /**
     * The mapping to collections does not follow the order of the methods below: 1 selects Freezer
     * and 2 selects Pantry.
     */
    public final int mode;
    /**
     * Cast to GroupSetupListener on every write, and its writer.db and groupId must already be
     * set.
     */
    public final Object owner;

    /**
     * For example, with groupId "g1" and an item with id "42", this writes groups/g1/Fridge/42.
     */
    private final void syncFridge(QuerySnapshot snapshot) {
        for (Items item : snapshot.toObjects(Items.class)) {
            // set() replaces the whole document. Any stored field outside these nine keys is
            // dropped, and if two items share an id the later one in the snapshot wins.
            Task<Void> task = ((GroupSetupListener) this.owner).writer.db.collection("groups").document(((GroupSetupListener) this.owner).groupId).collection("Fridge").document(item.getId()).set(MapsKt.hashMapOf(new Pair[]{new Pair<>("name", item.getName()), new Pair<>("image_url", item.getImage_url()), new Pair<>("barcode", item.getBarcode()), new Pair<>("date", item.getDate()), new Pair<>("storage_type", item.getStorage_type()), new Pair<>("id", item.getId()), new Pair<>("quantity", item.getQuantity()), new Pair<>("done", item.getDone()), new Pair<>("note", item.getNote())}));
            // The shared success listener runs on the main thread, so it can touch the UI. A
            // failed write has no listener attached.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FridgeSaveResult.INSTANCE);
        }
    }

    private final void syncPantry(QuerySnapshot snapshot) {
        for (Items item : snapshot.toObjects(Items.class)) {
            // The map keys here are the same as in syncFridge. Any key change must be made in all
            // four methods to keep the collections consistent.
            Task<Void> task = ((GroupSetupListener) this.owner).writer.db.collection("groups").document(((GroupSetupListener) this.owner).groupId).collection("Pantry").document(item.getId()).set(MapsKt.hashMapOf(new Pair[]{new Pair<>("name", item.getName()), new Pair<>("image_url", item.getImage_url()), new Pair<>("barcode", item.getBarcode()), new Pair<>("date", item.getDate()), new Pair<>("storage_type", item.getStorage_type()), new Pair<>("id", item.getId()), new Pair<>("quantity", item.getQuantity()), new Pair<>("done", item.getDone()), new Pair<>("note", item.getNote())}));
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, PantrySaveResult.INSTANCE);
        }
    }

    private final void syncShoppingList(QuerySnapshot snapshot) {
        for (Items item : snapshot.toObjects(Items.class)) {
            // The collection name contains a space and must match exactly what readers of the
            // shopping list query.
            Task<Void> task = ((GroupSetupListener) this.owner).writer.db.collection("groups").document(((GroupSetupListener) this.owner).groupId).collection("Shopping List").document(item.getId()).set(MapsKt.hashMapOf(new Pair[]{new Pair<>("name", item.getName()), new Pair<>("image_url", item.getImage_url()), new Pair<>("barcode", item.getBarcode()), new Pair<>("date", item.getDate()), new Pair<>("storage_type", item.getStorage_type()), new Pair<>("id", item.getId()), new Pair<>("quantity", item.getQuantity()), new Pair<>("done", item.getDone()), new Pair<>("note", item.getNote())}));
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, ShoppingSaveResult.INSTANCE);
        }
    }

    private final void syncFreezer(QuerySnapshot snapshot) {
        for (Items item : snapshot.toObjects(Items.class)) {
            // Same write as the other three methods, aimed at the Freezer subcollection.
            Task<Void> task = ((GroupSetupListener) this.owner).writer.db.collection("groups").document(((GroupSetupListener) this.owner).groupId).collection("Freezer").document(item.getId()).set(MapsKt.hashMapOf(new Pair[]{new Pair<>("name", item.getName()), new Pair<>("image_url", item.getImage_url()), new Pair<>("barcode", item.getBarcode()), new Pair<>("date", item.getDate()), new Pair<>("storage_type", item.getStorage_type()), new Pair<>("id", item.getId()), new Pair<>("quantity", item.getQuantity()), new Pair<>("done", item.getDone()), new Pair<>("note", item.getNote())}));
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FreezerSaveResult.INSTANCE);
        }
    }

    // Copies every item of the snapshot into the group collection selected by mode.
    @Override
    public final void onSuccess(Object result) {
        if (this.mode == 0) {
            syncFridge((QuerySnapshot) result);
        } else if (this.mode == 1) {
            syncFreezer((QuerySnapshot) result);
        } else if (this.mode == 2) {
            syncPantry((QuerySnapshot) result);
        } else if (this.mode == 3) {
            syncShoppingList((QuerySnapshot) result);
        } else {
            // A mode outside 0–3 throws a NullPointerException, and nothing is written.
            throw null;
        }
    }

    public GroupItemSyncListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }
}
