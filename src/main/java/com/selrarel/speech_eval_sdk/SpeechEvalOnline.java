/*
 * Drives one online evaluation at a time: start reads the token saved under soe-token-<appId>,
 * connects a new socket, and from then on setData, stop and the socket's onOpen all synchronize on
 * the pending buffer. Audio that arrives before the start message is out is buffered; onOpen sends
 * the start message, the buffer and, if stop came early, the end message in that order, and a
 * final result closes the socket, which leads to onCompleted. Results, errors and completion reach
 * the caller through the WsListener given to the constructor.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;

import com.selrarel.speech_eval_sdk.auth.Auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Online evaluation: a token from the token server, then a websocket per evaluation that takes
 * the start parameters as JSON, the audio as binary frames and an end message, and answers with
 * JSON (status "00000"; "final" false for realtime results).
 */
class SpeechEvalOnline {

    interface WsListener {
        void onStart(String taskId);

        void onError(String code, String msg);

        void onResult(String json);

        void onRealtimeResult(String json);

        void onCompleted();

        void onWarning(String code, String msg);
    }

    interface InitListener {
        void onError(String code, String msg);

        void onGetToken(String token);

        void onWarning(String code, String msg);
    }

    interface StopListener {
        void onStopSending();
    }

    private final SpeechEval speechEval;
    private final WsListener wsListener;
    private SoeOkhttpWsClient client;
    /** Audio fed before the socket opened; sent on open. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /**
     * Set by setSendDataAndStop; together with stopRequested it makes onOpen send the end message
     * right after the buffered audio.
     */
    private boolean sendDataAndStop;
    private boolean stopRequested;
    /** Set under the pending lock once the start message and buffered audio have been sent. */
    private boolean opened;

    SpeechEvalOnline(SpeechEval speechEval, WsListener wsListener) {
        this.speechEval = speechEval;
        this.wsListener = wsListener;
    }

    void init(final Context context, SpeechEval speechEval, final String appId, String appSecret, String langType,
              final InitListener listener) {
        // The token reaches the listener here; start reads it from the preferences, not from this
        // call.
        Auth.updateToken(context, speechEval, appId, appSecret, langType, new Auth.UpdateTokenListener() {
            @Override
            public void onError(String code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onResult(String token, boolean doInited) {
                listener.onGetToken(token);
            }
        });
    }

    void start(SpeechEval speechEval, Context context, String appId, String appSecret, String langType,
               final SpeechEval.StartListener listener, SpeechEvalOnline online, boolean initOralTypeMixedEn,
               boolean initOralTypeMixedZn) {
        String token = SpUtils.getString(context, "soe-token-" + appId);
        // Without a token no socket is opened and the error goes to both the start listener and
        // wsListener.
        if (token.isEmpty()) {
            ErrorCodes.ErrorCode err = ErrorCodes.errTokenError;
            if (listener != null) {
                listener.onStart(err);
            }
            wsListener.onError(err.getCode(), err.getMsg());
            return;
        }
        final SpeechEval.Params params = speechEval.params;
        // Each start gets a fresh random taskId, sent in the start message and passed to
        // wsListener.onStart.
        final String taskId = UUID.randomUUID().toString();
        final JSONObject startJson = new JSONObject();
        try {
            startJson.put("taskId", taskId);
            startJson.put("appId", appId);
            startJson.put("langType", langType);
            startJson.put("mode", String.valueOf(params.getMode()));
            startJson.put("refText", params.getRefText());
            startJson.put("sampleRate", params.getSampleRate());
            startJson.put("looseness", params.getLooseness());
            startJson.put("scale", params.getScale());
            startJson.put("realtime", params.isRealtime());
            startJson.put("userId", params.getUserId());
            // offlineMixed takes the English flag for the enUS value and the Chinese flag for
            // every other language.
            startJson.put("offlineMixed", langType.equals(SpeechEval.LangType.enUS.getValue()) ? initOralTypeMixedEn : initOralTypeMixedZn);
            startJson.put("params", params.getParamsJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clears the previous session's buffer and flags under the same lock that onOpen and
        // setData use, before the new socket can call back.
        synchronized (pending) {
            pending.reset();
            sendDataAndStop = false;
            stopRequested = false;
            opened = false;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("appId", appId);
        client = new SoeOkhttpWsClient();
        client.connect(Constants.getWsUrl(params.getLangType(), params.getMode()), headers, params.getConnectTimeout(),
                new SoeOkhttpWsClient.Listener() {
                    @Override
                    public void onOpen() {
                        // Holding the lock while sending keeps setData from sending audio before
                        // the start message and the buffered bytes, so the server sees them in
                        // order.
                        synchronized (pending) {
                            client.send(startJson.toString());
                            if (listener != null) {
                                listener.onStart(ErrorCodes.success);
                            }
                            wsListener.onStart(taskId);
                            if (pending.size() > 0) {
                                // All buffered audio goes out as one binary frame.
                                client.send(pending.toByteArray());
                                pending.reset();
                            }
                            opened = true;
                            // A stop that came before the socket opened is completed here, right
                            // after the buffered audio.
                            if (sendDataAndStop || stopRequested) {
                                sendEnd();
                            }
                        }
                    }

                    @Override
                    public void onMessage(String text) {
                        String status = JSONUtils.getString(text, "status");
                        // A missing status counts as success; any status other than 00000 ends the
                        // evaluation with that code and the server's message.
                        if (!status.isEmpty() && !"00000".equals(status)) {
                            wsListener.onError(status, JSONUtils.getString(text, "message"));
                            client.close();
                            return;
                        }
                        // A message without a final field, or one that is not JSON, is treated as
                        // the final result.
                        boolean isFinal = true;
                        try {
                            isFinal = new JSONObject(text).optBoolean("final", true);
                        } catch (JSONException ignored) {
                        }
                        if (isFinal) {
                            wsListener.onResult(text);
                            // Closing after the final result leads to onClosed and so to
                            // onCompleted.
                            client.close();
                        } else {
                            wsListener.onRealtimeResult(text);
                        }
                    }

                    @Override
                    public void onClosed() {
                        wsListener.onCompleted();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ErrorCodes.ErrorCode err = ErrorCodes.errWsConnFail;
                        // Once stop was requested, the start listener is not told of the failure;
                        // wsListener still is.
                        if (listener != null && !stopRequested) {
                            listener.onStart(ErrorCodes.newError(err, msg));
                        }
                        wsListener.onError(err.getCode(), err.getMsg() + (msg == null ? "" : ":" + msg));
                    }
                });
    }

    /**
     * Sends the audio, or keeps it until the socket is open.
     */
    void setData(SpeechEval speechEval, byte[] data, boolean isPcm) {
        synchronized (pending) {
            // Direct sending needs both the opened flag and an OPEN socket; in any other state,
            // including after the socket closed, the bytes are buffered, and the next start clears
            // them.
            if (opened && client != null && client.getReadyState() == SoeOkhttpWsClient.ReadyStates.OPEN) {
                client.send(data);
            } else {
                pending.write(data, 0, data.length);
            }
        }
    }

    void stop(SpeechEval speechEval, boolean saveAudio, StopListener listener) {
        synchronized (pending) {
            stopRequested = true;
            // Before the socket opens the end message is left to onOpen, which checks
            // stopRequested.
            if (opened && client != null && client.getReadyState() == SoeOkhttpWsClient.ReadyStates.OPEN) {
                sendEnd();
            }
        }
        // onStopSending is called whether or not the end message went out yet.
        if (listener != null) {
            listener.onStopSending();
        }
    }

    private void sendEnd() {
        JSONObject end = new JSONObject();
        try {
            end.put("end", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers hold the pending lock, so the end never overtakes audio that setData is sending.
        client.send(end.toString());
    }

    void cancel() {
        if (client != null) {
            client.cancel();
        }
    }

    /**
     * Null before the first start.
     */
    SoeOkhttpWsClient.ReadyStates getReadyState() {
        return client == null ? null : client.getReadyState();
    }

    /**
     * The recorder stopped before the socket opened: send what was recorded, then the end.
     */
    void setSendDataAndStop(boolean sendDataAndStop) {
        synchronized (pending) {
            this.sendDataAndStop = sendDataAndStop;
        }
    }
}
