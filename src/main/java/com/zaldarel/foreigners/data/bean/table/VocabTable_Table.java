/*
 * Maps the VocabTable model to and from one SQLite table of the same name through DBFlow's
 * ModelAdapter contract. Seventy column properties are declared once, and the same column order is
 * repeated in the property array, the insert, update and create SQL, the statement binders, the
 * ContentValues writer and the cursor reader. To save a row, DBFlow takes one of the query strings
 * and the matching bind method fills its placeholders from the model. To load a row, DBFlow calls
 * newInstance and then loadFromCursor. The word_id column is the only key, used by update, delete,
 * exists and the primary condition clause.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

        /**
         * Extends ModelAdapter so DBFlow can build queries, bind values and read rows for
         * VocabTable without reflection. Every override here depends on the same column order: if
         * a column is added, removed or moved, the Property field, ALL_COLUMN_PROPERTIES, both
         * bind methods' indexes, bindToInsertValues, loadFromCursor, getProperty and the four SQL
         * strings must all change together, or values land in the wrong columns.
         */
        public final class VocabTable_Table extends ModelAdapter<VocabTable> {

  /**
   * Key column: getPrimaryConditionClause, the update WHERE clause, the delete query and the
   * PRIMARY KEY in getCreationQuery all use this column and no other.
   */
  public static final Property<String> word_id = new Property<String>(VocabTable.class, "word_id");

  public static final Property<String> name = new Property<String>(VocabTable.class, "name");

  public static final Property<String> phonetic_am = new Property<String>(VocabTable.class, "phonetic_am");

  public static final Property<String> phonetic_en = new Property<String>(VocabTable.class, "phonetic_en");

  public static final Property<String> ph_en_url = new Property<String>(VocabTable.class, "ph_en_url");

  public static final Property<String> mtime = new Property<String>(VocabTable.class, "mtime");

  public static final Property<String> image = new Property<String>(VocabTable.class, "image");

  public static final Property<String> study_time = new Property<String>(VocabTable.class, "study_time");

  /**
   * Integer-typed property, so it can be compared with numbers in queries. The matching TEXT or
   * INTEGER type is set only in getCreationQuery.
   */
  public static final Property<Integer> learn_type = new Property<Integer>(VocabTable.class, "learn_type");

  /**
   * Declared as Boolean, but the table stores it as an INTEGER column holding 1 or 0. Queries
   * against it compare with those stored numbers.
   */
  public static final Property<Boolean> is_studied = new Property<Boolean>(VocabTable.class, "is_studied");

  public static final Property<String> assistVideo = new Property<String>(VocabTable.class, "assistVideo");

  public static final Property<String> assistThumbnail = new Property<String>(VocabTable.class, "assistThumbnail");

  public static final Property<String> a_h_thumbnail = new Property<String>(VocabTable.class, "a_h_thumbnail");

  public static final Property<String> review_flag = new Property<String>(VocabTable.class, "review_flag");

  /**
   * One of six int columns, together with learn_type, rightNum, had_vp_en and difficulty. They are
   * written with bindLong, so each int widens to a long with no loss, and they are read back with
   * getIntOrDefault.
   */
  public static final Property<Integer> zh_trans_status = new Property<Integer>(VocabTable.class, "zh_trans_status");

  public static final Property<String> short_assist = new Property<String>(VocabTable.class, "short_assist");

  public static final Property<String> short_assist_video = new Property<String>(VocabTable.class, "short_assist_video");

  public static final Property<String> short_assist_thumbnail = new Property<String>(VocabTable.class, "short_assist_thumbnail");

  public static final Property<String> sa_h_thumbnail = new Property<String>(VocabTable.class, "sa_h_thumbnail");

  public static final Property<String> aduration = new Property<String>(VocabTable.class, "aduration");

  public static final Property<String> saduration = new Property<String>(VocabTable.class, "saduration");

  public static final Property<String> add_time = new Property<String>(VocabTable.class, "add_time");

  public static final Property<Integer> rightNum = new Property<Integer>(VocabTable.class, "rightNum");

  public static final Property<String> head_videourl = new Property<String>(VocabTable.class, "head_videourl");

  public static final Property<String> head_thumbnailurl = new Property<String>(VocabTable.class, "head_thumbnailurl");

  public static final Property<String> en_videourl = new Property<String>(VocabTable.class, "en_videourl");

  public static final Property<String> en_thumbnailurl = new Property<String>(VocabTable.class, "en_thumbnailurl");

  public static final Property<String> word_a = new Property<String>(VocabTable.class, "word_a");

  public static final Property<String> a_trans = new Property<String>(VocabTable.class, "a_trans");

  public static final Property<String> word_a_s_video = new Property<String>(VocabTable.class, "word_a_s_video");

  public static final Property<String> word_b = new Property<String>(VocabTable.class, "word_b");

  public static final Property<String> b_trans = new Property<String>(VocabTable.class, "b_trans");

  public static final Property<String> word_b_s_video = new Property<String>(VocabTable.class, "word_b_s_video");

  public static final Property<String> word_c = new Property<String>(VocabTable.class, "word_c");

  public static final Property<String> c_trans = new Property<String>(VocabTable.class, "c_trans");

  public static final Property<String> word_c_s_video = new Property<String>(VocabTable.class, "word_c_s_video");

  /**
   * Second Boolean column. It follows the same 1/0 storage and the same null-to-false read path as
   * is_studied.
   */
  public static final Property<Boolean> special_exercise_complete = new Property<Boolean>(VocabTable.class, "special_exercise_complete");

  public static final Property<String> syllables = new Property<String>(VocabTable.class, "syllables");

  public static final Property<String> spell_audiourl = new Property<String>(VocabTable.class, "spell_audiourl");

  public static final Property<String> new_savideourl = new Property<String>(VocabTable.class, "new_savideourl");

  public static final Property<String> new_sathumbnailurl = new Property<String>(VocabTable.class, "new_sathumbnailurl");

  public static final Property<Integer> had_vp_en = new Property<Integer>(VocabTable.class, "had_vp_en");

  public static final Property<String> c_imageurl = new Property<String>(VocabTable.class, "c_imageurl");

  public static final Property<String> c_videourl = new Property<String>(VocabTable.class, "c_videourl");

  public static final Property<String> c_vthumbnailurl = new Property<String>(VocabTable.class, "c_vthumbnailurl");

  public static final Property<Integer> difficulty = new Property<Integer>(VocabTable.class, "difficulty");

  /**
   * Declared as Property<String> and stored as TEXT. It is copied unchanged by every bind and load
   * method.
   */
  public static final Property<String> yjhfk = new Property<String>(VocabTable.class, "yjhfk");

  /**
   * From here to en_trans_json, each column is read and written through the model's getter and
   * setter rather than a direct field. Any logic in those accessors therefore runs on every
   * insert, update and load.
   */
  public static final Property<String> phrase_json = new Property<String>(VocabTable.class, "phrase_json");

  public static final Property<String> synonym_json = new Property<String>(VocabTable.class, "synonym_json");

  public static final Property<String> antonym_json = new Property<String>(VocabTable.class, "antonym_json");

  public static final Property<String> similar_json = new Property<String>(VocabTable.class, "similar_json");

  public static final Property<String> full_translation_json = new Property<String>(VocabTable.class, "full_translation_json");

  public static final Property<String> translation_json = new Property<String>(VocabTable.class, "translation_json");

  public static final Property<String> translation_x_json = new Property<String>(VocabTable.class, "translation_x_json");

  public static final Property<String> translation_c_json = new Property<String>(VocabTable.class, "translation_c_json");

  public static final Property<String> translation_g_json = new Property<String>(VocabTable.class, "translation_g_json");

  public static final Property<String> translation_s_json = new Property<String>(VocabTable.class, "translation_s_json");

  public static final Property<String> translation_l_json = new Property<String>(VocabTable.class, "translation_l_json");

  public static final Property<String> translation_y_json = new Property<String>(VocabTable.class, "translation_y_json");

  public static final Property<String> exchange_json = new Property<String>(VocabTable.class, "exchange_json");

  public static final Property<String> sentence_json = new Property<String>(VocabTable.class, "sentence_json");

  public static final Property<String> course_json = new Property<String>(VocabTable.class, "course_json");

  public static final Property<String> more_sentence_json = new Property<String>(VocabTable.class, "more_sentence_json");

  public static final Property<String> new_more_sentence_json = new Property<String>(VocabTable.class, "new_more_sentence_json");

  public static final Property<String> etyma_json = new Property<String>(VocabTable.class, "etyma_json");

  public static final Property<String> video_explain_json = new Property<String>(VocabTable.class, "video_explain_json");

  public static final Property<String> similar_word_json = new Property<String>(VocabTable.class, "similar_word_json");

  public static final Property<String> c_context_json = new Property<String>(VocabTable.class, "c_context_json");

  public static final Property<String> am_trans_json = new Property<String>(VocabTable.class, "am_trans_json");

  public static final Property<String> en_trans_json = new Property<String>(VocabTable.class, "en_trans_json");

  /**
   * Lists the 70 properties in the same order as the insert column list and the bind indexes.
   * Position k in this array is column k, so bind index start + k + 1 belongs to the element at
   * index k.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id, name, phonetic_am, phonetic_en, ph_en_url, mtime, image, study_time, learn_type, is_studied, assistVideo, assistThumbnail, a_h_thumbnail, review_flag, zh_trans_status, short_assist, short_assist_video, short_assist_thumbnail, sa_h_thumbnail, aduration, saduration, add_time, rightNum, head_videourl, head_thumbnailurl, en_videourl, en_thumbnailurl, word_a, a_trans, word_a_s_video, word_b, b_trans, word_b_s_video, word_c, c_trans, word_c_s_video, special_exercise_complete, syllables, spell_audiourl, new_savideourl, new_sathumbnailurl, had_vp_en, c_imageurl, c_videourl, c_vthumbnailurl, difficulty, yjhfk, phrase_json, synonym_json, antonym_json, similar_json, full_translation_json, translation_json, translation_x_json, translation_c_json, translation_g_json, translation_s_json, translation_l_json, translation_y_json, exchange_json, sentence_json, course_json, more_sentence_json, new_more_sentence_json, etyma_json, video_explain_json, similar_word_json, c_context_json, am_trans_json, en_trans_json};

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, not a copy. A caller that writes into it changes the
    // array for every other user of this adapter.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // The name is returned already quoted with backticks, matching the quoted form used inside
    // every SQL string below.
    return "`VocabTable`";
  }

  /**
   * The holder is passed to ModelAdapter, which ties this adapter to the database definition it
   * belongs to. No other state is kept here.
   */
  public VocabTable_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final Class<VocabTable> getModelClass() {
    // Tells DBFlow which model type this adapter builds and reads, and newInstance must return the
    // same type.
    return VocabTable.class;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VocabTable model, int start) {
    // Fills the 70 placeholders of getCompiledStatementQuery. Each index is start plus the
    // column's 1-based position, so with start 0, word_id goes to placeholder 1 and rightNum to
    // 23. A caller that puts extra placeholders in front of these passes their count as start.
    // String columns use bindStringOrNull, so a null field is stored as SQL NULL rather than
    // throwing.
    statement.bindStringOrNull(start + 1, model.word_id);
    statement.bindStringOrNull(start + 2, model.name);
    statement.bindStringOrNull(start + 3, model.phonetic_am);
    statement.bindStringOrNull(start + 4, model.phonetic_en);
    statement.bindStringOrNull(start + 5, model.ph_en_url);
    statement.bindStringOrNull(start + 6, model.mtime);
    statement.bindStringOrNull(start + 7, model.image);
    statement.bindStringOrNull(start + 8, model.study_time);
    // Primitive int bound with bindLong: the column is never NULL after an insert through this
    // path, and an unset field is stored as 0.
    statement.bindLong(start + 9, model.learn_type);
    // SQLite has no boolean type, so true becomes 1 and false becomes 0. loadFromCursor reads it
    // back with getBoolean.
    statement.bindLong(start + 10, model.is_studied ? 1L : 0L);
    statement.bindStringOrNull(start + 11, model.assistVideo);
    statement.bindStringOrNull(start + 12, model.assistThumbnail);
    statement.bindStringOrNull(start + 13, model.a_h_thumbnail);
    statement.bindStringOrNull(start + 14, model.review_flag);
    statement.bindLong(start + 15, model.zh_trans_status);
    statement.bindStringOrNull(start + 16, model.short_assist);
    statement.bindStringOrNull(start + 17, model.short_assist_video);
    statement.bindStringOrNull(start + 18, model.short_assist_thumbnail);
    statement.bindStringOrNull(start + 19, model.sa_h_thumbnail);
    statement.bindStringOrNull(start + 20, model.aduration);
    statement.bindStringOrNull(start + 21, model.saduration);
    statement.bindStringOrNull(start + 22, model.add_time);
    statement.bindLong(start + 23, model.rightNum);
    statement.bindStringOrNull(start + 24, model.head_videourl);
    statement.bindStringOrNull(start + 25, model.head_thumbnailurl);
    statement.bindStringOrNull(start + 26, model.en_videourl);
    statement.bindStringOrNull(start + 27, model.en_thumbnailurl);
    statement.bindStringOrNull(start + 28, model.word_a);
    statement.bindStringOrNull(start + 29, model.a_trans);
    statement.bindStringOrNull(start + 30, model.word_a_s_video);
    statement.bindStringOrNull(start + 31, model.word_b);
    statement.bindStringOrNull(start + 32, model.b_trans);
    statement.bindStringOrNull(start + 33, model.word_b_s_video);
    statement.bindStringOrNull(start + 34, model.word_c);
    statement.bindStringOrNull(start + 35, model.c_trans);
    statement.bindStringOrNull(start + 36, model.word_c_s_video);
    // Same 1/0 encoding as is_studied. The position, start + 37, must match the 37th name in the
    // insert column list.
    statement.bindLong(start + 37, model.special_exercise_complete ? 1L : 0L);
    statement.bindStringOrNull(start + 38, model.syllables);
    statement.bindStringOrNull(start + 39, model.spell_audiourl);
    statement.bindStringOrNull(start + 40, model.new_savideourl);
    statement.bindStringOrNull(start + 41, model.new_sathumbnailurl);
    statement.bindLong(start + 42, model.had_vp_en);
    statement.bindStringOrNull(start + 43, model.c_imageurl);
    statement.bindStringOrNull(start + 44, model.c_videourl);
    statement.bindStringOrNull(start + 45, model.c_vthumbnailurl);
    statement.bindLong(start + 46, model.difficulty);
    statement.bindStringOrNull(start + 47, model.yjhfk);
    // The JSON columns are fetched through getters. A getter that returns null stores SQL NULL,
    // the same as the direct string fields.
    statement.bindStringOrNull(start + 48, model.getPhrase_json());
    statement.bindStringOrNull(start + 49, model.getSynonym_json());
    statement.bindStringOrNull(start + 50, model.getAntonym_json());
    statement.bindStringOrNull(start + 51, model.getSimilar_json());
    statement.bindStringOrNull(start + 52, model.getFull_translation_json());
    statement.bindStringOrNull(start + 53, model.getTranslation_json());
    statement.bindStringOrNull(start + 54, model.getTranslation_x_json());
    statement.bindStringOrNull(start + 55, model.getTranslation_c_json());
    statement.bindStringOrNull(start + 56, model.getTranslation_g_json());
    statement.bindStringOrNull(start + 57, model.getTranslation_s_json());
    statement.bindStringOrNull(start + 58, model.getTranslation_l_json());
    statement.bindStringOrNull(start + 59, model.getTranslation_y_json());
    statement.bindStringOrNull(start + 60, model.getExchange_json());
    statement.bindStringOrNull(start + 61, model.getSentence_json());
    statement.bindStringOrNull(start + 62, model.getCourse_json());
    statement.bindStringOrNull(start + 63, model.getMore_sentence_json());
    statement.bindStringOrNull(start + 64, model.getNew_more_sentence_json());
    statement.bindStringOrNull(start + 65, model.getEtyma_json());
    statement.bindStringOrNull(start + 66, model.getVideo_explain_json());
    statement.bindStringOrNull(start + 67, model.getSimilar_word_json());
    statement.bindStringOrNull(start + 68, model.getC_context_json());
    statement.bindStringOrNull(start + 69, model.getAm_trans_json());
    // This is the last and 70th bind. It matches the 70 question marks in
    // getCompiledStatementQuery, so the statement binds every placeholder exactly once.
    statement.bindStringOrNull(start + 70, model.getEn_trans_json());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VocabTable model) {
    // Gives the same values as bindToInsertStatement, but as a ContentValues map keyed by
    // backtick-quoted column names. The keys must match the names in getCreationQuery exactly,
    // backticks included, or that column is left out.
    values.put("`word_id`", model.word_id);
    values.put("`name`", model.name);
    values.put("`phonetic_am`", model.phonetic_am);
    values.put("`phonetic_en`", model.phonetic_en);
    values.put("`ph_en_url`", model.ph_en_url);
    values.put("`mtime`", model.mtime);
    values.put("`image`", model.image);
    values.put("`study_time`", model.study_time);
    // The int field is boxed as an Integer for ContentValues, so this always writes a number and
    // never null.
    values.put("`learn_type`", model.learn_type);
    // ContentValues receives an int 1 or 0 here, not a Java boolean, so the stored value matches
    // what bindToInsertStatement writes.
    values.put("`is_studied`", model.is_studied ? 1 : 0);
    values.put("`assistVideo`", model.assistVideo);
    values.put("`assistThumbnail`", model.assistThumbnail);
    values.put("`a_h_thumbnail`", model.a_h_thumbnail);
    values.put("`review_flag`", model.review_flag);
    values.put("`zh_trans_status`", model.zh_trans_status);
    values.put("`short_assist`", model.short_assist);
    values.put("`short_assist_video`", model.short_assist_video);
    values.put("`short_assist_thumbnail`", model.short_assist_thumbnail);
    values.put("`sa_h_thumbnail`", model.sa_h_thumbnail);
    values.put("`aduration`", model.aduration);
    values.put("`saduration`", model.saduration);
    values.put("`add_time`", model.add_time);
    values.put("`rightNum`", model.rightNum);
    values.put("`head_videourl`", model.head_videourl);
    values.put("`head_thumbnailurl`", model.head_thumbnailurl);
    values.put("`en_videourl`", model.en_videourl);
    values.put("`en_thumbnailurl`", model.en_thumbnailurl);
    values.put("`word_a`", model.word_a);
    values.put("`a_trans`", model.a_trans);
    values.put("`word_a_s_video`", model.word_a_s_video);
    values.put("`word_b`", model.word_b);
    values.put("`b_trans`", model.b_trans);
    values.put("`word_b_s_video`", model.word_b_s_video);
    values.put("`word_c`", model.word_c);
    values.put("`c_trans`", model.c_trans);
    values.put("`word_c_s_video`", model.word_c_s_video);
    values.put("`special_exercise_complete`", model.special_exercise_complete ? 1 : 0);
    values.put("`syllables`", model.syllables);
    values.put("`spell_audiourl`", model.spell_audiourl);
    values.put("`new_savideourl`", model.new_savideourl);
    values.put("`new_sathumbnailurl`", model.new_sathumbnailurl);
    values.put("`had_vp_en`", model.had_vp_en);
    values.put("`c_imageurl`", model.c_imageurl);
    values.put("`c_videourl`", model.c_videourl);
    values.put("`c_vthumbnailurl`", model.c_vthumbnailurl);
    values.put("`difficulty`", model.difficulty);
    values.put("`yjhfk`", model.yjhfk);
    // The JSON columns are read through getters, as in the insert binder. A null result is put as
    // a null entry for that key.
    values.put("`phrase_json`", model.getPhrase_json());
    values.put("`synonym_json`", model.getSynonym_json());
    values.put("`antonym_json`", model.getAntonym_json());
    values.put("`similar_json`", model.getSimilar_json());
    values.put("`full_translation_json`", model.getFull_translation_json());
    values.put("`translation_json`", model.getTranslation_json());
    values.put("`translation_x_json`", model.getTranslation_x_json());
    values.put("`translation_c_json`", model.getTranslation_c_json());
    values.put("`translation_g_json`", model.getTranslation_g_json());
    values.put("`translation_s_json`", model.getTranslation_s_json());
    values.put("`translation_l_json`", model.getTranslation_l_json());
    values.put("`translation_y_json`", model.getTranslation_y_json());
    values.put("`exchange_json`", model.getExchange_json());
    values.put("`sentence_json`", model.getSentence_json());
    values.put("`course_json`", model.getCourse_json());
    values.put("`more_sentence_json`", model.getMore_sentence_json());
    values.put("`new_more_sentence_json`", model.getNew_more_sentence_json());
    values.put("`etyma_json`", model.getEtyma_json());
    values.put("`video_explain_json`", model.getVideo_explain_json());
    values.put("`similar_word_json`", model.getSimilar_word_json());
    values.put("`c_context_json`", model.getC_context_json());
    values.put("`am_trans_json`", model.getAm_trans_json());
    values.put("`en_trans_json`", model.getEn_trans_json());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VocabTable model) {
    // Binds the 70 SET placeholders of getUpdateStatementQuery from index 1, with no start offset.
    // The order must equal the SET list: for example, learn_type is the ninth assignment and is
    // bound at 9.
    statement.bindStringOrNull(1, model.word_id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.phonetic_am);
    statement.bindStringOrNull(4, model.phonetic_en);
    statement.bindStringOrNull(5, model.ph_en_url);
    statement.bindStringOrNull(6, model.mtime);
    statement.bindStringOrNull(7, model.image);
    statement.bindStringOrNull(8, model.study_time);
    statement.bindLong(9, model.learn_type);
    statement.bindLong(10, model.is_studied ? 1L : 0L);
    statement.bindStringOrNull(11, model.assistVideo);
    statement.bindStringOrNull(12, model.assistThumbnail);
    statement.bindStringOrNull(13, model.a_h_thumbnail);
    statement.bindStringOrNull(14, model.review_flag);
    statement.bindLong(15, model.zh_trans_status);
    statement.bindStringOrNull(16, model.short_assist);
    statement.bindStringOrNull(17, model.short_assist_video);
    statement.bindStringOrNull(18, model.short_assist_thumbnail);
    statement.bindStringOrNull(19, model.sa_h_thumbnail);
    statement.bindStringOrNull(20, model.aduration);
    statement.bindStringOrNull(21, model.saduration);
    statement.bindStringOrNull(22, model.add_time);
    statement.bindLong(23, model.rightNum);
    statement.bindStringOrNull(24, model.head_videourl);
    statement.bindStringOrNull(25, model.head_thumbnailurl);
    statement.bindStringOrNull(26, model.en_videourl);
    statement.bindStringOrNull(27, model.en_thumbnailurl);
    statement.bindStringOrNull(28, model.word_a);
    statement.bindStringOrNull(29, model.a_trans);
    statement.bindStringOrNull(30, model.word_a_s_video);
    statement.bindStringOrNull(31, model.word_b);
    statement.bindStringOrNull(32, model.b_trans);
    statement.bindStringOrNull(33, model.word_b_s_video);
    statement.bindStringOrNull(34, model.word_c);
    statement.bindStringOrNull(35, model.c_trans);
    statement.bindStringOrNull(36, model.word_c_s_video);
    statement.bindLong(37, model.special_exercise_complete ? 1L : 0L);
    statement.bindStringOrNull(38, model.syllables);
    statement.bindStringOrNull(39, model.spell_audiourl);
    statement.bindStringOrNull(40, model.new_savideourl);
    statement.bindStringOrNull(41, model.new_sathumbnailurl);
    statement.bindLong(42, model.had_vp_en);
    statement.bindStringOrNull(43, model.c_imageurl);
    statement.bindStringOrNull(44, model.c_videourl);
    statement.bindStringOrNull(45, model.c_vthumbnailurl);
    statement.bindLong(46, model.difficulty);
    statement.bindStringOrNull(47, model.yjhfk);
    statement.bindStringOrNull(48, model.getPhrase_json());
    statement.bindStringOrNull(49, model.getSynonym_json());
    statement.bindStringOrNull(50, model.getAntonym_json());
    statement.bindStringOrNull(51, model.getSimilar_json());
    statement.bindStringOrNull(52, model.getFull_translation_json());
    statement.bindStringOrNull(53, model.getTranslation_json());
    statement.bindStringOrNull(54, model.getTranslation_x_json());
    statement.bindStringOrNull(55, model.getTranslation_c_json());
    statement.bindStringOrNull(56, model.getTranslation_g_json());
    statement.bindStringOrNull(57, model.getTranslation_s_json());
    statement.bindStringOrNull(58, model.getTranslation_l_json());
    statement.bindStringOrNull(59, model.getTranslation_y_json());
    statement.bindStringOrNull(60, model.getExchange_json());
    statement.bindStringOrNull(61, model.getSentence_json());
    statement.bindStringOrNull(62, model.getCourse_json());
    statement.bindStringOrNull(63, model.getMore_sentence_json());
    statement.bindStringOrNull(64, model.getNew_more_sentence_json());
    statement.bindStringOrNull(65, model.getEtyma_json());
    statement.bindStringOrNull(66, model.getVideo_explain_json());
    statement.bindStringOrNull(67, model.getSimilar_word_json());
    statement.bindStringOrNull(68, model.getC_context_json());
    statement.bindStringOrNull(69, model.getAm_trans_json());
    statement.bindStringOrNull(70, model.getEn_trans_json());
    // Placeholder 71 is the WHERE `word_id`=? condition. It uses the same model.word_id as SET
    // position 1, so an update rewrites every other column of the row that has this key but cannot
    // change the key itself. If no row has this word_id, the update matches no rows.
    statement.bindStringOrNull(71, model.word_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VocabTable model) {
    // Fills the single placeholder of getDeleteStatementQuery, so exactly the row or rows whose
    // word_id equals the model's are removed.
    statement.bindStringOrNull(1, model.word_id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column list and placeholders both count 70, in the order of ALL_COLUMN_PROPERTIES.
    // bindToInsertStatement fills them at start + 1 through start + 70.
    return "INSERT INTO `VocabTable`(`word_id`,`name`,`phonetic_am`,`phonetic_en`,`ph_en_url`,`mtime`,`image`,`study_time`,`learn_type`,`is_studied`,`assistVideo`,`assistThumbnail`,`a_h_thumbnail`,`review_flag`,`zh_trans_status`,`short_assist`,`short_assist_video`,`short_assist_thumbnail`,`sa_h_thumbnail`,`aduration`,`saduration`,`add_time`,`rightNum`,`head_videourl`,`head_thumbnailurl`,`en_videourl`,`en_thumbnailurl`,`word_a`,`a_trans`,`word_a_s_video`,`word_b`,`b_trans`,`word_b_s_video`,`word_c`,`c_trans`,`word_c_s_video`,`special_exercise_complete`,`syllables`,`spell_audiourl`,`new_savideourl`,`new_sathumbnailurl`,`had_vp_en`,`c_imageurl`,`c_videourl`,`c_vthumbnailurl`,`difficulty`,`yjhfk`,`phrase_json`,`synonym_json`,`antonym_json`,`similar_json`,`full_translation_json`,`translation_json`,`translation_x_json`,`translation_c_json`,`translation_g_json`,`translation_s_json`,`translation_l_json`,`translation_y_json`,`exchange_json`,`sentence_json`,`course_json`,`more_sentence_json`,`new_more_sentence_json`,`etyma_json`,`video_explain_json`,`similar_word_json`,`c_context_json`,`am_trans_json`,`en_trans_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 70 SET assignments are followed by one WHERE placeholder, 71 in total, which matches the
    // highest index bound in bindToUpdateStatement.
    return "UPDATE `VocabTable` SET `word_id`=?,`name`=?,`phonetic_am`=?,`phonetic_en`=?,`ph_en_url`=?,`mtime`=?,`image`=?,`study_time`=?,`learn_type`=?,`is_studied`=?,`assistVideo`=?,`assistThumbnail`=?,`a_h_thumbnail`=?,`review_flag`=?,`zh_trans_status`=?,`short_assist`=?,`short_assist_video`=?,`short_assist_thumbnail`=?,`sa_h_thumbnail`=?,`aduration`=?,`saduration`=?,`add_time`=?,`rightNum`=?,`head_videourl`=?,`head_thumbnailurl`=?,`en_videourl`=?,`en_thumbnailurl`=?,`word_a`=?,`a_trans`=?,`word_a_s_video`=?,`word_b`=?,`b_trans`=?,`word_b_s_video`=?,`word_c`=?,`c_trans`=?,`word_c_s_video`=?,`special_exercise_complete`=?,`syllables`=?,`spell_audiourl`=?,`new_savideourl`=?,`new_sathumbnailurl`=?,`had_vp_en`=?,`c_imageurl`=?,`c_videourl`=?,`c_vthumbnailurl`=?,`difficulty`=?,`yjhfk`=?,`phrase_json`=?,`synonym_json`=?,`antonym_json`=?,`similar_json`=?,`full_translation_json`=?,`translation_json`=?,`translation_x_json`=?,`translation_c_json`=?,`translation_g_json`=?,`translation_s_json`=?,`translation_l_json`=?,`translation_y_json`=?,`exchange_json`=?,`sentence_json`=?,`course_json`=?,`more_sentence_json`=?,`new_more_sentence_json`=?,`etyma_json`=?,`video_explain_json`=?,`similar_word_json`=?,`c_context_json`=?,`am_trans_json`=?,`en_trans_json`=? WHERE `word_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by key only. No other column is checked, so stale field values in the model do not
    // affect which row goes.
    return "DELETE FROM `VocabTable` WHERE `word_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Because of IF NOT EXISTS, this runs harmlessly on a table that already exists, but it also
    // never changes an existing table's columns. Booleans and ints are INTEGER and everything else
    // is TEXT. word_id is declared as the table's PRIMARY KEY.
    return "CREATE TABLE IF NOT EXISTS `VocabTable`(`word_id` TEXT, `name` TEXT, `phonetic_am` TEXT, `phonetic_en` TEXT, `ph_en_url` TEXT, `mtime` TEXT, `image` TEXT, `study_time` TEXT, `learn_type` INTEGER, `is_studied` INTEGER, `assistVideo` TEXT, `assistThumbnail` TEXT, `a_h_thumbnail` TEXT, `review_flag` TEXT, `zh_trans_status` INTEGER, `short_assist` TEXT, `short_assist_video` TEXT, `short_assist_thumbnail` TEXT, `sa_h_thumbnail` TEXT, `aduration` TEXT, `saduration` TEXT, `add_time` TEXT, `rightNum` INTEGER, `head_videourl` TEXT, `head_thumbnailurl` TEXT, `en_videourl` TEXT, `en_thumbnailurl` TEXT, `word_a` TEXT, `a_trans` TEXT, `word_a_s_video` TEXT, `word_b` TEXT, `b_trans` TEXT, `word_b_s_video` TEXT, `word_c` TEXT, `c_trans` TEXT, `word_c_s_video` TEXT, `special_exercise_complete` INTEGER, `syllables` TEXT, `spell_audiourl` TEXT, `new_savideourl` TEXT, `new_sathumbnailurl` TEXT, `had_vp_en` INTEGER, `c_imageurl` TEXT, `c_videourl` TEXT, `c_vthumbnailurl` TEXT, `difficulty` INTEGER, `yjhfk` TEXT, `phrase_json` TEXT, `synonym_json` TEXT, `antonym_json` TEXT, `similar_json` TEXT, `full_translation_json` TEXT, `translation_json` TEXT, `translation_x_json` TEXT, `translation_c_json` TEXT, `translation_g_json` TEXT, `translation_s_json` TEXT, `translation_l_json` TEXT, `translation_y_json` TEXT, `exchange_json` TEXT, `sentence_json` TEXT, `course_json` TEXT, `more_sentence_json` TEXT, `new_more_sentence_json` TEXT, `etyma_json` TEXT, `video_explain_json` TEXT, `similar_word_json` TEXT, `c_context_json` TEXT, `am_trans_json` TEXT, `en_trans_json` TEXT, PRIMARY KEY(`word_id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VocabTable model) {
    // Reads each column by name, not by position, so the column order of the cursor does not
    // matter. getStringOrDefault gives null when the column is absent from the cursor or holds
    // NULL.
    model.word_id = cursor.getStringOrDefault("word_id");
    model.name = cursor.getStringOrDefault("name");
    model.phonetic_am = cursor.getStringOrDefault("phonetic_am");
    model.phonetic_en = cursor.getStringOrDefault("phonetic_en");
    model.ph_en_url = cursor.getStringOrDefault("ph_en_url");
    model.mtime = cursor.getStringOrDefault("mtime");
    model.image = cursor.getStringOrDefault("image");
    model.study_time = cursor.getStringOrDefault("study_time");
    // With getIntOrDefault, a missing or NULL column yields the library's default of 0 instead of
    // throwing. This matches the 0 an unset int field would have been stored as.
    model.learn_type = cursor.getIntOrDefault("learn_type");
    // Android's getColumnIndex returns -1 for a column the cursor lacks. Both that case and a NULL
    // value are checked before getBoolean, so a partial projection or a NULL row leaves the flag
    // false instead of failing.
    int index_is_studied = cursor.getColumnIndex("is_studied");
    if (index_is_studied != -1 && !cursor.isNull(index_is_studied)) {
      model.is_studied = cursor.getBoolean(index_is_studied);
    } else {
      // The else branch sets false explicitly. A reused model object therefore does not keep a
      // true value left from an earlier row.
      model.is_studied = false;
    }
    model.assistVideo = cursor.getStringOrDefault("assistVideo");
    model.assistThumbnail = cursor.getStringOrDefault("assistThumbnail");
    model.a_h_thumbnail = cursor.getStringOrDefault("a_h_thumbnail");
    model.review_flag = cursor.getStringOrDefault("review_flag");
    model.zh_trans_status = cursor.getIntOrDefault("zh_trans_status");
    model.short_assist = cursor.getStringOrDefault("short_assist");
    model.short_assist_video = cursor.getStringOrDefault("short_assist_video");
    model.short_assist_thumbnail = cursor.getStringOrDefault("short_assist_thumbnail");
    model.sa_h_thumbnail = cursor.getStringOrDefault("sa_h_thumbnail");
    model.aduration = cursor.getStringOrDefault("aduration");
    model.saduration = cursor.getStringOrDefault("saduration");
    model.add_time = cursor.getStringOrDefault("add_time");
    model.rightNum = cursor.getIntOrDefault("rightNum");
    model.head_videourl = cursor.getStringOrDefault("head_videourl");
    model.head_thumbnailurl = cursor.getStringOrDefault("head_thumbnailurl");
    model.en_videourl = cursor.getStringOrDefault("en_videourl");
    model.en_thumbnailurl = cursor.getStringOrDefault("en_thumbnailurl");
    model.word_a = cursor.getStringOrDefault("word_a");
    model.a_trans = cursor.getStringOrDefault("a_trans");
    model.word_a_s_video = cursor.getStringOrDefault("word_a_s_video");
    model.word_b = cursor.getStringOrDefault("word_b");
    model.b_trans = cursor.getStringOrDefault("b_trans");
    model.word_b_s_video = cursor.getStringOrDefault("word_b_s_video");
    model.word_c = cursor.getStringOrDefault("word_c");
    model.c_trans = cursor.getStringOrDefault("c_trans");
    model.word_c_s_video = cursor.getStringOrDefault("word_c_s_video");
    // Same guarded read as is_studied: an absent or NULL special_exercise_complete column becomes
    // false.
    int index_special_exercise_complete = cursor.getColumnIndex("special_exercise_complete");
    if (index_special_exercise_complete != -1 && !cursor.isNull(index_special_exercise_complete)) {
      model.special_exercise_complete = cursor.getBoolean(index_special_exercise_complete);
    } else {
      model.special_exercise_complete = false;
    }
    model.syllables = cursor.getStringOrDefault("syllables");
    model.spell_audiourl = cursor.getStringOrDefault("spell_audiourl");
    model.new_savideourl = cursor.getStringOrDefault("new_savideourl");
    model.new_sathumbnailurl = cursor.getStringOrDefault("new_sathumbnailurl");
    model.had_vp_en = cursor.getIntOrDefault("had_vp_en");
    model.c_imageurl = cursor.getStringOrDefault("c_imageurl");
    model.c_videourl = cursor.getStringOrDefault("c_videourl");
    model.c_vthumbnailurl = cursor.getStringOrDefault("c_vthumbnailurl");
    model.difficulty = cursor.getIntOrDefault("difficulty");
    model.yjhfk = cursor.getStringOrDefault("yjhfk");
    // The JSON columns are restored through setters, the counterpart of the getters used when
    // binding. A NULL column passes null into each setter.
    model.setPhrase_json(cursor.getStringOrDefault("phrase_json"));
    model.setSynonym_json(cursor.getStringOrDefault("synonym_json"));
    model.setAntonym_json(cursor.getStringOrDefault("antonym_json"));
    model.setSimilar_json(cursor.getStringOrDefault("similar_json"));
    model.setFull_translation_json(cursor.getStringOrDefault("full_translation_json"));
    model.setTranslation_json(cursor.getStringOrDefault("translation_json"));
    model.setTranslation_x_json(cursor.getStringOrDefault("translation_x_json"));
    model.setTranslation_c_json(cursor.getStringOrDefault("translation_c_json"));
    model.setTranslation_g_json(cursor.getStringOrDefault("translation_g_json"));
    model.setTranslation_s_json(cursor.getStringOrDefault("translation_s_json"));
    model.setTranslation_l_json(cursor.getStringOrDefault("translation_l_json"));
    model.setTranslation_y_json(cursor.getStringOrDefault("translation_y_json"));
    model.setExchange_json(cursor.getStringOrDefault("exchange_json"));
    model.setSentence_json(cursor.getStringOrDefault("sentence_json"));
    model.setCourse_json(cursor.getStringOrDefault("course_json"));
    model.setMore_sentence_json(cursor.getStringOrDefault("more_sentence_json"));
    model.setNew_more_sentence_json(cursor.getStringOrDefault("new_more_sentence_json"));
    model.setEtyma_json(cursor.getStringOrDefault("etyma_json"));
    model.setVideo_explain_json(cursor.getStringOrDefault("video_explain_json"));
    model.setSimilar_word_json(cursor.getStringOrDefault("similar_word_json"));
    model.setC_context_json(cursor.getStringOrDefault("c_context_json"));
    model.setAm_trans_json(cursor.getStringOrDefault("am_trans_json"));
    model.setEn_trans_json(cursor.getStringOrDefault("en_trans_json"));
  }

  @Override
  public final VocabTable newInstance() {
    // Called by DBFlow before loadFromCursor to get an empty model to fill. Every field is then
    // overwritten from the cursor.
    return new VocabTable();
  }

  @Override
  public final boolean exists(VocabTable model, DatabaseWrapper wrapper) {
    // Builds a SELECT COUNT on VocabTable filtered by the model's word_id, and hasData reports
    // whether that query returns any rows. Only the key is compared, so a row with the same
    // word_id but different other values still counts as existing.
    return SQLite.selectCountOf()
    .from(VocabTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VocabTable model) {
    // The clause has a single condition, word_id = model.word_id. Because word_id is the only key,
    // this identifies at most one row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is passed through QueryBuilder.o1 before the switch. The cases match only the
    // backtick-quoted form, such as "`word_id`".
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // quoteIfNeeded has run before this line. The cases compare against the quoted form of the
    // name, so both "word_id" and "`word_id`" reach the first case and return the same Property.
    // Case matters: "Name" matches no case and falls to the default.
    switch (columnName) {
      case "`word_id`": {
        return word_id;
      }
      case "`name`": {
        return name;
      }
      case "`phonetic_am`": {
        return phonetic_am;
      }
      case "`phonetic_en`": {
        return phonetic_en;
      }
      case "`ph_en_url`": {
        return ph_en_url;
      }
      case "`mtime`": {
        return mtime;
      }
      case "`image`": {
        return image;
      }
      case "`study_time`": {
        return study_time;
      }
      case "`learn_type`": {
        return learn_type;
      }
      case "`is_studied`": {
        return is_studied;
      }
      case "`assistVideo`": {
        return assistVideo;
      }
      case "`assistThumbnail`": {
        return assistThumbnail;
      }
      case "`a_h_thumbnail`": {
        return a_h_thumbnail;
      }
      case "`review_flag`": {
        return review_flag;
      }
      case "`zh_trans_status`": {
        return zh_trans_status;
      }
      case "`short_assist`": {
        return short_assist;
      }
      case "`short_assist_video`": {
        return short_assist_video;
      }
      case "`short_assist_thumbnail`": {
        return short_assist_thumbnail;
      }
      case "`sa_h_thumbnail`": {
        return sa_h_thumbnail;
      }
      case "`aduration`": {
        return aduration;
      }
      case "`saduration`": {
        return saduration;
      }
      case "`add_time`": {
        return add_time;
      }
      case "`rightNum`": {
        return rightNum;
      }
      case "`head_videourl`": {
        return head_videourl;
      }
      case "`head_thumbnailurl`": {
        return head_thumbnailurl;
      }
      case "`en_videourl`": {
        return en_videourl;
      }
      case "`en_thumbnailurl`": {
        return en_thumbnailurl;
      }
      case "`word_a`": {
        return word_a;
      }
      case "`a_trans`": {
        return a_trans;
      }
      case "`word_a_s_video`": {
        return word_a_s_video;
      }
      case "`word_b`": {
        return word_b;
      }
      case "`b_trans`": {
        return b_trans;
      }
      case "`word_b_s_video`": {
        return word_b_s_video;
      }
      case "`word_c`": {
        return word_c;
      }
      case "`c_trans`": {
        return c_trans;
      }
      case "`word_c_s_video`": {
        return word_c_s_video;
      }
      case "`special_exercise_complete`": {
        return special_exercise_complete;
      }
      case "`syllables`": {
        return syllables;
      }
      case "`spell_audiourl`": {
        return spell_audiourl;
      }
      case "`new_savideourl`": {
        return new_savideourl;
      }
      case "`new_sathumbnailurl`": {
        return new_sathumbnailurl;
      }
      case "`had_vp_en`": {
        return had_vp_en;
      }
      case "`c_imageurl`": {
        return c_imageurl;
      }
      case "`c_videourl`": {
        return c_videourl;
      }
      case "`c_vthumbnailurl`": {
        return c_vthumbnailurl;
      }
      case "`difficulty`": {
        return difficulty;
      }
      case "`yjhfk`": {
        return yjhfk;
      }
      case "`phrase_json`": {
        return phrase_json;
      }
      case "`synonym_json`": {
        return synonym_json;
      }
      case "`antonym_json`": {
        return antonym_json;
      }
      case "`similar_json`": {
        return similar_json;
      }
      case "`full_translation_json`": {
        return full_translation_json;
      }
      case "`translation_json`": {
        return translation_json;
      }
      case "`translation_x_json`": {
        return translation_x_json;
      }
      case "`translation_c_json`": {
        return translation_c_json;
      }
      case "`translation_g_json`": {
        return translation_g_json;
      }
      case "`translation_s_json`": {
        return translation_s_json;
      }
      case "`translation_l_json`": {
        return translation_l_json;
      }
      case "`translation_y_json`": {
        return translation_y_json;
      }
      case "`exchange_json`": {
        return exchange_json;
      }
      case "`sentence_json`": {
        return sentence_json;
      }
      case "`course_json`": {
        return course_json;
      }
      case "`more_sentence_json`": {
        return more_sentence_json;
      }
      case "`new_more_sentence_json`": {
        return new_more_sentence_json;
      }
      case "`etyma_json`": {
        return etyma_json;
      }
      case "`video_explain_json`": {
        return video_explain_json;
      }
      case "`similar_word_json`": {
        return similar_word_json;
      }
      case "`c_context_json`": {
        return c_context_json;
      }
      case "`am_trans_json`": {
        return am_trans_json;
      }
      case "`en_trans_json`": {
        return en_trans_json;
      }
      default: {
      // Any name that is not one of the 70 columns ends here, so a typo or a column from another
      // table throws IllegalArgumentException rather than returning null.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
    }
  }
}
