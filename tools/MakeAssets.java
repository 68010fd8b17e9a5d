/*
 * Makes the word data that ships in src/main/assets from stubs/server/words.json (the words and
 * books the stand-in server serves, so ids match):
 *   d29b718a-c994-11ef-935a-00163e158d86.zip  List<WordTable>, shaped like the server's word/{wid}.zpk
 *   b962286c-4bf3-11f0-9b3d-00163e0545b4.zip  List<LocalSearchWordTable> (wid, name, translation, sort)
 *   book/<course id>.zip                      WordSampleListRespData, as the server's book/{id}.zpk
 * Each zip holds one "<zip name>.json", zip4j standard encryption, with the password that
 * CourseResponsitory derives: md5("<zip name>.json" + its salt constant).
 * Run from the project root: java -cp <zip4j-1.3.3.jar>:<gson-2.8.6.jar> tools/MakeAssets.java
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MakeAssets {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String ASSETS = "src/main/assets/";

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, Object> data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/words.json")), StandardCharsets.UTF_8), Map.class);
        List<Map<String, Object>> books = (List<Map<String, Object>>) data.get("books");
        List<Object> words = new ArrayList<>(), search = new ArrayList<>();
        List<Map<String, Object>> all = (List<Map<String, Object>>) data.get("words");
        for (int i = 0; i < all.size(); i++) {
            Map<String, Object> w = all.get(i);
            String id = (String) w.get("id"), meaning = String.join("；", (List<String>) w.get("means"));
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("wid", id);
            t.put("word", w.get("word"));
            t.put("phonetic_en", w.get("uk"));
            t.put("phonetic_am", w.get("us"));
            t.put("mtime", "2025-01-01 00:00:00");
            t.put("had_vp_en", 1);
            String word = (String) w.get("word");
            t.put("difficulty", (word.length() + 2) / 3); // as the server's: a right answer's credits
            List<Object> syllables = new ArrayList<>(); // as the server's: the spelling pieces of the combination questions
            for (int k = 0; k < word.length(); k += 2) {
                syllables.add(Map.of(word.substring(k, Math.min(word.length(), k + 2)), Map.of("phonetic", "", "time", List.of(k * 200, k * 200 + 400))));
            }
            t.put("am_trans", syllables);
            Map<String, Object> tr = new LinkedHashMap<>();
            tr.put("part", w.get("pos"));
            tr.put("means", List.of(meaning)); // one "；"-joined string: Translation.toString splits a list on commas
            t.put("translation", List.of(tr));
            t.put("full_translation", List.of(tr));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("sid", id + "s1");
            s.put("body", w.get("s")); // plain: Sentence.toString encodes it for the DB column, getBody decodes
            s.put("interpret", w.get("sc"));
            t.put("sentence_list", List.of(s)); // no audiourl: the server's copy, which the word pages load, names its host
            // As the server's word file: the distractors (the three words after this one) with word_a's,
            // word_b's and word_c's meanings, the practice sentence (sealed as AesUtils reads it, pieces joined with "#&",
            // the next word's other pieces as noise), the phrases and the synonym notes.
            for (int k = 1; k <= 3; k++) {
                Map<String, Object> other = all.get((i + k) % all.size());
                t.put("word_" + (char) ('a' + k - 1), other.get("word"));
                t.put("new_" + (char) ('a' + k - 1) + "_trans", String.join("；", (List<String>) other.get("means")));
            }
            List<String> pieces = (List<String>) w.get("seg"), noise = new ArrayList<>((List<String>) all.get((i + 1) % all.size()).get("seg"));
            noise.removeAll(pieces);
            Map<String, Object> more = new LinkedHashMap<>();
            more.put("sid", id + "s1");
            more.put("body", sealed((String) w.get("s")));
            more.put("interpret", sealed((String) w.get("sc")));
            more.put("segment", String.join("#&", pieces));
            more.put("noise", String.join("#&", noise));
            more.put("trans_extra", sealed(((List<String>) w.get("means")).get(0))); // the word's meaning in this sentence, sealed as interpret
            more.put("disposition", ((String) w.get("pos")).replace(".", "")); // its part of speech: the word page adds the "."
            t.put("new_more_sentence_list", List.of(more));
            if (w.get("phrase") != null) {
                t.put("phrase", w.get("phrase"));
            }
            if (w.get("synonyms") != null) {
                t.put("c_context", w.get("synonyms"));
            }
            List<Object> tags = new ArrayList<>();
            for (Map<String, Object> b : books) {
                List<String> ids = (List<String>) b.get("words");
                if (ids.contains(id)) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("id", b.get("id"));
                    c.put("name", b.get("name"));
                    c.put("introduce", b.get("introduce"));
                    c.put("total_words", ids.size());
                    c.put("total_count", ids.size());
                    c.put("new_image", List.of());
                    c.put("had_2t", all.stream().filter(x -> ids.contains(x.get("id"))).allMatch(x -> x.get("s") != null) ? 1 : 0);
                    tags.add(c);
                }
            }
            t.put("tag_list", tags);
            words.add(t);
            search.add(Map.of("wid", id, "name", w.get("word"), "translation", w.get("pos") + " " + meaning, "sort", all.size() - i));
        }
        zip(ASSETS + "d29b718a-c994-11ef-935a-00163e158d86.zip", words);
        zip(ASSETS + "b962286c-4bf3-11f0-9b3d-00163e0545b4.zip", search);
        for (Map<String, Object> b : books) {
            List<Object> records = new ArrayList<>();
            List<String> ids = (List<String>) b.get("words");
            for (int i = 0; i < ids.size(); i++) {
                records.add(Map.of("word_id", ids.get(i), "number", i + 1, "sort", i + 1, "word_state", 1));
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("code", 1);
            resp.put("message", "ok");
            resp.put("list", records);
            zip(ASSETS + "book/" + b.get("id") + ".zip", resp);
        }
    }

    /** A sentence as the app's AesUtils reads it: AES/CBC over the text padded with zero bytes, Base64. */
    static String sealed(String text) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                new javax.crypto.spec.IvParameterSpec("AES_IV__16_BYTES".getBytes(StandardCharsets.UTF_8)));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16)));
    }

    static void zip(String path, Object json) throws Exception {
        String entry = new File(path).getName().replace(".zip", ".json");
        StringBuilder password = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((entry + "ZIP_SALT_PLACEHOLDER").getBytes())) {
            password.append(String.format("%02x", b & 0xFF));
        }
        new File(path).getParentFile().mkdirs();
        new File(path).delete();
        ZipParameters p = new ZipParameters();
        p.setCompressionMethod(8);
        p.setCompressionLevel(5);
        p.setEncryptFiles(true);
        p.setEncryptionMethod(0);
        p.setPassword(password.toString().toCharArray());
        p.setFileNameInZip(entry);
        p.setSourceExternalStream(true);
        new ZipFile(path).addStream(new ByteArrayInputStream(GSON.toJson(json).getBytes(StandardCharsets.UTF_8)), p);
        System.out.println(path);
    }
}
