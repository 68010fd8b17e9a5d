/*
 * Maps SDK calls onto JNIImpl: each method derives the native session number from the language
 * value and forwards, start packs its tuning options into one JSON string, and convertResult adds
 * ids to the engine's output. The Context and SpeechEval are passed through to the native calls.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;

import com.selrarel.speech_eval_sdk.SpeechEval.LangType;
import com.selrarel.speech_eval_sdk.SpeechEval.Mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline evaluation through the native engine (JNIImpl): one session per language, PCM 16-bit
 * mono input.
 */
class SpeechEvalOffline {

    private final JNIImpl jni = new JNIImpl();

    /**
     * Session 1 belongs to the zhHans value and every other language shares session 0, so init,
     * start, setData and stop must use the same langType value for one evaluation.
     */
    private static int sessionId(String workId) {
        return LangType.zhHans.getValue().equals(workId) ? 1 : 0;
    }

    /**
     * Loads the model of langType from modelPath; returns JNIImpl's {"code","msg","type"} JSON.
     */
    String init(SpeechEval speechEval, Context context, String modelPath, String langType, int sampleRate, String authCode) {
        // sampleRate and authCode are not passed on here; the auth code reaches the engine through
        // start's extra JSON.
        return jni.initModelSession(context, speechEval, modelPath, langType, sessionId(langType), "1");
    }

    String start(SpeechEval speechEval, Context context, String authCode, LangType langType, Mode mode, int looseness,
                 int scale, int sampleRate, String refText, String ratioStr, boolean saveAudio,
                 JNIImpl.StartListener startListener, boolean realtime, int maxPrefixSilence, int maxSuffixSilence,
                 int connti, int maxPrefixSilenceMs, int maxSuffixSilenceMs, String precision, int pauseInterval) {
        // These options reach the engine as one JSON string in the extra argument; a JSONException
        // leaves the ones put so far.
        JSONObject extra = new JSONObject();
        try {
            extra.put("authCode", authCode);
            extra.put("looseness", looseness);
            extra.put("scale", scale);
            extra.put("ratio", ratioStr);
            extra.put("realtime", realtime);
            extra.put("maxPrefixSilence", maxPrefixSilence);
            extra.put("maxSuffixSilence", maxSuffixSilence);
            extra.put("maxPrefixSilenceMs", maxPrefixSilenceMs);
            extra.put("maxSuffixSilenceMs", maxSuffixSilenceMs);
            extra.put("connti", connti);
            extra.put("precision", precision);
            extra.put("pauseInterval", pauseInterval);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String workId = langType.getValue();
        // The model path is read from speechEval, not the one given to init, and the sample rate
        // is passed as a string.
        return jni.start(speechEval, context, speechEval.getModelPath(), workId, mode, sessionId(workId), 0, 0, refText,
                String.valueOf(sampleRate), saveAudio, startListener, true, 1, 16, 0, 1, 0, extra.toString(), 0);
    }

    String setData(SpeechEval speechEval, byte[] data, LangType langType, int sampleRate, Mode mode, boolean saveAudio,
                   JNIImpl.SetDataListener listener) {
        String workId = langType.getValue();
        return jni.doSetData(speechEval, data, workId, sessionId(workId), mode, saveAudio, listener);
    }

    void stop(SpeechEval speechEval, boolean saveAudio, LangType langType, int sampleRate, JNIImpl.StopListener listener) {
        String workId = langType.getValue();
        jni.stop(speechEval, saveAudio, workId, sessionId(workId), listener);
    }

    /**
     * The engine's result JSON with the task and app ids added.
     */
    String convertResult(Context context, String taskId, String result, SpeechEval.Params params, String appId) {
        try {
            JSONObject json = new JSONObject(result);
            json.put("taskId", taskId);
            json.put("appId", appId);
            // params.getLangType() goes through String.valueOf, so a null language is written as
            // the text null.
            json.put("langType", String.valueOf(params.getLangType()));
            return json.toString();
        } catch (JSONException e) {
            // A result that is not a JSON object is returned unchanged, without the ids.
            return result;
        }
    }

    void finishAll(SpeechEval speechEval) {
        jni.doFinishAll(speechEval);
    }
}
