// Stand-in for FirebaseUI Firestore's FirestoreRecyclerAdapter: binds a live in-memory Firestore query to a RecyclerView.
package com.firebase.ui.firestore;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements LifecycleEventObserver {
    private final FirestoreArray<T> snapshots;
    private boolean listening;

    // With a lifecycle owner the adapter listens from its start to its stop; otherwise call startListening().
    public FirestoreRecyclerAdapter(FirestoreRecyclerOptions<T> options) {
        snapshots = options.getSnapshots();
        if (options.getOwner() != null) options.getOwner().getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) startListening();
        else if (event == Lifecycle.Event.ON_STOP) stopListening();
        else if (event == Lifecycle.Event.ON_DESTROY) source.getLifecycle().removeObserver(this);
    }

    public void startListening() {
        if (listening) return;
        listening = true;
        // Each snapshot redraws the whole list in this stub, while the library notifies the
        // adapter for each inserted, changed, moved or removed item and calls onDataChanged.
        snapshots.listen(this::notifyDataSetChanged);
    }

    public void stopListening() {
        if (!listening) return;
        listening = false;
        snapshots.stop();
        notifyDataSetChanged();
    }

    public FirestoreArray<T> getSnapshots() {
        return snapshots;
    }

    public T getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return listening ? snapshots.size() : 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
