// Stand-in for FirebaseUI Firestore's FirestoreRecyclerOptions: what a FirestoreRecyclerAdapter shows and whose lifecycle it follows.
package com.firebase.ui.firestore;

import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;

public final class FirestoreRecyclerOptions<T> {
    private final FirestoreArray<T> snapshots;
    private final LifecycleOwner owner;

    private FirestoreRecyclerOptions(FirestoreArray<T> snapshots, LifecycleOwner owner) {
        this.snapshots = snapshots;
        this.owner = owner;
    }

    public FirestoreArray<T> getSnapshots() {
        return snapshots;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }

    public static final class Builder<T> {
        private FirestoreArray<T> snapshots;
        private LifecycleOwner owner;

        public Builder<T> setSnapshotArray(FirestoreArray<T> snapshots) {
            this.snapshots = snapshots;
            return this;
        }

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            return setSnapshotArray(new FirestoreArray<>(query, MetadataChanges.EXCLUDE, new ClassSnapshotParser<>(modelClass)));
        }

        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public FirestoreRecyclerOptions<T> build() {
            // No check that a query or snapshot array was set; the library's build throws if none
            // was.
            return new FirestoreRecyclerOptions<>(snapshots, owner);
        }
    }
}
