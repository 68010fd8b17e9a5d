/*
 * Builds one OkHttp client when the enum constant is first used, and gives every caller that
 * instance through getOkHttpClient. Cookies flow through a single PersistentCookieJar. OkHttp
 * calls saveFromResponse after responses and loadForRequest before requests, while getCookie and
 * clearCookie read and empty the same map. The jar fills its map from SharedPreferences on first
 * use and rewrites the whole file after every change, with all access synchronized on the jar.
 * Until ForeignersApp.appContext is set, the jar works in memory only.
 */
package com.zaldarel.foreigners.net.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldarel.foreigners.ForeignersApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app. Its cookie jar keeps the cookies the server sets (the device
 * account's uid and token among them) in a SharedPreferences file, so they outlive the process;
 * clearCookie drops them all on logout.
 */
public enum OKHttpFactory {
    INSTANCE;

    /**
     * Name of the preferences file; each entry maps "name|domain|path" to the cookie's Set-Cookie
     * text.
     */
    private static final String COOKIE_PREFS = "http_cookies";

    /**
     * Shared by the client and by getCookie and clearCookie, so lookups see the same cookies
     * OkHttp sends.
     */
    private final PersistentCookieJar cookieJar = new PersistentCookieJar();
    private final OkHttpClient okHttpClient;

    OKHttpFactory() {
        // Connects wait up to 15 seconds; reads and writes wait up to 20 each.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void clearCookie() {
        cookieJar.clear();
    }

    /**
     * The value of the live cookie with this name, or null when there is none.
     */
    public String getCookie(String name) {
        return cookieJar.get(name);
    }

    private static class PersistentCookieJar implements CookieJar {
        /**
         * Keyed by name, domain and path, so a new cookie replaces the old one of the same key.
         */
        private final Map<String, Cookie> cookies = new LinkedHashMap<>();
        /**
         * Set only once the preferences were reached. While appContext is null, load leaves it
         * false and tries again on the next call.
         */
        private boolean loaded;

        /**
         * For a cookie named uid on domain h with path "/", the key is "uid|h|/"; the same string
         * keys the preferences file.
         */
        private static String key(Cookie cookie) {
            return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
        }

        private static SharedPreferences prefs() {
            Context context = ForeignersApp.appContext;
            return context == null ? null : context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        }

        private void load() {
            if (loaded) {
                return;
            }
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            loaded = true;
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                // A limit of 3 keeps any further "|" inside the path part. Keys with fewer parts,
                // and values that are not strings, are skipped.
                String[] parts = entry.getKey().split("\\|", 3);
                if (parts.length < 3 || !(entry.getValue() instanceof String)) {
                    continue;
                }
                // Rebuilds a URL from the domain and path so Cookie.parse has one to match the
                // stored text against; text it cannot parse is dropped without error.
                HttpUrl url = HttpUrl.parse("http://" + parts[1] + parts[2]);
                Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
                if (cookie != null) {
                    cookies.put(entry.getKey(), cookie);
                }
            }
        }

        private void persist() {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return;
            }
            // The file is cleared and rewritten from the map, so cookies removed in memory also
            // leave the file; apply writes in the background.
            SharedPreferences.Editor editor = prefs.edit().clear();
            for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
                // Cookies without an expiry stay in memory only, and are gone once the process
                // ends.
                if (entry.getValue().persistent()) {
                    editor.putString(entry.getKey(), entry.getValue().toString());
                }
            }
            editor.apply();
        }

        private void removeExpired() {
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.values().iterator();
            while (it.hasNext()) {
                // Only expiresAt strictly below now is removed, so a cookie expiring at this very
                // millisecond stays until the next pass.
                if (it.next().expiresAt() < now) {
                    it.remove();
                }
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            // Loading first matters: persist clears the file, so saving before the stored cookies
            // are in the map would erase them. A response cookie with a past expiry replaces the
            // stored one and is then removed, which deletes it.
            load();
            for (Cookie cookie : list) {
                cookies.put(key(cookie), cookie);
            }
            removeExpired();
            persist();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            load();
            removeExpired();
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : cookies.values()) {
                // Cookie.matches checks each cookie against the request URL's host, path and
                // scheme, so only matching cookies are sent.
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        /**
         * Looks up by name only, across all domains and paths. With two cookies of one name, the
         * first in map order wins, which is the order their keys were first inserted.
         */
        synchronized String get(String name) {
            load();
            removeExpired();
            for (Cookie cookie : cookies.values()) {
                if (cookie.name().equals(name)) {
                    return cookie.value();
                }
            }
            return null;
        }

        synchronized void clear() {
            load();
            // Empties the map and, through persist, the file; session cookies go as well.
            cookies.clear();
            persist();
        }
    }
}
