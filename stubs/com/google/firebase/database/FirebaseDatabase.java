/*
 * Stand-in for Firebase Realtime Database (not served here). The data is a JSON export of a
 * Realtime Database, read from the file that the system property "firebase.database.export" names,
 * anew for every query, as a server answers from its current data.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    public static final String EXPORT = "firebase.database.export";
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /**
     * The whole export: objects as Map in file order, whole numbers as Long, other numbers as
     * Double. It throws when the export is not set or can't be read.
     */
    public static Object readExport() throws IOException, JSONException {
        String path = System.getProperty(EXPORT);
        if (path == null) {
            throw new IOException(EXPORT + " is not set");
        }
        return toValue(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toValue(object.get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            // An empty object stays an empty Map here; Firebase keeps no empty nodes, so the key
            // would be absent.
            return map;
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            return number.doubleValue() % 1 == 0 ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
