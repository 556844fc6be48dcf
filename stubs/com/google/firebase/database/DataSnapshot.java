/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a key and the value
 * under it, as FirebaseDatabase reads them from the export.
 */
package com.google.firebase.database;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Makes the class through its no-arg constructor and sets each property that a child key
     * names through its setter, as in "cover_image" to setCover_image.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (DataSnapshot child : getChildren()) {
                for (Method method : type.getMethods()) {
                    if (method.getName().equalsIgnoreCase("set" + child.key) && method.getParameterCount() == 1) {
                        // Values reach setters unconverted, so a Long into an int setter throws
                        // here; Firebase converts numbers and also fills public fields.
                        method.invoke(bean, child.value);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            throw new DatabaseException("Can't convert " + key + " to " + type.getName(), cause);
        }
    }

    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                Object child = node.value instanceof Map ? ((Map<?, ?>) node.value).get(part) : null;
                node = new DataSnapshot(part, child);
            }
        }
        return node;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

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
