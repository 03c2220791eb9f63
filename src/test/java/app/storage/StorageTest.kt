/*
 * Runs one round trip through StorageProtol for SpStorage and MmkvStorage, and checks that
 * MmkvStorage, on init, takes in and empties the SharedPreferences that share its name.
 */
package app.storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.obrevo.storage.StorageProtol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * init must come before any save or read; the batch save covers boolean, int, long, float,
     * double, string and string set.
     */
    private fun roundTrip(storage: StorageProtol) {
        storage.init(context)
        storage.save(mapOf("b" to true, "i" to 7, "l" to 8L, "f" to 1.5f, "d" to 2.25, "s" to "text", "set" to setOf("x", "y")))
        assertTrue(storage.getBoolean("b"))
        assertEquals(7, storage.getInt("i"))
        assertEquals(8L, storage.getLong("l"))
        assertEquals(1.5f, storage.getFloat("f"), 0f)
        assertEquals(2.25, storage.getDouble("d"), 0.0)
        assertEquals("text", storage.getString("s"))
        assertEquals(setOf("x", "y"), storage.getSet("set"))
        // A single-key save replaces the value from the batch save: d goes from 2.25 to 3.5.
        storage.save("d", 3.5)
        storage.save("s", "other")
        assertEquals(3.5, storage.getDouble("d"), 0.0)
        assertEquals("other", storage.getString("s"))
        storage.remove("s")
        // After remove, the default passed in comes back rather than the old value.
        assertEquals("none", storage.getString("s", "none"))
        storage.clearAll()
        // After clearAll, an int read with no default gives 0.
        assertEquals(0, storage.getInt("i"))
    }

    @Test
    fun spStorageRoundTripsEachKindOfValue() = roundTrip(SpStorage("sp_test"))

    @Test
    fun mmkvStorageRoundTripsEachKindOfValue() = roundTrip(MmkvStorage("mmkv_test"))

    @Test
    fun mmkvStorageTakesOverSharedPreferencesOfItsName() {
        // commit writes at once, so the old value is stored before MmkvStorage exists.
        context.getSharedPreferences("mmkv_old", Context.MODE_PRIVATE).edit().putString("k", "v").commit()
        val storage = MmkvStorage("mmkv_old")
        storage.init(context)
        assertEquals("v", storage.getString("k"))
        // The old preferences end empty, so after init the value lives only in the new storage.
        assertTrue(context.getSharedPreferences("mmkv_old", Context.MODE_PRIVATE).all.isEmpty())
    }
}
