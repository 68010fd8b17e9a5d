/*
 * Drives the native speech-evaluation engine through JNI for a SpeechEval. initModelSession loads
 * a language's model and session once, and start checks the reference text and resets the native
 * session under a fresh task id. doSetData then feeds audio chunks while tracking their total
 * length, and stop fetches the final result. The started flag enforces that order: start sets it,
 * and stop or a failed start clears it. Engine replies are JSON read through JSONUtils, and this
 * class answers with its own JSON of code, msg and type.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;

import com.selrarel.speech_eval_sdk.ErrorCodes.ErrorCode;
import com.selrarel.speech_eval_sdk.SpeechEval.LangType;
import com.selrarel.speech_eval_sdk.SpeechEval.Mode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class JNIImpl {

    /**
     * Audio length limits in milliseconds, checked by doSetData. 210000 ms is 210 s for word and
     * phoneme modes, and 400000 ms is 400 s for sentence and chapter. Other modes have no limit.
     */
    static final int TIME_WORD = 210000;
    static final int TIME_SENTENCE = 400000;
    static final int TIME_CHAPTER = 400000;
    static final int TIME_PHONEME = 210000;

    private int audioLenInMs = 0;
    /**
     * Set once a chunk crosses the limit. After started is cleared, it makes doSetData return ""
     * silently instead of reporting an order error.
     */
    private boolean audioTooLongCalled = false;
    private boolean started = false;
    /**
     * Per-language record of a completed model and session init, so repeat initModelSession calls
     * return success without touching the engine. doFinish and doFinishAll both clear both flags.
     */
    private boolean initSuccessEn = false;
    private boolean initSuccessZn = false;

    /**
     * Returns the engine's "version" field, or "" when the field is missing or the JSON cannot be
     * parsed.
     */
    static String getVersion() {
        String versionResultStr = JNI.soeGetVersion();
        return JSONUtils.getString(versionResultStr, "version");
    }

    static String getVersionJson() {
        return JNI.soeGetVersion();
    }

    static String getArch() {
        return JNI.getArch();
    }

    /**
     * Releases the session before the model for this workId. It then clears both language flags,
     * so the next initModelSession for either language re-runs the full init.
     */
    void doFinish(SpeechEval speechEval, String workId, int id) {
        JNI.releaseSession(speechEval, workId, id);
        JNI.releaseModel(speechEval, workId, id);
        initSuccessEn = false;
        initSuccessZn = false;
    }

    /**
     * Releases every native model and blanks all four stored task ids, so the next start records
     * an empty previous id.
     */
    void doFinishAll(SpeechEval speechEval) {
        JNI.releaseModelAll();
        initSuccessEn = false;
        initSuccessZn = false;
        speechEval.jniPrevTaskId = "";
        speechEval.jniTaskId = "";
        speechEval.jniPrevTaskIdZh = "";
        speechEval.jniTaskIdZh = "";
    }

    String initModelSession(Context context, SpeechEval speechEval, String filePath, String workId, int id, String isPcm) {
        // A language that is already initialized returns success at once. Any other workId always
        // goes through the full init.
        if (workId.equals(LangType.enUS.getValue()) && initSuccessEn) {
            return err(0, "success");
        }
        if (workId.equals(LangType.zhHans.getValue()) && initSuccessZn) {
            return err(0, "success");
        }
        String configFile = filePath + "/model/soe/" + workId + "/config";
        File file = new File(configFile);
        if (!file.exists()) {
            return err(-90, "config file not found.");
        }

        String line;
        // Reading the first line up front separates an unreadable or empty file (-91) from a
        // missing one (-90) before the scan below.
        if ((line = IOUtils.readLine(configFile)) == null) {
            return err(-91, "config file read failed.");
        }
        BufferedReader reader = IOUtils.readFile(configFile);
        try {
            // Only the first "log-path" entry is used
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("log-path")) {
                    // Takes the text after the first '=' as a directory relative to the config
                    // file's folder and creates it. For example, "log-path = logs" creates <config
                    // folder>/logs.
                    line = line.split("=")[1].trim();
                    File dirFile = new File(file.getParentFile(), line);
                    boolean mkdirs = dirFile.mkdirs();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        IOUtils.closeFile(reader);
        // The model must initialize before the session is created. A nonzero error_code is
        // returned with type "model" or "session" to show which step failed; a missing error_code
        // reads as -1.
        String result = JNI.initModel(speechEval, context, configFile, isPcm, workId, id);
        int errCode = JSONUtils.getInt(result, "error_code");
        if (errCode != 0) {
            return err(errCode, JSONUtils.getString(result, "message"), "model");
        }
        result = JNI.initSession(speechEval, workId, id);
        errCode = JSONUtils.getInt(result, "error_code");
        if (errCode != 0) {
            return err(errCode, JSONUtils.getString(result, "message"), "session");
        } else {
            if (workId.equals(LangType.enUS.getValue())) {
                initSuccessEn = true;
            }
            if (workId.equals(LangType.zhHans.getValue())) {
                initSuccessZn = true;
            }
        }
        return err(0, "success");
    }

    private String err(int code, String msg) {
        return err(code, msg, "");
    }
    /**
     * Builds the reply {"code":…,"msg":…,"type":…}, where type is "" unless a native step failed.
     */
    private String err(int code, String msg, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Caps refText at 10000 characters for the four listed modes and leaves any other mode
     * unlimited.
     */
    private int getMaxChar(Mode mode) {
        if (mode == Mode.WORD) {
            return 10000;
        } else if (mode == Mode.SENTENCE) {
            return 10000;
        } else if (mode == Mode.CHAPTER) {
            return 10000;
        } else if (mode == Mode.PHONEME) {
            return 10000;
        }
        return Integer.MAX_VALUE;
    }

    String start(SpeechEval speechEval, Context context, String filePath, String workId, Mode mode, 
    int id, int rev, int logout, String refText, String sampleRate, boolean debug, 
    StartListener listener, boolean isPcm, int audioChannel, int audioBitRate, int outputVoice,
    int outputScore, int outputLog, String extraParamsStr, int asrBuffer) {
        // A null, empty or whitespace-only refText is rejected before any state changes, as is one
        // longer than getMaxChar. Both return the SDK error code parsed from its string form.
        if (empty(refText)) {
            ErrorCode errOfflineRefTextContent = ErrorCodes.errOfflineRefTextContent;
            return err(Integer.parseInt(errOfflineRefTextContent.getCode()), errOfflineRefTextContent.getMsg());
        }
        if (refText.length() > getMaxChar(mode)) {
            ErrorCode errOfflineRefTextTooLong = ErrorCodes.errOfflineRefTextTooLong;
            return err(Integer.parseInt(errOfflineRefTextTooLong.getCode()), errOfflineRefTextTooLong.getMsg());
        }

        // started is set before the native call so doSetData accepts audio as soon as the reset
        // succeeds. A failure below sets it back to false.
        audioLenInMs = 0;
        audioTooLongCalled = false;
        started = true;
        String errCodeStr = "";
        // All four ids are saved so a failed reset can restore them exactly. Only this language's
        // pair rotates: the old current id becomes the previous one, and a new random UUID becomes
        // both current and jniTaskIdnew.
        String prevPrevJniTaskId = speechEval.jniPrevTaskId;
        String prevJniTaskId = speechEval.jniTaskId;
        String prevJniTaskIdZh = speechEval.jniPrevTaskIdZh;
        String tempZnJniTaskId = speechEval.jniTaskIdZh;
        if (workId.equals(LangType.enUS.getValue())) {
            speechEval.jniPrevTaskId = speechEval.jniTaskId;
            speechEval.jniTaskId = UUID.randomUUID().toString();
            speechEval.jniTaskIdnew = speechEval.jniTaskId;
        } else {
            speechEval.jniPrevTaskIdZh = speechEval.jniTaskIdZh;
            speechEval.jniTaskIdZh = UUID.randomUUID().toString();
            speechEval.jniTaskIdnew = speechEval.jniTaskIdZh;
        }

        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("mode", mode);
            // Turns the four-character text backslash-r backslash-n into a real CR LF, but only
            // inside the params JSON. The refText passed to resetSession below keeps the original
            // text.
            paramsJson.put("refText", refText.replace("\\r\\n", "\r\n"));
            if (workId.equals(LangType.zhHans.getValue())) {
                if (mode == Mode.SENTENCE || mode == Mode.CHAPTER) {
                    paramsJson.put("phonemes", speechEval.params.getPhonemes().booleanValue());
                }
                if (mode == Mode.POEM || mode == Mode.RECITE) {
                    paramsJson.put("realtimeFull", speechEval.params.getRealtimeFull());
                }
            }
            if (mode == Mode.SENTENCE || mode == Mode.CHAPTER || mode == Mode.FREEDOM) {
                paramsJson.put("realtime_full", speechEval.params.getRealtimeFull());
            }
            if (mode == Mode.CHAPTER) {
                paramsJson.put("enable_fluency_dict", speechEval.params.getEnableFluencyDict());
                paramsJson.put("rhythm", speechEval.params.getRhythm());
            }
            // pronunciation is added unless refText is exactly the word "pronunciation".
            if (mode == Mode.WORD || mode == Mode.SENTENCE || mode == Mode.CHAPTER) {
                if (!refText.equals("pronunciation")) {
                    paramsJson.put("pronunciation", speechEval.params.getPronunciation());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        speechEval.startTime = System.currentTimeMillis();
        String result = JNI.resetSession(speechEval, context, filePath, workId, id, rev, logout, "pcm", refText, sampleRate, paramsJson.toString(), isPcm, audioChannel, audioBitRate, outputVoice, outputScore, outputLog, extraParamsStr, asrBuffer);
        int errCode = JSONUtils.getInt(result, "error_code");
        // The engine code -20101 is accepted as success, the same as 0. In debug mode startSave
        // runs unless a mixed oral type is set for either language; in that case success returns
        // without starting a save.
        if (errCode == 0 || errCode == -20101) {
            if (debug) {
                if (speechEval.getInitOralTypeMixedEn() || speechEval.getInitOralTypeMixedZn()) {
                    return err(0, "success");
                }
                listener.startSave();
            }
            return err(0, "success");
        } else {
            speechEval.jniPrevTaskId = prevPrevJniTaskId;
            speechEval.jniTaskId = prevJniTaskId;
            speechEval.jniPrevTaskIdZh = prevJniTaskIdZh;
            speechEval.jniTaskIdZh = tempZnJniTaskId;
            started = false;
            errCodeStr = JSONUtils.getString(result, "message");
            return err(errCode, errCodeStr);
        }
    }

    interface StartListener {

        void startSave();
    }

    String doSetData(SpeechEval speechEval, byte[] dataBuffer, String workId, int id, Mode mode, boolean debug, SetDataListener listener) {
        if (!started) {
            if (audioTooLongCalled) {
                return "";
            }
            listener.invokeOrderError();
            return "";
        }
        // Counts each 32 bytes as one millisecond, so a 3200-byte chunk adds 100 ms. Integer
        // division drops any remainder under 32 bytes.
        audioLenInMs += dataBuffer.length / 32;
        boolean lenLimit = false;
        if (mode == Mode.WORD) {
            lenLimit = audioLenInMs > TIME_WORD;
        } else if (mode == Mode.SENTENCE) {
            lenLimit = audioLenInMs > TIME_SENTENCE;
        } else if (mode == Mode.CHAPTER) {
            lenLimit = audioLenInMs > TIME_CHAPTER;
        } else if (mode == Mode.PHONEME) {
            lenLimit = audioLenInMs > TIME_PHONEME;
        }
        // A chunk over the limit is not sent to the engine, and "" is returned. started stays true
        // and the total keeps growing, so later chunks also land here and call audioTooLong again.
        if (lenLimit) {
            audioTooLongCalled = true;
            listener.audioTooLong();
            return "";
        }
        // The length is published to SpeechEval only for accepted chunks. lastPktTime marks when
        // the last chunk returned from the engine.
        speechEval.audioLenInMs = audioLenInMs;
        String result = JNI.setData(speechEval, workId, id, dataBuffer);
        speechEval.lastPktTime = System.currentTimeMillis();
        if (speechEval.params.isRealtime()) {
            listener.onRealtimeResult(result);
        }
        if (debug) {
            listener.saveAudio(dataBuffer);
        }
        return result;
    }

    /**
     * Runs in a fixed order: stopSending, then stopSave in debug mode, then the native result goes
     * to onResult. started is cleared last, so a second stop without a new start gets an order
     * error.
     */
    void stop(SpeechEval speechEval, boolean debug, String workId, int id, StopListener listener) {
        if (!started) {
            listener.invokeOrderError();
            return;
        }
        listener.stopSending();
        if (debug) {
            listener.stopSave();
        }
        String result = JNI.getResult(speechEval, workId, id);
        speechEval.stopTime = System.currentTimeMillis();
        listener.onResult(result);
        speechEval.printRTF();
        speechEval.printLastPktDelay();
        started = false;
    }

    interface SetDataListener {

        void invokeOrderError();

        void audioTooLong();

        void onRealtimeResult(String result);

        void saveAudio(byte[] buffer);
    }

    interface StopListener {

        void invokeOrderError();

        void stopSending();

        void onResult(String result);

        void stopSave();
    }

    private boolean empty(String textString) {
        return textString == null || textString.trim().length() == 0;
    }
}
