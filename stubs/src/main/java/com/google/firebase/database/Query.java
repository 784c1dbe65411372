// Stand-in for firebase-database (not served here): a location, optionally ordered by a child and
// limited to its last children; listeners get its result as a snapshot whose children keep the query's order.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;            // null: by key; otherwise a child path
    private int limit;                 // 0: all; otherwise the last so many

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderBy = orderBy;
        q.limit = limit;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /**
     * Any child path is taken, and a later call just replaces the order here; Firebase throws when
     * a query is given a second order or a child path that is not valid.
     */
    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    /**
     * Any n is kept here, and 0 or less then means all children; Firebase's limitToLast throws an
     * IllegalArgumentException for a limit that is not positive, and for a second limit on the
     * same query.
     */
    public Query limitToLast(int n) {
        Query q = copy();
        q.limit = n;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.repo.remove(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.repo.remove(this, listener);
    }

    /** Reads the current value once. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        DataSnapshot snapshot = new DataSnapshot(getRef(), result());
        database.repo.main.post(() -> source.setResult(snapshot));
        return source.getTask();
    }

    /** The query's data now: children ordered (and limited) as asked. */
    Object result() {
        Object node = database.repo.get(path);
        if (!(node instanceof Map)) {
            return limit > 0 ? null : node;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
        Comparator<Map.Entry<String, Object>> order = orderBy == null ? byKey
                : ((Comparator<Map.Entry<String, Object>>) (a, b) -> compareValues(sortValue(a.getValue()), sortValue(b.getValue()))).thenComparing(byKey);
        entries.sort(order);
        List<Map.Entry<String, Object>> kept = entries;
        if (limit > 0 && kept.size() > limit) kept = kept.subList(kept.size() - limit, kept.size());
        if (kept.isEmpty() && limit > 0) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
        return out;
    }

    private Object sortValue(Object child) {
        Object v = child;
        for (String p : Repo.split(orderBy)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(p) : null;
        }
        return v;
    }

    /** Firebase's value order: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (Boolean.FALSE.equals(v)) return 1;
        if (Boolean.TRUE.equals(v)) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Query && ((Query) o).database == database && ((Query) o).path.equals(path)
                && Objects.equals(((Query) o).orderBy, orderBy) && ((Query) o).limit == limit;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
