// Stand-in for Cloud Firestore's FirebaseFirestore: a working database kept in memory, shared by the process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    // full document path ("users/u1/Fridge/id") -> stored fields
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    // snapshot listener -> collection path it watches
    private final Map<Runnable, String> listeners = new ConcurrentHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    // Every write is applied at once, so nothing is ever pending.
    public Task<Void> waitForPendingWrites() {
        return Tasks.forResult(null);
    }

    synchronized Map<String, Object> read(String path) {
        return docs.get(path);
    }

    synchronized Map<String, Map<String, Object>> children(String collection) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, prefix + '\uffff').entrySet()) {
            String id = e.getKey().substring(prefix.length());
            if (id.indexOf('/') < 0) out.put(id, e.getValue());
        }
        return out;
    }

    // data null deletes; merge adds to an existing document and fails (false) when there is none.
    synchronized boolean write(String path, Map<String, Object> data, boolean merge) {
        if (merge) {
            if (!docs.containsKey(path)) return false;
            Map<String, Object> merged = new LinkedHashMap<>(docs.get(path));
            merged.putAll(data);
            data = merged;
        }
        if (data == null) docs.remove(path); else docs.put(path, data);
        String collection = path.substring(0, path.lastIndexOf('/'));
        // Each listener runs on the writing thread, before write returns.
        for (Map.Entry<Runnable, String> l : listeners.entrySet()) if (l.getValue().equals(collection)) l.getKey().run();
        return true;
    }

    void listen(Runnable listener, String collection, boolean on) {
        if (on) listeners.put(listener, collection); else listeners.remove(listener);
    }

    // Copies a value the way Firestore reads it back: whole numbers Long, others Double, maps/lists/POJOs as new maps/lists.
    static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Enum) return ((Enum<?>) v).name();
        // Arrays are turned into lists here; real Firestore refuses to serialize arrays and asks
        // for Lists instead.
        if (v instanceof Object[]) v = Arrays.asList((Object[]) v);
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) v) list.add(store(o));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (v instanceof Map) {
            // Keys of any type are turned into strings here; real Firestore rejects maps whose
            // keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), store(e.getValue()));
            return map;
        }
        try {
            // Annotations such as @Exclude and @PropertyName are ignored here; real Firestore
            // honors them when it maps a POJO.
            for (Field f : v.getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), store(f.get(v)));
            for (Method g : v.getClass().getMethods()) {
                String n = g.getName();
                int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (p > 0 && n.length() > p && g.getParameterTypes().length == 0 && !Modifier.isStatic(g.getModifiers())
                        && g.getDeclaringClass() != Object.class) {
                    String key = Character.toLowerCase(n.charAt(p)) + n.substring(p + 1);
                    if (!map.containsKey(key)) map.put(key, store(g.invoke(v)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize " + v.getClass().getName(), e);
        }
        return map;
    }
}
