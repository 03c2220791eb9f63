/*
 * Hands out one SpStorage per name from a process-wide map. Each store is created and initialised
 * with the application context the first time its name is asked for.
 */
package com.obrevo.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.storage.SpStorage;

/**
 * One store per name, opened on first use; SharedPreferences-backed.
 */
public final class WLStorageFactory {
    private static final WLStorageFactory INSTANCE = new WLStorageFactory();
    private final Map<String, StorageProtol> storages = new HashMap<>();

    public static WLStorageFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads cannot create two stores for one name. With a null context and
     * no cached store, it returns null.
     */
    public synchronized StorageProtol getStorageProtocol(Context context, String name) {
        StorageProtol storage = storages.get(name);
        if (storage == null && context != null) {
            storage = new SpStorage(name);
            storage.init(context.getApplicationContext());
            storages.put(name, storage);
        }
        return storage;
    }
}
