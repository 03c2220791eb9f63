/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions pick a secret via selectKey, hash it with KeyHasher,
 * and split the hash into an IV from its first 16 characters and a key from the rest. A round trip
 * therefore needs the same encryptKey, keyType and Base64 flag on both sides.
 */
package app.crypto

import android.text.TextUtils
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCrypto {
    /**
     * 加密
     *
     * contentBase64Flag 会影响解密
     *
     * @param encryptKey 加密的密钥
     * @param keyType 密钥类型，见 [selectKey]
     * @param contentBase64Flag Base64 编码标志
     */
    fun encrypt(content: String, encryptKey: String, keyType: Int,
                contentBase64Flag: Int): String {
        // 密钥
        val secret = selectKey(keyType, encryptKey)
        // Rejects a null or empty secret before it reaches KeyHasher.
        if (TextUtils.isEmpty(secret)) {
            throw IllegalStateException("encrypt key cannot be null")
        }
        // 密钥事先加密
        val key = KeyHasher.hash(secret)!!

        // 前16位作为IV，其余作为密钥
        val iv = key.substring(0, 16)
        // The hashed key needs at least 16 characters, or substring throws, and AES needs the
        // remainder to encode to 16, 24 or 32 bytes.
        val k = key.substring(16, key.length)

        val keySpec = SecretKeySpec(k.toByteArray(), "AES")
        val byteContent = content.toByteArray()

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray()))// 初始化
        // 加密
        val result = cipher.doFinal(byteContent)

        return Base64.encodeToString(result, contentBase64Flag)
    }

    /**
     * 解密
     * @param keyType 密钥类型，见 [selectKey]
     * @param contentBase64Flag Base64 解码标志
     */
    fun decrypt(content: String, encryptKey: String, keyType: Int,
                contentBase64Flag: Int): String {
        val secret = selectKey(keyType, encryptKey)
        if (TextUtils.isEmpty(secret)) {
            throw IllegalStateException("decrypt key cannot be null")
        }
        val key = KeyHasher.hash(secret)!!

        // 前16位作为IV，其余作为密钥
        val iv = key.substring(0, 16)
        val k = key.substring(16, key.length)

        val keySpec = SecretKeySpec(k.toByteArray(), "AES")
        // Decodes with the same Base64 flag used to encode, otherwise doFinal may get the wrong
        // bytes and fail on padding.
        val byteContent = Base64.decode(content, contentBase64Flag)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")//"算法/模式/补码方式"
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray()))// 初始化
        val result = cipher.doFinal(byteContent)
        // 解密
        return String(result)
    }

    /**
     * 选择密钥，未知类型返回空串
     */
    fun selectKey(keyType: Int, encryptKey: String): String? {
        // Types 8 and 32 hash the key here, and encrypt and decrypt then hash that result again.
        return when (keyType) {
            1 -> encryptKey
            2 -> ""
            4 -> {
                encryptKey + ""
            }
            8 -> KeyHasher.hash(encryptKey + "")
            16 -> {
                "" + encryptKey
            }
            32 -> KeyHasher.hash("" + encryptKey)
            else -> ""
        }
    }
}
