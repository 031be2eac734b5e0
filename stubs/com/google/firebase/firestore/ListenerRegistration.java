// Stand-in for Cloud Firestore's ListenerRegistration: removes a listener from the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
