/*
 * Wraps one OkHttp websocket and mirrors its life in a volatile readyState: connect sets
 * NOT_YET_CONNECTED, the OkHttp callbacks move it to OPEN, CLOSING or CLOSED and forward to the
 * Listener, and both send methods refuse anything unless the state is OPEN. close asks for an
 * orderly close while cancel drops the connection at once.
 */
package com.selrarel.speech_eval_sdk;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Websocket to the online evaluation service, with the connection state the SDK asks for.
 */
class SoeOkhttpWsClient {

    enum ReadyStates {
        NOT_YET_CONNECTED, OPEN, CLOSING, CLOSED
    }

    interface Listener {
        void onOpen();

        void onMessage(String text);

        void onClosed();

        void onFailure(String msg);
    }

    private volatile ReadyStates readyState = ReadyStates.NOT_YET_CONNECTED;
    private WebSocket webSocket;

    void connect(String url, Map<String, String> headers, int connectTimeoutSeconds, final Listener listener) {
        // A new OkHttpClient is built per connect, with only the connect timeout set from the
        // seconds given.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        readyState = ReadyStates.NOT_YET_CONNECTED;
        webSocket = client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                readyState = ReadyStates.OPEN;
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // The server started the close; answering with code 1000 completes the handshake
                // so onClosed follows.
                readyState = ReadyStates.CLOSING;
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                readyState = ReadyStates.CLOSED;
                listener.onClosed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                readyState = ReadyStates.CLOSED;
                // The Throwable's message may be null, and is passed on as it is.
                listener.onFailure(t.getMessage());
            }
        });
    }

    boolean send(String text) {
        // False when not connected or not OPEN, and also when OkHttp will not enqueue the message.
        return webSocket != null && readyState == ReadyStates.OPEN && webSocket.send(text);
    }

    boolean send(byte[] data) {
        return webSocket != null && readyState == ReadyStates.OPEN && webSocket.send(ByteString.of(data));
    }

    void close() {
        if (webSocket != null && readyState != ReadyStates.CLOSED) {
            readyState = ReadyStates.CLOSING;
            webSocket.close(1000, "close");
        }
    }

    void cancel() {
        if (webSocket != null) {
            webSocket.cancel();
        }
        // The state is forced to CLOSED even with no socket, so a later close does nothing.
        readyState = ReadyStates.CLOSED;
    }

    ReadyStates getReadyState() {
        return readyState;
    }
}
