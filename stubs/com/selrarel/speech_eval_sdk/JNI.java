// Stand-in for the speech-eval SDK's native engine (libspeech-eval-sdk.so, the JNI facade JNIImpl calls), which
// is not available. It loads no model and scores nothing: every model or session call answers with the engine's
// "model not loaded" code (-11000), so the SDK reports errInvalidModel instead of crashing.
package com.selrarel.speech_eval_sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class JNI {

    private static String notLoaded() {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", -11000);
            json.put("message", "native speech-eval engine not available");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** No engine, so no version: the SDK prints only its own version. */
    static String soeGetVersion() {
        return "";
    }

    static String getArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }

    static String initModel(SpeechEval speechEval, Context context, String configFile, String isPcm, String workId, int id) {
        return notLoaded();
    }

    static String initSession(SpeechEval speechEval, String workId, int id) {
        return notLoaded();
    }

    static String resetSession(SpeechEval speechEval, Context context, String filePath, String workId, int id, int rev,
                               int logout, String audioType, String refText, String sampleRate, String paramsJson,
                               boolean isPcm, int audioChannel, int audioBitRate, int outputVoice, int outputScore,
                               int outputLog, String extraParams, int asrBuffer) {
        return notLoaded();
    }

    static String setData(SpeechEval speechEval, String workId, int id, byte[] data) {
        return notLoaded();
    }

    static String getResult(SpeechEval speechEval, String workId, int id) {
        return notLoaded();
    }

    static void releaseSession(SpeechEval speechEval, String workId, int id) {
    }

    static void releaseModel(SpeechEval speechEval, String workId, int id) {
    }

    static void releaseModelAll() {
    }
}
