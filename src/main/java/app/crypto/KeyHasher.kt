package app.crypto

import com.obrevo.utils.WLCGSignUtils

/**
 * Turns a key into the 32 lower-hex characters of its MD5: AesCrypto takes the first 16 as IV and
 * the rest as the AES-128 key.
 */
object KeyHasher {
    fun hash(key: String?): String? = key?.let { WLCGSignUtils.md5FromContent(it) }
}
