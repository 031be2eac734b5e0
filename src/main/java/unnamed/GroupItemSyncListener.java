package unnamed;

import app.fridge.FreezerSaveResult;
import app.fridge.FridgeSaveResult;
import app.fridge.GroupSetupListener;
import app.fridge.PantrySaveResult;
import app.fridge.ShoppingSaveResult;
import app.fridge.UserIds;

import b.d.b.b.o.f_2;
import b.d.b.b.o.i0;
import b.d.b.b.o.i_2;
import b.d.b.b.o.k_2;
import b.d.d.r.a0;

import com.pelvenor.smartfridge.Items;

import java.util.ArrayList;

/**
 * Pushes snapshot items into the current user's group under "groups"; mode picks the target
 * collection, and the owner must be a GroupSetupListener.
 */
public final class GroupItemSyncListener<TResult> implements f_2 {
    public final int mode;
    public final Object owner;

    /**
     * Each item is written to groups/<groupId>/Fridge/<item id>, so the item id is the document
     * key and a duplicate id overwrites the earlier write.
     */
    private final void syncFridge(a0 snapshot) {
        // An empty snapshot writes nothing; every item gets its own write, with no batching across
        // items.
        for (Items items : (ArrayList<Items>) (ArrayList) snapshot.h(Items.class)) {
            // The stored map always holds these nine fields, so a field missing from Items is
            // written as whatever its getter returns rather than left out.
            i_2<Void> task = ((GroupSetupListener) this.owner).writer.db.a("groups").k(UserIds.groupId(((GroupSetupListener) this.owner).writer.user)).a("Fridge").k(items.getId()).e(b.d.d.r.k0.d.W(new k.d[]{new k.d<>("name", items.getName()), new k.d<>("image_url", items.getImage_url()), new k.d<>("barcode", items.getBarcode()), new k.d<>("date", items.getDate()), new k.d<>("storage_type", items.getStorage_type()), new k.d<>("id", items.getId()), new k.d<>("quantity", items.getQuantity()), new k.d<>("done", items.getDone()), new k.d<>("note", items.getNote())}));
            FridgeSaveResult fridgeSaveResult = FridgeSaveResult.INSTANCE;
            i0 i0Var = (i0) task;
            // The result listener is attached per write; a failure of one item does not stop the
            // loop from sending the rest.
            i0Var.g(k_2.a, fridgeSaveResult);
        }
    }

    /**
     * Same write as the fridge sync but into the "Pantry" collection.
     */
    private final void syncPantry(a0 snapshot) {
        for (Items items : (ArrayList<Items>) (ArrayList) snapshot.h(Items.class)) {
            i_2<Void> task = ((GroupSetupListener) this.owner).writer.db.a("groups").k(UserIds.groupId(((GroupSetupListener) this.owner).writer.user)).a("Pantry").k(items.getId()).e(b.d.d.r.k0.d.W(new k.d[]{new k.d<>("name", items.getName()), new k.d<>("image_url", items.getImage_url()), new k.d<>("barcode", items.getBarcode()), new k.d<>("date", items.getDate()), new k.d<>("storage_type", items.getStorage_type()), new k.d<>("id", items.getId()), new k.d<>("quantity", items.getQuantity()), new k.d<>("done", items.getDone()), new k.d<>("note", items.getNote())}));
            PantrySaveResult pantrySaveResult = PantrySaveResult.INSTANCE;
            i0 i0Var = (i0) task;
            i0Var.g(k_2.a, pantrySaveResult);
        }
    }

    /**
     * Collection name contains a space and must match "Shopping List" exactly wherever it is read.
     */
    private final void syncShoppingList(a0 snapshot) {
        for (Items items : (ArrayList<Items>) (ArrayList) snapshot.h(Items.class)) {
            i_2<Void> task = ((GroupSetupListener) this.owner).writer.db.a("groups").k(UserIds.groupId(((GroupSetupListener) this.owner).writer.user)).a("Shopping List").k(items.getId()).e(b.d.d.r.k0.d.W(new k.d[]{new k.d<>("name", items.getName()), new k.d<>("image_url", items.getImage_url()), new k.d<>("barcode", items.getBarcode()), new k.d<>("date", items.getDate()), new k.d<>("storage_type", items.getStorage_type()), new k.d<>("id", items.getId()), new k.d<>("quantity", items.getQuantity()), new k.d<>("done", items.getDone()), new k.d<>("note", items.getNote())}));
            ShoppingSaveResult shoppingSaveResult = ShoppingSaveResult.INSTANCE;
            i0 i0Var = (i0) task;
            i0Var.g(k_2.a, shoppingSaveResult);
        }
    }

    /**
     * Same write as the fridge sync but into the "Freezer" collection.
     */
    private final void syncFreezer(a0 snapshot) {
        for (Items items : (ArrayList<Items>) (ArrayList) snapshot.h(Items.class)) {
            i_2<Void> task = ((GroupSetupListener) this.owner).writer.db.a("groups").k(UserIds.groupId(((GroupSetupListener) this.owner).writer.user)).a("Freezer").k(items.getId()).e(b.d.d.r.k0.d.W(new k.d[]{new k.d<>("name", items.getName()), new k.d<>("image_url", items.getImage_url()), new k.d<>("barcode", items.getBarcode()), new k.d<>("date", items.getDate()), new k.d<>("storage_type", items.getStorage_type()), new k.d<>("id", items.getId()), new k.d<>("quantity", items.getQuantity()), new k.d<>("done", items.getDone()), new k.d<>("note", items.getNote())}));
            FreezerSaveResult freezerSaveResult = FreezerSaveResult.INSTANCE;
            i0 i0Var = (i0) task;
            i0Var.g(k_2.a, freezerSaveResult);
        }
    }

    // Copies every item of the snapshot into the group collection selected by mode.
    @Override
    public final void a(Object obj) {
        // Mode order is fridge 0, freezer 1, pantry 2, shopping list 3; it differs from the order
        // of the methods above.
        int i = this.mode;
        if (i == 0) {
            syncFridge((a0) obj);
        } else if (i == 1) {
            syncFreezer((a0) obj);
        } else if (i == 2) {
            syncPantry((a0) obj);
        } else if (i == 3) {
            syncShoppingList((a0) obj);
        } else {
            throw null;
        }
    }

    public GroupItemSyncListener(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }
}
