/*
 * Stand-in for the Firebase Realtime Database client, whose server can't be had here. One in-memory tree
 * for the process, addressed by "/"-separated paths. Only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static FirebaseDatabase instance;

    // Maps in the tree are never changed once made: a write copies the maps along its path, so a
    // snapshot keeps the value it was given.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<String>()).child(path);
    }

    synchronized String pushKey() {
        // Real push IDs are timestamp-based with a random tail; these only count up, so the third
        // is -P000000000000000003, still 20 characters and in creation order.
        return String.format("-P%018d", ++pushCount);
    }

    /** Empty segments are ignored, so "games/id/" is games/id. */
    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Writes the value (null deletes) and tells each listener whose value this changed. */
    synchronized void write(List<String> path, Object value) {
        Object before = root;
        root = with(root, path, 0, normalize(value));
        for (Registration registration : registrations) {
            Object now = valueAt(root, registration.path);
            if (!Objects.equals(valueAt(before, registration.path), now)) {
                post(registration, now);
            }
        }
    }

    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        Object child = with(map.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            map.remove(path.get(index));
        } else {
            map.put(path.get(index), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Strings and booleans stay, whole numbers become Long, objects become maps of their properties. */
    private static Object normalize(Object value) {
        // A List falls through to the map conversion and fails, though the real client stores
        // lists as index-keyed maps.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) MAPPER.convertValue(value, Map.class)).entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        post(registration, valueAt(root, path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> iterator = registrations.iterator(); iterator.hasNext(); ) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                iterator.remove();
            }
        }
    }

    // As in the real client, listeners hear of a change later on the main thread, and not after
    // they have been removed.
    private void post(final Registration registration, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                }
                String key = registration.path.isEmpty() ? null : registration.path.get(registration.path.size() - 1);
                registration.listener.onDataChange(new DataSnapshot(key, value));
            }
        });
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
