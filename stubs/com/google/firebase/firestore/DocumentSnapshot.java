// Stand-in for Cloud Firestore's DocumentSnapshot: one document of the in-memory FirebaseFirestore as read.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) FirebaseFirestore.store(data);
    }

    public Object get(String field) {
        // Only top-level keys are looked up here; real Firestore reads a dotted name such as "a.b"
        // as a path into nested maps.
        return data == null ? null : FirebaseFirestore.store(data.get(field));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    // Fills a new instance (no-argument constructor) through its public fields or setters; null if the document is missing.
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String key = e.getKey();
                Field field = null;
                Method setter = null;
                try {
                    field = type.getField(key);
                } catch (NoSuchFieldException missing) {
                    String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                    for (Method m : type.getMethods()) if (m.getName().equals(name) && m.getParameterTypes().length == 1) setter = m;
                }
                Class<?> t = field != null ? field.getType() : setter != null ? setter.getParameterTypes()[0] : null;
                Object v = FirebaseFirestore.store(e.getValue());
                if (t == null || v == null && t.isPrimitive()) continue;
                if (v instanceof Number) {
                    Number n = (Number) v;
                    // intValue() silently wraps a long that is out of int range, whereas real
                    // Firestore throws when such a value is mapped to an int property.
                    if (t == int.class || t == Integer.class) v = n.intValue();
                    else if (t == long.class || t == Long.class) v = n.longValue();
                    else if (t == double.class || t == Double.class) v = n.doubleValue();
                    else if (t == float.class || t == Float.class) v = n.floatValue();
                }
                if (field != null) field.set(object, v); else setter.invoke(object, v);
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName(), e);
        }
    }
}
