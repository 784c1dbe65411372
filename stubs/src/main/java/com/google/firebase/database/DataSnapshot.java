// Stand-in for firebase-database (not served here): the data at a location at one moment.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return ClassMapper.plain(value);
    }

    public Object getValue(boolean useExportFormat) {
        // The export-format flag is ignored and the plain value is returned; the library would add
        // priority entries, which this stub never stores.
        return getValue();
    }

    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.convert(value, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return ClassMapper.convert(value, ((ParameterizedType) t.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children in the query's order, or by key where no query ordered them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (!(map instanceof java.util.LinkedHashMap)) {
                TreeMap<String, Object> sorted = new TreeMap<>(Repo.KEY_ORDER);
                for (Map.Entry<?, ?> e : map.entrySet()) sorted.put((String) e.getKey(), e.getValue());
                map = sorted;
            }
            for (Map.Entry<?, ?> e : map.entrySet()) children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
