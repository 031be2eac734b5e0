/*
 * Each click builds a Shopping List document for the item, stored under groups/<groupId> when
 * groupId is non-empty and otherwise under users/<uid>, then asks whether the item is finished.
 * Yes and No both write that document. Only Yes, once the write succeeds, deletes the item from
 * its storage_type collection. Dismissing the dialog without a button writes nothing.
 */
package app.fridge

import android.content.DialogInterface
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pelvenor.smartfridge.Adapter
import com.pelvenor.smartfridge.Items

/**
 * Copies an item to the shopping list; answering "Yes" also removes it from its current section.
 */
class ShoppingListAdder(val item: Items, val groupId: String, val holder: Adapter.ItemViewHolder) : View.OnClickListener{
    override fun onClick(view: View?) {
        val db = FirebaseFirestore.getInstance()
        var mAuth = FirebaseAuth.getInstance()
        // A signed-in user is required even for group items, because uid is read before the group
        // check and !! throws when it is null.
        var uid = mAuth.currentUser!!.uid
        var userRef = db.collection("users").document(uid)
        var itemRef = userRef.collection("Shopping List").document(item.id!!)
        if(groupId != "") {
            var groupRef = db.collection("groups").document(groupId)
            itemRef = groupRef.collection("Shopping List").document(item.id!!)
        }
        // The copy keeps the item's id, so set() replaces any earlier shopping entry for the same
        // item. Name, image and barcode carry over, while date, quantity, done and note start
        // empty.
        val data = hashMapOf(
            "name" to item.name,
            "image_url" to item.image_url,
            "barcode" to item.barcode,
            "date" to null,
            "storage_type" to "Shopping List",
            "id" to item.id,
            "quantity" to "",
            "done" to false,
            "note" to ""
        )

        val dialogClickListener =
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // The delete runs only in the success listener, so a failed write never
                        // removes the item from its section.
                        itemRef.set(data).addOnSuccessListener {
                            //Remove from the item's current section

                            if (groupId != "")
                                db.collection("groups").document(groupId).
                                    collection(item.storage_type!!).document(item.id!!).delete()
                            else
                                db.collection("users").document(uid).
                                    collection(item.storage_type!!).document(item.id!!).delete()

                        }//Add to shopping list
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        itemRef.set(data)
                    }
                }
            }

        val builder = androidx.appcompat.app.AlertDialog.Builder(holder.itemView.context)
        builder.setMessage("All finished?(Remove from this section?)").setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show()
    }
}
