package com.obrevo.utils;

import android.util.Base64;

import app.crypto.AesCrypto;

import com.obrevo.solid.entity.WechatUserInfoEntity;

/**
 * Request signing: MD5 as 32 lower-hex characters, AES through AesCrypto.
 */
public final class WLCGSignUtils {
    /** The SDK's AES key, shared with the queue host. */
    public static final String AES_KEY = "wlcg-queue-sign-key";
    /** AesCrypto key type: the key as given. */
    public static final int AES_KEY_TYPE = 1;

    private WLCGSignUtils() {
    }

    public static String md5EncodeContent(String content) {
        return new WechatUserInfoEntity().encode(content);
    }

    public static String md5FromContent(String content) {
        return md5EncodeContent(content);
    }

    public static String encryptByAES(String content) throws Exception {
        return AesCrypto.INSTANCE.encrypt(content, AES_KEY, AES_KEY_TYPE, Base64.NO_WRAP);
    }
}
