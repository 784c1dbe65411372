// Stand-in for firebase-database (not served here): one database instance's JSON tree, kept in memory
// for the life of the process, and its listeners. Every write is applied at once; the events it causes
// and its completion are posted to the main looper, as on a phone.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Repo {
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());

    Repo() {
        Map<String, Object> info = new HashMap<>();
        // In this stub, .info/connected stays true and serverTimeOffset stays 0 for the life of
        // the process; in Firebase they follow the connection to the server and the server's
        // clock.
        info.put("connected", true);
        info.put("serverTimeOffset", 0L);
        root.put(".info", info);
    }

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static Integer intKey(String k) {
        try {
            return k.length() < 11 && !(k.length() > 1 && k.startsWith("0")) ? Integer.valueOf(k) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) parts.add(p);
        }
        return parts;
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String p : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(p);
        }
        return path.isEmpty() && root.size() == 1 ? null : copy(node);
    }

    /** Writes a plain value (null deletes) at path, dropping maps left empty, then tells the listeners. */
    void set(List<String> path, Object value) {
        synchronized (this) {
            write(path, value);
        }
        dispatch();
    }

    /** Writes each relative path of the map at once, as one change. */
    void update(List<String> path, Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                List<String> target = new ArrayList<>(path);
                target.addAll(split(e.getKey()));
                write(target, e.getValue());
            }
        }
        dispatch();
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object value) {
        if (!path.isEmpty() && path.get(0).equals(".info")) throw new DatabaseException("Invalid write location: /.info");
        if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) value = null;
        if (path.isEmpty()) {
            root.keySet().removeIf(k -> !k.equals(".info"));
            if (value instanceof Map) root.putAll((Map<String, Object>) copy(value));
            return;
        }
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new HashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, copy(value));
        }
        for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
            Map<String, Object> parent = chain.get(i);
            parent.remove(path.get(i));
            node = parent;
        }
    }

    /** A deep copy, so that what a snapshot holds never changes. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    /** Resolves ServerValue placeholders in a serialized value about to be written at path. */
    @SuppressWarnings("unchecked")
    Object resolveServerValues(Object value, List<String> path) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = (Map<String, Object>) value;
        Object sv = map.get(".sv");
        if (sv != null && map.size() == 1) {
            // Only the timestamp placeholder is replaced, and it takes this device's clock;
            // Firebase uses the server's time and also applies other placeholders, such as
            // increment, which this stub writes as the plain map it is.
            if ("timestamp".equals(sv)) return System.currentTimeMillis();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            List<String> child = new ArrayList<>(path);
            child.add(e.getKey());
            out.put(e.getKey(), resolveServerValues(e.getValue(), child));
        }
        return out;
    }

    // Listeners

    private static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        final boolean once;
        boolean active = true;
        Object last;
        boolean delivered;

        Registration(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
            this.query = query;
            this.value = value;
            this.child = child;
            this.once = once;
        }
    }

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, null, once);
        synchronized (this) {
            registrations.add(r);
        }
        dispatch();
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Registration r = new Registration(query, null, listener, false);
        r.last = new LinkedHashMap<String, Object>();
        r.delivered = true;
        synchronized (this) {
            registrations.add(r);
        }
        dispatch();
    }

    synchronized void remove(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if ((r.value == listener || r.child == listener) && r.query.path.equals(query.path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Compares each listener's view with what it last got, and posts the events for what changed. */
    private void dispatch() {
        // No listener's onCancelled is ever called here, since no read is refused; Firebase calls
        // it when the database's rules deny the read.
        List<Registration> all;
        synchronized (this) {
            all = new ArrayList<>(registrations);
        }
        for (Registration r : all) {
            Object now = r.query.result();
            if (r.value != null) {
                if (r.delivered && Objects.equals(now, r.last)) continue;
                r.last = now;
                r.delivered = true;
                if (r.once) {
                    synchronized (this) {
                        registrations.remove(r);
                    }
                }
                DataSnapshot snapshot = new DataSnapshot(r.query.getRef(), now);
                main.post(() -> {
                    if (r.active || r.once) r.value.onDataChange(snapshot);
                });
            } else {
                dispatchChildren(r, now);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchChildren(Registration r, Object now) {
        // Only added, changed and removed events are posted; a child whose place in the order
        // shifts gets no onChildMoved here, which Firebase sends.
        Map<String, Object> before = (Map<String, Object>) r.last;
        Map<String, Object> after = now instanceof Map ? (Map<String, Object>) now : new LinkedHashMap<>();
        r.last = after;
        String previous = null;
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(r.query.getRef().child(e.getKey()), e.getValue());
                main.post(() -> {
                    if (r.active) r.child.onChildRemoved(snapshot);
                });
            }
        }
        for (Map.Entry<String, Object> e : after.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(r.query.getRef().child(e.getKey()), e.getValue());
            String prev = previous;
            if (!before.containsKey(e.getKey())) {
                main.post(() -> {
                    if (r.active) r.child.onChildAdded(snapshot, prev);
                });
            } else if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                main.post(() -> {
                    if (r.active) r.child.onChildChanged(snapshot, prev);
                });
            }
            previous = e.getKey();
        }
    }
}
