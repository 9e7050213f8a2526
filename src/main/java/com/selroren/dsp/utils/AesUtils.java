package com.selroren.dsp.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the SDK's fixed key and IV. Cipher text travels as Base64 text
 * without line breaks. Neither method throws: a failure gives "".
 */
public class AesUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    // 16 bytes each, so the key is AES-128
    private static final String KEY = "mhSdkMediaKey241";
    private static final String IV = "mhSdkMediaIv0241";

    private static AesUtils instance;

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    private AesUtils(String key, String iv) {
        keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
        ivSpec = new IvParameterSpec(iv.getBytes(UTF_8));
    }

    public static synchronized AesUtils getInstance() {
        if (instance == null) {
            instance = new AesUtils(KEY, IV);
        }
        return instance;
    }

    /**
     * @param plain UTF-8 text to encrypt
     * @return the cipher text as Base64, or "" when plain is null or encryption fails
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param encrypted Base64 text made by encrypt
     * @return the plain UTF-8 text, or "" when the input is empty, not Base64 or not made with
     * this key
     */
    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return new String(cipher.doFinal(data), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
