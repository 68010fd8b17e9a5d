package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selrarel.speech_eval_sdk.ErrorCodes;
import com.selrarel.speech_eval_sdk.SpeechEval;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.audio.ServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pronunciation scoring for the reading score views, on the bundled SpeechEval engine: it records
 * the user reading a reference text and reports the engine's overall score (0–100). Results and
 * errors are handed to the callback on the main thread.
 *
 * The engine is initialised (app id and key of ServiceConfig, online English) before the first
 * evaluation; its token and licence come from the SDK's server. The setting "foreigners.speech.base"
 * (a system property, e.g. "http://127.0.0.1:8377/") points that server elsewhere, "http" there
 * meaning plain http and ws.
 */
class SpeechScorer {

    interface Callback {
        void onRecordStart();

        /** json is the engine's result, audioPath the saved recording ("" when none). */
        void onScore(String json, String audioPath, int score);

        void onError(String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SpeechEval speechEval;
    private Callback callback;
    private String audioPath = "";
    private boolean running;
    private boolean initialized;

    static final String SERVER_PROPERTY = "foreigners.speech.base";

    SpeechScorer(Context context) {
        speechEval = SpeechEval.createInstance(context.getApplicationContext());
        String base = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(base)) {
            Uri uri = Uri.parse(base);
            speechEval.getParams().setServerAPI(uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : ""));
            speechEval.getParams().setEnableWS("http".equals(uri.getScheme()));
        }
        speechEval.setInitLanguageEn(SpeechEval.InitSettingOnline.OralOnLine);
        speechEval.setListener(new SpeechEval.Listener() {
            @Override
            public void onResult(final String result, final boolean fromOnline) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (callback != null) {
                            callback.onScore(result, audioPath, parseScore(result, fromOnline));
                        }
                    }
                });
            }

            @Override
            public void onRealtimeResult(String result) {
            }

            @Override
            public void onError(String taskId, String code, final String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
            }

            @Override
            public void engineInitState(final String code, final String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        initialized = ErrorCodes.success.getCode().equals(code);
                        if (running && initialized) {
                            speechEval.start();
                        } else if (running) {
                            running = false;
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        }
                    }
                });
            }

            @Override
            public void onWarning(String taskId, String code, String msg) {
            }

            @Override
            public void onWsStart(String taskId) {
            }

            @Override
            public void onGetVolume(double decibel) {
            }

            @Override
            public void onGetAudio(byte[] pcm) {
            }

            @Override
            public void onStopSending() {
            }

            @Override
            public void onStartRecording() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRecordStart();
                        }
                    }
                });
            }

            @Override
            public void onSaveAudioFile(String filePath) {
                audioPath = filePath == null ? "" : filePath;
            }
        });
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The overall score, at the top level (online) or under "result" (offline); 0 if absent. */
    static int parseScore(String result, boolean fromOnline) {
        try {
            JSONObject json = new JSONObject(result);
            if (!json.has("overall") && json.has("result")) {
                json = json.getJSONObject("result");
            }
            return (int) Math.round(json.optDouble("overall", 0));
        } catch (JSONException e) {
            return 0;
        }
    }

    boolean isRunning() {
        return running;
    }

    /** Starts recording the reading of refText, scored as a word or as a sentence. */
    void start(String refText, boolean sentence, Callback callback) {
        this.callback = callback;
        this.audioPath = "";
        JSONObject params = new JSONObject();
        try {
            params.put("mode", sentence ? "sentence" : "word");
            params.put("refText", refText == null ? "" : refText);
        } catch (JSONException ignored) {
        }
        speechEval.setParamsJson(params);
        running = true;
        if (initialized) {
            speechEval.start();
        } else {
            String userId = ForeignersApp.currentUser == null ? null : ForeignersApp.currentUser.uid;
            speechEval.init(ServiceConfig.appId, ServiceConfig.secretKey, userId == null ? "" : userId);
        }
    }

    /** Strict scoring (looseness 0) or the engine's default looseness of 4, on a 0–9 scale. */
    void setStrict(boolean strict) {
        speechEval.setLooseness(strict ? 0 : 4);
    }

    /** Ends the recording; the score follows through the callback. */
    void stop() {
        speechEval.stop();
    }

    /** Drops the recording without a score. */
    void cancel() {
        running = false;
        callback = null;
        speechEval.cancel();
    }
}
