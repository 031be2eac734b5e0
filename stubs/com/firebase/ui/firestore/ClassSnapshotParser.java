// Stand-in for FirebaseUI Firestore's ClassSnapshotParser: turns a snapshot of the in-memory Firestore into a model object.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

public class ClassSnapshotParser<T> {
    private final Class<T> type;

    public ClassSnapshotParser(Class<T> type) {
        this.type = type;
    }

    public T parseSnapshot(DocumentSnapshot snapshot) {
        return snapshot.toObject(type);
    }
}
