/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv is served only with Android native code, which cannot
 * run in the JVM): the members MmkvStorage calls, over an in-memory map that each write saves to a
 * file under the app's files folder (mmkv/<id>).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MMKV {
    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values;

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> loaded = new HashMap<>();
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                loaded = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        values = loaded;
    }

    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        MMKV kv = instances.get(file.getPath());
        if (kv == null) {
            kv = new MMKV(file);
            instances.put(file.getPath(), kv);
        }
        return kv;
    }

    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof Set ? new HashSet<>((Set<?>) value) : value);
        }
        save();
        return all.size();
    }

    private synchronized Object get(String key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    private synchronized boolean put(String key, Serializable value) {
        values.put(key, value);
        return save();
    }

    private boolean save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Values keep the Java type they were written with. Reading a key as another type, such as
     * decodeLong on an int or on an Integer imported from SharedPreferences, throws
     * ClassCastException in this stub. MMKV itself decodes its stored bytes and does not throw.
     */
    public boolean decodeBool(String key, boolean defaultValue) {
        return (Boolean) get(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return (Integer) get(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return (Long) get(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return (Float) get(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return (Double) get(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return (String) get(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return (Set<String>) get(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, new HashSet<>(value));
    }

    public synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }
}
