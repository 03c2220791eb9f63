package com.zalvelor.cloudgaming.data

import android.content.Context
import androidx.core.content.edit
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.network.model.LoginData

/**
 * The last login, kept in SharedPreferences so that the next start can skip the login.
 * expire is in epoch seconds.
 */
object LoginPersistence {
    private const val PREFS_NAME = "login_persistence"

    data class SavedLogin(val userToken: String, val wdId: Long, val expire: Long)

    private val prefs
        get() = CloudGamingApplication.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun save(data: LoginData) {
        prefs.edit {
            putString("user_token", data.userToken.orEmpty())
            putLong("wd_id", data.wdId ?: 0)
            putLong("expire", data.expire ?: 0)
        }
    }

    /** Null when nothing is saved. */
    fun load(): SavedLogin? {
        val token = prefs.getString("user_token", null)?.takeIf { it.isNotEmpty() } ?: return null
        return SavedLogin(token, prefs.getLong("wd_id", 0), prefs.getLong("expire", 0))
    }

    fun updateExpire(expire: Long) {
        prefs.edit { putLong("expire", expire) }
    }

    fun clear() {
        prefs.edit { clear() }
    }
}
