/*
 * Keeps a local JSON-lines log: every public method funnels into the synchronized write with a
 * kind string, which goes to logcat and, given a context, to the live file, and uploadLog hands
 * that file to a staging directory before posting it. Both write and the staging step lock on the
 * class, so a file is not renamed in the middle of an entry.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.util.Log;

import com.selrarel.speech_eval_sdk.SpeechEval.LangType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error, warning and result log of the SDK. Each entry goes to logcat and is appended as one JSON
 * line to files/soe-log.txt; uploadLog moves that file aside, sends it to the log endpoint and
 * deletes it once the server took it.
 */
class SoeLog {

    private static final String TAG = "SOE-Log";
    private static final String FILE = "soe-log.txt";

    static void uploadLog(final Context context) {
        File dir = new File(context.getFilesDir(), "soe-log-upload");
        dir.mkdirs();
        final File file = new File(dir, FILE);
        synchronized (SoeLog.class) {
            File log = new File(context.getFilesDir(), FILE);
            // A staged file that is still there and non-empty is a previous upload that did not
            // succeed, and is sent again before the live log moves; otherwise the live log is
            // moved in, and an empty live log or a failed rename means nothing to send.
            if ((!file.exists() || file.length() == 0) && (log.length() == 0 || !log.renameTo(file))) {
                return;
            }
        }
        HttpUtils.postFormFile(Constants.getUploadUrl(), new HashMap<String, String>(), file, HttpUtils.TEXT, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "upload failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful response deletes the staged file; on failure it stays and is
                // resent by the next call, while new entries go to a fresh live file.
                if (response.isSuccessful()) {
                    file.delete();
                }
                response.close();
            }
        });
    }

    static void onlineError(Context context, String appId, String taskId, String module, ErrorCodes.ErrorCode err, LangType langType) {
        write(context, "onlineError", appId, taskId, module, langType, err, null, null);
    }

    static void onlineWarning(Context context, String appId, String taskId, String module, ErrorCodes.ErrorCode err, LangType langType) {
        write(context, "onlineWarning", appId, taskId, module, langType, err, null, null);
    }

    static void offlineError(Context context, String appId, String taskId, String module, String tip, ErrorCodes.ErrorCode err, boolean online, LangType langType) {
        // The online flag picks the kind, e.g. online true logs as onlineError; only this method
        // adds a tip field.
        write(context, online ? "onlineError" : "offlineError", appId, taskId, module, langType, err, "tip", tip);
    }

    static void offlineWarning(Context context, String appId, String taskId, String module, ErrorCodes.ErrorCode err, boolean online, LangType langType) {
        write(context, online ? "onlineWarning" : "offlineWarning", appId, taskId, module, langType, err, null, null);
    }

    static void offlineResult(Context context, String appId, String taskId, String module, String type, String content, LangType langType) {
        // The entry stores content under the key named by type.
        write(context, "offlineResult", appId, taskId, module, langType, null, type, content);
    }

    private static synchronized void write(Context context, String kind, String appId, String taskId, String module,
                                           LangType langType, ErrorCodes.ErrorCode err, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("kind", kind);
            json.put("time", System.currentTimeMillis());
            json.put("sdkVersion", SpeechEval.VERSION);
            json.put("appId", appId);
            json.put("taskId", taskId);
            json.put("module", module);
            // String.valueOf writes a null langType as the text null rather than omitting the
            // field.
            json.put("langType", String.valueOf(langType));
            if (err != null) {
                json.put("code", err.getCode());
                json.put("msg", err.getMsg());
            }
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w(TAG, json.toString());
        // Without a context the entry reaches logcat only.
        if (context == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE), true)) {
            writer.write(json.toString());
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
