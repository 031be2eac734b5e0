// Stand-in for Cloud Firestore's MetadataChanges; the in-memory FirebaseFirestore has no metadata, so both act alike.
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
