/*
 * Produces lowercase hexadecimal MD5 digests of strings or byte arrays, plus a signature for a
 * string map. getSign joins each key with its value, sorts those strings and concatenates them,
 * then hashes through md5(String), which hashes the string's bytes and formats the digest with
 * toHexString.
 */
package com.game.zw.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class MD5Utils {

    /**
     * The joined key+value strings are sorted, not the keys alone: {b=1, a=2} gives "a2b1" before
     * hashing. A null value joins as "null".
     */
    public static String getSign(Map<String, String> paramValues) {
        int len = paramValues.size();
        String[] keyArray = new String[len];
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> entry : paramValues.entrySet()) {
            keyArray[i] = entry.getKey() + entry.getValue();
            i++;
        }
        Arrays.sort(keyArray);
        for (i = 0; i < len; i++) {
            stringBuilder.append(keyArray[i]);
        }
        return MD5Utils.md5(stringBuilder.toString());
    }


    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // High nibble first, then low; masking before the shift drops sign extension, so byte
            // 0xAB becomes "ab".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String md5(String str) {
        // getBytes uses the platform default charset; if md5(byte[]) returns null, the input
        // string itself is returned.
        String md5Str = md5(str.getBytes());
        return md5Str != null ? md5Str : str;
    }

    public static String md5(byte[] source) {
        String s = null;
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");

            md.update(source);
            s = toHexString(md.digest());

        } catch (NoSuchAlgorithmException e) {
        }
        return s;
    }
}
