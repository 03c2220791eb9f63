package app.storage

import android.content.SharedPreferences

object SetEditorHelper {
    /** Puts the String elements of [value] under [key]; other elements are left out. */
    fun putStringSet(editor: SharedPreferences.Editor, key: String, value: Set<*>) {
        editor.putStringSet(key, value.filterIsInstance<String>().toSet())
    }
}
