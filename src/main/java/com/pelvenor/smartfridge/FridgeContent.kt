package com.pelvenor.smartfridge

import com.google.firebase.firestore.FirebaseFirestore

/**
 * Item store actions that run when the app exits.
 */
object FridgeContent {

    /**
     * Items are written to Firestore as they change; this waits for writes still queued locally.
     */
    fun saveItems() {
        FirebaseFirestore.getInstance().waitForPendingWrites()
    }
}
