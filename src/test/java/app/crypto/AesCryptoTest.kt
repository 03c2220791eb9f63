/*
 * Encrypts one query string with AesCrypto under each supported key type, checks that it decrypts
 * back, and checks that hashed and plain key types give different ciphertext.
 */
package app.crypto

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AesCryptoTest {
    private val content = "token=t1&channel=c1&requestId=r1"

    @Test
    fun encryptedTextDecryptsForEachKeyTypeAndOtherTypesAreRefused() {
        // Type 2 is left out here, because the last assertion expects it to throw.
        for (keyType in intArrayOf(1, 4, 8, 16, 32)) {
            val encrypted = AesCrypto.encrypt(content, "shared-key", keyType, Base64.NO_WRAP)
            // The ciphertext must differ from the input and decrypt to it when the same key, key
            // type and Base64 flag are used.
            assertNotEquals(content, encrypted)
            assertEquals(content, AesCrypto.decrypt(encrypted, "shared-key", keyType, Base64.NO_WRAP))
        }
        // a hashed key type encrypts under another key than the plain one
        assertNotEquals(AesCrypto.encrypt(content, "shared-key", 1, Base64.NO_WRAP),
            AesCrypto.encrypt(content, "shared-key", 8, Base64.NO_WRAP))
        // an unknown key type has no key
        assertThrows(IllegalStateException::class.java) { AesCrypto.encrypt(content, "shared-key", 2, Base64.NO_WRAP) }
    }
}
