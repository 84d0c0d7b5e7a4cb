// Stand-in for com.firebase.client.Firebase (the legacy Firebase client, whose realtime server can't be
// had here). A reference names a location by its URL. The locations live in this process: pushing
// a value under a location stores it there in order and fires onChildAdded on every listener of that
// location, on the main thread, so every screen of this app that listens to one location (one chat
// room) sees the others' values. Only the members the app calls.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Firebase {

    /** Children of each location, by key in the order they were added. */
    private static final Map<String, LinkedHashMap<String, Object>> CHILDREN = new HashMap<>();
    private static final Map<String, List<ChildEventListener>> LISTENERS = new HashMap<>();
    private static long pushCount;

    private final String url;

    public Firebase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void setAndroidContext(Context context) {
    }

    /** A new child location under this one, its key ordered after the keys pushed before it. */
    public Firebase push() {
        synchronized (CHILDREN) {
            return new Firebase(url + "/" + String.format("-K%014d", ++pushCount));
        }
    }

    /** Stores the value at this location, as a child of its parent location. */
    public void setValue(Object value) {
        int slash = url.lastIndexOf('/');
        final String parent = url.substring(0, slash);
        final String key = url.substring(slash + 1);
        final Object copy = value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value;
        final String previous;
        final List<ChildEventListener> listeners;
        synchronized (CHILDREN) {
            LinkedHashMap<String, Object> children = children(parent);
            previous = children.isEmpty() ? null : lastKey(children);
            children.put(key, copy);
            listeners = new ArrayList<>(listeners(parent));
        }
        for (final ChildEventListener listener : listeners) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onChildAdded(new DataSnapshot(copy), previous);
                }
            });
        }
    }

    /** Listens to this location's children: fires onChildAdded for each child held now, then for each new one. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final List<Map.Entry<String, Object>> held;
        synchronized (CHILDREN) {
            listeners(url).add(listener);
            held = new ArrayList<>(children(url).entrySet());
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                String previous = null;
                for (Map.Entry<String, Object> child : held) {
                    listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
                    previous = child.getKey();
                }
            }
        });
        return listener;
    }

    /** Stops telling the listener of this location's new children. */
    public void removeEventListener(ChildEventListener listener) {
        synchronized (CHILDREN) {
            listeners(url).remove(listener);
        }
    }

    private static LinkedHashMap<String, Object> children(String location) {
        LinkedHashMap<String, Object> children = CHILDREN.get(location);
        if (children == null) {
            children = new LinkedHashMap<>();
            CHILDREN.put(location, children);
        }
        return children;
    }

    private static List<ChildEventListener> listeners(String location) {
        List<ChildEventListener> listeners = LISTENERS.get(location);
        if (listeners == null) {
            listeners = new ArrayList<>();
            LISTENERS.put(location, listeners);
        }
        return listeners;
    }

    private static String lastKey(LinkedHashMap<String, Object> children) {
        String last = null;
        for (String key : children.keySet()) {
            last = key;
        }
        return last;
    }

    private static void onMain(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
