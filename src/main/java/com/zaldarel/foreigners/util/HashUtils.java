/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. It returns an empty string
 * for null or empty input, or when MD5 is unavailable.
 */
package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String md5(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes as that
            // encoding's bytes.
            byte[] digest = messageDigest.digest(source.getBytes());

            String md5 = "";
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending. For example, byte -1
                // gives ff, and 0x0a gives a, which is padded to 0a below.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                md5 += hex;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
