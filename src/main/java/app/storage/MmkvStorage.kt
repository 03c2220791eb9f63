package app.storage

import android.content.Context
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

class MmkvStorage(name: String) : BaseStorage(name) {
    var mmkv: MMKV? = null

    init {
        logTag = WLCGTAGUtils.buildStorageLogTAG("MMKV")
    }

    override fun onInit(context: Context) {
        // MMKV has to be initialized before mmkvWithID opens an instance.
        MMKV.initialize(context)
        // The store id equals the SharedPreferences file name, so the migration below reads the
        // file of the same name.
        mmkv = MMKV.mmkvWithID(name)
        // move data from SharedPreferences if exist
        val sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            val spAll: Map<String?, *>? = sharedPreferences.all
            // Only a non-empty preferences file is imported, so an empty one leaves MMKV
            // untouched.
            if (spAll != null && spAll.isNotEmpty()) {
                val importFromSharedPreferences = mmkv?.importFromSharedPreferences(sharedPreferences)
                // Clearing after the import keeps a later init from importing the same entries
                // again over newer MMKV values.
                sharedPreferences.edit().clear().apply()
                WLLog.d(logTag, "init,importFromSharedPreferences $importFromSharedPreferences")
            }
        }
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$name]clearAll")
        mmkv?.clearAll()
    }

    /**
     * Retrieve a boolean value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Before init mmkv is null, so every getter returns its default and writes are dropped.
        return mmkv?.decodeBool(key, defValue) ?: defValue
    }

    override fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        return mmkv?.decodeDouble(key, defValue) ?: defValue
    }

    override fun getDouble(key: String): Double {
        return getDouble(key, 0.0)
    }

    /**
     * Retrieve a float value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.
     */
    override fun getFloat(key: String, defValue: Float): Float {
        return mmkv?.decodeFloat(key, defValue) ?: defValue
    }

    override fun getFloat(key: String): Float {
        return getFloat(key, 0.0f)
    }

    /**
     * Retrieve an int value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.
     */
    override fun getInt(key: String, defValue: Int): Int {
        return mmkv?.decodeInt(key, defValue) ?: defValue
    }

    override fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    /**
     * Retrieve a long value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.
     */
    override fun getLong(key: String, defValue: Long): Long {
        return mmkv?.decodeLong(key, defValue) ?: defValue
    }

    override fun getLong(key: String): Long {
        return getLong(key, 0L)
    }

    /**
     * Retrieve a set of String values from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference values if they exist, or defValues.
     */
    override fun getSet(key: String, defValue: Set<String>?): Set<String>? {
        return mmkv?.decodeStringSet(key, defValue) ?: defValue
    }

    override fun getSet(key: String): Set<String>? {
        // A missing key returns null.
        return getSet(key, null)
    }

    /**
     * Retrieve a String value from the preferences.
     *
     * @param defaultValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defaultValue.
     */
    override fun getString(key: String, defaultValue: String): String {
        return mmkv?.decodeString(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String): String {
        return getString(key, "")
    }

    /**
     * Remove an item from the preferences.
     *
     * @param key The name of the preference to remove.
     */
    override fun remove(key: String) {
        WLLog.d(logTag, "[$name]remove key=$key")
        mmkv?.remove(key)
    }

    /**
     * Mark in the editor that a preference value should be set to given value.
     * Entries with an empty key are skipped.
     *
     * @param map key&value pairs to set
     */
    override fun save(map: Map<String, Any>) {
        for ((key, value) in map) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            save(key, value)
        }
    }

    /**
     * Store a value of a supported type; for a set only its String elements are kept,
     * and nothing is stored if none are left.
     */
    override fun save(key: String, value: Any) {
        if (value is Boolean) {
            // Each branch has its own smart cast, so encode resolves to the overload for that
            // type.
            mmkv?.encode(key, value)
        } else if (value is Int) {
            mmkv?.encode(key, value)
        } else if (value is Long) {
            mmkv?.encode(key, value)
        } else if (value is Float) {
            mmkv?.encode(key, value)
        } else if (value is Double) {
            mmkv?.encode(key, value)
        } else if (value is String) {
            mmkv?.encode(key, value)
        } else if (value is Set<*>) {
            // Non-String elements are dropped, so setOf("a", 1) stores {"a"}. If nothing remains,
            // no encode happens and any earlier value under the key stays.
            val legalValue = mutableSetOf<String>()
            for (o in value) {
                if (o is String) {
                    legalValue.add(o)
                }
            }
            if (legalValue.isNotEmpty()) {
                mmkv?.encode(key, legalValue)
            }
        } else {
            // Values of any other type are logged and not stored.
            WLLog.d(logTag, "unknown type: " + value.javaClass)
        }
    }
}
