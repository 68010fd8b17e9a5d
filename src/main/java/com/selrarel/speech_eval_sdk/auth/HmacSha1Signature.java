/*
 * Computes a raw HMAC-SHA1 digest of a UTF-8 string under a UTF-8 key. Auth Base64-encodes it as
 * the signature of the token request.
 */
package com.selrarel.speech_eval_sdk.auth;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 (RFC 2104) of the request string, keyed by the appSecret.
 */
public class HmacSha1Signature {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static byte[] calculateRFC2104HMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
