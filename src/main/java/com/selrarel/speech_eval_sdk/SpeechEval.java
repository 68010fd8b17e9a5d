/*
 * Runs spoken-language evaluation on Android along two paths. The online path streams audio
 * through SpeechEvalOnline over a socket, or posts a whole file over HTTP. The offline path feeds
 * audio to a local engine through SpeechEvalOffline, after the model files have been unpacked and
 * checked against a version listing. init runs doInit on a worker thread, which for each
 * configured language fetches a token or copies, verifies and authorises a model, then reports
 * through Listener.engineInitState. A session opens with a start overload, which validates
 * paramsJson, sets the static startCalled flag and a fresh taskId; audio then arrives through feed
 * from the SDK Recorder, a WAV file or the caller, and the session closes with stop or cancel.
 * Results, warnings and errors pass through onResult and the onWarning and onError families, which
 * check cancelCalled and onErrorCalled, so a cancelled session stays silent and an error is logged
 * at most once until the next start.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrarel.speech_eval_sdk.auth.Auth;
import com.selrarel.speech_eval_sdk.auth.HmacSha1Signature;
import com.selrarel.speech_eval_sdk.auth.Rsp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all session state, and that state is touched from the init worker thread,
 * recorder callbacks, network callbacks and the main-looper handler. The order in which isStart,
 * startCalled, cancelCalled and onErrorCalled are set and checked therefore decides which
 * callbacks reach the listener.
 */
@SuppressWarnings("unused")
public class SpeechEval {


    /**
     * Chunk size in bytes used when a WAV file is fed by start(String, StartListener). At the
     * 16000 Hz, 16-bit PCM that offlineSetData paces at 32 bytes per millisecond, 1920 bytes is 60
     * ms of audio.
     */
    private static final int LEN = 1920;

    /**
     * Printed by the constructor and sent as the version header on HTTP evaluation requests.
     */
    public static final String VERSION = "1.5.2.1";

    private static final boolean generateVersionTxt = false;

    /**
     * validRefTextLength compares refText.length(), which counts UTF-16 chars, against these
     * limits; all four are currently equal.
     */
    static final int MAX_CHAR_WORD = 10000;                     // 单词
    static final int MAX_CHAR_SENTENCE = 10000;                 // 句子
    static final int MAX_CHAR_CHAPTER = 10000;                  // 篇章
    static final int MAX_CHAR_PHONEME = 10000;                  // 音素

    /**
     * Static, so it is shared by every instance; stop sets it to true and the start overloads that
     * feed audio set it back to false.
     */
    static boolean stopAudio = false;
    /**
     * Static re-entry guard for a session, written through setStartCalled. While it is true, the
     * private start returns at once, so a second start on any instance is ignored until stop,
     * cancel or an error clears it.
     */
    static boolean startCalled = false;

    static {
        // Loads the speech-eval-sdk native library once, when the class is first initialised, so
        // it is in place before the constructor asks JNIImpl for version information.
        System.loadLibrary("speech-eval-sdk");
    }

    /**
     * Temporary PCM file created by startSave, turned into a WAV by stopSave and then deleted.
     */
    private File pcmFile;
    /**
     * Open stream on pcmFile; saveAudio writes to it only after startSave has set
     * startSaveSuccess, and stopSave closes it.
     */
    private FileOutputStream os;
    private final Context context;
    /**
     * Offline authorisation code handed to offline.start; it comes from storage, from online
     * authorisation, or becomes the literal "error" when authorisation reports one of the 1219x
     * codes.
     */
    private String authCode = "";
    private String userId;

    private String modelPath;
    private String appSecret;
    private String appId;
    private String taskId;
    boolean print = false;
    private String authPath = "";
    /**
     * Chooses which id offline errors and logs carry: when true, jniTaskIdnew; when false, taskId.
     * offlineDoStart sets it false when parameter checks fail and true once the engine start has
     * been attempted.
     */
    private boolean offTask = true;
    /**
     * Assigned only when renameWavFile is true; rename reads it to locate the file it renames.
     */
    private String lastWavPath;                             // 最后一次保存的wav文件路径

    /**
     * Read here only by printRTF and printLastPktDelay, together with stopTime, lastPktTime and
     * audioLenInMs; no method in this class assigns them.
     */
    long startTime;                                         // 有效音频流中第一帧数据时间（含静音）
    long stopTime;                                          // 发送音频流结束时间

    long lastPktTime;                                       // 最后一个回包时间
    long audioLenInMs;                                      // 有效发音时长(发音+中间空白静音 不含后端vad检测的首尾静音)

    /**
     * Receives every result, warning and error. It must be set before init, because doInit returns
     * without any report when it is null, and onResult and onRealtimeResult call it directly.
     */
    Listener listener;
    PlayBackListener playListener;                          // 播放状态监听
    HttpListener httplistener;                              // 接口错误监听
    private String initlangtype;                             // 初始化的语言类型
    private String langtype;
    private boolean renameWavFile;                          // 对重命名wav文件标志位

    // 在线
    private final SpeechEvalOnline online =
            new SpeechEvalOnline(this, getWsListener());
    /**
     * Forwarded to online.stop and to the offline start, setData and stop calls, which decide
     * whether PCM gets written through startSave and saveAudio.
     */
    private boolean saveAudio = true;                       // SDK录音时，是否存音频文件
    /**
     * True while no MediaPlayer is playing. Both playback methods create a new player only while
     * it is true; otherwise they call progressPlayBack.
     */
    private boolean isStop = true;                          // 播放状态
    /**
     * Set only after startSave has created the PCM file and its stream; saveAudio and stopSave do
     * nothing while it is false, and each start clears it.
     */
    private boolean startSaveSuccess = false;

    /**
     * When null or blank, stopSave writes output/<taskId>.wav under the app's external files dir.
     * A path that is an existing directory makes start fail with errInvalidAudioPath.
     */
    private String audioSavePath = null;


    private final SpeechEvalOffline offline = new SpeechEvalOffline();

    /**
     * Set when the user cancels and cleared by every start. While it is true, results, realtime
     * results, warnings and errors are dropped.
     */
    private boolean cancelCalled = false;

    /**
     * Makes the audio-too-long warning and the stop it triggers happen once per session; the
     * private start clears it.
     */
    protected boolean onAudioTooLongCalled = false;

    /**
     * destroy releases the offline engine only after doInit has reached a result, which is what
     * sets this flag.
     */
    private boolean loaded = false; // 标识 SpeechEval.init 是否已经被调用

    /**
     * Put into offline realtime results as taskId, jniTaskId for en-US and jniTaskIdZh otherwise;
     * this class never assigns either of them.
     */
    String jniTaskId = "";
    String jniTaskIdZh = "";
    String jniPrevTaskId = "";        //前一taskId jni
    String jniPrevTaskIdZh = "";      // zh前一taskId jni

    /**
     * Set when invalidAudioSavePathOrParams finds a checkParams error; feed then drops every chunk
     * until the next start clears it.
     */
    private boolean startError;
    /**
     * Set by doStop when no offline bytes were fed. offlineOnResult then reports errAudioEmpty as
     * a warning instead of the engine's volume-too-low error.
     */
    private boolean offLineAudioLengthZero;

    /**
     * True from startRecording until a result, an error or a stop clears it. The recorder
     * overloads of start return early and createRecorder reuses recorder1 while it is set.
     */
    private boolean isStart = false;
    /**
     * Set by the online warnings 23108 and 23102, which end the session on the server side; doStop
     * then skips online.stop.
     */
    private boolean isMaxS = false;
    private MediaPlayer mediaPlayer;
    /**
     * Returned by createRecorder while a session is running, so callers get the recorder already
     * in use rather than a second one.
     */
    private Recorder recorder1;
    private boolean useSdkRecorder;                         // SDK是否内部录音
    private boolean recorderStarted = false;                // 内部录音是否已启动（此时会尝试与后端建立websocket连接）
    /**
     * Cleared by each start, by doInit and by startFile, so the first error of the new attempt can
     * reach the listener.
     */
    private boolean onErrorCalled = false;                  // 是否已调用过onError回调函数
    /**
     * Left true by deleteAndDecompress only when a <langType>.tar.gz archive was found in the
     * custom model path.
     */
    private boolean modelfiles;
    /**
     * Bytes fed to the offline engine since the session started; doStop reads it to detect an
     * empty recording and then resets it.
     */
    private int dataLen;
    /**
     * Offline task id returned by getTaskId when params.online is false; this class never assigns
     * it.
     */
    String jniTaskIdnew = "";
    /**
     * When true, offlineSetData sleeps length/32 ms after each chunk, pacing file input at 16000
     * Hz, 16-bit real time; for example 1920 bytes gives a 60 ms sleep.
     */
    boolean sleep = false;

    /**
     * 评估是否初始化
     */
    private Boolean initBol = true;        //是否初始化  false 未初始化
    /**
     * Set by doInit after an offline init attempt for that language, whatever its result.
     * checkParamsJson rejects offline sessions for en-US or zh-cmn-Hans-CN while the matching flag
     * is false.
     */
    private Boolean initEn = false;
    private Boolean initZn = false;

    /**
     * True only when the offline half of OralTypeMixed init returned 00000; both flags are passed
     * to online.start.
     */
    private Boolean initOralTypeMixedEn = false;
    private Boolean initOralTypeMixedZn = false;

    /**
     * Chosen through setInitLanguageEn, setInitLanguageZn and setInitLanguageJa before init. None
     * makes doInit skip that language; Japanese is handled only for OralOnLine.
     */
    private InitSettingOnline initOnlineEn = InitSettingOnline.None;
    private InitSettingOnline initOnlineZn = InitSettingOnline.None;
    private InitSettingOnline initOnlineJa = InitSettingOnline.None;

    /**
     * getI18n maps it to a language code: EN gives "en", ZH gives "zh", and None gives the device
     * default.
     */
    private I18n i18nType = I18n.None;

    /**
     * The values are language tags. toString returns the tag, so String.valueOf(params.langType)
     * builds file names such as en-US.txt, and the tag is also sent as langType.
     */
    public enum LangType {
        enUS("en-US"),
        zhHans("zh-cmn-Hans-CN"),
        jaJP("ja-JP");

        private final String value;

        LangType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * 初始化评估语言类型
     */
    public enum InitEvaluateLanguage {
        /**
         * Carries the same tags as LangType and is used only to name the language passed to
         * createToken and offlineInit during doInit.
         */
        InitenUS("en-US"),
        InitzhHans("zh-cmn-Hans-CN"),
        InitjaJP("ja-JP");

        private final String value;

        InitEvaluateLanguage(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * 初始化网络模式参数
     */
    public enum InitSettingOnline {
        /**
         * 未定义
         */
        None,
        /**
         * 离线口语测评
         */
        OraloffLine,
        /**
         * 在线口语测评
         */
        OralOnLine,
        /**
         * 在线口试实时转离线评估
         */
        OralTypeMixed
    }

    /**
     * 返回信息的语言
     */
    public enum I18n {
        /**
         * 未定义
         */
        None,
        /**
         * 中文
         */
        ZH,
        /**
         * 英文
         */
        EN

    }

    /**
     * 评测模式
     */
    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public enum Mode {
        /**
         * 朗读英文单词
         */
        WORD,
        /**
         * 朗读英文儿童单词
         */
        WORD_KIDS,
        /**
         * 朗读英文句子
         */
        SENTENCE,
        /**
         * 朗读英文儿童句子
         */
        SENTENCE_KIDS,
        /**
         * 朗读英文段落
         */
        CHAPTER,
        CHAPTER_KIDS,
        /**
         * 音素
         */
        PHONEME,
        /**
         * 检查英文单词
         */
        WORDCHECK,
        /**
         * 检查朗读句子
         */
        SENTENCECHECK,
        /**
         * 问答
         */
        QA,
        /**
         * 命题问答
         */
        TOPIC,
        /**
         * 朗读复述
         */
        RETELL,
        /**
         * 限定选择
         */
        EXTCHOICE,
        /**
         * 限时选择
         */
        CHOICE,
        /**
         * 选选题
         */
        ELECTIVE,
        /**
         * 细粒度对比
         */
        COMPARISON,

        /**
         * 古诗
         */
        POEM,
        /**
         * 背诵
         */
        RECITE,

        /**
         * 自由说
         */
        FREEDOM,
        /**
         * 自由说升级版
         */
        FREEDOMPRO,
        /**
         * 自由说纠错
         */
        FREEDOMGEC;

        // Lower-case name, the form expected in paramsJson, for example SENTENCE_KIDS becomes
        // "sentence_kids". Params.getMode upper-cases it back before Mode.valueOf.
        @NonNull
        @Override
        public String toString() {
            return name().toLowerCase();
        }

        // Advanced modes evaluated online skip the refText presence and length checks in
        // checkParamsJson.
        public boolean isAdvanced() {
            return this == QA || this == TOPIC || this == RETELL || this == EXTCHOICE || this == CHOICE || this == ELECTIVE || this == COMPARISON || this == POEM || this == RECITE || this == FREEDOM || this == FREEDOMPRO || this == FREEDOMGEC;
        }
    }

    public interface Listener {
        /**
         * 识别结果回调
         *
         * @param result     结果JSON
         * @param fromOnline 是否为在线的结果
         */
        void onResult(String result, boolean fromOnline);


        /**
         * 结果更新监听，可获得实时的评估结果
         *
         * @param result 结果JSON
         */
        void onRealtimeResult(String result);

        /**
         * 识别错误
         *
         * @param taskId 任务标识
         * @param code   错误码
         * @param msg    错误信息
         */
        void onError(String taskId, String code, String msg);


        /**
         * Called from doInit, at most once per call on the paths that reach the listener, with the
         * success code or the error that stopped init.
         */
        void engineInitState(String code, String msg);

        void onWarning(String taskId, String code, String msg);

        /**
         * Online it fires when the socket task starts; offlineDoStart calls it with the offline
         * task id; the HTTP file path calls it on an EvaluationStarted message.
         */
        void onWsStart(String taskId);

        /**
         * 获取音频音量
         * @param decibel 音量值
         */
        void onGetVolume(double decibel);

        /**
         * 获取pcm音频帧
         *
         * @param pcm pcm音频帧数据
         */
        void onGetAudio(byte[] pcm);

        /**
         * 终止发送录音数据
         */
        void onStopSending();

        /**
         * SDK端录音开始时回调
         */
        void onStartRecording();

        /**
         * 保存音频文件的回调
         *
         * @param filePath 音频文件路径
         */
        void onSaveAudioFile(String filePath);
    }

    public interface PlayBackListener {
        void startPlayBack();         // 开始播放

        void stopPlayBack();          // 播放结束

        /**
         * Called when playback is requested while a previous playback is still running.
         */
        void progressPlayBack();      // 播放时正在点击播放
    }

    /**
     * 启动回调
     */
    public interface StartListener {
        /**
         * 启动回调
         *
         * @param err 错误，若err为成功则表示启动成功，否则失败
         */
        void onStart(ErrorCodes.ErrorCode err);
    }

    /**
     * Pairs the authorisation code with its outcome; authCode stays "" when authorisation failed.
     */
    static class OnlineAuthResult {
        private final String authCode;
        private final ErrorCodes.ErrorCode err;

        public OnlineAuthResult(String authCode, ErrorCodes.ErrorCode err) {
            this.authCode = authCode;
            this.err = err;
        }

        public String getAuthCode() {
            return authCode;
        }

        @NonNull
        @Override
        public String toString() {
            return "OnlineAuthResult{" +
                    "authCode='" + authCode + '\'' +
                    ", err=" + err +
                    '}';
        }
    }

    /**
     * Holds session settings: typed fields for numeric options, and paramsJson, which carries
     * mode, refText and the switches read by the getters. Several fields are static, so setting
     * them on one Params changes them for every SpeechEval.
     */
    @SuppressWarnings("unused")
    public static class Params implements Serializable {
        /**
         * In seconds; checkParams falls back to 15 when a timeout is out of range.
         */
        static final int DEFAULT_TIMEOUT = 15;
        private static final int DEFAULT_LOOSENESS = 4;
        private static final int DEFAULT_SCALE = 100;
        private static final float DEFAULT_RATIO = 1;
        /**
         * Static and written through setEnableWS, so one call affects all instances.
         */
        public static boolean host;                                 // xhost参数
        public static boolean productionEnvironment = true;
        public static boolean productionv1 = true;
        /**
         * Static; setServerAPI and setTestServerAPI are instance methods but write these shared
         * values.
         */
        private static String serverAPI = "";
        private static String testServerAPI = "";
        private int looseness = DEFAULT_LOOSENESS;                  // 宽松度[0, 9]
        private int connectTimeout = DEFAULT_TIMEOUT;               // 连接超时
        private int responseTimeout = DEFAULT_TIMEOUT;              // 响应超时
        private int scale = DEFAULT_SCALE;                          // 评分系统[1, 100]
        /**
         * Speaking-rate factor; checkParams accepts [0.8, 1.5] and resets anything else to 1.00.
         */
        private float ratio = DEFAULT_RATIO;
        private LangType langType = LangType.enUS;                  // 语言类型
        private String userId = "";                                 // 用户ID
        private int sampleRate = 16000;                             // 采样率
        private int maxPrefixSilence = 0;                           // 最大前置静音 [0, 30]
        private int maxSuffixSilence = 0;                           // 最大后置静音 [0, 30]
        private int maxPrefixSilenceMs = 0;                         // 最大前置静音（毫秒）
        private int maxSuffixSilenceMs = 0;                         // 最大后置静音（毫秒）
        private int connti = 0;                                     // 是否允许连读
        private String clientData = "";                             // 客户端数据

        /**
         * Sent as "format" in the HTTP form body built by getBodyInfo.
         */
        private String fileFormat = "wav";
        /**
         * Filled by initModelSession from the first line of the unpacked model's version.txt.
         */
        private String znModelVer = "";
        private String enModelVer = "";
        private int pauseInterval = 400;

        private boolean online = true;                              // 是否在线评测
        private boolean realtime = false;                           // 是否实时返回结果
        private boolean audioUrl = false;                           // 测评结果是否返回音频Url地址
        /**
         * Sent as "mini" in the HTTP body; no other code here reads it.
         */
        private int mini = 0;

        private String precision = "0";



        /**
         * Static; getI18n returns the device language while it is empty.
         */
        private static String i18n = "";

        public static String getI18n() {
            if (Params.i18n.isEmpty() || Params.i18n.equals("")) {
                return Locale.getDefault().getLanguage();
            } else {
                return Params.i18n;
            }
        }

        /**
         * setParamsJson replaces this object wholesale, so the default mode seeded by the
         * constructor is lost and the caller's JSON must carry its own mode.
         */
        private JSONObject paramsJson = new JSONObject();


        public Params() {
            // Seeds mode "word" so getMode has a value before any caller JSON is supplied.
            jsonPut("mode", Mode.WORD.toString());
        }


        /**
         * Returns "" when the key is absent or unreadable, after printing the stack trace.
         */
        private String jsonGetString(String name) {
            try {
                return paramsJson.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Like jsonGetString, but an absent key reads as "false", so boolean switches default to
         * off.
         */
        private String jsonGetPhonemesString(String name) {
            try {
                return paramsJson.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return "false";
            }
        }

        /**
         * Returns -1 when the key is absent or not an int.
         */
        private int jsonGetInt(String name) {
            try {
                return paramsJson.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
        }

        private void jsonPut(String key, String val) {
            try {
                paramsJson.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public int getLooseness() {
            return looseness;
        }

        public void setLooseness(int looseness) {
            this.looseness = looseness;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public int getResponseTimeout() {
            return responseTimeout;
        }

        public void setResponseTimeout(int responseTimeout) {
            this.responseTimeout = responseTimeout;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public LangType getLangType() {
            return langType;
        }

        public void setLangType(LangType langType) {
            this.langType = langType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        /**
         * Returns the live object, so changes made by the caller show up in later checks and
         * request bodies.
         */
        public JSONObject getParamsJson() {
            return paramsJson;
        }

        /**
         * The replacement must contain mode, or checkParamsJson reports it missing at the next
         * start.
         */
        public void setParamsJson(JSONObject paramsJson) {
            this.paramsJson = paramsJson;
        }

        public int getMaxPrefixSilence() {
            return maxPrefixSilence;
        }

        public void setMaxPrefixSilence(int maxPrefixSilence) {
            this.maxPrefixSilence = maxPrefixSilence;
        }

        public int getMaxSuffixSilence() {
            return maxSuffixSilence;
        }

        public void setMaxSuffixSilence(int maxSuffixSilence) {
            this.maxSuffixSilence = maxSuffixSilence;
        }

        public int getMaxPrefixSilenceMs() {
            return maxPrefixSilenceMs;
        }

        public void setMaxPrefixSilenceMs(int maxPrefixSilenceMs) {
            this.maxPrefixSilenceMs = maxPrefixSilenceMs;
        }
        public int getMaxSuffixSilenceMs() {
            return maxSuffixSilenceMs;
        }

        public void setMaxSuffixSilenceMs(int maxSuffixSilenceMs) {
            this.maxSuffixSilenceMs = maxSuffixSilenceMs;
        }

        public int getConnti() {
            return connti;
        }

        public void setConnti(int connti) {
            this.connti = connti;
        }

        public String getClientData() {
            return clientData;
        }

        public void setClientData(String clientData) {
            this.clientData = clientData;
        }

        public String getPrecision() {
            return precision;
        }

        public void setPrecision(String precision) {
            this.precision = precision;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public void setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
        }

        public String getZnModelVer() {
            return znModelVer;
        }

        public void setZnModelVer(String znModelVer) {
            this.znModelVer = znModelVer;
        }

        public String getEnModelVer() {
            return enModelVer;
        }

        public void setEnModelVer(String enModelVer) {
            this.enModelVer = enModelVer;
        }

        public int getPauseInterval() {
            return pauseInterval;
        }

        public void setPauseInterval(int pauseInterval) {
            this.pauseInterval = pauseInterval;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public boolean isRealtime() {
            return realtime;
        }

        public void setRealtime(boolean realtime) {
            this.realtime = realtime;
        }

        public static String getServerAPI() {
            return serverAPI;
        }

        /**
         * Writes the static field, so every instance sees the new address.
         */
        public void setServerAPI(String serverAPI) {
            Params.serverAPI = serverAPI;
        }

        public static String getTestServerAPI() {
            return testServerAPI;
        }

        public void setTestServerAPI(String testServerAPI) {
            Params.testServerAPI = testServerAPI;
        }

        public boolean isAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(boolean audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getMini() {return mini;}

        public void setMini(int mini) {this.mini=mini;}


        public String getRefText() {


            if (langType.getValue().equals(LangType.enUS.getValue())){

                String test = SpeechEval.filterChineseCharacters(jsonGetString("refText"));
                test = test.replace("\u00a0"," ");

                return test;
            }else {
                return jsonGetString("refText");
            }
        }

        /**
         * An empty mode gives null; the stored lower-case name is upper-cased for Mode.valueOf, so
         * "sentence" gives SENTENCE.
         */
        public Mode getMode() {

            String modeStr = jsonGetString("mode");
            if (!modeStr.toLowerCase().isEmpty()) {
                return Mode.valueOf(modeStr.toUpperCase());
            }
            return null;
        }

        public Boolean getPhonemes() {
            // Screens the whole JSON text first; the key lookup that follows still falls back to
            // "false" when the word appears only inside another value.
            if (!paramsJson.toString().contains("phonemes")) {
                return false;
            }
            String value = jsonGetPhonemesString("phonemes");
            if (value.isEmpty()) {
                return false;
            } else if (value.equals("true")) {
                return true;
            } else return false;
        }

        /**
         * Same pattern as getPhonemes, for the rhythm switch.
         */
        public Boolean getRhythm() {
            if (!paramsJson.toString().contains("rhythm")) {
                return false;
            }
            String value = jsonGetPhonemesString("rhythm");
            if (value.isEmpty()) {
                return false;
            } else if (value.equals("true")) {
                return true;
            } else return false;
        }

        /**
         * Same pattern as getPhonemes, for realtime_full.
         */
        public Boolean getRealtimeFull() {
            if (!paramsJson.toString().contains("realtime_full")) {
                return false;
            }
            String value = jsonGetPhonemesString("realtime_full");
            if (value.isEmpty()) {
                return false;
            } else if (value.equals("true")) {
                return true;
            } else return false;
        }

        /**
         * Returns the pronunciation array only for en-US, only when the JSON text mentions
         * pronunciation, and only when refText does not contain that word; otherwise, or when
         * parsing fails, it returns null.
         */
        public JSONArray getPronunciation() {
            if (!paramsJson.toString().contains("pronunciation")) {
                return null;
            } else if (langType.getValue().equals(LangType.enUS.getValue())) {
                if (getRefText().contains("pronunciation")) {
                    return null;
                } else {
                    try {
                        return paramsJson.getJSONArray("pronunciation");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } else return null;

        }

        /**
         * Same pattern as getPhonemes, for enable_fluency_dict.
         */
        public Boolean getEnableFluencyDict() {
            if (!paramsJson.toString().contains("enable_fluency_dict")) {
                return false;
            }
            String value = jsonGetPhonemesString("enable_fluency_dict");
            if (value.isEmpty()) {
                return false;
            } else if (value.equals("true")) {
                return true;
            } else return false;
        }

        /**
         * "" when the JSON text lacks the word comparison; otherwise the value, or "false" when no
         * such key exists.
         */
        public String getComparison() {
            if (!paramsJson.toString().contains("comparison")) {
                return "";
            } else {
                return jsonGetPhonemesString("comparison");
            }
        }

        public String getRatioStr() {
            float ratio = getRatio();
            DecimalFormat ratioStr = new DecimalFormat("#.###");
            // Returns String.valueOf(ratio); for example 1.2f gives "1.2" and 1f gives "1.0".
            return String.valueOf(ratio);
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        /**
         * Static write, so it changes the language for every instance.
         */
        public void setI18n(String i18n) {
            Params.i18n = i18n;
        }

        /**
         * Writes the static host flag shared by all instances.
         */
        public void setEnableWS(boolean ws) {
            Params.host = ws;
        }

        /**
         * Prints only some fields; fileFormat, silence limits, precision and the statics are left
         * out.
         */
        @NonNull
        @Override
        public String toString() {
            return "Params{" +
                    "looseness=" + looseness +
                    ", connectTimeout=" + connectTimeout +
                    ", responseTimeout=" + responseTimeout +
                    ", scale=" + scale +
                    ", langType=" + langType +
                    ", userId='" + userId + '\'' +
                    ", sampleRate=" + sampleRate +
                    ", online=" + online +
                    ", realtime=" + realtime +
                    ", paramsJson=" + paramsJson +
                    '}';
        }
    }

    /**
     * Uses the same storage choice as getAuthCode: shared preferences under online-auth-v2-<appId>
     * when authPath is blank, otherwise a file for appId under authPath.
     */
    private void clearAuthCode() {
        if (isEmpty(authPath)) {
            SpUtils.save(context, "online-auth-v2-" + appId, "");
        } else {
            FileUtil.deleteFile(authPath, appId);
        }
    }


    /**
     * Private, so createInstance is the only way in. It prints the native version JSON with
     * sdkVersion added, or only VERSION when that JSON is empty.
     */
    private SpeechEval(Context context) {
        if (JNIImpl.getVersionJson().isEmpty()) {
            System.out.println("sdkVersion : " + VERSION);
        } else {
            try {
                JSONObject json = new JSONObject(JNIImpl.getVersionJson());
                json.put("sdkVersion", VERSION);
                System.out.println(json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.context = context;

    }

    /**
     * 创建实例
     *
     * @param context ApplicationContext
     * @return 返回实例
     */
    public static SpeechEval createInstance(Context context) {
        // Starts uploading pending logs and initialises the test log before the instance exists.
        SoeLog.uploadLog(context);
        SoeTestLog.init(context);
        return new SpeechEval(context);
    }

    /**
     * Bound to the main looper. In this class only timeoutCallback is posted on it, and
     * removeTimeoutCallback clears every message it holds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs responseTimeout seconds after an offline doStop if no result has cleared it; it ends
     * the session and reports errTimeout through onError.
     */
    private final Runnable timeoutCallback = () -> {
        if (listener != null) {
            isStart = false;
            setStartCalled(false);
            // 调用 onError 回调
            onError(ErrorCodes.errTimeout);
        }
        // Set even without a listener, so a result that arrives later is dropped by
        // offlineOnResult.
        timeout = true;
    };

    /**
     * Cleared by each start.
     */
    private boolean timeout;
    /**
     * The recorder most recently made by createRecorder; stopRecording and cancelRecording act on
     * it.
     */
    private Recorder recorder;
    /**
     * One per instance, but its static members are shared across instances.
     */
    final Params params = new Params();
    private String i18n;
    /**
     * Set by stopSave; getWavPath reads the copy saved in preferences instead.
     */
    private String WavPath;


    public void EvaluateLanguageinit() {

    }

    /**
     * 在后台线程中执行初始化
     */
    private void doInit(String appSecret, String appId, String userId) {
        // With no listener nothing can be reported, so init stops here, loaded stays false, and
        // setListener must come first.
        if (listener == null) {

            return;
        }
        // Re-arms error reporting so a failure during this init reaches the listener.
        onErrorCalled = false;
        this.appSecret = appSecret;
        this.appId = appId;
        params.setUserId(userId);
        // Fresh id for logging init-time errors; each start replaces it.
        taskId = UUID.randomUUID().toString();
        boolean appId1 = isEmpty(appId);
        boolean appSecret1 = isEmpty(appSecret);

        // A blank appId or appSecret is reported through engineInitState and ends init before any
        // language is processed.
        boolean err = appId1 || appSecret1;
        List<ErrorCodes.ErrorCode> errs = new ArrayList<>();
        if (err) {
            ErrorCodes.ErrorCode errorCode = ErrorCodes.newError(ErrorCodes.errOnlineParamAbsent, "appId/appSecret不能为空");
            if (listener != null)
                try {
                    listener.engineInitState(errorCode.getCode(), errorCode.getMsg());
                } catch (NullPointerException ignored) {
                }
            return;
        }
        //判断是否是离线模式 并对离线模式进行磁盘大小判断
        if (initOnlineEn.equals(InitSettingOnline.OraloffLine) && initOnlineZn.equals(InitSettingOnline.OraloffLine)) {
            //可用空间小于100M时不能初始化
            if (initOnlineEn.equals(InitSettingOnline.OraloffLine) || initOnlineZn.equals(InitSettingOnline.OraloffLine)) {
                // Reached only when both English and Chinese are set to OraloffLine. For example
                // 25000 free blocks of 4096 bytes give 102400000 bytes, which passes the
                // 100000000-byte floor.
                long freeSpace = getFreeSpace();
                if (freeSpace < 100000000) {
                    ErrorCodes.ErrorCode errorCode = ErrorCodes.errNoEnoughSpace;
                    if (listener == null) {

                        return;
                    }
                    if (listener != null)
                        try {
                            listener.engineInitState(errorCode.getCode(), errorCode.getMsg());
                        } catch (NullPointerException ignored) {
                        }
                    return;

                }
            }
        }
        // errorCode keeps the last step's result, and errs gathers every step's result for the
        // summary decision below.
        ErrorCodes.ErrorCode errorCode = null;
        // Any non-empty cached token JSON counts as a token, so createToken is skipped and success
        // is recorded for that language.
        String data = SpUtils.getString(context, "soe-token-json-" + appId);
        if (initOnlineEn.equals(InitSettingOnline.OralOnLine)) {
            if (data.isEmpty()) {
                // createToken blocks this worker thread until the online init callback answers.
                errorCode = createToken(appId, appSecret, InitEvaluateLanguage.InitenUS.getValue());
                errs.add(errorCode);


            } else {
                errorCode = ErrorCodes.success;
                errs.add(errorCode);

            }
        }


        // copyModel checks or unpacks the model, then offlineInit authorises and loads it. initBol
        // is cleared while this runs and restored after, and initEn is set whatever the result.
        if (initOnlineEn.equals(InitSettingOnline.OraloffLine) && initBol) {
            initBol = false;
            copyModel(LangType.enUS.getValue());
            errorCode = offlineInit(appId, appSecret, true, InitEvaluateLanguage.InitenUS.getValue());
            initEn = true;
            initBol = true;
            errs.add(errorCode);
        }
        //在线实时，离线保存
        if (initOnlineEn.equals(InitSettingOnline.OralTypeMixed)) {
            // Mixed mode needs both a token for the online part and a loaded offline model;
            // initOralTypeMixedEn is set only when the offline load returned 00000.
            if (data.isEmpty()) {
                errorCode = createToken(appId, appSecret, InitEvaluateLanguage.InitenUS.getValue());
                errs.add(errorCode);
            } else {
                errorCode = ErrorCodes.success;
                errs.add(errorCode);
            }

            if (initBol) {
                initBol = false;
                copyModel(LangType.enUS.getValue());
                errorCode = offlineInit(appId, appSecret, true, InitEvaluateLanguage.InitenUS.getValue());
                // "00000" is the success code string used throughout this class.
                if (errorCode.getCode().equals("00000")) {
                    initOralTypeMixedEn = true;
                }
                initEn = true;
                initBol = true;
                errs.add(errorCode);
            }

        }
        // Read again so a token JSON stored by an earlier step is seen before Chinese is
        // processed.
        data = SpUtils.getString(context, "soe-token-json-" + appId);
        if (initOnlineZn.equals(InitSettingOnline.OralOnLine)) {
            if (data.isEmpty()) {
                errorCode = createToken(appId, appSecret, InitEvaluateLanguage.InitzhHans.getValue());
                errs.add(errorCode);
            } else {
                errorCode = ErrorCodes.success;
                errs.add(errorCode);

            }
        }

        if (initOnlineZn.equals(InitSettingOnline.OraloffLine) && initBol) {
            initBol = false;
            copyModel(LangType.zhHans.getValue());
            errorCode = offlineInit(appId, appSecret, true, InitEvaluateLanguage.InitzhHans.getValue());
            initZn = true;
            initBol = true;
            errs.add(errorCode);
        }
        //在线实时，离线保存
        if (initOnlineZn.equals(InitSettingOnline.OralTypeMixed)) {
            if (data.isEmpty()) {
                errorCode = createToken(appId, appSecret, InitEvaluateLanguage.InitzhHans.getValue());
                errs.add(errorCode);
            } else {
                errorCode = ErrorCodes.success;
                errs.add(errorCode);
            }
            if (initBol) {
                initBol = false;
                copyModel(LangType.zhHans.getValue());
                errorCode = offlineInit(appId, appSecret, true, InitEvaluateLanguage.InitzhHans.getValue());
                if (errorCode.getCode().equals("00000")) {
                    initOralTypeMixedZn = true;
                }
                initZn = true;
                initBol = true;
                errs.add(errorCode);
            }
        }

        data = SpUtils.getString(context, "soe-token-json-" + appId);
        if (initOnlineJa.equals(InitSettingOnline.OralOnLine)) {
            if (data.isEmpty()) {
                errorCode = createToken(appId, appSecret, InitEvaluateLanguage.InitjaJP.getValue());
                errs.add(errorCode);
            } else {
                errorCode = ErrorCodes.success;
                errs.add(errorCode);

            }
        }
        // errorCode stays null when no language branch ran; then nothing is reported and loaded
        // stays false.
        if (errorCode != null) {
            loaded = true;

            // Success is reported if any step succeeded. For example, English online success with
            // a failing Chinese offline load still reports success; only when every step failed
            // does the last error go out.
            if (errs.toString().contains(ErrorCodes.success.toString())) {
                if (listener != null)
                    try {
                        listener.engineInitState(ErrorCodes.success.getCode(), ErrorCodes.success.getMsg());
                    } catch (NullPointerException ignored) {
                    }
            } else {
                if (listener != null)
                    try {
                        listener.engineInitState(errorCode.getCode(), errorCode.getMsg());
                    } catch (NullPointerException ignored) {
                    }
            }
        }

    }

    /**
     * Turns the asynchronous online.init into a blocking call by polling err[0] every 100 ms. Any
     * of onError, onGetToken or onWarning ends the wait, and doInit calls it on its worker thread.
     */
    private ErrorCodes.ErrorCode createToken(String appId, String appSecret, String langType) {

        // A one-element array so the anonymous listener can hand back its result.
        final ErrorCodes.ErrorCode[] err = {null};

        online.init(context, this, appId, appSecret, langType,
                new SpeechEvalOnline.InitListener() {
                    @Override
                    public void onError(String code, String msg) {
                        err[0] = ErrorCodes.newError(code, msg);
                        onErrorOnline(err[0]);
                    }

                    @Override
                    public void onGetToken(String token) {
                        err[0] = ErrorCodes.success;

                        // Stored under soe-token-<appId>, the key getHeaders reads for the bearer
                        // token.
                        SpUtils.save(context, "soe-token-" + appId, token);

                    }

                    @Override
                    public void onWarning(String code, String msg) {

                        err[0] = ErrorCodes.newError(code, msg);
                        onWarningOnline(err[0]);
                    }
                });


        while (err[0] == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return err[0];
    }

    /**
     * 检查已解压的模型版本与文件，不一致时删除旧模型并重新解压
     *
     * @param langType 待开测语言模型
     */
    private void copyModel(String langType) {
        // A missing version.txt means no unpacked model, so the archive is unpacked straight away.
        File modelFile = new File(getModelPath() + "/model/soe/" + langType + "/version.txt");
        if (!modelFile.exists()) {
            System.out.println("目标模型不存在 准备解压");
            deleteAndDecompress(langType);

        } else {

            BufferedReader bufferedReader = null;
            try {
                String modelVersion;
                try (BufferedReader versionReader = new BufferedReader(new InputStreamReader(new FileInputStream(modelFile)))) {
                    modelVersion = versionReader.readLine();
                }
                String targetVersion;
                // When modelPath differs from the app's external files dir, the version listing
                // <langType>.txt is read from modelPath; otherwise it comes from assets. Its first
                // line is the expected version and its later model lines list files.
                if (!getModelPath().equals(context.getExternalFilesDir(null).getPath())) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(getModelPath() + "/" + langType + ".txt")));
                    targetVersion = bufferedReader.readLine();
                } else {

                    bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(langType + ".txt")));
                    targetVersion = bufferedReader.readLine();

                }
                // The versions match, so the unpacked tree is compared with the listing and
                // re-unpacked on any difference. For example, a line "model/soe/en-US/config|1234"
                // expects that file to be 1234 bytes, and directories are listed with "-".
                if (targetVersion.equals(modelVersion)) {
                    System.out.println();
                    Log.i("comparison model", getModelPath() + "/" + langType + ".txt" + "里模型版本号一致，准备比对文件");
                    Map<String, String> targetFiles = new LinkedHashMap<>();

                    String readLine;

                    while ((readLine = bufferedReader.readLine()) != null) {
                        if (readLine.startsWith("model")) {
                            // Each model line splits on a literal pipe into path and expected
                            // size.
                            String[] split = readLine.split("\\|");
                            targetFiles.put(split[0], split[1]);
                        }
                    }

                    Map<String, String> newLinkedHashMap = listFiles(new File(getModelPath(), "model/soe/" + langType));
                    // Map equality compares the entries, not their order, so any added, missing or
                    // resized file triggers a fresh unpack.
                    if (!newLinkedHashMap.equals(targetFiles)) {
                        Log.i("comparison model", "比对文件地址输出");
                        Log.i("comparison model", targetFiles.toString());
                        Log.i("comparison model", "目标文件地址输出");
                        Log.i("comparison model", newLinkedHashMap.toString());
                        // Logs only keys of the actual tree whose values differ; files missing
                        // from disk are not logged but still cause the re-unpack.
                        for (String key : newLinkedHashMap.keySet()) {
                            if (!newLinkedHashMap.get(key).equals(targetFiles.get(key))) {
                                Log.i("comparison model", "比较不通过文件地址" + key + " - 目标文件：" + newLinkedHashMap.get(key) + " - 比对文件：" + targetFiles.get(key));

                            }
                        }
                        Log.i("comparison model", "模型文件比对不一致 删除旧模型 解压新模型");
                        deleteAndDecompress(langType);
                    }
                } else {
                    System.out.println("版本不一致 删除旧模型 解压新模型");
                    deleteAndDecompress(langType);

                }
            } catch (IOException e) {
                // An unreadable listing leaves the existing model untouched; initModelSession
                // checks it again later and reports the error.
                e.printStackTrace();

            } finally {
                // Closes the listing reader; the version reader is closed by its
                // try-with-resources.
                closeQuietly(bufferedReader);
            }

        }
    }

    /**
     * Deletes model/soe/<langType> first, so a failed or missing archive leaves no stale model
     * behind.
     */
    private void deleteAndDecompress(String langType) {
        deleteModel(langType);
        try {
            if (!getModelPath().equals(context.getExternalFilesDir(null).getPath())) {

                // Scans modelPath for <langType>.tar.gz and stops at the first match; modelfiles
                // records whether one was found.
                File[] files = new File(getModelPath()).listFiles();
                for (File file : files) {
                    if (file.getName().equals(langType + ".tar.gz")) {
                        System.out.println("模型资源存在 开始解压");
                        decompress2(langType + ".tar.gz");
                        System.out.println("解压完成");
                        modelfiles = true;
                        break;
                    } else {
                        modelfiles = false;
                    }
                }
                if (!modelfiles) {
                    System.out.println(getModelPath() + "/目录下的模型压缩包不存在");
                }
            } else {
                // In the default path the archive is an uncompressed <langType>.tar in the assets
                // root.
                String[] assets = context.getAssets().list("");
                for (String lang : assets) {
                    if (lang.equals(langType + ".tar")) {
                        decompress(langType + ".tar");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提取 assets 目录下的模型/配置文件
     */
    private void decompress(String fileName) {
        // Extracts into getModelPath(); copyModel and initModelSession then expect the files under
        // model/soe/<langType>.
        try {
            CompressUtil.decompressTar(context.getAssets().open(fileName), getModelPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压模型目录下的 tar.gz 模型包
     */
    private void decompress2(String fileName) {
        // Extracts <modelPath>/<fileName> into modelPath itself.
        try (FileInputStream fileInputStream = new FileInputStream(getModelPath() + "/" + fileName)) {
            CompressUtil.extractTarGz(getModelPath() + "/" + fileName, getModelPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Depth-first: children are deleted before their parent so the directory is empty when it is
     * removed. listFiles returns null for a plain or missing file, which is then deleted directly,
     * and failures are ignored.
     */
    private void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /**
     * Removes the whole unpacked tree for one language.
     */
    private void deleteModel(String langType) {
        // 删除目录
        File targetFolder = new File(getModelPath(), "model/soe/" + langType);
        deleteFolder(targetFolder);
    }

    /**
     * Maps each entry, by path starting at model/soe, to its byte size, or "-" for a directory,
     * and recurses so each parent comes before its children.
     */
    private Map<String, String> listFiles(File dir) {
        File[] files = dir.listFiles();
        Map<String, String> result = new LinkedHashMap<>();
        if (files == null) {
            return result;
        }
        // The path is cut after the first "/model/soe", dropping the leading slash; for example
        // <base>/model/soe/en-US/a.bin becomes model/soe/en-US/a.bin. If that segment is absent,
        // indexOf gives -1 and the full path is kept.
        for (File file : files) {
            // 以 model/soe 开头的相对路径
            String path = file.getPath().substring(file.getPath().indexOf("/model/soe") + 1);
            if (file.isFile()) {
                result.put(path, Long.toString(file.length()));
            } else {
                result.put(path, "-");
                result.putAll(listFiles(file));
            }
        }
        return result;
    }

    /**
     * Writes a listing as path|value lines into version/<langType>.txt, the same format copyModel
     * and initModelSession parse.
     */
    private void generateVersionTxt(String langType, Map<String, String> files) {
        System.out.println("SpeechEval.generateVersionTxt");
        System.out.println("langType = " + langType);
        File file = new File(getModelPath(), "version/" + langType + ".txt");
        if (file.exists()) {
            file.delete();
            System.out.println("txt exist, delete.");
        }
        file.getParentFile().mkdirs();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            for (String key : files.keySet()) {
                writer.write(key + "|" + files.get(key) + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("generated version.txt path:");
        System.out.println(file.getPath());
    }

    /**
     * Closes both streams after a full copy; if copy throws, neither is closed here.
     */
    private static void copyAndClose(InputStream input, OutputStream output) throws IOException {
        copy(input, output);
        closeQuietly(input);
        closeQuietly(output);
    }

    /**
     * Copies in 1 KB blocks until read returns -1, then flushes.
     */
    private static void copy(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        output.flush();
    }

    /**
     * Null-safe close that swallows any exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Mirrors an assets folder into targetFolder recursively, rewriting a file only when it is
     * missing or its MD5 differs.
     */
    private void doCopy(String assetFolder, String targetFolder) throws IOException {
        // 将assets中assetFolder目录的内容拷贝到targetFolder中
        new File(targetFolder).mkdirs();          //如果targetFolder文件夹不存在，则创建
        AssetManager assetManager = context.getAssets();
        String[] fileNames = assetManager.list(assetFolder);//获取assets目录下的所有文件及目录名
        for (String fileName : fileNames) {
            String targetFileName = targetFolder + File.separator + fileName;
            String assetFileName = assetFolder + File.separator + fileName;
            // Names listed from the assets root carry no folder prefix.
            if (assetFolder.equals("")) {//如果是根目录
                assetFileName = fileName;
            }


            File targetFile = new File(targetFileName);


            InputStream input;
            try {
                input = assetManager.open(assetFileName);


                // sameFile hashes the asset stream and resets it, so the copy can read the asset
                // again from the start.
                if (!targetFile.isFile() || !targetFile.exists() || !sameFile(targetFile, input)) {
                    FileOutputStream output = new FileOutputStream(targetFile);
                    copyAndClose(input, output);
                }


            } catch (IOException e) {//如果捕捉到错误则说明assetFileName是文件夹
                // A failed open is taken to mean the name is a folder; it is created and descended
                // into.
                targetFile.mkdir(); //创建文件夹

                doCopy(assetFileName, targetFileName);
            }


        }
    }

    /**
     * Compares hex MD5 digests of the asset and the target. Any IOException, including a failed
     * reset, gives false, which forces a recopy.
     */
    private boolean sameFile(File targetFile, InputStream assetFileInputStream) {
        try {
            String assetFileInputStreamH = new String(Hex.encodeHex(DigestUtils.md5(assetFileInputStream)));
            String targetFileH = new String(Hex.encodeHex(DigestUtils.md5(new FileInputStream(targetFile))));


            // Rewinds the asset stream after hashing so the caller can copy it.
            assetFileInputStream.reset();

            return (assetFileInputStreamH.equals(targetFileH));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 预加载模型
     *
     * @param appId    appId
     * @param appKey   appKey
     * @param authCode 授权码
     * @param langType 语言类型
     */
    private ErrorCodes.ErrorCode initModelSession(String appId, String appKey, String authCode, String langType) {
        // Without version.txt there is no unpacked model, so error 8 is reported without touching
        // the engine.
        File file = new File(getModelPath() + "/model/soe/" + langType + "/version.txt");
        if (!file.exists()) {
            ErrorCodes.ErrorCode code = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist8;
            onErrorOffline(code);
            return code;
        }
        BufferedReader bufferedReader = null;
        try {
            String modelVersion;
            try (BufferedReader versionReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                modelVersion = versionReader.readLine();
            }
            // 获取版本号
            if (langType == LangType.zhHans.value) {
                // The version just read is recorded for the matching language.
                params.setZnModelVer(modelVersion);
            } else {
                params.setEnModelVer(modelVersion);
            }

            String targetVersion;
            // Same source rule as copyModel: the listing comes from modelPath when one is set,
            // otherwise from assets.
            if (!getModelPath().equals(context.getExternalFilesDir(null).getPath())) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(getModelPath() + "/" + langType + ".txt")));
                targetVersion = bufferedReader.readLine();
            } else {

                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(langType + ".txt")));
                targetVersion = bufferedReader.readLine();

            }
            // The checks run in order: version mismatch gives error 6, file listing mismatch gives
            // error 5, read failure gives error 7, and only a full match goes on to the native
            // load.
            if (targetVersion.equals(modelVersion)) {
                Map<String, String> targetFiles = new LinkedHashMap<>();

                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    if (readLine.startsWith("model")) {
                        String[] split = readLine.split("\\|");
                        targetFiles.put(split[0], split[1]);
                    }
                }

                Map<String, String> newLinkedHashMap = listFiles(new File(getModelPath(), "model/soe/" + langType));
                if (!newLinkedHashMap.equals(targetFiles)) {
                    for (String key : newLinkedHashMap.keySet()) {
                        if (!newLinkedHashMap.get(key).equals(targetFiles.get(key))) {
                            Log.i("comparison model", "比较不通过文件地址" + key + " - 目标文件：" + newLinkedHashMap.get(key) + " - 比对文件：" + targetFiles.get(key));

                        }
                    }
                    ErrorCodes.ErrorCode code = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist5;
                    onErrorOffline(code);
                    return code;
                } else {
                    Log.i("comparison model", "模型比对通过，准备加载模型");
                }
            } else {
                ErrorCodes.ErrorCode code = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist6;
                onErrorOffline(code);
                return code;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ErrorCodes.ErrorCode code = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist7;
            onErrorOffline(ErrorCodes.newError(code, "" + params.langType));
            return code;
        } finally {
            closeQuietly(bufferedReader);
        }

        // The engine answers with JSON holding code, type and msg; code 0 is success.
        String result = offlineInitModelSession(context, getModelPath(), langType, authCode);
        int code = JSONUtils.getInt(result, "code");
        if (code == 0) {
            return ErrorCodes.success;
        }
        // -90, -91 and -11111 map to fixed errors whatever the type field says.
        if (code == -90) {
            ErrorCodes.ErrorCode errorCode = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist4;
            onErrorOffline(errorCode);
            return errorCode;
        }
        if (code == -91) {
            ErrorCodes.ErrorCode errorCode = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist;
            onErrorOffline(ErrorCodes.newError(errorCode, "initModelSession - " + params.langType));
            return errorCode;
        }
        if (code == -11111) {
            ErrorCodes.ErrorCode errorCode = ErrorCodes.errInitModelOutJsonSize;
            onErrorOffline(ErrorCodes.newError(errorCode, "initModelSession - " + params.langType));
            return errorCode;
        }
        String tag;
        ErrorCodes.ErrorCode err = null;

        String type = JSONUtils.getString(result, "type");
        String msg = JSONUtils.getString(result, "msg");
        // type says whether the model load or the session setup failed, which picks both the code
        // table and the log tag.
        switch (type) {
            case "model":
                tag = "soe_init_model";
                switch (code) {
                    case -10000:
                        err = ErrorCodes.newError(ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist9, msg);
                        break;
                    case -32767:
                        err = ErrorCodes.errInitModelOutJsonSize;
                        break;
                    case -40002:
                    case -40001:
                    case -40006:
                        err = ErrorCodes.errInvalidAuth;
                        break;
                    case -40005:
                        err = ErrorCodes.errInvalidTime;
                        break;
                    case -40010:
                        err = ErrorCodes.errInvalidMachine;
                        break;
                    case -11002:
                        err = ErrorCodes.errInternalInitModelParamAbsent;
                        break;
                    case -11000:
                        err = ErrorCodes.errInvalidModel;
                        break;
                }
                break;
            case "session":
                tag = "soe_init_session";
                switch (code) {
                    case -32767:
                        err = ErrorCodes.errInitSessionOutJsonSize;
                        break;
                    case -10002:
                        err = ErrorCodes.errInternalInitSessionExceedMax;
                        break;
                    case -11000:
                        err = ErrorCodes.errInternalInitSessionModelNotLoaded;
                        break;
                    case -11002:
                        err = ErrorCodes.errInternalInitSessionParamAbsent;
                        break;
                }
                break;
            default:
                tag = null;
                break;
        }

        // A code not in the table keeps the engine's own code and message.
        if (err == null) err = ErrorCodes.newError(code, msg);

        // 设备或时间校验失败，重新授权后再初始化
        if (err.equals(ErrorCodes.errInvalidMachine) || err.equals(ErrorCodes.errInvalidTime)) {
            // A device or clock check failure means re-authorising: offlineInit with reset false
            // skips the stored code, and its result is returned in place of this error.
            return offlineInit(appId, appKey, false, langType);
        }

        // Without a tag the error goes out plainly; with one, the method, code and message are
        // added to the log.
        if (tag == null) {
            onErrorOffline(err);
        } else {
            onErrorOffline(err, tag, code, msg);
        }
        return err;
    }

    /**
     * Passes params.sampleRate, so the rate must be set before init to take effect here.
     */
    private String offlineInitModelSession(Context context, String modelPath, String langType, String authCode) {
        return offline.init(this, context, modelPath, langType, params.sampleRate, authCode);
    }


    /**
     * 离线模式: 初始化
     *
     * @param appId     appId
     * @param appSecret appSecret
     * @param reset     是否优先使用已保存的授权码
     * @param langType  语言类型
     * @return 返回ErrorCode
     */
    private ErrorCodes.ErrorCode offlineInit(String appId, String appSecret, boolean reset, String langType) {
        // Stored code from preferences or the auth file.
        String code = getAuthCode();
        List<ErrorCodes.ErrorCode> errors = new ArrayList<>();

        // reset true with a stored code loads the model directly; retries pass reset false to
        // force fresh authorisation.
        if (!code.isEmpty() && reset) {
            this.authCode = code;
            return prepareInitModelSession(appId, appSecret, code, langType);
        }

        // Blocks until online authorisation answers; with reset true a stored code would be
        // reused, but that case has already returned above.
        errors.add(offlineInitOnlineAuth(appId, appSecret, reset));
        // MaxDay and the deadline both come from the second line of <langType>.txt for
        // params.langType.
        int MaxDay = getMaxDay();
        long deadline = getDeadline();
        // -1 means the encrypted field decoded to nothing, so loading waits on the authorisation
        // result.
        if (deadline == -1) {
            return waitForAuthThenInit(appId, appSecret, errors, reset, langType);
        }
        // 证书到期时间
        if (System.currentTimeMillis() > deadline) {
            // Past the deadline, loading depends only on the authorisation result.
            return waitForAuthThenInit(appId, appSecret, errors, reset, langType);
        }

        // A stored start time of 0 means first use: now is recorded, and if MaxDay is positive the
        // model loads without an auth code for a grace period.
        long startTime = getStartTime();
        if (startTime == 0) {
            // 尚未开测 记录开测时间 开测时间为当前时间
            saveStartTime();

            // MaxDay 0 means no grace period.
            if (MaxDay == 0) {
                return waitForAuthThenInit(appId, appSecret, errors, reset, langType);
            } else {
                return prepareInitModelSession(appId, appSecret, "", langType);
            }
        }

        long currentMillis = System.currentTimeMillis();
        // Days since first use: 302400000 ms becomes 302400 s under long division, then 84 h, then
        // 3.5 days; with MaxDay 7 the model still loads without a code.
        float currentDay = (currentMillis - startTime) / 1000L / 3600f / 24f;
        if (currentDay >= MaxDay || MaxDay == 0) {
            // 超过期限 等待授权
            return waitForAuthThenInit(appId, appSecret, errors, reset, langType);
        } else {
            // 初始化模型 重置session
            return prepareInitModelSession(appId, appSecret, "", langType);
        }
    }

    /**
     * 准备初始化模型会话
     *
     * @param appId    离线SDK的appId
     * @param appKey   离线SDK的appKey
     * @param code     离线SDK通过在线SDK获取的授权码
     * @param langType 语言类型
     * @return 返回ErrorCode
     */
    private ErrorCodes.ErrorCode prepareInitModelSession(String appId, String appKey, String code, String langType) {
        // Runs the native load. An invalid-auth answer clears the stored code and starts over with
        // fresh authorisation.
        ErrorCodes.ErrorCode err = initModelSession(appId, appKey, code, langType);
        if (err.equals(ErrorCodes.errInvalidAuth)) {
            clearAuthCode();
            return offlineInit(appId, appKey, false, langType);
        }

        return err;
    }

    // 等待授权结果后初始化模型
    private ErrorCodes.ErrorCode waitForAuthThenInit(
            String appId,
            String appKey,
            List<ErrorCodes.ErrorCode> errors,
            boolean reset,
            String langType) {

        // Both callers add the auth result before calling, so the list is non-empty on entry and
        // this loop falls straight through.
        while (errors.isEmpty()) {

        }

        // Success resets the grace clock and loads the model.
        ErrorCodes.ErrorCode err = errors.remove(0);
        if (err.equals(ErrorCodes.success)) {
            clearStartTime();

            return prepareInitModelSession(appId, appKey, "", langType);
        } else {

            int MaxDay = getMaxDay();
            long startTime = getStartTime();
            long currentMillis = System.currentTimeMillis();
            float currentDay = (currentMillis - startTime) / 1000L / 3600f / 24f;
            long deadline = getDeadline();
            // Outside the grace window: 11111 is reported as errNetwork, 12101 as errInvalidAuth,
            // and other errors as they are.
            if (currentDay >= MaxDay || MaxDay == 0 || currentMillis >= deadline) {
                if ("11111".equals(err.getCode())) {
                    return ErrorCodes.errNetwork;
                }
                if ("12101".equals(err.getCode())) {
                    return ErrorCodes.errInvalidAuth;
                }
                return err;
            }
            // Inside the grace window, codes 12191 to 12195 are returned as they are, while any
            // other failure re-authorises and goes through this method again.
            switch (err.getCode()) {
                case "12191":
                case "12192":
                case "12193":
                case "12194":
                case "12195":
                    break;
                default:
                    err = offlineInitOnlineAuth(appId, appKey, reset);
                    ArrayList<ErrorCodes.ErrorCode> tempErrors = new ArrayList<>();
                    tempErrors.add(err);
                    return waitForAuthThenInit(appId, appKey, tempErrors, reset, langType);
            }
        }

        return err;
    }

    /**
     * Network or no-connection failures come back as ErrorCodes.timeout. Codes 12191 to 12195 and
     * 12198 set authCode to "error" and warn. On success the code is kept and verified by
     * SpeechEvalAuth.check.
     */
    @Nullable
    private ErrorCodes.ErrorCode offlineInitOnlineAuth(String appId, String appSecret, boolean reset) {
        ErrorCodes.ErrorCode err;
        // useCache is the caller's reset flag, and renew is false.
        OnlineAuthResult result = onlineAuth(appId, appSecret, reset, false, null);
        if (ErrorCodes.errNetwork.equals(result.err) || ErrorCodes.errNoInternetConnection.equals(result.err)) {
            return ErrorCodes.timeout;
        } else if (!ErrorCodes.success.equals(result.err)) {
            // A failure whose code is not listed leaves the switch and reaches the final success
            // return.
            switch (result.err.getCode()) {
                case "12191":
                case "12192":
                case "12193":
                case "12194":
                case "12195":
                case "12198":
                    authCode = "error";
                    onWarningOffline(result.err);

                    return result.err;
            }
        } else {
            authCode = result.authCode;
            // Verifies the fresh code with no callback; only a non-success result is passed on.
            err = SpeechEvalAuth.check(this, context, appId, appSecret, result.authCode, null);
            if (!ErrorCodes.success.equals(err)) {
                return err;
            }
        }
        return ErrorCodes.success;
    }

    /**
     * 清除授权码
     */
    public void clearAuthCode(String appId) {
        // Same storage choice as the private clearAuthCode, for any appId.
        if (isEmpty(authPath)) {
            SpUtils.save(context, "online-auth-v2-" + appId, "");
        } else {
            FileUtil.deleteFile(authPath, appId);
        }

    }

    /**
     * 清除token
     */
    private void clearToken() {
        // Clears both the raw token and the cached token JSON, so the next doInit calls
        // createToken again.
        SpUtils.save(context, "soe-token-" + appId, "");
        SpUtils.save(context, "soe-token-json-" + appId, "");

    }

    /**
     * 初始化引擎
     *
     * @param appId     appId
     * @param appSecret appSecret
     * @param userId    用户Id
     */
    public void init(String appId, String appSecret, String userId) {
        // 在单独线程中执行初始化
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Each call makes its own single-thread executor, so two init calls made close together
        // run doInit on two threads at the same time.
        executor.execute(() -> {
            doInit(appSecret, appId, userId);

        });
        // shutdown lets the queued init finish and then lets the worker thread end.
        executor.shutdown();
    }


    // 离线警告回调
    private void onWarningOffline(ErrorCodes.ErrorCode error) {
        // Unlike the (code, error) overload, this one logs and calls the listener even after
        // cancel.
        SoeLog.offlineWarning(context, appId, getTaskId(), getModule(), error, params.online, params.langType);
        if (listener == null) {
            return;
        }
        listener.onWarning(getTaskId(), error.getCode(), error.getMsg());

    }


    // 记录开测时间为当前时间
    private void saveStartTime() {
        // Marks the start of the offline grace period, in milliseconds.
        SpUtils.save(context, "soe-offline-start-time", System.currentTimeMillis());
    }

    // 清除开测时间记录
    private void clearStartTime() {
        // 0 is what offlineInit reads as "not yet started".
        SpUtils.save(context, "soe-offline-start-time", 0L);
    }

    private long getStartTime() {
        return SpUtils.getLong(context, "soe-offline-start-time");
    }


    /**
     * 保存授权码到本地
     *
     * @param appId    离线SDK的appId
     * @param authCode 权限码
     */
    private void saveAuthCode(String appId, String authCode) {
        // A blank authPath stores the code in preferences; otherwise it goes to a file for appId
        // under authPath.
        if (isEmpty(authPath))
            SpUtils.save(context, "online-auth-v2-" + appId, authCode);
        else
            FileUtil.createFileAndWrite(this.authPath, appId, authCode);
    }

    /**
     * Available bytes on the data partition, computed as available blocks times block size.
     */
    private long getFreeSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }


    /**
     * A null token removes every pending callback and message on handler, not only
     * timeoutCallback.
     */
    private void removeTimeoutCallback() {
        // 移除所有的回调
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the deadline for params.langType from the third pipe field of the listing's second
     * line, in milliseconds, or -1 when that field decodes to nothing.
     */
    private long getDeadline() {
        // Fallback returned when the listing has no second line, has fewer than three fields, or
        // cannot be read.
        long long1 = 1735660799000L;

        try {
            String str;
            BufferedReader bufferedReader;
            // The first readLine skips the version line.
            if (!getModelPath().equals(context.getExternalFilesDir(null).getPath())) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(getModelPath() + "/" + String.valueOf(params.langType) + ".txt")));
                bufferedReader.readLine();
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(String.valueOf(params.langType) + ".txt")));
                bufferedReader.readLine();
            }
            str = bufferedReader.readLine();
            if (str == null) {
                return long1;
            } else {
                // The second line has the form field|days|encrypted-deadline.
                String[] arrayOfString = str.split("\\|");
                if (arrayOfString.length < 3) {
                    return long1;
                } else {
                    String cipherText = EncryptUtils.decrypt("YOUR_MODEL_KEY", arrayOfString[2]);
                    if (cipherText != null && !cipherText.isEmpty()) {
                        // The decrypted digits are multiplied by 1000, so a decoded value of 1000
                        // becomes 1000000.
                        long startTime = Long.parseLong(cipherText) * 1000;
                        return startTime;
                    }
                    else return -1;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return long1;
    }

    /**
     * Grace period in days from the second pipe field of the listing's second line; for example
     * "x|30|y" gives 30. A missing, unparsable or negative value gives 7.
     */
    private int getMaxDay() {
        int MaxDay = 7;

        try {
            String str;
            BufferedReader bufferedReader;
            if (!getModelPath().equals(context.getExternalFilesDir(null).getPath())) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(getModelPath() + "/" + String.valueOf(params.langType) + ".txt")));
                bufferedReader.readLine();
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(String.valueOf(params.langType) + ".txt")));
                bufferedReader.readLine();
            }

            str = bufferedReader.readLine();
            if (str == null) {
                return MaxDay;
            } else {
                String[] arrayOfString = str.split("\\|");
                if (arrayOfString.length < 2) {
                    return MaxDay;
                } else {
                    try {
                        MaxDay = Integer.parseInt(arrayOfString[1]);
                    } catch (NumberFormatException ignored) {

                    }
                    if (MaxDay < 0) {
                        MaxDay = 7;
                    }
                    return MaxDay;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return MaxDay;
    }


    /**
     * 获取授权码
     *
     * @return 返回授权码
     */
    private String getAuthCode() {
        // Same storage choice as saveAuthCode and clearAuthCode.
        if (isEmpty(authPath)) {
            return SpUtils.getString(context, "online-auth-v2-" + appId);
        }
        return FileUtil.readFileContent(authPath, appId);
    }

    /**
     * Online this is the UUID from start, or the server's id once onWsStart has replaced it;
     * offline it is jniTaskIdnew.
     */
    private String getTaskId() {
        if (params.isOnline()) {
            return taskId;
        }
        return jniTaskIdnew;
    }



    /**
     * Removes every char in U+4E00..U+9FA5; the pattern is compiled on each call.
     */
    public static String filterChineseCharacters(String message) {
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(message).replaceAll("");
    }

    public static String removeMultiByteCharacters(String input) {

        // The result is the input with every non-breaking space replaced by a plain space.
        String text = input.replace("\u00a0"," ");
        for (int i=0; i<text.length();i++){
            if (String.valueOf(text.charAt(i)).getBytes().length > 2){
                if(!String.valueOf(text.charAt(i)).equals("…") &&
                        !String.valueOf(text.charAt(i)).equals("—") &&
                        !String.valueOf(text.charAt(i)).equals("……") &&
                        !String.valueOf(text.charAt(i)).equals("？") &&
                        !String.valueOf(text.charAt(i)).equals("！") &&
                        !String.valueOf(text.charAt(i)).equals("；") &&
                        !String.valueOf(text.charAt(i)).equals("，") &&
                        !String.valueOf(text.charAt(i)).equals("。") &&
                        !String.valueOf(text.charAt(i)).equals("“") &&
                        !String.valueOf(text.charAt(i)).equals("”") ){

                }
            }
        }

        return text.toString();
    }

    /**
     * Called while the online field is being initialised, before the constructor body runs; its
     * callbacks read the fields when they fire, not when it is built.
     */
    private SpeechEvalOnline.WsListener getWsListener() {
        return new SpeechEvalOnline.WsListener() {
            @Override
            public void onStart(String taskId) {
                // The server's id replaces the local UUID, so later errors and logs carry it.
                SpeechEval.this.taskId = taskId;
                if (listener != null) {
                    listener.onWsStart(taskId);
                }
            }


            // 返回关闭出错
            @Override
            public void onError(String code, String msg) {
                // The recorder is stopped with byUser false, which leaves cancelCalled unset so
                // this error still reaches the listener below.
                isStart = false;
                cancelRecording(false);
                // 调整标识停测状态
                setStartCalled(false);
                removeTimeoutCallback();
                // 构造获取token的请求参数
                long timestamp = System.currentTimeMillis() / 1000;
                // Request body for a new token: the sdk name, a timestamp in seconds and the
                // signature over both.
                JSONObject json = new JSONObject();
                try {
                    json.put("sdk", "android");
                    json.put("timestamp", timestamp);
                    // 签名
                    json.put("signature", getSignature(appId, timestamp, appSecret));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Token失效时重新获取token
                if ("11019".equals(code) || "11018".equals(code) || "11002".equals(code) || "11004".equals(code)) {
                    // These codes point to a bad or expired token, so a new one is fetched in the
                    // background for the next session; the current error is still reported below.
                    HttpUtils.postJson(Constants.getTokenUrl() + "/" + appId, json.toString(), null, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // A failed request is not retried; the callback thread only sleeps 3
                            // s.
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }


                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            Rsp rsp = new Rsp();

                            String input = response.body().string();

                            // Stored before it is parsed, whatever its status; doInit treats any
                            // non-empty value under this key as a cached token.
                            SpUtils.save(context, "soe-token-json-" + appId, input);
                            try {
                                JSONObject json = new JSONObject(input);
                                String status = json.getString("status");
                                String message = json.getString("message");
                                rsp.setStatus(status);
                                rsp.setMessage(message);
                                Rsp.DataBean data = new Rsp.DataBean();
                                if (json.has("data")) {
                                    if (!json.get("data").toString().equals("null")) {
                                        JSONObject j = json.getJSONObject("data");
                                        data.setAppId(j.getString("appId"));
                                        data.setToken(j.getString("token"));
                                        data.setExpireTime(j.getInt("expireTime"));
                                        data.setCurrentTime(j.getInt("currentTime"));
                                    }
                                    rsp.setData(data);
                                    // The token is saved under the key getHeaders reads whenever
                                    // the response has a data field.
                                    SpUtils.save(context, "soe-token-" + appId, data.getToken());

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Known failure statuses 11011 to 11015 get the matching localized
                            // messages.
                            if (!"00000".equals(rsp.getStatus())) {

                                if (rsp.getStatus() != null) {
                                    switch (rsp.getStatus()) {
                                        case "11011":
                                            rsp.setMessage(ErrorCodes.errTokenSignature.getMsg());
                                            break;
                                        case "11012":
                                            rsp.setMessage(ErrorCodes.errTokenAppIdDisabled.getMsg());
                                            break;
                                        case "11013":
                                            rsp.setMessage(ErrorCodes.errTokenAppIdError.getMsg());
                                            break;
                                        case "11014":
                                            rsp.setMessage(ErrorCodes.errTokenError.getMsg());
                                            break;
                                        case "11015":
                                            rsp.setMessage(ErrorCodes.errTokenInvalidTime.getMsg());
                                            break;
                                    }
                                }
                            }


                        }
                    });

                }
                // 11007 drops both cached token entries so the next init fetches a fresh token.
                if ("11007".equals(code))
                    clearToken();
                // 23112 is reported as the SDK's online timeout error.
                if ("23112".equals(code)) {
                    ErrorCodes.ErrorCode err = ErrorCodes.errOnlineTimeout;
                    onErrorOnline(err.getCode(), err.getMsg());
                } else {
                    isStart = false;
                    onErrorOnline(code, msg);
                }

            }

            @Override
            public void onResult(String json) {
                // A cancelled session drops its result.
                if (isCancelCalled()) {
                    return;
                }
                isStart = false;
                SpeechEval.this.onResult(json, true);
                // Renaming runs only when setRenameWavFile(true) was called.
                if (!renameWavFile) {
                    return;
                }
                rename(json, true);
            }

            @Override
            public void onRealtimeResult(String json) {
                if (isCancelCalled()) {
                    return;
                }
                isStart = false;
                SpeechEval.this.onRealtimeResult(json, true);
                if (!renameWavFile) {
                    return;
                }
                rename(json, true);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onWarning(String code, String msg) {
                onWarningOnline(code, msg);
                // 23108 and 23102 end the session: recording stops, the start flags clear, and
                // isMaxS makes doStop skip online.stop.
                if (code.equals("23108") || code.equals("23102")) {
                    isStart = false;
                    isMaxS = true;
                    cancelRecording(false);
                    setStartCalled(false);
                    removeTimeoutCallback();
                }
            }
        };
    }

    /**
     * 设置startCalled
     *
     * @param mstartCalled 开测状态
     */
    void setStartCalled(boolean mstartCalled) {
        // Writes the static flag, so it gates starts on every instance.
        startCalled = mstartCalled;
    }

    private String getSignature(String appId, long timestamp, String appSecret) {
        // HMAC-SHA1 over "appId=<appId>&timestamp=<seconds>", for example
        // "appId=A1&timestamp=123", then Base64-encoded.
        String paraseString = "appId=" + appId + "&timestamp=" + timestamp;
        byte[] bytes = HmacSha1Signature.calculateRFC2104HMAC(paraseString, appSecret);
        String signature = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Base64.DEFAULT wraps lines and adds a trailing newline, which trim removes.
        return signature.trim();
    }

    private void onResult(String result, boolean fromOnline) {
        if (LangType.enUS == params.getLangType()) {
            // Only offline en-US results are logged here: first the mode, then the refText of
            // words flagged as oov or with a nonzero fakePron.
            if (!fromOnline) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.getJSONObject("params");
                    JSONObject requestObject = jsonObject.getJSONObject("request");
                    JSONObject requestParams = requestObject.getJSONObject("params");
                    String mode = requestParams.getString("mode");
                    logOfflineResult(mode, "normal", "");

                    if (object.has("wordInfo")) {
                        JSONArray array = object.getJSONArray("wordInfo");
                        List<String> refTexts = new ArrayList<>();

                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject wordInfo = array.getJSONObject(i);
                            String type = wordInfo.getString("type");
                            int fakePron = wordInfo.getInt("fakePron");

                            if ("oov".equals(type)) {
                                refTexts.add(wordInfo.getString("refText"));
                            }
                            if (fakePron != 0) {
                                refTexts.add(wordInfo.getString("refText"));
                            }
                        }

                        // Flagged words are joined with "| ", for example "apple| banana"; a word
                        // that is both oov and fakePron appears twice.
                        if (!refTexts.isEmpty()) {
                            logOfflineResult(mode, "oov", TextUtils.join("| ", refTexts));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (LangType.zhHans == params.getLangType()) {

        }

        // listener must be set; it is called with no null check.
        listener.onResult(result, fromOnline);
    }

    public void setListener(Listener lisener) {
        this.listener = lisener;
    }

    /**
     * 更新授权
     *
     * @param onUpdateListener 回调
     */
    public void update(boolean online, final OnUpdateListener onUpdateListener) {
        // needAuth defaults to false.
        update(online, onUpdateListener, false);
    }

    public void update(boolean online, final OnUpdateListener onUpdateListener, boolean needAuth) {
        // Online renews the token through Auth.updateToken; offline re-runs authorisation with
        // needAuth as the renew flag.
        if (online) {
            Auth.updateToken(context, this, appId, appSecret, params.langType.getValue(), new Auth.UpdateTokenListener() {
                @Override
                public void onError(String code, String msg) {
                    if (onUpdateListener == null) {
                        return;
                    }
                    onUpdateListener.onError(code, msg);

                }

                @Override
                public void onResult(String token, boolean doInited) {
                    if (onUpdateListener == null) {
                        return;
                    } else onUpdateListener.onResult(token);

                }
            });

        } else {
            offlineRenew(appId, appSecret, needAuth, new SpeechEvalAuth.RenewalListener() {
                @Override
                public void onError(String code, String msg) {
                    if (onUpdateListener == null) {
                        return;
                    } else onUpdateListener.onError(code, msg);

                }

                @Override
                public void onResult(String token) {
                    if (onUpdateListener == null) {
                        return;
                    } else onUpdateListener.onResult(token);

                }
            });
        }
    }

    private void offlineRenew(
            final String appId,
            final String appSecret,
            boolean reset,
            final SpeechEvalAuth.RenewalListener renewalListener) {

        // useCache is false, so a stored code is never reused on renewal.
        onlineAuth(appId, appSecret, false, reset, renewalListener);
    }

    /**
     * 在线授权：初始化操作
     *
     * @param renew 是否刷新授权码
     * @return 返回授权码和错误信息
     */
    OnlineAuthResult onlineAuth(
            final String appId,
            final String appSecret,
            boolean useCache,
            boolean renew,
            SpeechEvalAuth.RenewalListener callback) {

        // With useCache, a stored code returns success without any network call.
        if (useCache) {
            String code = getAuthCode();
            if (!code.isEmpty()) {
                return new OnlineAuthResult(code, ErrorCodes.success);
            }
        }

        // One-element arrays let the callback hand back the code and the outcome.
        final String[] authCode = {""};
        final ErrorCodes.ErrorCode[] err = {null};
        // The callback is also passed on, so renewal callers hear the result through it.
        SpeechEvalAuth.onlineAuth(context, getI18n(), appId, appSecret, params.userId, new String[]{params.langType.getValue()}, renew, new SpeechEvalAuth.Listener() {
            @Override
            public void logErrorMsg(String code, String msg) {
                logOnlineError(ErrorCodes.newError(code, msg));
            }

            @Override
            public void onError(String code, String msg) {
                err[0] = ErrorCodes.newError(code, msg);
            }

            @Override
            public void onAuth(String auth) {
                authCode[0] = auth;
                err[0] = ErrorCodes.success;
                // 存储授权码
                saveAuthCode(appId, authCode[0]);
            }
        }, callback);


        // Blocks in 100 ms sleeps until onError or onAuth fires, so it must run off the main
        // thread; doInit and the callback paths call it from worker threads.
        while (err[0] == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return new OnlineAuthResult(authCode[0], err[0]);

    }

    /**
     * 设置参数
     *
     * @param json JSON格式的参数
     */
    public void setParamsJson(JSONObject json) {
        params.setParamsJson(json);
    }

    /**
     * 开测
     *
     * @param listener 回调 判断错误码是否等于0
     */
    public void start(StartListener listener) {

        // Starts a session in which the caller feeds audio through feed and ends it with stop.
        start(false, listener);
    }

    /**
     * 开测
     */
    public void start() {
        // Start result is ignored; errors still reach the Listener.
        StartListener callback = err -> {

        };

        start(callback);

    }


    /**
     * @param recorder 录音器
     */

    public void start(@NonNull Recorder recorder) {
        // A session in progress makes this a no-op.
        if (isStart) {
            return;
        }

        start(recorder, null);
    }

    /**
     * 开测
     */
    public void start(@NonNull Recorder recorder, StartListener listener) {

        if (isStart) {
            return;
        }

        // Cleared before validation so a JSON error is not swallowed by a cancel from an earlier
        // session.
        cancelCalled = false;
        // Validates paramsJson before the recorder starts, so a bad configuration never opens the
        // microphone.
        ErrorCodes.ErrorCode err = checkParamsJson();
        if (err != null) {
            if (listener != null) {
                listener.onStart(err);
            }
            onError(err);
            return;
        }
        stopAudio = false;
        // The session itself starts only when the recorder reports onStart, in startRecording.
        useSdkRecorder = true;

        startRecording(recorder, listener);

    }


    /**
     * Returns true when start must abort. An existing directory as save path fails with
     * errInvalidAudioPath, and a checkParams error also sets startError so feed drops audio.
     */
    private boolean invalidAudioSavePathOrParams(StartListener listener) {
        if (saveAudio) {    //用户是否需要保存音频文件
            if (audioSavePath != null && audioSavePath.trim().length() != 0) {
                if (new File(audioSavePath).isDirectory()) {
                    ErrorCodes.ErrorCode err = ErrorCodes.errInvalidAudioPath;
                    onStart(listener, err);
                    onErrorOffline(err);
                    return true;
                }

            }
        }
        String errMsg = checkParams();
        if (!errMsg.isEmpty()) {
            startError = true;
            ErrorCodes.ErrorCode err = ErrorCodes.newError(JSONUtils.getString(errMsg, "code"), JSONUtils.getString(errMsg, "msg"));
            onStart(listener, err);
            onErrorOffline(err);
            return true;
        }
        return false;
    }


    /**
     * 检查参数
     *
     * @return 返回错误信息
     */
    private String checkParams() {
        // Offline hard errors come back as an error JSON string. Out-of-range values in either
        // mode only warn and are reset to defaults, for example looseness 12 warns and becomes 4.
        // "" means all checks passed.
        int looseness = params.getLooseness();
        int responseTimeout = params.getResponseTimeout();
        int connectTimeout = params.getConnectTimeout();
        int scale = params.getScale();
        int sampleRate = params.getSampleRate();
        int maxPrefixSilence = params.getMaxPrefixSilence();
        int maxSuffixSilence = params.getMaxSuffixSilence();
        float ratio = params.getRatio();

        LangType langType = params.getLangType();


        // The language, 16000 Hz sample rate, non-empty refText and its length limit are required
        // only offline.
        if (!params.online) {
            if (langType == null) {
                return ErrorCodes.newErrorString(ErrorCodes.errOfflineParamAbsent, "langType");
            }

            if (sampleRate != 16000) {
                return ErrorCodes.newErrorString(ErrorCodes.errOfflineParam, "sampleRate");
            }

            // For en-US, getRefText has already stripped CJK ideographs, so an all-Chinese refText
            // counts as empty and is rejected.
            String refReText = params.getRefText();
            if (refReText == null) {
                return ErrorCodes.newErrorString(ErrorCodes.errOfflineRefTextContent, null);
            }


            if (isEmpty(refReText)) {
                return ErrorCodes.newErrorString(ErrorCodes.errOfflineRefTextContent, null);
            }

            if (!validRefTextLength(refReText, params.getMode())) {
                return ErrorCodes.newErrorString(ErrorCodes.errOfflineRefTextTooLong, null);
            }
        }

        // Silence limits must lie in [0, 30]; otherwise they warn and become 0.
        if (maxPrefixSilence < 0 || maxPrefixSilence > 30) {
            if (params.online)
                warningOnlineParam("maxPrefixSilence");
            else {
                warningOfflineParam("maxPrefixSilence");
            }
            params.setMaxPrefixSilence(0);
        }

        if (maxSuffixSilence < 0 || maxSuffixSilence > 30) {
            if (params.online)
                warningOnlineParam("maxSuffixSilence");
            else {
                warningOfflineParam("maxSuffixSilence");
            }
            params.setMaxSuffixSilence(0);
        }

        if (looseness < 0 || looseness > 9) {
            if (params.online)
                warningOnlineParam("looseness");
            else {
                warningOfflineParam("looseness");
            }
            params.setLooseness(4);
        }

        // The response timeout must lie in [5, 120] seconds and the connect timeout in [5, 60];
        // otherwise each warns and becomes 15.
        if (responseTimeout < 5 || responseTimeout > 120) {
            if (params.online)
                warningOnlineParam("responseTimeout");
            else {
                warningOfflineParam("responseTimeout");
            }
            params.setResponseTimeout(15);
        }

        if (connectTimeout < 5 || connectTimeout > 60) {
            if (params.online)
                warningOnlineParam("connectTimeout");
            else {
                warningOfflineParam("connectTimeout");
            }
            params.setConnectTimeout(15);
        }

        if (scale < 1 || scale > 100) {
            if (params.online)
                warningOnlineParam("scale");
            else {
                warningOfflineParam("scale");
            }
            params.setScale(100);
        }

        // For example a ratio of 0.7 warns and is reset to 1.00.
        if (ratio < 0.8 || ratio > 1.5) {
            if (params.online)
                warningOnlineParam("ratio");
            else {
                warningOfflineParam("ratio");
            }
            params.setRatio(1.00f);
        }

        Mode mode = params.getMode();

        // Offline English and Chinese allow only word, sentence, chapter and phoneme.
        if (!params.online) {
            if (params.getLangType() == LangType.enUS) {
                if ((mode != Mode.WORD) && (mode != Mode.SENTENCE) && (mode != Mode.CHAPTER) && (mode != Mode.PHONEME)) {
                    return ErrorCodes.newErrorString(ErrorCodes.errOfflineParam, "mode错误:" + mode);
                }

            } else if (params.getLangType() == LangType.zhHans) {
                if ((mode != Mode.WORD) && (mode != Mode.SENTENCE) && (mode != Mode.CHAPTER) && (mode != Mode.PHONEME)) {
                    return ErrorCodes.newErrorString(ErrorCodes.errOfflineParam, "mode错误:" + mode);
                }
            }

        }


        return "";
    }

    /**
     * Both warning helpers send to the online or offline path by params.online; they differ only
     * in the base error code.
     */
    private void warningOfflineParam(String name) {
        ErrorCodes.ErrorCode base = ErrorCodes.errOfflineParam;
        ErrorCodes.ErrorCode err = new ErrorCodes.ErrorCode(base.getCode(), base.getMsg() + ":" + name);
        if (params.online) {
            onWarningOnline(err.getCode(), err);
        } else {
            onWarningOffline(err.getCode(), err);
        }
    }

    private void warningOnlineParam(String name) {
        ErrorCodes.ErrorCode base = ErrorCodes.errOnlineParam;
        ErrorCodes.ErrorCode err = new ErrorCodes.ErrorCode(base.getCode(), base.getMsg() + ":" + name);
        if (params.online) {
            onWarningOnline(err.getCode(), err);
        } else {
            onWarningOffline(err.getCode(), err);
        }
    }

    /**
     * Returns null when paramsJson is usable. The checks run in order: mode is present; the
     * offline language was initialised; the mode is valid for language and path; refText is
     * present unless the mode is advanced online; refText is non-empty after trim and within the
     * length limit.
     */
    private ErrorCodes.ErrorCode checkParamsJson() {
        JSONObject json = params.getParamsJson();
        try {
            if (!json.has("mode")) {
                ErrorCodes.ErrorCode err = params.online ? ErrorCodes.errOnlineParamAbsent : ErrorCodes.errOfflineParamAbsent;
                return ErrorCodes.newError(err, ("mode" + err.getMsg()));
            }
            // Offline en-US or zh-cmn-Hans-CN needs a completed offline init; ja-JP is not checked
            // here.
            if (!params.online) {
                if (params.langType.getValue().equals(LangType.enUS.getValue())) {
                    if (!initEn)
                        return ErrorCodes.errInternalGetResultInvalidModeNull;
                } else if (params.langType.getValue().equals(LangType.zhHans.getValue())) {
                    if (!initZn) {
                        return ErrorCodes.errInternalGetResultInvalidModeNull;
                    }
                }
            }

            String mode = json.getString("mode");

            Mode[] values = Mode.values();
            // invalid stays true when the mode name is unknown or not allowed for Chinese. For
            // example zh-cmn-Hans-CN with qa is rejected, and offline en-US with qa is rejected
            // through offlineEnInvalid.
            boolean invalid = true;
            Mode m = null;
            try {
                m = Mode.valueOf(mode.toUpperCase());
                // 离线英文只支持基础模式
                boolean offlineEnInvalid = !params.online && params.langType == LangType.enUS
                        && (m != Mode.WORD) && (m != Mode.SENTENCE) && (m != Mode.CHAPTER) && (m != Mode.PHONEME);
                // 中文只支持下列模式
                if (params.langType != LangType.zhHans || (m == Mode.WORD) || (m == Mode.SENTENCE) || (m == Mode.CHAPTER) || (m == Mode.PHONEME) || (m == Mode.POEM) || (m == Mode.ELECTIVE) || (m == Mode.RECITE) || (m == Mode.FREEDOM) || (m == Mode.FREEDOMPRO) || (m == Mode.FREEDOMGEC)) {
                    invalid = offlineEnInvalid;
                }
            } catch (IllegalArgumentException ignored) {
            }
            // When invalid is false, m was parsed and the loop finds it.
            if (!invalid)
                for (Mode value : values) {
                    if (value.equals(m)) {
                        // these MODE require refText
                        if (!(params.online && m.isAdvanced())) {
                            // Every offline mode and every online basic mode needs refText; online
                            // advanced modes skip this block.
                            if (!json.has("refText")) {
                                ErrorCodes.ErrorCode err = params.online ? ErrorCodes.errOnlineParamAbsent : ErrorCodes.errOfflineParamAbsent;
                                return ErrorCodes.newError(err,("refText" + err.getMsg()));

                            }
                            String refText = json.getString("refText");
                            refText = refText.trim();
                            if (refText.isEmpty()) {
                                ErrorCodes.ErrorCode err = params.online ? ErrorCodes.errOnlineParam1 : ErrorCodes.errOfflineRefTextContent;
                                return ErrorCodes.newError(err.getCode(), err.getMsg());
                            } else if (!validRefTextLength(refText, m)) {
                                // The limit depends on the mode, as set in validRefTextLength.
                                return params.online ? ErrorCodes.errOnlineRefTextTooLong : ErrorCodes.errOfflineRefTextTooLong;
                            }
                        }
                        return null;
                    }
                }
            // Reached for an unknown or disallowed mode name.
            ErrorCodes.ErrorCode err = (!params.online ? ErrorCodes.errOfflineParam : ErrorCodes.errOnlineParam);
            return ErrorCodes.newError(err, "mode" + err.getMsg());

        } catch (JSONException e) {
            e.printStackTrace();
            // Offline, an unreadable paramsJson becomes errOfflineParam; online it yields null,
            // which callers read as no error.
            ErrorCodes.ErrorCode err = (!params.online ? ErrorCodes.newError(ErrorCodes.errOfflineParam, "paramsJson解析失败") : null);
            System.err.println(json);
            return err;
        }
    }

    /**
     * 判断refText文本长度是否在限制范围内
     *
     * @param refText 测评文本
     * @return 是否符合
     */
    private boolean validRefTextLength(String refText, Mode mode) {
        // Modes without a limit keep maxLen 0, so only an empty refText passes for them; online
        // advanced modes skip this check. For example a 12-char word refText passes against 10000.
        int maxLen = 0;
        switch (mode) {
            case WORDCHECK:
            case WORD:
            case WORD_KIDS:
                maxLen = MAX_CHAR_WORD;
                break;
            case SENTENCECHECK:
            case SENTENCE:
            case SENTENCE_KIDS:
                maxLen = MAX_CHAR_SENTENCE;
                break;
            case CHAPTER_KIDS:
            case CHAPTER:
                maxLen = MAX_CHAR_CHAPTER;
                break;

            case QA:
            case TOPIC:
            case RETELL:
                break;
            case EXTCHOICE:
            case CHOICE:
                break;
            case COMPARISON:
                break;
            case POEM:
            case RECITE:
            case FREEDOM:
            case FREEDOMPRO:
            case FREEDOMGEC:
                maxLen = MAX_CHAR_CHAPTER;
                break;
            case PHONEME:
                maxLen = MAX_CHAR_PHONEME;
                break;
        }
        return (refText.length() <= maxLen);
    }

    /**
     * The recorder's onStart starts the session, each data chunk goes to feed, and onStop finishes
     * the session and releases the recorder.
     */
    private void startRecording(Recorder recorder, StartListener startListener) {
        cancelCalled = false;
        isStart = true;
        isMaxS = false;
        recorder.start(new Recorder.Listener() {
            // Whether the session start answered 00000; onStop reads it on the offline path.
            private boolean success;

            @Override
            public void getData(byte[] data, int length) {
                try {
                    // An OutOfMemoryError while feeding only triggers a GC, and the chunk is still
                    // passed to onGetAudio.
                    feed(data);
                } catch (OutOfMemoryError outOfMemoryError) {
                    System.gc();
                    System.out.println("发生了getData OutOfMemoryError：" + outOfMemoryError.getMessage());
                }
                if (listener != null) {
                    listener.onGetAudio(data);
                }
            }

            @Override
            public void onStart() {
                //开始录音
                if (listener != null) {
                    listener.onStartRecording();
                }
                // Marks that the microphone is live, which lets a user cancel set cancelCalled.
                recorderStarted = true;
                // The session, and for online the socket, starts only after recording has begun.
                SpeechEval.this.start(true, err -> {
                    String code = err.getCode();
                    if (startListener != null) {
                        startListener.onStart(err);
                    }

                    success = code.equals("00000");
                    if (!success) {
                        // A failed start stops the recorder, whose onStop then sees success false.
                        stopRecording();
                        isStart = false;
                        recorderStarted = false;
                    }

                });



                SoeTestLog.log("ws-Recorder", "onStart");
            }

            @Override
            public void onStop() {
                // Recording can end before the socket connects; in that state the online
                // send-and-stop flag is set.
                if (online.getReadyState() != null){
                    if (online.getReadyState() == SoeOkhttpWsClient.ReadyStates.NOT_YET_CONNECTED) {
                        online.setSendDataAndStop(true);
                    }
                }


                SoeTestLog.log("Recorder,onStop", "");


                // Offline, a session that never started has nothing to finish, so only the flags
                // are cleared.
                if (!params.online) {
                    if (!success) {
                        setStartCalled(false);
                        recorderStarted = false;
                        return;
                    }
                }
                // Online finishes unless the socket is already closed, and a null ready state also
                // finishes; offline always finishes.
                if (online.getReadyState() != SoeOkhttpWsClient.ReadyStates.CLOSED) {
                    doStop();
                } else if (!params.online)
                    doStop();
                recorderStarted = false;
                // The recorder is released after each session, so a new one is needed for the
                // next.
                if (recorder != null) {
                    recorder.release();
                }
            }
        });
    }

    public Recorder  createRecorder(){
        // 检测是否有录音权限
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            // A missing permission is reported, but a recorder is still returned.
            onError(ErrorCodes.errLackRecordingPermission);
        }

        //正在录音就取当前录音实例 不在录音创建录音实例
        if (isStart) {
            // While recording, the recorder in use is returned instead of a second one.
            return recorder1;
        }

        Recorder recorders = new Recorder(context);
        recorder = recorders;
        recorder1 = recorders;
        return recorders;
    }

    /**
     * 获取Android ID
     */
    public String getAndroidId() {
        return SpeechEvalAuth.getAndroidId(context);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Passed to the offline engine as this::startSave. It does nothing when the caller feeds
     * audio, and otherwise opens a PCM file named by the current time with pattern
     * yyyyMMdd-HHmmss.SSS.
     */
    void startSave() {
        if (!useSdkRecorder) {
            return;
        }
        String dirName = context.getExternalFilesDir(null).getPath();
        pcmFile = new File(dirName, new SimpleDateFormat("yyyyMMdd-HHmmss.SSS", Locale.CHINA).format(new Date()) + ".pcm");
        try {
            pcmFile.createNewFile();
            os = new FileOutputStream(pcmFile);
        } catch (IOException e) {
            // On failure saving stays off for this session, and saveAudio and stopSave skip.
            onError(ErrorCodes.errInvalidAudioPath);
            startSaveSuccess = false;
            return;
        }
        startSaveSuccess = true;
    }

    /**
     * Closes the PCM stream, copies its bytes into a WAV opened by WavUtils.fopen, deletes the
     * PCM, reports the path and records it in preferences under wav-path.
     */
    void stopSave() {
        if (!useSdkRecorder) {
            return;
        }
        if (!startSaveSuccess) {
            return;
        }

        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RandomAccessFile randomAccessFile = null;
        FileInputStream in = null;
        try {
            File outputDir = new File(context.getExternalFilesDir(null), "output");
            outputDir.mkdirs();
            String audioPath;
            // Without a custom path the file is output/<taskId>.wav, using the server's id online
            // or the engine's id offline.
            if (audioSavePath == null || audioSavePath.trim().isEmpty()) {
                audioPath = outputDir.getPath() + "/" + getTaskId() + ".wav";
            } else {
                audioPath = audioSavePath;
                if (!TextUtils.isEmpty(audioPath)) {
                    // A .mp3 or .pcm suffix is replaced and any other suffix gets .wav appended:
                    // "take1.mp3" becomes "take1.wav", "a.m4a" becomes "a.m4a.wav". Paths shorter
                    // than 4 chars are kept as they are.
                    if (audioPath.length() >= 4) {
                        String audioPathSuffix = audioPath.substring(audioPath.length() - 4, audioPath.length());
                        String audioPathWithoutSuffix = audioPath.substring(0, audioPath.length() - 4);
                        if (!audioPathSuffix.equals(".wav")) {
                            if (audioPathSuffix.equals(".mp3")) {
                                audioPath = audioPathWithoutSuffix+".wav";
                            }else
                            if (audioPathSuffix.equals(".pcm")) {
                                audioPath = audioPathWithoutSuffix+".wav";
                            }else
                                audioPath = audioSavePath+".wav";
                        }
                    }
                }
            }

            // Without the PCM file there is nothing to convert, and no callback is made.
            if (!pcmFile.exists()) {
                Log.e("SOE-AudioFile: ", "!pcmFile.exists()");
                return;
            }
            in = new FileInputStream(pcmFile);
            randomAccessFile = WavUtils.fopen(audioPath);
            byte[] bytes = new byte[4096];
            int index;
            while ((index = in.read(bytes)) != -1) {
                randomAccessFile.write(bytes, 0, index);
            }
            // The temporary PCM is removed once it has been copied into the WAV.
            pcmFile.delete();
            if (listener != null) {
                listener.onSaveAudioFile(audioPath);
            } else {
                Log.e("SOE-AudioFile", "listener == null");
            }

            WavPath = audioPath;
            // Persisted so getWavPath works after the instance is gone.
            SpUtils.save(context, "wav-path", audioPath);
            // Only needed by rename, so it is kept only when renaming is enabled.
            if (renameWavFile) {
                lastWavPath = audioPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // fclose is given the file even when the copy failed part way.
                if (randomAccessFile != null) {
                    WavUtils.fclose(randomAccessFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames lastWavPath to <count>-<refText>-<overall>-<time>-<online|offline>.wav. For example,
     * with 3 wav files in the folder, refText "apple" and overall 85.0, the name starts
     * "3-apple-85.0-".
     */
    private void rename(String result, boolean fromOnline) {
        JSONObject json;
        String originText;
        double score;
        try {
            json = new JSONObject(result);
            // Offline results nest the fields under result.
            if (!fromOnline) {
                json = json.getJSONObject("result");
            }
            originText = "";
            if (json.has("refText")) {
                originText = json.getString("refText");
            }
            // A result without overall throws JSONException, and the file keeps its name.
            score = json.getDouble("overall");
            if (lastWavPath == null) {
                return;
            }

            File wavFile = new File(lastWavPath);
            if (!wavFile.exists())  // 文件被删除，放弃存储
            {
                return;
            }
            // The count includes the file being renamed, because it still ends in .wav.
            String newName = wavFile.getParentFile().list(new FilenameFilter() {
                        // 限定查找所有的wav音频文件
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".wav");
                        }
                    }).length + "-" + originText + "-" + score + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "-";

            if (fromOnline) {
                newName += "online";
            } else {
                newName += "offline";
            }
            newName += ".wav";
            wavFile.renameTo(new File(wavFile.getParentFile(), newName));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Online the token expiry comes from Auth; offline it blocks the calling thread in 100 ms
     * sleeps until getOfflineExpireTime delivers a timestamp through onGetResult.
     */
    public long getExpireTimestamp(boolean online) {
        if (online) {
            // 在线
            Auth auth = new Auth(
                    this,
                    appId,
                    appSecret,
                    params.getLangType().getValue()
            );

            return auth.getTokenExpireTime(context);
        } else {
            // 离线

            final Long[] time = {null};

            getOfflineExpireTime(new GetOfflineExpireTimeListener() {
                @Override
                public void onError(String code, String msg) {
                    System.err.println(code);
                    System.err.println(msg);
                }

                @Override
                public void onGetResult(long timestamp) {
                    time[0] = timestamp;
                }
            });

            while (time[0] == null) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return time[0];
        }
    }


    private interface GetOfflineExpireTimeListener {
        void onError(String code, String msg);

        void onGetResult(long timestamp);
    }

    public interface OnUpdateListener {
        void onError(String code, String msg);

        void onResult(String result);
    }

    public interface SetupListener {
        void finish(String code, String msg);
    }

    /**
     * 获取离线授权期限
     *
     * @param listener 回调获取结果
     */
    private void getOfflineExpireTime(final GetOfflineExpireTimeListener listener) {
        // Without a stored code there is nothing to check, so errInvalidAuth is reported.
        String code = getAuthCode();
        if (code == null || code.trim().isEmpty()) {
            ErrorCodes.ErrorCode err = ErrorCodes.errInvalidAuth;
            if (listener == null) {
                return;
            }
            listener.onError(err.getCode(), err.getMsg());
            return;
        }
        getOfflineExpireTimeCheck(listener, code);
    }


    /**
     * 获取离线授权期限 校验
     *
     * @param listener 回调获取结果
     * @param authToken   授权码
     */
    private void getOfflineExpireTimeCheck(final GetOfflineExpireTimeListener listener, String authToken) {
        // A timestamp in the check result is passed on. -40001 and -40006 report invalid auth,
        // -40005 and -40010 re-authorise and check again, and other codes are ignored.
        SpeechEvalAuth.check(
                this,
                context,
                appId,
                appSecret,
                authToken,
                result -> {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("timestamp")) {
                            if (listener == null) {
                                return;
                            }
                            listener.onGetResult(json.getLong("timestamp"));
                        } else {
                            int code = json.getInt("error_code");

                            switch (code) {
                                case -40006:
                                case -40001: {
                                    ErrorCodes.ErrorCode err = ErrorCodes.errInvalidAuth;
                                    if (listener == null) {
                                        return;
                                    }
                                    listener.onError(err.getCode(), err.getMsg());
                                    break;
                                }
                                // Re-authorises synchronously and checks again with the fresh code
                                // through this same method.
                                case -40005:
                                case -40010:
                                    // 重新授权后再次校验
                                    getOfflineExpireTimeCheck(listener, onlineAuth(appId, appSecret, false, false, null).authCode);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        );

    }

    // 按在线/离线分发错误
    void onError(ErrorCodes.ErrorCode error) {
        // Sends an error to the online or offline handler by the current mode, not by where it
        // came from.
        if (params.online) {
            onErrorOnline(error);
        } else {
            onErrorOffline(error);
        }
    }


    /*
     *错误上抛UI
     */
    void onErrorOnline(ErrorCodes.ErrorCode error) {
        // The session flags are cleared before the cancel check, so a cancelled session still
        // ends.
        isStart = false;
        setStartCalled(false);
        if (isCancelCalled()) {
            return;
        }
        // Only the first online error after a start reaches the listener and the log.
        if (onErrorCalled) {
            return;
        }
        logOnlineError(error);
        // 调用onError回调
        if (listener != null) {
            try {
                listener.onError(getTaskId(), error.getCode(), error.getMsg());
            } catch (NullPointerException ignored) {
            }
        }

        // Set last, so a listener that throws NullPointerException still marks the error as
        // reported.
        onErrorCalled = true;
    }

    void onErrorOnline(String code, String msg) {
        isStart = false;
        setStartCalled(false);
        if (isCancelCalled()) {
            return;
        }
        if (onErrorCalled) {
            return;
        }
        logOnlineError(ErrorCodes.newError(code, msg));
        if (listener != null) {
            try {
                listener.onError(getTaskId(), code, msg);
            } catch (NullPointerException ignored) {
            }
        }
        onErrorCalled = true;
    }

    /**
     * Unlike the online handler, the listener hears every offline error and only the logging is
     * de-duplicated; it also returns quietly when no listener is set.
     */
    void onErrorOffline(ErrorCodes.ErrorCode error) {
        isStart = false;
        setStartCalled(false);

        if (isCancelCalled()) {
            return;
        }
        if (listener == null) {
            return;
        }

        // Before the engine start, taskId is used; after it, jniTaskIdnew.
        if (!offTask)
            listener.onError(taskId, error.getCode(), error.getMsg());
        else listener.onError(jniTaskIdnew, error.getCode(), error.getMsg());

        if (onErrorCalled) {
            return;
        }
        logOfflineError(error, "", params.online);
        onErrorCalled = true;

    }

    /**
     * Unlike the one-argument version, this leaves isStart unchanged. The log tip is
     * method#code#message, for example "soe_set_data#-10005#<msg>".
     */
    void onErrorOffline(ErrorCodes.ErrorCode error, String method, int errorCode, String message) {
        setStartCalled(false);
        if (isCancelCalled()) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onError(getTaskId(), error.getCode(), error.getMsg());
        if (onErrorCalled) {
            return;
        }
        logOfflineError(error, String.format(Locale.CHINA, "%s#%d#%s", method, errorCode, message), params.online);
        onErrorCalled = true;
    }

    void printRTF() {
        if (!print) {
            return;
        }
        // Real-time factor is elapsed sending time over audio length; for example 1200 ms over
        // 4000 ms of audio gives 0.3. With audioLenInMs 0 the float division gives Infinity or
        // NaN.
        float rtf = (stopTime - startTime) * 1.0f / (audioLenInMs);
        System.out.println("print-rtf:" + rtf);

    }

    void printLastPktDelay() {
        if (!print) {
            return;
        }
        // Gap between the end of sending and the last reply packet.
        System.out.println("print-lastPktDelay:" + (stopTime - lastPktTime) + "ms.");

    }

    /**
     * Online closes the stream through online.stop unless the server already ended it. Offline
     * arms the response timeout, resets the byte count and asks the engine for its result.
     */
    void doStop() {
        if (params.online) {
            if (!isMaxS) {
                online.stop(this, saveAudio, () -> {
                    if (listener != null) {
                        listener.onStopSending();
                    }
                });
            }
        } else {
            // No bytes fed at all; offlineOnResult uses this to warn of empty audio.
            if (dataLen == 0) {
                offLineAudioLengthZero = true;
            }
            int responseTimeout = params.getResponseTimeout();
            // responseTimeout is in seconds; for example 15 arms a 15000 ms timeout, which
            // offlineOnResult removes when the result arrives.
            handler.postDelayed(timeoutCallback, responseTimeout * 1000L);
            dataLen = 0;
            offlineStop();
        }
    }

    private void onRealtimeResult(String result, boolean fromOnline) {
        if (LangType.enUS != params.getLangType()) {
            if (LangType.zhHans == params.getLangType()) {

            }
        }
        // Called with no null check, so listener must be set.
        listener.onRealtimeResult(result);
    }

    /**
     * Warns once and stops the session, so an engine that keeps reporting overlength does not stop
     * it twice.
     */
    private void onAudioTooLongOffline() {
        if (onAudioTooLongCalled) {
            return;
        }
        onAudioTooLongCalled = true;
        onWarningOffline(ErrorCodes.errAudioTooLong);
        stop();
    }

    /**
     * Online errors are logged with getTaskId and the lower-case mode name.
     */
    void logOnlineError(ErrorCodes.ErrorCode err) {
        SoeLog.onlineError(context, appId, getTaskId(), getModule(), err, params.langType);
    }

    /**
     * Uses the same task id choice by offTask as onErrorOffline.
     */
    void logOfflineError(ErrorCodes.ErrorCode err, String tip, boolean isOnline) {
        if (offTask == false)
            SoeLog.offlineError(context, appId, taskId, getModule(), tip, err, isOnline, params.langType);
        else
            SoeLog.offlineError(context, appId, this.jniTaskIdnew, getModule(), tip, err, isOnline, params.langType);

    }

    void logOfflineResult(String module, String type, String content) {
        SoeLog.offlineResult(context, appId, getTaskId(), module, type, content, params.langType);
    }

    private void onWarningOnline(String code, String msg) {
        ErrorCodes.ErrorCode error = ErrorCodes.newError(code, msg);
        onWarningOnline(code, error);
    }

    void onWarningOnline(ErrorCodes.ErrorCode error) {
        onWarningOnline(error.getCode(), error);
    }

    /**
     * Warnings are dropped after cancel and logged before the listener hears them.
     */
    private void onWarningOnline(String code, ErrorCodes.ErrorCode error) {
        if (isCancelCalled()) {
            return;
        }
        SoeLog.onlineWarning(context, appId, getTaskId(), getModule(), error, params.langType);
        if (listener == null) {
            return;
        }
        listener.onWarning(getTaskId(), code, error.getMsg());
    }

    private void onWarningOffline(String code, ErrorCodes.ErrorCode error) {
        if (isCancelCalled()) {
            return;
        }
        SoeLog.offlineWarning(context, appId, getTaskId(), getModule(), error, params.online, params.langType);
        if (listener == null) {
            return;
        }
        listener.onWarning(getTaskId(), code, error.getMsg());
    }

    /**
     * Set by a user cancel and cleared by each start.
     */
    boolean isCancelCalled() {
        return cancelCalled;
    }

    /**
     * 开测
     */
    public void start(String filePath) {
        // No StartListener; errors still reach the Listener.
        start(filePath, null);
    }

    /**
     * 以音频文件开测
     *
     * @param filePath 音频文件路径
     * @param listener 启动回调
     */
    public void start(String filePath, StartListener listener) {
        // Starts a caller-fed session, then reads the whole file, skips a 44-byte header when the
        // file is longer than 44 bytes, feeds 1920-byte chunks and stops. For example 4000 bytes
        // after the header go out as 1920, 1920 and 160.
        stopAudio = false;
        // Runs the file reading inside the start callback, so nothing is fed unless the session
        // started.
        start(false, err -> {
            if (!err.equals(ErrorCodes.success)) {
                if (listener != null) {
                    listener.onStart(err);
                }
                return;
            }
            // The file error matches the current mode.
            ErrorCodes.ErrorCode wavErr = params.online ? ErrorCodes.errOnlineWavFile : ErrorCodes.errOfflineWavFile;
            File file = new File(filePath);
            if (!file.exists()) {
                onError(wavErr);
                if (listener != null) {
                    listener.onStart(wavErr);
                }
                return;
            }
            byte[] bytes = null;
            boolean readOk = false;
            try (FileInputStream in = new FileInputStream(filePath)) {
                // The buffer is sized from available() and filled by a single read.
                bytes = new byte[in.available()];
                in.read(bytes);
                readOk = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!readOk) {
                onError(wavErr);
                if (listener != null) {
                    listener.onStart(wavErr);
                }
                return;
            }
            byte[] buffer = new byte[LEN];
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            // An empty file stops the session at once without feeding anything.
            if (bytes.length == 0) {
                stop();
                return;
            }
            // 跳过wav文件头
            if (file.length() > 44L) {
                // Files of 44 bytes or less are fed whole, header included.
                stream.skip(44L);
            }
            byte[] chunk = null;
            int lastLen = 0;
            while (true) {
                int read = stream.read(buffer, 0, LEN);
                if (read <= 0) {
                    break;
                }
                // Each chunk is fed one step late, so the last one can be cut to its real length
                // instead of carrying stale bytes from the buffer.
                if (chunk == null) {
                    chunk = new byte[LEN];
                } else {
                    feed(chunk);
                }
                System.arraycopy(buffer, 0, chunk, 0, read);
                lastLen = read;
            }
            // The final chunk holds only the bytes read last, for example 160 of 1920.
            byte[] last = new byte[lastLen];
            System.arraycopy(chunk, 0, last, 0, lastLen);
            feed(last);
            // Ends the session once the whole file has been fed.
            stop();
        });
    }

    /**
     * 通过http接口上传音频文件评测
     *
     * @param filePath      音频文件路径
     * @param startListener 启动回调
     */
    public void startFile(String filePath, StartListener startListener) {
        // The HTTP path reports only through listener, so without it nothing is sent.
        if (listener == null) {
            Log.e("soe", "请先设置listener");
            return;
        }
        onErrorCalled = false;
        File file = new File(filePath);
        // Same paramsJson validation as the socket start.
        ErrorCodes.ErrorCode err = checkParamsJson();
        if (err != null) {
            if (startListener != null) {
                startListener.onStart(err);
            }
            onError(err);
            return;
        }
        if (file.exists()) {
            // Refreshes the token first; the upload happens only when the refresh reports doInited
            // true.
            Auth.updateToken(context, this, appId, appSecret, params.langType.getValue(), false, new Auth.UpdateTokenListener() {
                @Override
                public void onError(String code, String msg) {
                    ErrorCodes.ErrorCode error = ErrorCodes.newError(code, msg);
                    if (startListener == null) {
                        return;
                    }
                    startListener.onStart(error);
                }

                @Override
                public void onResult(String token, boolean doInited) {
                    if (!doInited) {
                        return;
                    }
                    params.getResponseTimeout();
                    Map<String, String> body = getBodyInfo();
                    Map<String, String> headers = getHeaders(context);
                    // Posts the file with the form fields and headers to the URL chosen by
                    // language and mode.
                    HttpUtils.postFormAudioFile(Constants.getHttpUrl(params.getLangType(), params.getMode()), body, headers, file, HttpUtils.TEXT, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // A transport failure is reported as errNoInternetConnection.
                            onErrorOnline(ErrorCodes.errNoInternetConnection);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            String input = response.body().string();
                            try {
                                JSONObject json = new JSONObject(input);
                                if (json.has("header")) {
                                    // The header field holds a JSON string that is parsed again.
                                    JSONObject header = new JSONObject(json.getString("header"));
                                    String name = header.getString("name");
                                    // The message name picks the callback; an unknown name is
                                    // ignored.
                                    switch (name) {
                                        case "EvaluationStarted":
                                            SpeechEval.this.listener.onWsStart(header.getString("taskId"));
                                            break;
                                        case "EvaluationResult": {
                                            String payload = json.getString("payload");
                                            Listener resultListener = SpeechEval.this.listener;
                                            if (resultListener != null) {
                                                resultListener.onResult(payload, true);
                                            }
                                            break;
                                        }
                                        case "EvaluationWarning": {
                                            String status = header.getString("status");
                                            String statusText = header.getString("statusText");
                                            SpeechEval.this.listener.onWarning(header.getString("taskId"), status, statusText);
                                            break;
                                        }
                                        case "EvaluationError": {
                                            String status = header.getString("status");
                                            String statusText = header.getString("statusText");
                                            SpeechEval.this.listener.onError(header.getString("taskId"), status, statusText);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            // A missing file goes through onError, which picks the online or offline handler by
            // params.online.
            onError(ErrorCodes.errOnlineWavFile);
        }
    }

    /**
     * Every value is sent as a string, for example realtime false becomes "false", and params
     * carries the whole paramsJson text.
     */
    private Map<String, String> getBodyInfo() {
        Map<String, String> body = new HashMap<>();
        body.put("langType", params.getLangType().getValue());
        body.put("format", params.getFileFormat());
        body.put("sampleRate", "" + params.getSampleRate());
        body.put("realtime", "" + params.isRealtime());
        body.put("connti", "" + params.getConnti());
        body.put("clientData", params.getClientData());
        body.put("mini", "" + params.getMini());
        body.put("precision", "" + params.getPrecision());
        body.put("connectTimeout", "" + params.getConnectTimeout());
        body.put("responseTimeout", "" + params.getResponseTimeout());
        body.put("looseness", "" + params.getLooseness());
        body.put("scale", "" + params.getScale());
        body.put("audioUrl", "" + params.isAudioUrl());
        body.put("ratio", params.getRatioStr());
        body.put("userId", params.getUserId());
        body.put("params", params.getParamsJson().toString());
        return body;
    }

    /**
     * A missing token makes the header "Bearer " followed by nothing; createToken and the token
     * refresh store it under this key.
     */
    private Map<String, String> getHeaders(Context context) {
        String token = SpUtils.getString(context, "soe-token-" + appId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("sdk", "android");
        headers.put("version", VERSION);
        headers.put("os", "Android " + Build.VERSION.RELEASE);
        // The Android ID identifies the device to the server.
        headers.put("deviceId", Settings.Secure.getString(context.getContentResolver(), "android_id"));
        return headers;
    }

    // 开测
    private void start(
            boolean sdkRecorder,
            StartListener listener) {

        // Reset before validation so a paramsJson error still reaches the listener.
        onErrorCalled = false;
        isMaxS = false;
        ErrorCodes.ErrorCode err = checkParamsJson();
        if (err != null) {
            if (listener != null) {
                listener.onStart(err);
            }
            onError(err);
            return;
        }
        // Static guard: while any session is marked started, a new start is ignored with no
        // callback.
        if (startCalled) {
            SoeTestLog.log("ws-eval.start", "startCalled,return...");
            return;
        }
        setStartCalled(true);
        SoeTestLog.log("eval.start", "");
        // Decides whether startSave, saveAudio and stopSave write audio, and whether order errors
        // are reported.
        useSdkRecorder = sdkRecorder;
        // A fresh UUID per session until the server's id replaces it.
        taskId = UUID.randomUUID().toString();
        // Per-session flags are reset here so state from the last session cannot leak into this
        // one.
        startSaveSuccess = false;
        onAudioTooLongCalled = false;
        cancelCalled = false;
        timeout = false;
        startError = false;
        if (params.online) {
            onlineDoStart(listener);
        } else {
            offlineDoStart(listener);
        }


    }

    /**
     * Checks the save path and parameters, then opens the online session, passing the mixed-mode
     * init flags.
     */
    void onlineDoStart(StartListener listener) {
        // 检查参数
        if (invalidAudioSavePathOrParams(listener)) {
            return;
        }
        if (params.getResponseTimeout() < 5 || params.getResponseTimeout() > 120)
            params.setResponseTimeout(15);
        online.start(this, context, getAppId(), getAppSecret(), params.langType.getValue(),listener,online,initOralTypeMixedEn,initOralTypeMixedZn);

    }

    void offlineDoStart(StartListener listener) {
        if (invalidAudioSavePathOrParams(listener)) {
            // Errors for this failed start carry taskId rather than the engine's id.
            offTask = false;
            return;
        }
        // The first line of the unpacked model's config file must exist before the engine is
        // started.
        String modelLine = IOUtils.readLine(getModelPath() + "/model/soe/" + String.valueOf(params.langType) + "/config");
        if (modelLine == null) {
            ErrorCodes.ErrorCode err = ErrorCodes.errInitModel_ModelOrConfigFileDoseNotExist;
            onErrorOffline(ErrorCodes.newError(err, "offlineDoStart - " + params.langType));
            onStart(listener, ErrorCodes.newError(err, "offlineDoStart"));
            return;
        }
        // Starts the engine task with the current parameters; the answer is a JSON string with
        // code and msg.
        String result = offlineStart();
        offTask = true;
        dataLen = 0;
        offLineAudioLengthZero = false;

        int code = JSONUtils.getInt(result, "code");

        Listener evalListener = this.listener;
        // With no listener it returns before onWsStart and before the StartListener hears
        // anything, even on success.
        if (evalListener == null) {
            return;
        }

        evalListener.onWsStart(getTaskId());

        // -20101 is also treated as a successful start.
        if (code == 0 || code == -20101) { // 开启任务成功
            onStart(listener, ErrorCodes.success);
            return;
        }
        String msg = JSONUtils.getString(result, "msg");

        ErrorCodes.ErrorCode err = null;
        switch (code) {
            case -10005:
                err = ErrorCodes.errInitSession_InvalidModel;
                break;
            case -11000:
                err = ErrorCodes.errInternalTextEmpty;
                break;
            case -11002:
                err = ErrorCodes.errInternalResetSessionInvalidParam;
                break;
            case -11003:
                err = ErrorCodes.errInternalTextTooLong;
                break;
            case -11111:
            case -32767:
                err = ErrorCodes.errInternalResetSessionOutJsonSize;
                break;
            case -32768:
                err = ErrorCodes.errInternalResetSessionInvalidMode;
                break;
            // 授权问题
            case -40001:
            case -40002:
            case -40006:
                err = ErrorCodes.errInvalidAuth;
                break;
            case -40005:
                err = ErrorCodes.errInvalidTime;
                break;
            case -40010:
                err = ErrorCodes.errInvalidMachine;
                break;
        }

        if (err == null) {
            err = ErrorCodes.newError(code, msg);
        }

        // A device or clock failure re-authorises, stores the new code and tries the start again.
        if (err.equals(ErrorCodes.errInvalidMachine) || err.equals(ErrorCodes.errInvalidTime)) {
            this.authCode = onlineAuth(appId, appSecret, false, false, null).authCode;
            offlineDoStart(listener);
        } else {
            // Other failures are logged with the soe_reset_session tag and reported to both
            // listeners.
            onErrorOffline(err, "soe_reset_session", code, msg);
            onStart(listener, err);
        }
    }

    private void onStart(StartListener listener, ErrorCodes.ErrorCode err) {
        if (listener == null) {
            return;
        }
        listener.onStart(err);
    }

    // 调用jni start接口 返回code
    private String offlineStart() {
        // this::startSave lets the engine open the PCM file when it needs to save audio.
        return offline.start(
                this,
                context,
                authCode,
                params.langType,
                params.getMode(),
                params.looseness,
                params.scale,
                params.sampleRate,
                params.getRefText(),
                params.getRatioStr(),
                saveAudio,
                this::startSave,
                params.realtime,
                params.getMaxPrefixSilence(),
                params.getMaxSuffixSilence(),
                params.getConnti(),
                params.getMaxPrefixSilenceMs(),
                params.getMaxSuffixSilenceMs(),
                params.getPrecision(),
                params.getPauseInterval()
        );
    }


    /**
     * 测评数据
     *
     * @param data 音频数据
     */
    public void feed(byte[] data) {
        // After a parameter error at start, all audio is dropped until the next start.
        if (startError) {
            SoeTestLog.log("ws-setData", "startError");
            return;
        }
        SoeTestLog.log("ws-audio-feed", "length:" + data.length);

        // 获取音量值
        if (listener != null) {
            // Volume is computed on the raw chunk, before the header is removed.
            listener.onGetVolume(calculateVolume(data, data.length));
        }

        // WavUtils.removeWavHeader prepares the chunk; an empty result is not sent.
        byte[] newData = WavUtils.removeWavHeader(data);

        // wav文件头已去除
        if (newData.length == 0) {
            SoeTestLog.log("ws-setData", "newData.length == 0");
            return;
        }

        // Online data goes to the socket client and offline data to the engine.
        if (params.online) {
            try {
                online.setData(this, newData, true);
            } catch (OutOfMemoryError outOfMemoryError) {
                System.gc();
                System.out.println("发生了feed OutOfMemoryError：" + outOfMemoryError.getMessage());
            }
        } else {
            offlineSetData(newData);
        }
    }

    /**
     * 计算音量值
     */
    private double calculateVolume(byte[] data, int numberOfReadBytes) {
        // Reads 16-bit little-endian samples, folds values of 32768 or more with 65535 - sample,
        // and keeps the peak. The chunk length must be even or data[j + 1] is out of range.
        int maxAmplitude = 0;
        for (int j = 0; j < numberOfReadBytes; j += 2) {
            int sample = (data[j] & 0xFF) + ((data[j + 1] & 0xFF) << 8);
            if (sample >= 32768) {
                sample = 65535 - sample;
            }
            if (sample > maxAmplitude) {
                maxAmplitude = sample;
            }
        }
        // Shifting by 7 maps the peak to 0..255 and dividing by 2.55 to 0..100. For example bytes
        // 0x00, 0x40 give 16384, then 128, then about 50.2.
        return (maxAmplitude >> 7) / 2.55; // 将振幅映射到0到100之间
    }

    /**
     * 获取测评的音频Data 计算分贝
     *
     * @param bytes 音频数据
     * @return double 分贝值
     */
    private double getVolume(byte[] bytes) {

        // Sums the magnitudes of 16-bit little-endian samples and divides by the byte count and
        // then by 2. For example two samples of 1000 in 4 bytes give 250, then 10 * log10(251),
        // about 24.0.
        double result = 0.0d;
        for (int i = 0; i < bytes.length; i += 2) {
            int lowByte = bytes[i] & 0xFF;
            int highByte = bytes[i + 1] & 0xFF;
            int sample = lowByte + (highByte << 8);
            if (sample >= 0x8000) {
                sample = 0xffff - sample;
            }
            result += Math.abs(sample);
        }
        return 10 * Math.log10(result / bytes.length / 2.0 + 1);
    }

    private void offlineOnResult(String result) {

        // A result has arrived, so the response timeout is cancelled.
        removeTimeoutCallback();
        int code = JSONUtils.getInt(result, "error_code");
        // 0 and -20100 count as success.
        if (code == 0 || code == -20100) {
            // 获取评测结果 success
        } else {
            String msg = JSONUtils.getString(result, "message");


            ErrorCodes.ErrorCode err = null;
            // Volume-too-low and too-short become warnings and the result is still delivered; the
            // other mapped codes are errors that stop delivery.
            switch (code) {
                case -11111:
                case -32767:
                    err = ErrorCodes.errInternalGetResultOutJsonSize;
                    break;
                case -32768:
                    err = ErrorCodes.errInternalGetResultInvalidMode;
                    break;
                case -11000:
                    err = ErrorCodes.errAudioVolumeTooLow;
                    break;

                case -11007:
                    err = ErrorCodes.errAudioTooShort;
                    break;

                case -11002:
                    err = ErrorCodes.errInternalGetResultParam;
                    break;
                case -11003:
                    err = ErrorCodes.errInternalTextTooLong;
                    break;
                case -10005:
                    // -10005 is split by message text into the two known internal failures.
                    if (msg.contains("Failed to set data to frontend")) {
                        err = ErrorCodes.errInternalGetResultErr1;
                    } else {
                        if (msg.contains("Failed to calc prob")) {
                            err = ErrorCodes.errInternalGetResultErr2;
                        } else {
                            err = ErrorCodes.newError(code, msg);
                        }
                    }
                    break;
            }

            // An unmapped code is reported as an error and no result is delivered.
            if (err == null) {
                err = ErrorCodes.newError(code, msg);
                onErrorOffline(err, "soe_get_result", code, msg);
                return;
            }
            // Low volume with nothing fed is reported as empty audio instead.
            if (err.equals(ErrorCodes.errAudioVolumeTooLow) && offLineAudioLengthZero) {//音量过小且没有音频数据
                ErrorCodes.ErrorCode errInt =ErrorCodes.errAudioEmpty;
                onWarningOffline(errInt.getCode(),errInt);
            } else if (err.equals(ErrorCodes.errAudioVolumeTooLow) || err.equals(ErrorCodes.errAudioTooShort) || err.equals(ErrorCodes.errAudioEmpty)) {  //音量过小或音频过短
                // These warnings fall through to deliver the engine's result.
                onWarningOffline(err.getCode(), err);

            } else {

                onErrorOffline(err, "soe_get_result", code, msg);
                return;
            }

        }
        // Converts the engine JSON into the output format using params and appId.
        String localResult = offline.convertResult(context, jniTaskIdnew, result, params, appId);
        // The timeout has already reported an error, so a late result is dropped.
        if (timeout) {
            return;
        }

        if (!cancelCalled) {
            onResult(localResult, false);
        }
    }


    void offlineStop() {
        // The engine finishes the task and calls back for order errors, the result, the end of
        // sending and audio saving.
        offline.stop(this, saveAudio, params.langType, params.sampleRate, new JNIImpl.StopListener() {
            @Override
            public void invokeOrderError() {
                // Order errors are reported only when the caller feeds audio, since with the SDK
                // recorder the SDK controls the order.
                if (!useSdkRecorder) {
                    ErrorCodes.ErrorCode eed = ErrorCodes.errInvokeOrder;
                    onErrorOffline(ErrorCodes.newError(eed.getCode(), (eed.getMsg() + ":stop前未调用start")));
                }

                removeTimeoutCallback();
            }

            @Override
            public void onResult(String json) {
                // The result ends the session before it is processed.
                isStart = false;
                offlineOnResult(json);
                if (!renameWavFile) {
                    return;
                }
                rename(json, false);
            }

            @Override
            public void stopSending() {
                if (listener == null) {
                    return;
                }

                listener.onStopSending();
            }

            @Override
            public void stopSave() {
                // Lets the engine trigger turning the PCM file into a WAV.
                SpeechEval.this.stopSave();
            }
        });
    }

    private String offlineDoSetData(byte[] data) {
        // Without parameters or a mode, data is not sent and an error string is returned.
        if (params.paramsJson == null) {
            return ErrorCodes.newErrorString(ErrorCodes.errOfflineParam, "mode错误:" + params.getMode());
        }
        if (params.getMode() == null) {
            return ErrorCodes.newErrorString(ErrorCodes.errOfflineParam, "mode错误:" + params.getMode());
        }
        // Sends one chunk to the engine, which may call back for overlength, order errors,
        // realtime results and audio saving.
        return offline.setData(this, data, params.langType, params.sampleRate, params.getMode(), saveAudio, new JNIImpl.SetDataListener() {
            @Override
            public void audioTooLong() {
                onAudioTooLongOffline();
                removeTimeoutCallback();
            }

            @Override
            public void invokeOrderError() {
                if (!useSdkRecorder) {
                    ErrorCodes.ErrorCode eed = ErrorCodes.errInvokeOrder;
                    onErrorOffline(ErrorCodes.newError(eed.getCode(), (eed.getMsg() + ":setData前未调用start")));
                }
                removeTimeoutCallback();
            }

            @Override
            public void onRealtimeResult(String json) {
                try {
                    // 仅句子和篇章返回实时结果
                    if (params.getMode() != Mode.SENTENCE && params.getMode() != Mode.CHAPTER) {
                        return;
                    }
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("error_code");
                    // -11008 warns and stops the session; -11009 only warns.
                    if (code == -11008) {
                        onWarningOffline(ErrorCodes.errInternalSetDataMaxS);
                        stop();
                        return;
                    }
                    if (code == -11009) {
                        onWarningOffline(ErrorCodes.errInternalSetDataMaxP);
                        return;
                    }
                    if (code == 0) {
                        JSONObject resultJson = object.getJSONObject("result");
                        // Adds a timestamp in seconds and the engine task id for the language
                        // before the result goes out.
                        resultJson.put("timestamp", System.currentTimeMillis() / 1000L);
                        if (params.langType.equals(LangType.enUS)) {
                            resultJson.put("taskId", jniTaskId);
                        } else {
                            resultJson.put("taskId", jniTaskIdZh);
                        }
                        // 与上一次结果相同则不回调
                        if (SpUtils.getString(context, "real-time-result").equals(json)) {
                            // The raw engine JSON is compared with the copy kept in preferences,
                            // so a result identical to the last one, even from an earlier session,
                            // is skipped.
                            return;
                        }
                        SpUtils.save(context, "real-time-result", json);
                        // The fromOnline flag is not read by onRealtimeResult.
                        SpeechEval.this.onRealtimeResult(resultJson.toString(), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void saveAudio(byte[] bytes) {
                SpeechEval.this.saveAudio(bytes);
            }
        });
    }

    void offlineSetData(byte[] data) {
        // The total is checked by doStop to detect empty audio.
        dataLen += data.length;
        String result = offlineDoSetData(data);

        // Optional pacing at 32 bytes per millisecond; for example 1920 bytes sleeps 60 ms.
        if (sleep) {
            int length = data.length;
            long time = length / 32;
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // An empty result means the engine reported nothing for this chunk.
        if (result.isEmpty()) {
            return;
        }
        int code = JSONUtils.getInt(result, "error_code");
        if (code == 0) { // 送数据成功
            return;
        }

        String msg = JSONUtils.getString(result, "message");
        ErrorCodes.ErrorCode err = null;
        // -11111 and -32767, and -11002, stop the session before the error is reported.
        switch (code) {
            case -10005:
                if (msg.contains("Failed to set data to frontend")) {
                    err = ErrorCodes.errInternalSetDataErr1;
                } else {
                    if (msg.contains("Failed to calc prob")) {
                        err = ErrorCodes.errInternalSetDataErr2;
                    } else {
                        err = ErrorCodes.newError(code, msg);
                    }
                }
                break;

            case -11111:
            case -32767:
                err = ErrorCodes.errInternalSetDataOutJsonSize;
                stop();
                break;

            case -11002:
                err = ErrorCodes.errInternalSetDataParam;
                stop();
                break;
        }
        if (err == null) {
            err = ErrorCodes.newError(code, msg);
        }

        // -11003 means the audio is too long for the engine; it warns once and stops.
        if (code == -11003) { // 音频时长超出引擎限制
            onAudioTooLongOffline();
            removeTimeoutCallback();
            return;
        }

        // -11009 only warns, and feeding continues.
        if (code == -11009) {
            onWarningOffline(ErrorCodes.errInternalSetDataMaxP);
            return;
        }

        // -11008 warns and stops the session.
        if (code == -11008) {
            onWarningOffline(ErrorCodes.errInternalSetDataMaxS);
            stop();
            return;
        }

        // Anything else is reported as an error with the soe_set_data tag.
        onErrorOffline(err, "soe_set_data", code, msg);
    }

    void saveAudio(byte[] newData) {
        // Only SDK-recorded audio is saved, and only after startSave succeeded.
        if (!useSdkRecorder) {
            return;
        }
        if (!startSaveSuccess) {
            return;
        }

        try {
            os.write(newData);
        } catch (IOException ignored) {
            // A write failure stops the recorder, which then finishes the session.
            stopRecording();
        }
    }

    /**
     * When the caller feeds audio there is no recorder to stop; the flag alone silences later
     * callbacks.
     */
    private void cancelSetData() {
        cancelCalled = true;
    }

    /**
     * byUser true with a live recorder sets cancelCalled, silencing later callbacks; a false
     * byUser, as from an online error, lets reports through.
     */
    private void cancelRecording(boolean byUser) {
        // Drops any pending offline timeout so it cannot fire after the cancel.
        removeTimeoutCallback();
        if (recorderStarted && byUser) {
            cancelCalled = true;
        }
        if (recorder != null) {
            try {
                recorder.stop();

                isStart = false;

            } catch (IllegalStateException e) {
                System.out.println("recorder.stop2 IllegalStateException：" + e.getMessage());

            }
        }
    }

    public void cancel() {
        setStartCalled(false);
        // Cancels the online task first, then stops the audio source.
        if (params.online) {
            online.cancel();

        }
        if (useSdkRecorder) {
            cancelRecording(true);

        } else {
            cancelSetData();
        }
    }

    /**
     * Stops recording and clears the start flags but leaves cancelCalled unset, so the recorder's
     * onStop still finishes the session as stop would.
     */
    public void cancel1() {
        setStartCalled(false);
        isStart = false;
        stopRecording();
    }

    /**
     * 停止测评
     */
    public void stop() {
        // stopAudio is set even when no session is running.
        stopAudio = true;
        // Without a started session there is nothing to stop.
        if (!startCalled) {
            return;
        }
        SoeTestLog.log("eval.stop", "");

        // With the SDK recorder, stopping it triggers onStop, which calls doStop; caller-fed
        // sessions call doStop directly.
        if (useSdkRecorder) {
            stopRecording();

        } else {
            doStop();
        }
        // Cleared after the stop request so a new start can go ahead.
        setStartCalled(false);
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();

            } catch (IllegalStateException e) {
                System.out.println("recorder.stop1 IllegalStateException：" + e.getMessage());

            }
        }
    }

    /**
     * Whitespace-only strings count as empty.
     */
    private boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 配置多语言
     *
     * @param i18n 语言类型
     */
    public void setI18n(I18n i18n) {
        // Also writes the static Params value, so it affects every instance.
        i18nType = i18n;
        if (I18n.EN == i18n) {
            params.setI18n("en");
        } else if (I18n.ZH == i18n) {
            params.setI18n("zh");
        } else {
            params.setI18n(Locale.getDefault().getLanguage());
        }
    }


    /**
     * Used as the language for authorisation requests.
     */
    public String getI18n() {
        if (i18nType == I18n.None) {
            return Locale.getDefault().getLanguage();
        } else if (i18nType == I18n.EN) {
            return "en";
        } else if (i18nType == I18n.ZH) {
            return "zh";
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

    /**
     * 设置测评结果是否返回音频Url地址
     *
     * @param serverAudioUrl 是否返回音频Url地址
     */

    public void setAudioUrl(boolean serverAudioUrl) {
        params.setAudioUrl(serverAudioUrl);
    }

    /**
     * 配置初始化英文的激活模式
     * 在线实时转离线评估
     * 在线口语测评
     * 离线口语测评
     *
     * @param mode 模式
     */
    public void setInitLanguageEn(InitSettingOnline mode) {
        // Read only by doInit, so it must be set before init.
        initOnlineEn = mode;
    }

    /**
     * 配置初始化中文的激活模式
     * 在线实时转离线评估
     * 在线口语测评
     * 离线口语测评
     *
     * @param mode 模式
     */
    public void setInitLanguageZn(InitSettingOnline mode) {
        initOnlineZn = mode;
    }

    /**
     * 配置初始化日文的激活模式
     * 在线口语测评
     *
     * @param mode 模式
     */
    public void setInitLanguageJa(InitSettingOnline mode) {
        initOnlineJa = mode;
    }

    /**
     * 配置评估语言类型
     * 中文、英文、日文
     *
     * @param langType 评测语言
     */
    public void setLangType(LangType langType) {
        // Offline, the chosen language must have been initialised or start fails in
        // checkParamsJson.
        params.setLangType(langType);
    }

    /**
     * 宽松度 [0, 9]
     * 默认：4
     * 说明：宽松度越大，对发音准确程度要求越低。若想严格考察发音准确程度，可调低此值;
     * 设置范围[0, 9]，默认为4
     *
     * @param looseness 宽松度
     */
    public void setLooseness(int looseness) {
        // Checked at start; values outside [0, 9] warn and become 4.
        params.setLooseness(looseness);
    }

    /**
     * 连接超时
     * 默认：15
     * 说明：客户连接我方服务器的连接超时(单位：秒)。如遇复杂网络环境，可适当加大此值
     * 设置范围[5, 60]，默认为15秒
     *
     * @param connectTimeout 连接超时
     */
    public void setConnectTimeout(int connectTimeout) {
        params.setConnectTimeout(connectTimeout);
    }

    /*
     * @param rename 是否对存储的wav文件进行重命名
     */
    public void setRenameWavFile(boolean rename) {
        // When true, stopSave keeps the WAV path and each final result renames the file.
        renameWavFile = rename;
    }

    public boolean isRenameWavFile() {
        return renameWavFile;
    }

    /**
     * 响应超时
     * 默认：15
     * 说明：等待服务器响应的超时(单位：秒)。如遇复杂网络环境，可适当加大此值
     * 设置范围[5, 120]，默认为15秒
     *
     * @param responseTimeout 响应超时
     */
    public void setResponseTimeout(int responseTimeout) {
        // Checked at start; values outside [5, 120] warn and become 15.
        params.setResponseTimeout(responseTimeout);
    }

    /**
     * 评分系统 [1, 100]
     * 默认：100
     * 说明：满分为多少分（10or100)
     * 设置范围[1, 100]，默认为100
     *
     * @param scale 评分系统 [1, 100]
     */
    public void setScale(int scale) {
        // Checked at start; values outside [1, 100] warn and become 100.
        params.setScale(scale);
    }


    /**
     * 语速参数
     * 默认：1
     * 设置范围：0.8-1.5
     */
    public void setRatio(float ratio) {
        // Checked at start; values outside [0.8, 1.5] warn and become 1.00.
        params.setRatio(ratio);
    }

    public float getRatio() {
        return params.getRatio();
    }

    public int getScale() {
        return params.getScale();
    }


    @NonNull
    @Override
    public String toString() {
        // Identity hash in hex.
        return Integer.toHexString(hashCode());
    }

    /**
     * 销毁时调用，释放资源
     */
    public void destroy() {
        // 销毁引擎
        if (!loaded)
            return;
        // Runs only after a doInit that produced a result; clears taskId and releases all offline
        // engine tasks.
        taskId = "";
        offline.finishAll(this);

    }

    /**
     * 设置音频保存路径
     *
     * @param savePath 音频保存路径
     */
    public void setAudioSavePath(String savePath) {
        // A .mp3 or .pcm suffix is turned into .wav when the file is saved, and a directory path
        // fails the next start.
        audioSavePath = savePath;
    }


    /**
     * 删除output目录下后缀为wav/pcm/txt的文件
     */
    public void clearAudioFiles() {
        // Deletes only in the default output folder, not at a custom save path; listFiles gives
        // null when the folder is missing.
        File optdir = new File(context.getExternalFilesDir(null), "output");
        File[] files = optdir.listFiles(file ->
                file.getName().endsWith(".wav") || file.getName().endsWith(".pcm") || file.getName().endsWith(".txt"));

        if (null != files) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 设置是否在线评测
     * 默认：true
     *
     * @param online 是否在线评测
     */
    public void setOnline(boolean online) {
        // Selects the online or offline path for the next start; offline also requires a completed
        // offline init for the language.
        params.setOnline(online);
    }

    /**
     * 设置是否实时返回结果
     * 默认：false
     * 说明：在onRealTimeResult回调函数中获得
     *
     * @param realtime 是否实时返回结果
     */
    public void setRealtime(boolean realtime) {
        params.setRealtime(realtime);
    }

    /**
     * 设置userId
     * 平台指定的业务参数，用户ID
     * @param _userId userId
     */
    public void setUserId(String _userId) {
        params.setUserId(_userId);
    }

    /**
     * 设置模型文件路径
     *
     * @param modelPath 模型文件路径
     */
    public void setModelPath(String modelPath) {
        // A blank path falls back to the app's external files dir, which also makes model listings
        // and archives come from assets.
        this.modelPath = modelPath;
    }

    /**
     * 获取模型文件路径
     *
     * @return 模型文件路径
     */
    public String getModelPath() {
        // Blank or null means the default external files dir.
        if (isEmpty(modelPath)) {
            return context.getExternalFilesDir(null).getPath();
        }
        return modelPath;
    }

    /**
     * 获取设置信息
     *
     * @return Params
     */
    public Params getParams() {
        return params;
    }


    public void setMaxPrefixSilence(int maxPrefixSilence) {
        params.setMaxPrefixSilence(maxPrefixSilence);
    }

    public void setMaxSuffixSilence(int maxSuffixSilence) {
        params.setMaxSuffixSilence(maxSuffixSilence);
    }

    /**
     * Passed to the offline engine at start, in milliseconds.
     */
    public void setMaxPrefixSilenceMs(int maxPrefixSilenceMs) {
        params.setMaxPrefixSilenceMs(maxPrefixSilenceMs);
    }

    public void setMaxSuffixSilenceMs(int maxSuffixSilenceMs) {
        params.setMaxSuffixSilenceMs(maxSuffixSilenceMs);
    }
    /**
     * Sent as connti in both the HTTP body and the offline start.
     */
    public void setConnti(int connti) {
        params.setConnti(connti);
    }//是否允许进行连读的音素发音
    public void setClientData(String clientData) {
        params.setClientData(clientData);
    }

    public void setFileFormat(String fileFormat) {
        params.setFileFormat(fileFormat);
    }

    /**
     * Offline sessions accept only 16000; any other value fails checkParams.
     */
    public void setSampleRate(int sampleRate){

        params.setSampleRate(sampleRate);

    }
    /**
     * A non-blank path moves auth code storage from preferences to files.
     */
    public void setAuthPath(String path) {
        authPath = path;
    }


    /**
     * Returns the last saved WAV path, kept in preferences across restarts.
     */
    public String getWavPath() {
        return SpUtils.getString(context, "wav-path");
    }

    /**
     * Writes the static host flag shared by all instances.
     */
    public void setEnableWS(boolean b) {
        params.setEnableWS(b);
    }


    /**
     * 播放最新保存的录音
     */
    public void playback() {
        // Plays the newest WAV in the output folder, or audioSavePath when that is set and
        // non-blank. A second call while playing only calls progressPlayBack.
        try {
            File outputDir = new File(context.getExternalFilesDir(null), "output");
            outputDir.mkdirs();
            File dir = new File(outputDir.getPath());

            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".wav");
                }
            });

            // Sorted by lastModified, newest first, so files[0] is the latest recording.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // 从新到旧排序
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });

            String filePath;
            if (files != null && files.length > 0) {
                filePath = files[0].getAbsolutePath();
                // Only one player exists at a time; isStop turns false once playback starts.
                if (isStop) {
                    mediaPlayer = new MediaPlayer();
                    if (audioSavePath != null) {
                        if (!audioSavePath.trim().isEmpty()) {
                            mediaPlayer.setDataSource(audioSavePath);
                        } else {
                            mediaPlayer.setDataSource(filePath);
                        }
                    } else {
                        mediaPlayer.setDataSource(filePath);
                    }

                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(mp -> {
                        mediaPlayer.start();
                        isStop = false;
                        if (playListener != null) {
                            playListener.startPlayBack();
                        }
                    });

                    // Completion releases the player and allows the next playback.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (playListener != null) {
                            playListener.stopPlayBack();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                        isStop = true;
                    });
                } else {
                    if (playListener != null) {
                        playListener.progressPlayBack();
                    }
                }
            } else {
                Log.e("SOE-AudioFile: ", "No audio files");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放指定路径的录制音频
     *
     * @param filePathString 文件的已保存路径（getAudioSavePath()的返回值）
     */
    public void playback(String filePathString) {
        try {
            // A blank path or a missing file is ignored.
            if (filePathString.trim().isEmpty()) {
                return;
            }
            File file = new File(filePathString);
            if (!file.exists()) {
                return;
            }

            // Same single-player rule as playback().
            if (isStop) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePathString);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(mp -> {
                    mediaPlayer.start();
                    isStop = false;
                    if (playListener != null) {
                        playListener.startPlayBack();
                    }


                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    if (playListener != null) {
                        playListener.stopPlayBack();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isStop = true;
                });
            } else {
                if (playListener != null) {
                    playListener.progressPlayBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayBack() {
        // Releases the player and notifies only when one exists.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isStop = true;
            if (playListener != null) {
                playListener.stopPlayBack();
            }
        }
    }

    public void setPlayBackListener(PlayBackListener playListener) {
        this.playListener = playListener;
    }

    /**
     * 获取音频保存路径
     *
     * @return 音频保存路径
     */
    public String getAudioSavePath() {
        return audioSavePath;
    }

    /**
     * 设置测试服务地址
     */

    public void setTestServerAPI(String ret) {
        params.setTestServerAPI(ret);
    }

    public void setPrecision(String Precision) {
        params.setPrecision(Precision);
    }

    public void setServerAPI(String ret) {
        params.setServerAPI(ret);
    }

    /**
     * 设置httplistener
     */
    public void setHttpListener(HttpListener httplistener) {
        this.httplistener = httplistener;
    }

    /**
     * Stored by setHttpListener; no code in this class calls it.
     */
    public interface HttpListener {
        void onError(String code, String msg);

        void onWarning(String code, String msg);

        void onResult(String result);
    }

    public void setPauseInterval(int pauseInterval) {
        params.setPauseInterval(pauseInterval);
    }


    /**
     * 是否存储音频文件
     * 默认：true
     *
     * @param saveAudio 是否存储音频文件
     */
    public void setSaveAudio(boolean saveAudio) {
        // Read at start and stop by both the online and offline paths.
        this.saveAudio = saveAudio;
    }

    public boolean isSaveAudio() {
        return saveAudio;
    }

    /**
     * Returns the tag of the current session language, for example "en-US".
     */
    String getLangtype() {
        return params.langType.value;
    }

    public String getInitlangtype() {
        return initlangtype;
    }

    public boolean isOnline() {
        return params.isOnline();
    }

    public boolean isRealtime() {
        return params.isRealtime();
    }


    public Boolean getInitOralTypeMixedZn() {
        return initOralTypeMixedZn;
    }

    public Boolean getInitOralTypeMixedEn() {
        return initOralTypeMixedEn;
    }

    public void setMini(int mini) {
        params.setMini(mini);
    }

    /**
     * Missing mode gives WORD; an unknown name makes Mode.valueOf throw IllegalArgumentException,
     * which is not caught here.
     */
    public Mode getMode() {
        Params params = getParams();
        String mode = "";

        try {
            mode = params.getParamsJson().getString("mode");
            String s = mode.toLowerCase();
            mode = s.toUpperCase();
            return Mode.valueOf(mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Mode.WORD;

    }

    /**
     * 获取评测模式
     */
    private String getModule() {
        // The lower-case mode name, for example "sentence", used as the module in logs; mode must
        // be set.
        return params.getMode().toString();
    }
}
