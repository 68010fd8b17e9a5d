/*
 * Wraps one shared OkHttp client in static helpers that send GET, URL-encoded form, multipart,
 * JSON and raw-byte POST requests. Each helper builds a Request, enqueues it and returns at once,
 * so the response reaches the caller's Callback asynchronously. Only postFormAudioFile keeps its
 * Call in the static call field, which is how CallCancel can abort that upload. The remaining
 * methods check the app's declared permissions and current connectivity through a Context.
 */
package com.selrarel.speech_eval_sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    /**
     * Only postFormAudioFile assigns this, and it holds only the most recent such call. CallCancel
     * cancels that call and clears it. No other request method touches it, so their calls cannot
     * be cancelled through this class.
     */
    static Call call;
    
    /**
     * Every request method below uses this client, so all requests share one connection pool and
     * the same 15-second read, write and connect limits. The socket factory and trust manager both
     * come from the platform default trust store. If building either one throws, the
     * RuntimeException surfaces when the class is first initialized, before any request can run.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)  // 读取超时
            .writeTimeout(15, TimeUnit.SECONDS) // 写入超时
            .connectTimeout(15, TimeUnit.SECONDS) // 连接超时
            .sslSocketFactory(getSSLSocketFactory(), (X509TrustManager) getTrustManager()[0])
            .build();

    /**
     * JSON is used only by postJson.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.get("text/plain");

    /**
     * Content type for the raw byte bodies sent by postFormData and postFile.
     */
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    /**
     * The null check makes this a no-op when no audio upload was started or it was already
     * cancelled, so repeated calls are harmless.
     */
    static void CallCancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Returns immediately after enqueueing. The headers map replaces the request's whole header
     * set.
     */
    static void doGet(String url, Map<String, String> headers, Callback callback) {
        Request.Builder builder = new Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .get();
        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body. Entries with a null value are
     * dropped, so {"a":"1","b":null} sends only a=1. params must be non-null because it is
     * iterated without a check.
     */
    public static void doPost(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                builder.add(key, value);
            }
        }
        Request request = new Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .post(builder.build())
            .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Builds a multipart/form-data body from the non-null params plus one file part named
     * "audioFile". That part's filename is the file's own name and its content type is mediaType.
     */
    static void postFormAudioFile(String url, Map<String, String> params, Map<String, String> headers, File audioFile, MediaType mediaType, Callback callback) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);

        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    multipartBodyBuilder.addFormDataPart(key, value);
                }
            }
        }

        // The file's bytes are read when OkHttp writes the body, not here, so the file must still
        // exist when the request is actually sent.
        RequestBody fileBody = RequestBody.create(mediaType, audioFile);
        multipartBodyBuilder.addFormDataPart("audioFile", audioFile.getName(), fileBody);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .post(multipartBodyBuilder.build());
        // The call is stored before enqueue, so a CallCancel issued right after this method
        // returns finds this call.
        call = client.newCall(builder.build());
        call.enqueue(callback);
    }

    /**
     * Sends data as the whole raw body with type application/octet-stream and no custom headers.
     */
    static void postFormData(String url, byte[] data, Callback callback) {
        RequestBody body = RequestBody.create(OCTET_STREAM, data);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .post(body);
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * Same multipart layout as postFormAudioFile, with three differences: the file part is named
     * "file", no headers are set, and the call is not kept for cancellation.
     */
    static void postFormFile(String url, Map<String, String> params, File file, MediaType mediaType,Callback callback) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);

        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    multipartBodyBuilder.addFormDataPart(key, value);
                }
            }
        }

        RequestBody fileBody = RequestBody.create(mediaType, file);
        multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .post(multipartBodyBuilder.build());
        client.newCall(builder.build()).enqueue(callback);
    }
    // multipart/form-data
    static void postFormText(String url, Map<String, String> params, Callback callback) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    multipartBodyBuilder.addFormDataPart(key, value);
                }
            }
        }
        Request.Builder builder = new Request.Builder()
            .url(url)
            .post(multipartBodyBuilder.build());
        client.newCall(builder.build()).enqueue(callback);
    }

    /** content-type: application/json */
    public static void postJson(String url, String json, HashMap<String, String> headers, Callback callback) {
        // The json string is sent unchanged as UTF-8 JSON. headers is optional; when given, it
        // replaces all request headers.
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .post(body);
        if (headers != null) {
            builder = builder.headers(Headers.of(headers));
        }
        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Same as the full overload, but sends no custom headers.
     */
    static void postFile(String url, Map<String, String> params, byte[] data, Callback callback) {
        postFile(url, params, null, data, callback);
    }
    /** content-type: application/octet-stream */
    static void postFile(String url, Map<String, String> params, Map<String, String> headers, byte[] data, Callback callback) {
        // Params go into the query string because the body carries the raw bytes. Keys and values
        // are percent-encoded with Uri.encode, and entries with an empty or null key or value are
        // left out. For example, base url u with {"a":"1 2"} becomes "u?a=1%202". A null or empty
        // params map leaves the url unchanged.
        if (params != null && !params.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder(url + "?");
            int index = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (index != 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(value));
                }
                index++;
            }
            url = stringBuilder.toString();
        }
        RequestBody body = RequestBody.create(OCTET_STREAM, data);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .post(body);
        if (headers != null) {
            builder = builder.headers(Headers.of(headers));
        }
        client.newCall(builder.build()).enqueue(callback);
    }

    static void doPost(String url, Map<String, String> params, Map<String, String> headers, String fileName, String fileTypeName, byte[] bytes, Callback callback) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                multipartBodyBuilder.addFormDataPart(key, value);
            }
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/*"), bytes);
        multipartBodyBuilder.addFormDataPart(fileName, fileTypeName, fileBody);
        Request request = new Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .post(multipartBodyBuilder.build())
            .build();
        client.newCall(request).enqueue(callback);
        
    }

    
    /**
     * Builds, but does not send, a form-encoded POST from the non-null params, just like the body
     * built in the form doPost.
     */
    private static Request.Builder getPostRequest(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                builder.add(key, value);
            }
        }
        return new Request.Builder().url(url).post(builder.build());
    }

    /**
     * Initializes the context with the platform default trust managers and no key managers of its
     * own. Any setup failure is rethrown as an unchecked exception.
     */
    static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Platform default trust managers (system certificate store)
    private static TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks at the permissions the app declares in its manifest, not whether they are granted at
     * runtime. Returns false when the package lookup fails or INTERNET is not declared.
     */
    public static boolean hasInternetPermission(Context pContext) {
        try {
            String pkgName = pContext.getApplicationContext().getPackageName();
            PackageManager pm = pContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);
            String[] strArray = info.requestedPermissions;
            if (strArray.length > 0) {
                for (String str : strArray) {
                    if (Manifest.permission.INTERNET.equals(str)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true only when there is an active network that is both available and connected. No
     * active network gives false.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Applies the same test as isConnectedToInternet, but to the Wi-Fi network info rather than to
     * whichever network is active.
     */
    static boolean isConnectedToWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        } else {
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }

    }

}
