// Stand-in for firebase-database (not served here): turns the app's objects into the database's plain
// values (maps, strings, booleans, longs and doubles) and back, by the Java-bean convention: a getter
// getFoo()/isFoo() or a public field foo is the property "foo", a setter setFoo() or field takes it back.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassMapper {
    private ClassMapper() {
    }

    /** The plain database value of an app object; null values in maps are left out. */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        // A Character is written as its one-letter string here; the library's mapper rejects
        // Characters and asks for Strings.
        if (o instanceof Character || o instanceof Enum) {
            return o instanceof Enum ? ((Enum<?>) o).name() : o.toString();
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Object v = serialize(e.getValue());
                // A key that is not a string is turned into a string with String.valueOf; the
                // library's mapper throws on a map with non-string keys.
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
            return out;
        }
        // Arrays and every kind of Collection are written as maps keyed "0", "1" and so on; the
        // library's mapper throws on arrays and on collections that are not Lists.
        if (o instanceof Collection || o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (o instanceof Collection) {
                items.addAll((Collection<?>) o);
            } else {
                for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) items.add(java.lang.reflect.Array.get(o, i));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (int i = 0; i < items.size(); i++) {
                Object v = serialize(items.get(i));
                if (v != null) out.put(String.valueOf(i), v);
            }
            return out;
        }
        String pkg = o.getClass().getName();
        if (pkg.startsWith("java.") || pkg.startsWith("android.") || pkg.startsWith("kotlin.")) {
            throw new DatabaseException("Serializing a " + pkg + " is not supported");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Method m : o.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                    || m.isAnnotationPresent(Exclude.class) || excludedField(o.getClass(), m)) {
                continue;
            }
            String name = m.getName();
            if (!(name.startsWith("get") && name.length() > 3) && !(name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class))) {
                continue;
            }
            try {
                Object v = serialize(m.invoke(o));
                PropertyName named = m.getAnnotation(PropertyName.class);
                if (v != null) out.put(named != null ? named.value() : propertyName(name), v);
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not read " + name, e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            try {
                Object v = serialize(f.get(o));
                if (v != null) out.put(f.getName(), v);
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Could not read " + f.getName(), e);
            }
        }
        return out;
    }

    private static boolean excludedField(Class<?> c, Method getter) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(Exclude.class) && propertyName(getter.getName()).equalsIgnoreCase(f.getName())) return true;
            }
        }
        return false;
    }

    /** getFoo, isFoo and setFoo all give "foo"; a leading run of capitals is lowered ("getURL" gives "url"). */
    static String propertyName(String methodName) {
        String stripped = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    /** A value as the app reads it with no type: maps whose keys are 0..n-1 come back as lists. */
    static Object plain(Object data) {
        if (!(data instanceof Map)) return data;
        Map<?, ?> map = (Map<?, ?>) data;
        boolean list = !map.isEmpty();
        int i = 0;
        for (Object k : map.keySet()) {
            // A map becomes a list only when its keys run exactly "0", "1", ... in iteration
            // order, so keys "0" and "2" stay a map; the library also gives a list, with nulls in
            // the gaps, when integer keys fill more than half of the range up to the largest one.
            if (!String.valueOf(i++).equals(k)) {
                list = false;
                break;
            }
        }
        if (list) {
            List<Object> out = new ArrayList<>();
            for (Object v : map.values()) out.add(plain(v));
            return out;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    /** Builds a value of the given type from database data. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object data, Type type) {
        if (data == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) return (T) toMap(data, raw, args[1]);
            if (Collection.class.isAssignableFrom(raw)) return (T) toList(data, args[0]);
            return (T) toBean(data, raw);
        }
        if (type instanceof GenericArrayType || !(type instanceof Class)) {
            throw new DatabaseException("Type " + type + " is not supported");
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return (T) plain(data);
        if (c == String.class) {
            if (data instanceof String) return (T) data;
            throw new DatabaseException("Failed to convert value of type " + data.getClass().getName() + " to String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (data instanceof Boolean) return (T) data;
            throw new DatabaseException("Failed to convert value of type " + data.getClass().getName() + " to boolean");
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(data instanceof Number)) {
                throw new DatabaseException("Failed to convert value of type " + data.getClass().getName() + " to " + c.getName());
            }
            Number n = (Number) data;
            if (c == Long.class || c == long.class) return (T) Long.valueOf(n.longValue());
            // intValue drops high bits without complaint, so a stored 4294967297 reads as 1; the
            // library's mapper throws when a number is out of the 32-bit integer range.
            if (c == Integer.class || c == int.class) return (T) Integer.valueOf(n.intValue());
            if (c == Double.class || c == double.class) return (T) Double.valueOf(n.doubleValue());
            if (c == Float.class || c == float.class) return (T) Float.valueOf(n.floatValue());
            if (c == Short.class || c == short.class) return (T) Short.valueOf(n.shortValue());
            if (c == Byte.class || c == byte.class) return (T) Byte.valueOf(n.byteValue());
            return (T) n;
        }
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(data)) return (T) constant;
            }
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for " + data);
        }
        if (Map.class.isAssignableFrom(c)) return (T) toMap(data, c, Object.class);
        if (Collection.class.isAssignableFrom(c)) return (T) toList(data, Object.class);
        return (T) toBean(data, c);
    }

    private static Map<String, Object> toMap(Object data, Class<?> raw, Type valueType) {
        if (!(data instanceof Map)) throw new DatabaseException("Expected a Map while deserializing, but got a " + data.getClass());
        Map<String, Object> out = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), valueType));
        return out;
    }

    private static List<Object> toList(Object data, Type elementType) {
        List<Object> out = new ArrayList<>();
        Collection<?> values = data instanceof Map ? ((Map<?, ?>) data).values() : data instanceof Collection ? (Collection<?>) data : null;
        if (values == null) throw new DatabaseException("Expected a List while deserializing, but got a " + data.getClass());
        for (Object v : values) out.add(convert(v, elementType));
        return out;
    }

    private static Object toBean(Object data, Class<?> c) {
        if (!(data instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + data.getClass().getName() + " to type " + c.getName());
        }
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + c.getName(), e);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            set(bean, c, (String) e.getKey(), e.getValue());
        }
        return bean;
    }

    private static void set(Object bean, Class<?> c, String property, Object value) {
        try {
            for (Method m : c.getMethods()) {
                PropertyName named = m.getAnnotation(PropertyName.class);
                if (m.getName().startsWith("set") && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())
                        && (named != null ? named.value() : propertyName(m.getName())).equals(property)) {
                    m.invoke(bean, (Object) convert(value, m.getGenericParameterTypes()[0]));
                    return;
                }
            }
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || !(f.getName().equals(property)
                            || f.getName().startsWith("is") && propertyName(f.getName()).equals(property))) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(bean, convert(value, f.getGenericType()));
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not set " + property + " on " + c.getName(), e);
        }
    }
}
