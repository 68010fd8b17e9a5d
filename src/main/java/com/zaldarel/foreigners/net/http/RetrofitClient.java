package com.zaldarel.foreigners.net.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.net.ApiService;
import com.zaldarel.foreigners.util.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.zip.ZipInputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Builds the one Retrofit of the app on the API base. Calls marked with the header
 * "url_key:cdn" go to the CDN base instead, and ".zpk" bodies (a zip holding one JSON file)
 * are unpacked before Gson reads them.
 *
 * The system property "foreigners.api.base" (or the environment variable FOREIGNERS_API_BASE)
 * points both bases at another server, e.g. "http://127.0.0.1:8377/"; without it the bases are
 * the ApiService constants. A zpk_domain that the server sent (stored under
 * TEST_ZPK_DOMAIN_KEY) overrides the CDN base.
 */
public enum RetrofitClient {
    INSTANCE;

    public static final String BASE_URL_PROPERTY = "foreigners.api.base";

    private final Retrofit retrofit;

    RetrofitClient() {
        Gson gson = new Gson();
        retrofit = new Retrofit.Builder()
                .baseUrl(getApiBaseUrl())
                .client(OKHttpFactory.INSTANCE.getOkHttpClient().newBuilder()
                        .addInterceptor(new CdnInterceptor())
                        .build())
                .addConverterFactory(new ZpkConverterFactory(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private static String getBaseSetting() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            base = System.getenv("FOREIGNERS_API_BASE");
        }
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getApiBaseUrl() {
        String base = getBaseSetting();
        return base != null ? base : ApiService.API_BASE_URL;
    }

    public static String getCdnBaseUrl() {
        if (ForeignersApp.appContext != null) {
            String domain = (String) PreferenceUtil.get(ForeignersApp.appContext, "TEST_ZPK_DOMAIN_KEY", "");
            if (!TextUtils.isEmpty(domain) && !"null".equals(domain)) {
                return domain.contains("://") ? domain : "http://" + domain + "/";
            }
        }
        String base = getBaseSetting();
        return base != null ? base : ApiService.CDN_BASE_URL;
    }

    /**
     * Moves a request that carries "url_key: cdn" onto the CDN base, and, with the setting, every
     * other request onto the API base: same path and query, the base's scheme, host and port. The
     * header itself is not sent.
     */
    private static class CdnInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            boolean toCdn = "cdn".equals(request.header("url_key"));
            if (!toCdn && getBaseSetting() == null) {
                return chain.proceed(request);
            }
            // The setting is read on each call, so the app follows it when it changes.
            HttpUrl cdn = HttpUrl.parse(toCdn ? getCdnBaseUrl() : getApiBaseUrl());
            HttpUrl.Builder url = request.url().newBuilder();
            if (cdn != null) {
                url.scheme(cdn.scheme()).host(cdn.host()).port(cdn.port());
            }
            return chain.proceed(request.newBuilder()
                    .removeHeader("url_key")
                    .url(url.build())
                    .build());
        }
    }

    /**
     * For GET paths ending in ".zpk": a body that is a zip archive is read from its first entry,
     * any other body as it is, then parsed by Gson into the declared type.
     */
    private static class ZpkConverterFactory extends Converter.Factory {
        private final Gson gson;

        ZpkConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            boolean zpk = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof GET && ((GET) annotation).value().endsWith(".zpk")) {
                    zpk = true;
                }
            }
            if (!zpk) {
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    try {
                        byte[] bytes = body.bytes();
                        InputStream in = new ByteArrayInputStream(bytes);
                        if (bytes.length > 3 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
                            ZipInputStream zip = new ZipInputStream(in);
                            if (zip.getNextEntry() == null) {
                                throw new IOException("empty zpk archive");
                            }
                            in = zip;
                        }
                        Reader reader = new InputStreamReader(in, Charset.forName("UTF-8"));
                        Object value = gson.fromJson(reader, type);
                        if (value == null) {
                            throw new IOException("empty zpk body");
                        }
                        return value;
                    } finally {
                        body.close();
                    }
                }
            };
        }
    }
}
