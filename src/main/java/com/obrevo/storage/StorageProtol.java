/*
 * Declares a named key-value store: it is initialised with a Context, then offers typed getters,
 * removal, a full clear, and saves of either one pair or a whole map.
 */
package com.obrevo.storage;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * A named key-value store of the SDK; {@link #init} opens it before the first read or write.
 */
public interface StorageProtol {
    void init(Context context);

    void clearAll();

    /**
     * Each getter comes in two forms, one taking defValue and one taking only the key.
     */
    boolean getBoolean(String key, boolean defValue);

    boolean getBoolean(String key);

    double getDouble(String key, double defValue);

    double getDouble(String key);

    float getFloat(String key, float defValue);

    float getFloat(String key);

    int getInt(String key, int defValue);

    int getInt(String key);

    long getLong(String key, long defValue);

    long getLong(String key);

    Set<String> getSet(String key, Set<String> defValue);

    Set<String> getSet(String key);

    String getString(String key, String defValue);

    String getString(String key);

    void remove(String key);

    /**
     * Values arrive as Object, so the type each key is stored under depends on the implementation.
     */
    void save(Map<String, Object> map);

    void save(String key, Object value);
}
