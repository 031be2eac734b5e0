// Stand-in for FirebaseUI Firestore's FirestoreArray: a live list of a query's results from the in-memory Firestore.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class FirestoreArray<T> extends AbstractList<T> {
    private final Query query;
    private final MetadataChanges changes;
    private final ClassSnapshotParser<T> parser;
    private List<DocumentSnapshot> snapshots = new ArrayList<>();
    private ListenerRegistration registration;

    public FirestoreArray(Query query, MetadataChanges changes, ClassSnapshotParser<T> parser) {
        this.query = query;
        this.changes = changes;
        this.parser = parser;
    }

    // onChange runs after each new query snapshot has been taken in.
    void listen(final Runnable onChange) {
        registration = query.addSnapshotListener(changes, (value, error) -> {
            // Snapshot errors are dropped in this stub, while the library passes them to its
            // change listeners' onError.
            if (value != null) {
                snapshots = value.getDocuments();
                onChange.run();
            }
        });
    }

    void stop() {
        if (registration != null) registration.remove();
        registration = null;
        snapshots = new ArrayList<>();
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    @Override
    public T get(int index) {
        // Parsed anew on each call here, while the library caches parsed objects.
        return parser.parseSnapshot(snapshots.get(index));
    }

    @Override
    public int size() {
        return snapshots.size();
    }
}
