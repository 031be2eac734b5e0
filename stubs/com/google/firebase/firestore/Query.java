// Stand-in for Cloud Firestore's Query: equality filters and orderBy over the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;
    private final String order;

    Query(FirebaseFirestore db, String path, List<Object[]> filters, String order) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, FirebaseFirestore.store(value)});
        return new Query(db, path, more, order);
    }

    // Ascending; as in Firestore, documents without the field are left out.
    public Query orderBy(String field) {
        return new Query(db, path, filters, field);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    // The first snapshot and one after every write to this collection are taken at once and posted to the main looper.
    public ListenerRegistration addSnapshotListener(MetadataChanges changes, final EventListener<QuerySnapshot> listener) {
        final boolean[] on = {true};
        // This runs after every write to the collection, even when this query's result is
        // unchanged; real Firestore raises an event only when the result, or with INCLUDE its
        // metadata, changes.
        final Runnable fire = () -> {
            QuerySnapshot snapshot = snapshot();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (on[0]) listener.onEvent(snapshot, null);
            });
        };
        db.listen(fire, path, true);
        fire.run();
        return () -> {
            on[0] = false;
            db.listen(fire, path, false);
        };
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        next:
        for (Map.Entry<String, Map<String, Object>> e : db.children(path).entrySet()) {
            Map<String, Object> data = e.getValue();
            for (Object[] f : filters)
                if (!data.containsKey((String) f[0]) || !same(data.get((String) f[0]), f[1])) continue next;
            if (order == null || data.containsKey(order)) out.add(new QueryDocumentSnapshot(e.getKey(), data));
        }
        if (order != null) out.sort((a, b) -> compare(a.data.get(order), b.data.get(order)));
        return new QuerySnapshot(out);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    // Firestore's type order: null, booleans, numbers, dates, strings, the rest.
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Date ? 3 : v instanceof String ? 4 : 5;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || a == null) return r;
        // Double.compare puts NaN after all other numbers, while Firestore orders NaN before every
        // other number.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof Comparable ? ((Comparable<Object>) a).compareTo(b) : 0;
    }
}
