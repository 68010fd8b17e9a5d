/*
 * Replays an earlier session against the server named by the foreigners.api.base system property,
 * using plain HTTP POSTs. learnedYesterday registers the device, sets a profession and a book,
 * posts a study record with one entry per word and reports an Ebbinghaus record dated yesterday;
 * reachedWord registers the device and posts a book position. Each public call uses a fresh
 * instance, so cookies gathered by post() carry over only between that call's own requests, and
 * the device registration is always sent first.
 */
package com.zaldarel.foreigners.review;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * What an earlier session of this device told the stand-in server, sent through the server's own
 * endpoints: the account, the chosen book, one lesson learned as plan group 1 and its Ebbinghaus record.
 */
public final class PastLesson {
    /**
     * Read when the instance is made; base must end with a slash, since paths are appended without
     * one.
     */
    private final String base = System.getProperty("foreigners.api.base");
    /**
     * Grows with each Set-Cookie received and is sent with every later request of this instance.
     */
    private String cookie = "";

    public static void learnedYesterday(String device, String book, List<String> wordIds) throws IOException {
        PastLesson s = new PastLesson();
        s.post("user/device/post_info/0/0/end", "uuid", device);
        s.post("dictionary/user/profession/0/0", "profession", "1");
        s.post("user/word/study_plan/0/0/end", "plan_tag_id", book);
        StringBuilder infos = new StringBuilder("[");
        for (String id : wordIds) {
            // Each word becomes an entry with r 1 and ms 30000; the comma is left out only for the
            // first entry, while the builder holds just the opening bracket.
            infos.append(infos.length() > 1 ? "," : "").append("{\"w\":\"").append(id).append("\",\"r\":1,\"ms\":30000}");
        }
        s.post("user/new/post_study/0/0/end", "B", book, "F", "2", "L", "1", "S", infos.append(']').toString());
        // Yesterday is the current time minus 86400000 ms, one day, formatted as yyyy-MM-dd.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        s.post("/user/abhs/report/0/0/end", "tag_id", book, "learn_group_status", "0", "n_list", "1",
                "p_group", "1,", "c_group", "", "cdate", yesterday);
    }

    /** The book position the app reports after a lesson: the book's words up to wordId are behind the user. */
    public static void reachedWord(String device, String book, String wordId) throws IOException {
        PastLesson s = new PastLesson();
        s.post("user/device/post_info/0/0/end", "uuid", device);
        s.post("user/book/process/0/0/end", "tag_id", book, "word_id", wordId, "frequency", "1");
    }

    private void post(String path, String... fields) throws IOException {
        // A leading slash, if any, is stripped so every path joins base the same way.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path.replaceFirst("^/", "")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", cookie);
        StringBuilder body = new StringBuilder();
        // fields must come as name, value pairs; values are URL-encoded as UTF-8, and names are
        // sent as given.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 stops the setup with an IOException that names the path.
        if (c.getResponseCode() != 200) {
            throw new IOException(path + " answered " + c.getResponseCode());
        }
        // Header index 0 is the status line, so the scan starts at 1 and stops at the first
        // missing key; only the name=value part before each cookie's first semicolon is kept.
        for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
            if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                cookie += (cookie.isEmpty() ? "" : "; ") + c.getHeaderField(i).split(";")[0];
            }
        }
        c.disconnect();
    }
}
