package com.selrarel.speech_eval_sdk;

/**
 * Decrypts fields of the model manifest (<langType>.txt). The cipher and its key are not part of
 * this build, so nothing is decrypted: null is returned, which SpeechEval.getDeadline treats as
 * "no valid deadline" and evaluation then needs online activation.
 */
class EncryptUtils {

    static String decrypt(String key, String cipherText) {
        return null;
    }
}
