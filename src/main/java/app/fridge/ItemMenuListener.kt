/*
 * Shows a popup menu with two entries, anchored on an item's more button. Edit saves the item's id
 * and storage type in the smartfridgePrefs preferences, then swaps a BrowserFragment into
 * R.id.frameLayout with a back stack entry. Change Quantity opens a dialog whose text field starts
 * with the current quantity. Done writes that text to the item's Firestore document, and Cancel
 * changes nothing.
 */
package app.fridge

import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pelvenor.smartfridge.Adapter
import com.pelvenor.smartfridge.Items
import com.pelvenor.smartfridge.R

/**
 * Class that handles when you click on the more button for an item:
 * shows a menu with Edit and Change Quantity
 */
class ItemMenuListener(val holder: Adapter.ItemViewHolder, val item: Items, val groupId: String) : View.OnClickListener{
    override fun onClick(view: View?) {
        val popup = PopupMenu(holder.moreButton.context, holder.moreButton)
        popup.menu.add("Edit").setOnMenuItemClickListener(object: MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(menuItem: MenuItem?): Boolean {

                // The keys are written before the fragment transaction. apply() updates the
                // in-memory preferences at once, so any later read in the same process sees this
                // item even before the disk write finishes.
                val preferences = holder.moreButton.context.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("id", item.id)
                editor.putString("storage", item.storage_type)
                editor.apply()

                ((holder.itemView.context) as AppCompatActivity).supportFragmentManager.beginTransaction().apply {
                    replace(R.id.frameLayout, BrowserFragment())
                    addToBackStack(null)
                    commit()
                }

                return true
            }
        })
        popup.menu.add("Change Quantity").setOnMenuItemClickListener(object: MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                val input = EditText(holder.itemView.context)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
                input.layoutParams = lp
                input.setText(item.quantity)

                val dialogClickListener =
                    DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                val db = FirebaseFirestore.getInstance()
                                var mAuth = FirebaseAuth.getInstance()
                                var uid = mAuth.currentUser?.uid
                                // uid!! throws when nobody is signed in, even for group items,
                                // because the user path is built first. storage_type and id must
                                // be non-null, since they name the collection and the document.
                                var userRef = db.collection("users").document(uid!!)
                                var itemRef = userRef.collection(item.storage_type!!).document(item.id!!)
                                // An empty groupId selects the personal path. With storage_type
                                // "Fridge" and id "a1" that is users/<uid>/Fridge/a1, while
                                // groupId "g7" gives groups/g7/Fridge/a1.
                                if(groupId != "") {
                                    var groupRef = db.collection("groups").document(groupId)
                                    itemRef = groupRef.collection(item.storage_type!!).document(item.id!!)
                                }
                                // update() changes only an existing document and fails if it is
                                // missing. The quantity is stored as the raw text, so it can be
                                // empty or non-numeric.
                                itemRef.update("quantity", input.text.toString())
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {}
                        }
                    }
                val builder = androidx.appcompat.app.AlertDialog.Builder(holder.itemView.context)
                builder.setView(input)
                builder.setMessage("Set a new quantity").setPositiveButton("Done", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener).show()

                return true
            }
        })
        popup.show()
    }
}
