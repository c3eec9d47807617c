/*
 * Stand-in for the Firebase Realtime Database snapshot: a key and the value it had when it was taken.
 * Only the members the app calls.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Never null: a missing child is a snapshot whose value is null. */
    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.segments(path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.valueAt(value, segments));
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** Fills the class through its setters, ignoring unknown keys. */
    public <T> T getValue(Class<T> valueType) {
        // Jackson does the mapping, so Firebase annotations such as PropertyName are ignored here.
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    /** In key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
