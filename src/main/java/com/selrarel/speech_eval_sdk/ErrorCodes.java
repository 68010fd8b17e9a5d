/*
 * Defines the SDK's error values as pairs of a string code and a message, plus factory methods
 * that derive new errors from existing ones. Each ErrorCode constructor checks the language
 * setting from SpeechEval.Params. When the setting is exactly "zh", the message passed in is kept;
 * otherwise a fixed English text is chosen by code, falling back to the passed message for codes
 * the switch does not list. The static constants are built once, when this class is initialized,
 * so they carry whatever setting held at that moment. Errors compare and hash by code alone, so a
 * constant and any error derived from it with newError are equal.
 */
package com.selrarel.speech_eval_sdk;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; callers use the shared constants directly or pass them to newError to
 * attach detail text.
 */
public class ErrorCodes {
    /**
     * Outside code can only read the fields, through the getters. Because the class is nested, the
     * enclosing class can still write msg directly, which newError does.
     */
    public static class ErrorCode {
        /**
         * Kept as a string so leading zeros survive, as in "00000" for success; it is the only key
         * for equals and hashCode.
         */
        private String code;
        /**
         * Display text; in non-zh mode it often differs from the msg argument given to the
         * constructor.
         */
        private String msg;

        public ErrorCode(String code, String msg) {
            // Read on every construction and not cached, so errors created later follow the
            // current setting while the static constants keep the one seen when ErrorCodes was
            // initialized.
            String i18n = SpeechEval.Params.getI18n();
            // Exact, case-sensitive match: only "zh" keeps the passed text, while any other value,
            // for example "en" or "zh_CN", takes the English branch below.
            if (i18n.equals("zh")) {
                this.code = code;
                this.msg = msg;
            } else {
                this.code = code;
                // The string switch compares with equals; codes sharing one English text are
                // grouped as fall-through cases, so 12198 and 12199 both yield "Other errors
                // during online activation".
                switch (code){
                    // For every code listed here, the passed msg is discarded. newError(u, msg)
                    // appends its detail after construction, so that detail is kept.
                    case "00000":
                        this.msg = "success";
                        break;
                    case "11111":
                        this.msg = "timeout";
                        break;
                    case "11010":
                        this.msg = "Token retrieval timeout";
                        break;
                    case "11011":
                        this.msg = "Signature error";
                        break;
                    case "11012":
                        this.msg = "AppId not available";
                        break;
                    case "11013":
                        this.msg = "AppId does not exist";
                        break;
                    case "11014":
                        this.msg = "Token generation error";
                        break;
                    case "12101":
                        this.msg = "Activation expired or feature not activated";
                        break;
                    case "11015":
                    case "12102":
                        this.msg = "Illegal current time";
                        break;
                    case "12114":
                        this.msg = "Illegal machine";
                        break;
                    case "12190":
                        this.msg = "Network error during online activation";
                        break;
                    case "12191":
                        this.msg = "AppId not available during online activation";
                        break;
                    case "12192":
                        this.msg = "AppId does not exist during online activation";
                        break;
                    case "12193":
                        this.msg = "Signature error during online activation";
                        break;
                    case "12194":
                        this.msg = "Insufficient quota during online activation";
                        break;
                    case "12198":
                    case "12199":
                        this.msg = "Other errors during online activation";
                        break;
                    case "12181":
                        this.msg = "Insufficient memory";
                        break;
                    case "12141":
                        this.msg = "Model file error";
                        break;
                    case "12151":
                        this.msg = "Initialization failed";
                        break;
                    case "12152":
                        this.msg = "Initialization failed";
                        break;
                    case "12103":
                        this.msg = "Offline model is not initialized";
                        break;
                    case "12150":
                    case "12154":
                    case "12155":
                    case "12156":
                    case "12157":
                    case "12158":
                    case "12159":
                    case "12160":
                        // All eight resource codes, 12150 and 12154 through 12160, collapse to
                        // this one text, although the constructors pass different messages for
                        // them.
                        this.msg = "Resource file does not exist";
                        break;
                    case "13010":
                        this.msg = "Missing network permission";
                        break;
                    case "13000":
                        this.msg = "Missing recording permission";
                        break;
                    case "13011":
                        this.msg = "No network connection";
                        break;
                    case "23122":
                        this.msg = "parameter error";
                        break;
                    case "23011":
                        this.msg = "Connection timeout";
                        break;
                    case "23110":
                        this.msg = "Connection timeout";
                        break;
                    case "23111":
                        this.msg = "Connection lost";
                        break;
                    case "23112":
                        this.msg = "Return result timeout";
                        break;
                    case "23212":
                        this.msg = "Return result timeout";
                        break;
                    case "23213":
                        this.msg = "Invoke order error";
                        break;
                    case "23121":
                        this.msg = "parameter missing";
                        break;
                    case "23123":
                        this.msg = "Evaluation text content error";
                        break;
                    case "23124":
                        this.msg = "Evaluation text length exceeds limit";
                        break;
                    case "23201":
                        this.msg = "Audio length is 0";
                        break;
                    case "23202":
                        this.msg = "Audio length exceeds limit";
                        break;
                    case "23203":
                        this.msg = "Audio length too short";
                        break;
                    case "23204":
                        this.msg = "Audio volume too low";
                        break;
                    case "23126":
                        this.msg = "Reading audio file error";
                        break;
                    case "23411":
                    case "23412":
                    case "23421":
                    case "23431":
                    case "23432":
                    case "23433":
                    case "23441":
                    case "23442":
                    case "23443":
                    case "23451":
                    case "23452":
                    case "23453":
                    case "23454":
                    case "23461":
                    case "23462":
                    case "23463":
                    case "23464":
                    case "23465":
                        // Eighteen internal scoring codes share this text, so in English mode only
                        // getCode tells them apart.
                        this.msg = "Scoring failure";
                        break;
                    case "23222":
                        this.msg = "parameter error";
                        break;
                    case "23221":
                        this.msg = "parameter missing";
                        break;
                    case "23223":
                        this.msg = "Evaluation text content error";
                        break;
                    case "23224":
                        this.msg = "Evaluation text length exceeds limit";
                        break;
                    case "23225":
                        this.msg = "Incorrect audio save path";
                        break;
                    case "23226":
                        this.msg = "Reading audio file error";
                        break;
                    case "23301":
                        this.msg = "Online service processing times out";
                        break;
                    case "23208":
                        this.msg = "Sentence end silence exceeds threshold";
                        break;
                    case "23209":
                        this.msg = "Sentence start silence exceeds threshold";
                        break;
                    default:
                        // Reached by codes not listed, such as 23117 and 23118 used by
                        // errResponseTimeout7 and errResponseTimeout8, which therefore keep the
                        // passed Chinese text even in English mode.
                        this.msg = msg;
                        break;
                }
            }
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            // Produces a single-quoted form such as {code='23201', msg='Audio length is 0'};
            // newErrorString returns this form.
            return "{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            ErrorCode errorCode = (ErrorCode) obj;
            // Only code is compared, so errWsConnFail and errWsConnLost1 (both 23110) are equal,
            // as are newError(errAudioEmpty, "x") and errAudioEmpty despite their different
            // messages.
            return Objects.equals(code, errorCode.code);
        }

        @Override
        public int hashCode() {
            // Hashes code alone, matching equals; errors with the same code but different text
            // collapse to one entry in a HashSet or one key in a HashMap.
            return Objects.hash(code);
        }
    }

    /**
     * Gives msg "success" in either mode: the zh branch keeps the passed text, and the English
     * branch maps 00000 to the same word.
     */
    public static ErrorCode success = new ErrorCode("00000", "success");

    /**
     * Like success, reads "timeout" in both modes because the passed text and the English mapping
     * for 11111 are the same word.
     */
    public static ErrorCode timeout = new ErrorCode("11111", "timeout");

    /**
     * Builds a new error from u with detail appended; u itself is not modified, so shared
     * constants keep their text.
     */
    public static ErrorCode newError(ErrorCode u, String msg){
        // The constructor's language switch runs here, but the next line replaces its message, so
        // the result keeps u's message and language rather than the current setting.
        ErrorCode e = new ErrorCode(u.getCode(), u.getMsg());
        // Detail is trimmed and joined with a colon, and null or blank detail adds nothing. In
        // English mode, newError(errAudioTooShort, " 1.2s ") gives "Audio length too short:1.2s";
        // calling newError on that result with "x" gives "Audio length too short:1.2s:x".
        e.msg = u.getMsg() + (msg == null || msg.trim().isEmpty() ? "" : ":" + msg.trim());
        return e;
    }

    public static String newErrorString(ErrorCode u, String msg){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",u.getCode());
            jsonObject.put("msg",u.getMsg() + (msg == null || msg.trim().isEmpty() ? "" : ":" + msg.trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned string is the toString form of newError(u, msg). For example, u =
        // errAudioEmpty with msg "empty" in English mode gives "{code='23201', msg='Audio length
        // is 0:empty'}".
        return newError(u, msg).toString();
    }


    /**
     * Unlike newError(ErrorCode, String), msg goes through the language switch here. In non-zh
     * mode, newError("23201", "anything") yields "Audio length is 0", and only unlisted codes keep
     * msg.
     */
    public static ErrorCode newError(String code, String msg){
        return new ErrorCode(code, msg);
    }

    /**
     * Integer.toString drops leading zeros, so newError(0, ...) gets code "0" rather than "00000"
     * and is not equal to success; codes starting with a nonzero digit, such as 23201, convert
     * unchanged.
     */
    public static ErrorCode newError(int code, String msg){
        return new ErrorCode(Integer.toString(code), msg);
    }
    /**
     * token
     */
    /**
     * @MesDescription 获取token超时
     */
    public static ErrorCodes.ErrorCode errTokenTimeout = new ErrorCodes.ErrorCode("11010", "获取token超时");
    /**
     * @MesDescription signature错误
     */
    public static ErrorCodes.ErrorCode errTokenSignature = new ErrorCodes.ErrorCode("11011", "signature错误");
    /**
     * @MesDescription appid不可用
     */
    public static ErrorCodes.ErrorCode errTokenAppIdDisabled = new ErrorCodes.ErrorCode("11012", "appid不可用");
    /**
     * @MesDescription appid不存在
     */
    public static ErrorCodes.ErrorCode errTokenAppIdError = new ErrorCodes.ErrorCode("11013", "appid不存在");
    /**
     * @MesDescription 生成token错误
     */
    public static ErrorCodes.ErrorCode errTokenError = new ErrorCodes.ErrorCode("11014", "生成token错误");
    /**
     * @MesDescription 非法的当前时间
     */
    public static ErrorCodes.ErrorCode errTokenInvalidTime = new ErrorCodes.ErrorCode("11015", "非法的当前时间");
    /**
     * @MesDescription 激活过期或者功能未激活
     */
    public static ErrorCodes.ErrorCode errInvalidAuth = new ErrorCodes.ErrorCode("12101", "激活过期或者功能未激活");
    /**
     * @MesDescription 非法的当前时间
     */
    public static ErrorCodes.ErrorCode errInvalidTime = new ErrorCodes.ErrorCode("12102", "非法的当前时间");
    /**
     * @MesDescription 非法的机器
     */
    public static ErrorCodes.ErrorCode errInvalidMachine = new ErrorCodes.ErrorCode("12114", "非法的机器");


    /**
     * Codes 12150 and 12154 through 12159 are given distinct messages but share one English text,
     * so in non-zh mode callers must check getCode to tell them apart.
     */
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist = new ErrorCodes.ErrorCode("12150","读取模型文件失败");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist4 = new ErrorCodes.ErrorCode("12154","模型中config文件不存在");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist5 = new ErrorCodes.ErrorCode("12155", "模型文件比对txt失败");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist6 = new ErrorCodes.ErrorCode("12156", "模型文件version不一致");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist7 = new ErrorCodes.ErrorCode("12157", "读取比对txt文件失败");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist8 = new ErrorCodes.ErrorCode("12158", "模型中version.txt文件不存在");
    public static ErrorCodes.ErrorCode errInitModel_ModelOrConfigFileDoseNotExist9 = new ErrorCodes.ErrorCode("12159", "模型重复加载");
    /**
     * @MesDescription 模型文件不正确
     */
    public static ErrorCodes.ErrorCode errInitSession_InvalidModel = new ErrorCodes.ErrorCode("12160", "模型文件不正确");
    /**
     * @MesDescription 存储空间不足
     */
    public static ErrorCodes.ErrorCode errNoEnoughSpace = new ErrorCodes.ErrorCode("12181", "存储空间不足");
    /**
     * @MesDescription 联网激活网络错误
     */
    public static ErrorCodes.ErrorCode errNetwork = new ErrorCodes.ErrorCode("12190", "联网激活网络错误");
    /**
     * @MesDescription appId不可用
     */
    public static ErrorCodes.ErrorCode errAppIdUnusable = new ErrorCodes.ErrorCode("12191", "联网激活appId状态为不可用");
    /**
     * @MesDescription 激活appId不存在
     */
    public static ErrorCodes.ErrorCode errAppIdNotExist = new ErrorCodes.ErrorCode("12192", "联网激活appId不存在");
    /**
     * @MesDescription appSecret错误
     */
    public static ErrorCodes.ErrorCode errInvalidAppSecret = new ErrorCodes.ErrorCode("12193", "联网激活signature错误(appSecret错误)");
    /**
     * @MesDescription 剩余量不足
     */
    public static ErrorCodes.ErrorCode errNoRemaining = new ErrorCodes.ErrorCode("12194", "联网激活余量不足");
    /**
     * @MesDescription 其它错误
     */
    public static ErrorCodes.ErrorCode errOnlineAuthOthers = new ErrorCodes.ErrorCode("12198", "联网激活其他错误");
    /**
     * 12199 shares the English text of 12198, so an English caller sees "Other errors during
     * online activation" for both codes.
     */
    public static ErrorCodes.ErrorCode errOnlineAuthParams = new ErrorCodes.ErrorCode("12199", "联网激活参数错误");
    /**
     * The permission and connectivity codes 13000, 13010 and 13011 each map to their own English
     * text.
     */
    public static ErrorCodes.ErrorCode errLackRecordingPermission = new ErrorCodes.ErrorCode("13000", "缺少录音权限");
    public static ErrorCodes.ErrorCode errLackInternetPermission = new ErrorCodes.ErrorCode("13010", "缺少网络权限");
    public static ErrorCodes.ErrorCode errNoInternetConnection = new ErrorCodes.ErrorCode("13011", "无网络连接");
    /**
     * @MesDescription 连接超时
     */
    public static ErrorCodes.ErrorCode errWsConnFail = new ErrorCodes.ErrorCode("23110", "连接超时");
    /**
     * @MesDescription 连接断开
     */
    public static ErrorCodes.ErrorCode errWsConnLost = new ErrorCodes.ErrorCode("23111", "连接断开");
    /**
     * @MesDescription 连接超时
     */
    public static ErrorCodes.ErrorCode errWsConnLost1 = new ErrorCodes.ErrorCode("23110", "连接超时");
    /**
     * @MesDescription 返回结果超时
     */
    public static ErrorCodes.ErrorCode errResponseTimeout = new ErrorCodes.ErrorCode("23112", "返回结果超时");
    /**
     * @MesDescription 返回结果超时
     */
    public static ErrorCodes.ErrorCode errResponseTimeout7 = new ErrorCodes.ErrorCode("23117", "返回结果超时");
    /**
     * @MesDescription 返回结果超时
     */
    public static ErrorCodes.ErrorCode errResponseTimeout8 = new ErrorCodes.ErrorCode("23118", "返回结果超时");
    /**
     * @MesDescription 参数缺失
     */
    public static ErrorCodes.ErrorCode errOnlineParamAbsent = new ErrorCodes.ErrorCode("23121", "参数缺失");
    /**
     * @MesDescription 参数错误
     */
    public static ErrorCodes.ErrorCode errOnlineParam = new ErrorCodes.ErrorCode("23122", "参数错误");
    /**
     * 23123 has the same texts as 23223 (errOfflineRefTextContent) in both modes, but its code
     * differs, so the two are not equal.
     */
    public static ErrorCodes.ErrorCode errOnlineParam1 = new ErrorCodes.ErrorCode("23123", "评测文本内容错误");
    /**
     * @MesDescription 评测文本长度超限
     */
    public static ErrorCodes.ErrorCode errOnlineRefTextTooLong = new ErrorCodes.ErrorCode("23124", "评测文本长度超限");
    /**
     * @MesDescription 读音频文件错误
     */
    public static ErrorCodes.ErrorCode errOnlineWavFile = new ErrorCodes.ErrorCode("23126","读音频文件错误");
    /**
     * @MesDescription 音频长度为0
     */
    public static ErrorCodes.ErrorCode errAudioEmpty = new ErrorCodes.ErrorCode("23201", "音频长度为0");
    /**
     * @MesDescription 音频长度超限
     */
    public static ErrorCodes.ErrorCode errAudioTooLong = new ErrorCodes.ErrorCode("23202", "音频长度超限");
    /**
     * @MesDescription 音频长度过短
     */
    public static ErrorCodes.ErrorCode errAudioTooShort = new ErrorCodes.ErrorCode("23203", "音频长度过短");
    /**
     * @MesDescription 音频音量过低
     */
    public static ErrorCodes.ErrorCode errAudioVolumeTooLow = new ErrorCodes.ErrorCode("23204", "音频音量过低");
    /**
     * @MesDescription 返回结果超时
     */
    public static ErrorCodes.ErrorCode errTimeout = new ErrorCodes.ErrorCode("23212", "返回结果超时");
    /**
     * @MesDescription 调用顺序错误
     */
    public static ErrorCodes.ErrorCode errInvokeOrder = new ErrorCodes.ErrorCode("23213", "调用顺序错误");
    /**
     * @MesDescription 参数缺失
     */
    public static ErrorCodes.ErrorCode errOfflineParamAbsent = new ErrorCodes.ErrorCode("23221", "参数缺失");
    /**
     * @MesDescription 参数错误
     */
    public static ErrorCodes.ErrorCode errOfflineParam = new ErrorCodes.ErrorCode("23222", "参数错误");
    /**
     * @MesDescription 评测文本内容错误
     */
    public static ErrorCodes.ErrorCode errOfflineRefTextContent = new ErrorCodes.ErrorCode("23223", "评测文本内容错误");
    /**
     * @MesDescription 评测文本长度超限
     */
    public static ErrorCodes.ErrorCode errOfflineRefTextTooLong = new ErrorCodes.ErrorCode("23224", "评测文本长度超限");
    /**
     * @MesDescription 保存音频路径错误
     */
    public static ErrorCodes.ErrorCode errInvalidAudioPath = new ErrorCodes.ErrorCode("23225", "保存音频路径错误");
    /**
     * @MesDescription 读音频文件错误
     */
    public static ErrorCodes.ErrorCode errOfflineWavFile = new ErrorCodes.ErrorCode("23226","读音频文件错误");
    /**
     * 23301 has its own English text, separate from the result-timeout codes 23112 and 23212.
     */
    public static ErrorCodes.ErrorCode errOnlineTimeout = new ErrorCodes.ErrorCode("23301", "在线服务处理超时");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalCheckParamAbsent = new ErrorCodes.ErrorCode("23411", "评分失败");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalCheckOutJsonSize = new ErrorCodes.ErrorCode("23412", "评分失败");
    /**
     * @MesDescription 模型文件不正确
     */
    public static ErrorCodes.ErrorCode errInvalidModel = new ErrorCodes.ErrorCode("12141", "模型文件不正确");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalInitModelParamAbsent = new ErrorCodes.ErrorCode("23421", "评分失败");
    /**
     * 12151 and 12152 (errInitSessionOutJsonSize) both read "Initialization failed" in English
     * mode but stay unequal because their codes differ.
     */
    public static ErrorCodes.ErrorCode errInitModelOutJsonSize = new ErrorCodes.ErrorCode("12151", "初始化失败");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalInitSessionExceedMax = new ErrorCodes.ErrorCode("23431", "评分失败");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalInitSessionModelNotLoaded = new ErrorCodes.ErrorCode("23432", "评分失败");
    /**
     * @MesDescription 评分失败
     */
    public static ErrorCodes.ErrorCode errInternalInitSessionParamAbsent = new ErrorCodes.ErrorCode("23433", "评分失败");
    /**
     * @MesDescription 初始化失败
     */
    public static ErrorCodes.ErrorCode errInitSessionOutJsonSize = new ErrorCodes.ErrorCode("12152", "初始化失败");
    /**
     * Reuses code 23223 of errOfflineRefTextContent, so the two compare equal and hash alike, and
     * either matches the other in a lookup.
     */
    public static ErrorCodes.ErrorCode errInternalTextEmpty = new ErrorCodes.ErrorCode("23223", "评测文本内容错误");
    /**
     * This constant and the other 234xx constants all read "Scoring failure" in English mode.
     */
    public static ErrorCodes.ErrorCode errInternalResetSessionInvalidParam = new ErrorCodes.ErrorCode("23441", "评分失败");
    /**
     * Shares code 23224 with errOfflineRefTextTooLong, so the two are equal under equals.
     */
    public static ErrorCodes.ErrorCode errInternalTextTooLong = new ErrorCodes.ErrorCode("23224", "评测文本长度超限");
    public static ErrorCodes.ErrorCode errInternalResetSessionOutJsonSize = new ErrorCodes.ErrorCode("23442", "评分失败");
    public static ErrorCodes.ErrorCode errInternalResetSessionInvalidMode = new ErrorCodes.ErrorCode("23443", "评分失败");
    public static ErrorCodes.ErrorCode errInternalSetDataErr1 = new ErrorCodes.ErrorCode("23451", "评分失败");
    public static ErrorCodes.ErrorCode errInternalSetDataErr2 = new ErrorCodes.ErrorCode("23452", "评分失败");
    public static ErrorCodes.ErrorCode errInternalSetDataParam = new ErrorCodes.ErrorCode("23453", "评分失败");
    public static ErrorCodes.ErrorCode errInternalSetDataOutJsonSize = new ErrorCodes.ErrorCode("23454", "评分失败");
    /**
     * 23208 and 23209 have separate English texts for end and start silence, unlike the
     * neighbouring 234xx scoring codes.
     */
    public static ErrorCodes.ErrorCode errInternalSetDataMaxS = new ErrorCodes.ErrorCode("23208","句尾静音长度超过阈值");
    public static ErrorCodes.ErrorCode errInternalSetDataMaxP = new ErrorCodes.ErrorCode("23209","句首静音长度超过阈值");
    /**
     * The five 2346x constants all map to the same English text as the 2345x group above.
     */
    public static ErrorCodes.ErrorCode errInternalGetResultErr1 = new ErrorCodes.ErrorCode("23461", "评分失败");
    public static ErrorCodes.ErrorCode errInternalGetResultErr2 = new ErrorCodes.ErrorCode("23462", "评分失败");
    public static ErrorCodes.ErrorCode errInternalGetResultParam = new ErrorCodes.ErrorCode("23463", "评分失败");
    public static ErrorCodes.ErrorCode errInternalGetResultOutJsonSize = new ErrorCodes.ErrorCode("23464", "评分失败");
    public static ErrorCodes.ErrorCode errInternalGetResultInvalidMode = new ErrorCodes.ErrorCode("23465", "评分失败");

    /**
     * @MesDescription 离线模型未初始化
     */
    public static ErrorCodes.ErrorCode errInternalGetResultInvalidModeNull = new ErrorCodes.ErrorCode("12103", "离线模型未初始化");

}
