package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

class SpStorage(name: String) : BaseStorage(name) {
    var prefs: SharedPreferences? = null

    init {
        logTag = WLCGTAGUtils.buildStorageLogTAG("Sp")
    }

    override fun onInit(context: Context) {
        // Init only opens the file. Before it, prefs is null, reads return defaults and writes are
        // dropped.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$name]clearAll")
        // apply writes to disk in the background, but the in-memory state is cleared at once, so a
        // read right after sees no entries.
        prefs?.edit()?.clear()?.apply()
    }

    /**
     * Retrieve a boolean value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * a Boolean.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs?.getBoolean(key, defValue) ?: defValue
    }

    override fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        // SharedPreferences has no double type, so the value is read as text. A stored value that
        // does not parse yields 0.0, for example "abc" gives 0.0.
        val res = prefs?.getString(key, defValue.toString())
        return if (res != null) {
            try {
                res.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        } else {
            defValue
        }
    }

    override fun getDouble(key: String): Double {
        return getDouble(key, 0.0)
    }

    /**
     * Retrieve a float value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * a Float.
     */
    override fun getFloat(key: String, defValue: Float): Float {
        return prefs?.getFloat(key, defValue) ?: defValue
    }

    override fun getFloat(key: String): Float {
        return getFloat(key, 0.0f)
    }

    /**
     * Retrieve an int value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * an int.
     */
    override fun getInt(key: String, defValue: Int): Int {
        return prefs?.getInt(key, defValue) ?: defValue
    }

    override fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    /**
     * Retrieve a long value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * a long.
     */
    override fun getLong(key: String, defValue: Long): Long {
        return prefs?.getLong(key, defValue) ?: defValue
    }

    override fun getLong(key: String): Long {
        return getLong(key, 0L)
    }

    /**
     * Retrieve a set of String values from the preferences.
     *
     *
     * Note that you *must not* modify the set instance returned
     * by this call.  The consistency of the stored data is not guaranteed
     * if you do, nor is your ability to modify the instance at all.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return Returns the preference values if they exist, or defValues.
     * Throws ClassCastException if there is a preference with this name
     * that is not a Set.
     */
    override fun getSet(key: String, defValue: Set<String>?): Set<String>? {
        return prefs?.getStringSet(key, defValue) ?: defValue
    }

    override fun getSet(key: String): Set<String>? {
        return getSet(key, null)
    }

    /**
     * Retrieve a String value from the preferences.
     *
     * @param defaultValue Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defaultValue.  Throws
     * ClassCastException if there is a preference with this name that is not
     * a String.
     */
    override fun getString(key: String, defaultValue: String): String {
        return prefs?.getString(key, defaultValue)?:defaultValue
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
        prefs?.edit()?.remove(key)?.apply()
    }

    /**
     * Mark in the editor that a preference value should be set to given value.
     *
     * @param map key&value pairs to set
     */
    override fun save(map: Map<String, Any>) {
        val editor = prefs?.edit()
        // All entries go through one editor and one apply, so they are committed together. An
        // unknown type skips only that entry.
        for ((key, value) in map.entries) {
            // Keys are written as given, including empty ones.
            if (value is Boolean) {
                editor?.putBoolean(key, value)
            } else if (value is Int) {
                editor?.putInt(key, value)
            } else if (value is Long) {
                editor?.putLong(key, value)
            } else if (value is Float) {
                editor?.putFloat(key, value)
            } else if (value is Double) {
                editor?.putString(key, value.toString())
            } else if (value is String) {
                editor?.putString(key, value)
            } else if (value is Set<*>) {
                // With prefs still null there is no editor, and the set is dropped like every
                // other write.
                if (editor != null) {
                    SetEditorHelper.putStringSet(editor, key, value)
                }
            } else {
                WLLog.d(logTag, "unknown type: " + value.javaClass)
            }
        }
        editor?.apply()
    }

    override fun save(key: String, value: Any) {
        // Each call opens a fresh editor, so saving several keys this way applies each one
        // separately. save(map) writes them in one batch.
        val editor = prefs?.edit()
        if (value is Boolean) {
            editor?.putBoolean(key, value)
        } else if (value is Int) {
            editor?.putInt(key, value)
        } else if (value is Long) {
            editor?.putLong(key, value)
        } else if (value is Float) {
            editor?.putFloat(key, value)
        } else if (value is Double) {
            // getDouble reads it back as text
            editor?.putString(key, value.toString())
        } else if (value is String) {
            editor?.putString(key, value)
        } else if (value is Set<*>) {
            if (editor != null) {
                SetEditorHelper.putStringSet(editor, key, value)
            }
        } else {
            // Values of an unsupported type are logged and not stored.
            WLLog.d(logTag, "unknown type: " + value.javaClass)
        }
        editor?.apply()
    }
}
