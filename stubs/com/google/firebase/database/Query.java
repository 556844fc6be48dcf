/*
 * Stand-in for Firebase Realtime Database's Query (not served here). It answers from the export
 * that FirebaseDatabase reads: the children of its path are ordered by their orderByChild value
 * (null, false, true, numbers, strings, objects; ties by key), or by key, then filtered by equalTo
 * and startAt, then cut by limitToFirst or limitToLast. Listeners are called later on the main
 * thread, as the real client answers from the server, unless removeEventListener took them off.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query implements Cloneable {
    /** Each registration not yet answered, and each persistent one until it is removed. */
    private static final List<ValueEventListener> listening = new ArrayList<>();
    final String path;
    private String orderBy;
    private Object equal, start;
    private int first, last;

    Query(String path) {
        this.path = path;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.orderBy = child;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.equal = value;
        return query;
    }

    public Query startAt(double value) {
        Query query = copy();
        query.start = value;
        return query;
    }

    /**
     * Firebase throws when a limit is set twice or is not positive; here both limits apply and
     * zero means none.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.first = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.last = limit;
        return query;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener, false);
    }

    /** The export is not watched, so a persistent listener hears the current data once. */
    public void addValueEventListener(ValueEventListener listener) {
        listen(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.removeAll(Collections.singleton(listener));
    }

    private void listen(final ValueEventListener listener, final boolean persistent) {
        listening.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (persistent ? listening.contains(listener) : listening.remove(listener)) {
                    answer(listener);
                }
            }
        });
    }

    private void answer(ValueEventListener listener) {
        DataSnapshot node;
        try {
            node = new DataSnapshot(null, FirebaseDatabase.readExport()).child(path);
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e));
            return;
        }
        if (!(node.getValue() instanceof Map)) {
            listener.onDataChange(node);
            return;
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : node.getChildren()) {
            if ((equal == null || compare(orderValue(child), equal) == 0)
                    && (start == null || compare(orderValue(child), start) >= 0)) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            int order = compare(orderValue(a), orderValue(b));
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        if (first > 0 && children.size() > first) {
            children = children.subList(0, first);
        }
        if (last > 0 && children.size() > last) {
            children = children.subList(children.size() - last, children.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (DataSnapshot child : children) {
            result.put(child.getKey(), child.getValue());
        }
        listener.onDataChange(new DataSnapshot(node.getKey(), result));
    }

    private Object orderValue(DataSnapshot child) {
        // Keys compare as plain strings here, so "10" comes before "9"; Firebase puts integer-like
        // keys first, in numeric order.
        return orderBy == null ? child.getKey() : child.child(orderBy).getValue();
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    private static int compare(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || a == null) {
            return order;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private Query copy() {
        try {
            return (Query) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
