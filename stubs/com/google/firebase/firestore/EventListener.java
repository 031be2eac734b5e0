// Stand-in for Cloud Firestore's EventListener (snapshot listener of the in-memory FirebaseFirestore).
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
