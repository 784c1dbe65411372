// Stand-in for firebase-database (not served here): a location, optionally ordered, filtered and
// limited; listeners get its result as a snapshot whose children keep the query's order.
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
    private String orderBy;            // null: by key; "$value": by value; otherwise a child path
    private Object start, end;
    private String startKey, endKey;
    private boolean hasStart, hasEnd;
    private int limit;
    private boolean limitLast;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.startKey = startKey;
        q.endKey = endKey;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.limit = limit;
        q.limitLast = limitLast;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderBy = null;
        return q;
    }

    public Query orderByValue() {
        Query q = copy();
        q.orderBy = "$value";
        return q;
    }

    public Query orderByPriority() {
        return orderByKey();
    }

    public Query limitToFirst(int n) {
        Query q = copy();
        q.limit = n;
        q.limitLast = false;
        return q;
    }

    public Query limitToLast(int n) {
        Query q = copy();
        q.limit = n;
        q.limitLast = true;
        return q;
    }

    public Query startAt(String value) { return startAt(value, null); }
    public Query startAt(double value) { return startAt(value, null); }
    public Query startAt(boolean value) { return startAt(value, null); }
    public Query endAt(String value) { return endAt(value, null); }
    public Query endAt(double value) { return endAt(value, null); }
    public Query endAt(boolean value) { return endAt(value, null); }
    public Query equalTo(String value) { return startAt(value, null).endAt(value, null); }
    public Query equalTo(double value) { return startAt(value, null).endAt(value, null); }
    public Query equalTo(boolean value) { return startAt(value, null).endAt(value, null); }
    public Query equalTo(String value, String key) { return startAt(value, key).endAt(value, key); }

    private Query startAt(Object value, String key) {
        Query q = copy();
        q.start = ClassMapper.serialize(value);
        q.startKey = key;
        q.hasStart = true;
        return q;
    }

    private Query endAt(Object value, String key) {
        Query q = copy();
        q.end = ClassMapper.serialize(value);
        q.endKey = key;
        q.hasEnd = true;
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

    public void keepSynced(boolean keepSynced) {
    }

    /** Reads the current value once. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        DataSnapshot snapshot = new DataSnapshot(getRef(), result());
        database.repo.main.post(() -> source.setResult(snapshot));
        return source.getTask();
    }

    /** The query's data now: children ordered (and filtered and limited) as asked. */
    Object result() {
        Object node = database.repo.get(path);
        if (!(node instanceof Map)) {
            return hasStart || hasEnd || limit > 0 ? null : node;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> Repo.KEY_ORDER.compare(a.getKey(), b.getKey());
        Comparator<Map.Entry<String, Object>> order = orderBy == null ? byKey
                : ((Comparator<Map.Entry<String, Object>>) (a, b) -> compareValues(sortValue(a.getValue()), sortValue(b.getValue()))).thenComparing(byKey);
        entries.sort(order);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            Object v = orderBy == null ? e.getKey() : sortValue(e.getValue());
            if (hasStart && compareWithKey(v, e.getKey(), start, startKey) < 0) continue;
            if (hasEnd && compareWithKey(v, e.getKey(), end, endKey) > 0) continue;
            kept.add(e);
        }
        if (limit > 0 && kept.size() > limit) {
            kept = limitLast ? kept.subList(kept.size() - limit, kept.size()) : kept.subList(0, limit);
        }
        if (kept.isEmpty() && (hasStart || hasEnd || limit > 0)) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
        return out;
    }

    private Object sortValue(Object child) {
        if ("$value".equals(orderBy)) return child;
        Object v = child;
        for (String p : Repo.split(orderBy)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(p) : null;
        }
        return v;
    }

    private int compareWithKey(Object value, String key, Object bound, String boundKey) {
        int c = orderBy == null ? Repo.KEY_ORDER.compare(key, String.valueOf(bound)) : compareValues(value, bound);
        if (c == 0 && boundKey != null) c = Repo.KEY_ORDER.compare(key, boundKey);
        return c;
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
