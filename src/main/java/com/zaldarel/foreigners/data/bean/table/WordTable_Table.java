/*
 * Maps WordTable objects to and from a SQLite table of 70 columns, keyed by the text column
 * word_id, through the DBFlow ModelAdapter contract. Each column has one static Property, used to
 * build queries and returned by getProperty. The same column order appears in
 * ALL_COLUMN_PROPERTIES, the CREATE statement, the INSERT and UPDATE SQL, the three bind methods
 * and loadFromCursor, so a column that is added, removed or moved must change in all of them
 * together. Each bind method fills the placeholders of its matching SQL string by position.
 * Booleans are written as 0 or 1, and 23 JSON-named text columns pass through the model's getters
 * and setters rather than its fields.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Apart from what ModelAdapter keeps from the DatabaseDefinition, the class holds no per-instance
 * state. Every column descriptor is static and is shared by all instances and all threads that use
 * this table.
 */
public final class WordTable_Table extends ModelAdapter<WordTable> {
  /**
   * Primary-key column. getPrimaryConditionClause, exists, the UPDATE WHERE clause and the DELETE
   * statement all find rows by this value and by nothing else. It is declared TEXT, so SQLite
   * compares keys as text.
   */
  public static final Property<String> word_id = new Property<String>(WordTable.class, "word_id");

  public static final Property<String> name = new Property<String>(WordTable.class, "name");

  public static final Property<String> phonetic_am = new Property<String>(WordTable.class, "phonetic_am");

  public static final Property<String> phonetic_en = new Property<String>(WordTable.class, "phonetic_en");

  public static final Property<String> ph_en_url = new Property<String>(WordTable.class, "ph_en_url");

  public static final Property<String> mtime = new Property<String>(WordTable.class, "mtime");

  public static final Property<String> image = new Property<String>(WordTable.class, "image");

  public static final Property<String> study_time = new Property<String>(WordTable.class, "study_time");

  /**
   * First of the five Integer-typed columns, along with zh_trans_status, rightNum, had_vp_en and
   * difficulty. Each is declared INTEGER in the CREATE statement, written with bindLong and read
   * back with getIntOrDefault.
   */
  public static final Property<Integer> learn_type = new Property<Integer>(WordTable.class, "learn_type");

  /**
   * Boolean column stored as INTEGER. Writes turn true into 1 and false into 0. loadFromCursor
   * turns a missing or NULL value back into false.
   */
  public static final Property<Boolean> is_studied = new Property<Boolean>(WordTable.class, "is_studied");

  public static final Property<String> assistVideo = new Property<String>(WordTable.class, "assistVideo");

  public static final Property<String> assistThumbnail = new Property<String>(WordTable.class, "assistThumbnail");

  public static final Property<String> a_h_thumbnail = new Property<String>(WordTable.class, "a_h_thumbnail");

  public static final Property<String> review_flag = new Property<String>(WordTable.class, "review_flag");

  /**
   * Integer column. Like the others, it loads as 0 when the cursor lacks it or holds NULL.
   */
  public static final Property<Integer> zh_trans_status = new Property<Integer>(WordTable.class, "zh_trans_status");

  public static final Property<String> short_assist = new Property<String>(WordTable.class, "short_assist");

  public static final Property<String> short_assist_video = new Property<String>(WordTable.class, "short_assist_video");

  public static final Property<String> short_assist_thumbnail = new Property<String>(WordTable.class, "short_assist_thumbnail");

  public static final Property<String> sa_h_thumbnail = new Property<String>(WordTable.class, "sa_h_thumbnail");

  public static final Property<String> aduration = new Property<String>(WordTable.class, "aduration");

  public static final Property<String> saduration = new Property<String>(WordTable.class, "saduration");

  public static final Property<String> add_time = new Property<String>(WordTable.class, "add_time");

  /**
   * Integer column bound at position 23 in both the insert and update binders.
   */
  public static final Property<Integer> rightNum = new Property<Integer>(WordTable.class, "rightNum");

  public static final Property<String> head_videourl = new Property<String>(WordTable.class, "head_videourl");

  public static final Property<String> head_thumbnailurl = new Property<String>(WordTable.class, "head_thumbnailurl");

  public static final Property<String> en_videourl = new Property<String>(WordTable.class, "en_videourl");

  public static final Property<String> en_thumbnailurl = new Property<String>(WordTable.class, "en_thumbnailurl");

  public static final Property<String> word_a = new Property<String>(WordTable.class, "word_a");

  public static final Property<String> a_trans = new Property<String>(WordTable.class, "a_trans");

  public static final Property<String> word_a_s_video = new Property<String>(WordTable.class, "word_a_s_video");

  public static final Property<String> word_b = new Property<String>(WordTable.class, "word_b");

  public static final Property<String> b_trans = new Property<String>(WordTable.class, "b_trans");

  public static final Property<String> word_b_s_video = new Property<String>(WordTable.class, "word_b_s_video");

  public static final Property<String> word_c = new Property<String>(WordTable.class, "word_c");

  public static final Property<String> c_trans = new Property<String>(WordTable.class, "c_trans");

  public static final Property<String> word_c_s_video = new Property<String>(WordTable.class, "word_c_s_video");

  /**
   * Second of the two Boolean columns, at position 37. It is written as 1 or 0 and read back with
   * the same absent-or-NULL-means-false rule as is_studied.
   */
  public static final Property<Boolean> special_exercise_complete = new Property<Boolean>(WordTable.class, "special_exercise_complete");

  public static final Property<String> syllables = new Property<String>(WordTable.class, "syllables");

  public static final Property<String> spell_audiourl = new Property<String>(WordTable.class, "spell_audiourl");

  public static final Property<String> new_savideourl = new Property<String>(WordTable.class, "new_savideourl");

  public static final Property<String> new_sathumbnailurl = new Property<String>(WordTable.class, "new_sathumbnailurl");

  /**
   * Integer column at position 42, bound with bindLong like the other integer columns.
   */
  public static final Property<Integer> had_vp_en = new Property<Integer>(WordTable.class, "had_vp_en");

  public static final Property<String> c_imageurl = new Property<String>(WordTable.class, "c_imageurl");

  public static final Property<String> c_videourl = new Property<String>(WordTable.class, "c_videourl");

  public static final Property<String> c_vthumbnailurl = new Property<String>(WordTable.class, "c_vthumbnailurl");

  /**
   * First of 23 JSON-named text columns, running from here to en_trans_json (positions 46 to 68).
   * Every bind method and loadFromCursor reaches these through the model's getter and setter
   * methods instead of its fields. Whatever those accessors do therefore happens on each write and
   * each load.
   */
  public static final Property<String> phrase_json = new Property<String>(WordTable.class, "phrase_json");

  public static final Property<String> synonym_json = new Property<String>(WordTable.class, "synonym_json");

  public static final Property<String> antonym_json = new Property<String>(WordTable.class, "antonym_json");

  public static final Property<String> similar_json = new Property<String>(WordTable.class, "similar_json");

  public static final Property<String> full_translation_json = new Property<String>(WordTable.class, "full_translation_json");

  public static final Property<String> translation_json = new Property<String>(WordTable.class, "translation_json");

  public static final Property<String> translation_x_json = new Property<String>(WordTable.class, "translation_x_json");

  public static final Property<String> translation_c_json = new Property<String>(WordTable.class, "translation_c_json");

  public static final Property<String> translation_g_json = new Property<String>(WordTable.class, "translation_g_json");

  public static final Property<String> translation_s_json = new Property<String>(WordTable.class, "translation_s_json");

  public static final Property<String> translation_l_json = new Property<String>(WordTable.class, "translation_l_json");

  public static final Property<String> translation_y_json = new Property<String>(WordTable.class, "translation_y_json");

  public static final Property<String> exchange_json = new Property<String>(WordTable.class, "exchange_json");

  public static final Property<String> sentence_json = new Property<String>(WordTable.class, "sentence_json");

  public static final Property<String> course_json = new Property<String>(WordTable.class, "course_json");

  public static final Property<String> more_sentence_json = new Property<String>(WordTable.class, "more_sentence_json");

  public static final Property<String> new_more_sentence_json = new Property<String>(WordTable.class, "new_more_sentence_json");

  public static final Property<String> etyma_json = new Property<String>(WordTable.class, "etyma_json");

  public static final Property<String> video_explain_json = new Property<String>(WordTable.class, "video_explain_json");

  public static final Property<String> similar_word_json = new Property<String>(WordTable.class, "similar_word_json");

  public static final Property<String> c_context_json = new Property<String>(WordTable.class, "c_context_json");

  public static final Property<String> am_trans_json = new Property<String>(WordTable.class, "am_trans_json");

  public static final Property<String> en_trans_json = new Property<String>(WordTable.class, "en_trans_json");

  /**
   * Integer column at position 69, the last numeric column in the row.
   */
  public static final Property<Integer> difficulty = new Property<Integer>(WordTable.class, "difficulty");

  /**
   * Last column, at position 70. It is the final placeholder in the INSERT, and in the UPDATE it
   * is the last SET slot before the WHERE key.
   */
  public static final Property<String> yjhfk = new Property<String>(WordTable.class, "yjhfk");

  /**
   * The order of this array matches the column order in the CREATE, INSERT and UPDATE strings, and
   * a caller that selects all columns gets them in this order. Its 70 entries equal the 70
   * placeholders of getCompiledStatementQuery and the SET placeholders of getUpdateStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id, name, phonetic_am, phonetic_en, ph_en_url, mtime, image, study_time, learn_type, is_studied, assistVideo, assistThumbnail, a_h_thumbnail, review_flag, zh_trans_status, short_assist, short_assist_video, short_assist_thumbnail, sa_h_thumbnail, aduration, saduration, add_time, rightNum, head_videourl, head_thumbnailurl, en_videourl, en_thumbnailurl, word_a, a_trans, word_a_s_video, word_b, b_trans, word_b_s_video, word_c, c_trans, word_c_s_video, special_exercise_complete, syllables, spell_audiourl, new_savideourl, new_sathumbnailurl, had_vp_en, c_imageurl, c_videourl, c_vthumbnailurl, phrase_json, synonym_json, antonym_json, similar_json, full_translation_json, translation_json, translation_x_json, translation_c_json, translation_g_json, translation_s_json, translation_l_json, translation_y_json, exchange_json, sentence_json, course_json, more_sentence_json, new_more_sentence_json, etyma_json, video_explain_json, similar_word_json, c_context_json, am_trans_json, en_trans_json, difficulty, yjhfk};

  @Override
  public final Class<WordTable> getModelClass() {
    return WordTable.class;
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, so it can be placed into SQL unchanged. The literal
    // SQL strings below use the same quoted name.
    return "`WordTable`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the static array itself, not a copy. Callers must treat it as read-only, because a
    // write into it would change the column list seen by every user of this adapter.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final WordTable newInstance() {
    // Creates the empty object that loadFromCursor then fills column by column. This relies on
    // WordTable having a no-argument constructor.
    return new WordTable();
  }

  /**
   * The definition passed in names the database this table belongs to. It goes to ModelAdapter
   * unchanged, and this class keeps no copy of its own.
   */
  public WordTable_Table(DatabaseDefinition dbDefinition) {
    super(dbDefinition);
  }

  @SuppressWarnings({"unchecked", "cast"})
  @Override
  public final Property getProperty(String columnName) {
    // The name is first brought to the backtick form that every case label uses, so "rightNum" and
    // "`rightNum`" both reach the `rightNum` case. A String switch compares with equals, so
    // matching is case-sensitive: "rightnum" matches no label and falls to the default branch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // One case per column, 70 in all, each returning the shared static Property. The same Property
    // object comes back on every call, so callers can compare results by identity.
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
      case "`difficulty`": {
        return difficulty;
      }
      case "`yjhfk`": {
        return yjhfk;
      }
      // A name outside the 70 columns, such as a column of another table, ends here. It throws
      // instead of returning null, so a mistyped column fails when it is looked up rather than
      // later inside a query.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // Only word_id carries a constraint. No column is NOT NULL, so every other column may hold
    // NULL. Because of IF NOT EXISTS, running this again is harmless, but it also means a table
    // that already exists keeps its old column set; this statement never adds or removes columns.
    // The two Boolean columns are declared INTEGER, since SQLite has no separate Boolean type.
    return "CREATE TABLE IF NOT EXISTS `WordTable`(`word_id` TEXT, `name` TEXT, `phonetic_am` TEXT, `phonetic_en` TEXT, `ph_en_url` TEXT, `mtime` TEXT, `image` TEXT, `study_time` TEXT, `learn_type` INTEGER, `is_studied` INTEGER, `assistVideo` TEXT, `assistThumbnail` TEXT, `a_h_thumbnail` TEXT, `review_flag` TEXT, `zh_trans_status` INTEGER, `short_assist` TEXT, `short_assist_video` TEXT, `short_assist_thumbnail` TEXT, `sa_h_thumbnail` TEXT, `aduration` TEXT, `saduration` TEXT, `add_time` TEXT, `rightNum` INTEGER, `head_videourl` TEXT, `head_thumbnailurl` TEXT, `en_videourl` TEXT, `en_thumbnailurl` TEXT, `word_a` TEXT, `a_trans` TEXT, `word_a_s_video` TEXT, `word_b` TEXT, `b_trans` TEXT, `word_b_s_video` TEXT, `word_c` TEXT, `c_trans` TEXT, `word_c_s_video` TEXT, `special_exercise_complete` INTEGER, `syllables` TEXT, `spell_audiourl` TEXT, `new_savideourl` TEXT, `new_sathumbnailurl` TEXT, `had_vp_en` INTEGER, `c_imageurl` TEXT, `c_videourl` TEXT, `c_vthumbnailurl` TEXT, `phrase_json` TEXT, `synonym_json` TEXT, `antonym_json` TEXT, `similar_json` TEXT, `full_translation_json` TEXT, `translation_json` TEXT, `translation_x_json` TEXT, `translation_c_json` TEXT, `translation_g_json` TEXT, `translation_s_json` TEXT, `translation_l_json` TEXT, `translation_y_json` TEXT, `exchange_json` TEXT, `sentence_json` TEXT, `course_json` TEXT, `more_sentence_json` TEXT, `new_more_sentence_json` TEXT, `etyma_json` TEXT, `video_explain_json` TEXT, `similar_word_json` TEXT, `c_context_json` TEXT, `am_trans_json` TEXT, `en_trans_json` TEXT, `difficulty` INTEGER, `yjhfk` TEXT, PRIMARY KEY(`word_id`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WordTable model,
      int start) {
    // SQLite placeholders count from 1, and start is an offset chosen by the caller. With start 0,
    // word_id binds at 1 and yjhfk at 70. Each index must match the column at the same position in
    // getCompiledStatementQuery. For text, bindStringOrNull binds SQL NULL when the value is null.
    statement.bindStringOrNull(start + 1, model.word_id);
    statement.bindStringOrNull(start + 2, model.name);
    statement.bindStringOrNull(start + 3, model.phonetic_am);
    statement.bindStringOrNull(start + 4, model.phonetic_en);
    statement.bindStringOrNull(start + 5, model.ph_en_url);
    statement.bindStringOrNull(start + 6, model.mtime);
    statement.bindStringOrNull(start + 7, model.image);
    statement.bindStringOrNull(start + 8, model.study_time);
    // Integer values are bound with bindLong, which widens them to long. Unlike the text columns,
    // this call has no null branch of its own.
    statement.bindLong(start + 9, model.learn_type);
    // The Boolean becomes 1 or 0 to fit the INTEGER column type. loadFromCursor reads it back the
    // same way.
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
    // Same 1-or-0 conversion as is_studied, for the second Boolean column at offset 37.
    statement.bindLong(start + 37, model.special_exercise_complete ? 1L : 0L);
    statement.bindStringOrNull(start + 38, model.syllables);
    statement.bindStringOrNull(start + 39, model.spell_audiourl);
    statement.bindStringOrNull(start + 40, model.new_savideourl);
    statement.bindStringOrNull(start + 41, model.new_sathumbnailurl);
    statement.bindLong(start + 42, model.had_vp_en);
    statement.bindStringOrNull(start + 43, model.c_imageurl);
    statement.bindStringOrNull(start + 44, model.c_videourl);
    statement.bindStringOrNull(start + 45, model.c_vthumbnailurl);
    // From here to offset 68, values come through getters rather than fields. The placeholder
    // numbering continues in the same column order as the INSERT string.
    statement.bindStringOrNull(start + 46, model.getPhrase_json());
    statement.bindStringOrNull(start + 47, model.getSynonym_json());
    statement.bindStringOrNull(start + 48, model.getAntonym_json());
    statement.bindStringOrNull(start + 49, model.getSimilar_json());
    statement.bindStringOrNull(start + 50, model.getFull_translation_json());
    statement.bindStringOrNull(start + 51, model.getTranslation_json());
    statement.bindStringOrNull(start + 52, model.getTranslation_x_json());
    statement.bindStringOrNull(start + 53, model.getTranslation_c_json());
    statement.bindStringOrNull(start + 54, model.getTranslation_g_json());
    statement.bindStringOrNull(start + 55, model.getTranslation_s_json());
    statement.bindStringOrNull(start + 56, model.getTranslation_l_json());
    statement.bindStringOrNull(start + 57, model.getTranslation_y_json());
    statement.bindStringOrNull(start + 58, model.getExchange_json());
    statement.bindStringOrNull(start + 59, model.getSentence_json());
    statement.bindStringOrNull(start + 60, model.getCourse_json());
    statement.bindStringOrNull(start + 61, model.getMore_sentence_json());
    statement.bindStringOrNull(start + 62, model.getNew_more_sentence_json());
    statement.bindStringOrNull(start + 63, model.getEtyma_json());
    statement.bindStringOrNull(start + 64, model.getVideo_explain_json());
    statement.bindStringOrNull(start + 65, model.getSimilar_word_json());
    statement.bindStringOrNull(start + 66, model.getC_context_json());
    statement.bindStringOrNull(start + 67, model.getAm_trans_json());
    statement.bindStringOrNull(start + 68, model.getEn_trans_json());
    // difficulty is the last integer, at offset 69, and is widened to long like the others.
    statement.bindLong(start + 69, model.difficulty);
    // The last bind uses offset 70, matching the 70th and final placeholder of the INSERT
    // statement.
    statement.bindStringOrNull(start + 70, model.yjhfk);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WordTable model) {
    // This path fills a ContentValues map keyed by column name instead of numbered placeholders.
    // Order does not matter here, but each key, backticks included, must match a column in the
    // CREATE statement exactly. A null text value is stored in the map as a null entry.
    values.put("`word_id`", model.word_id);
    values.put("`name`", model.name);
    values.put("`phonetic_am`", model.phonetic_am);
    values.put("`phonetic_en`", model.phonetic_en);
    values.put("`ph_en_url`", model.ph_en_url);
    values.put("`mtime`", model.mtime);
    values.put("`image`", model.image);
    values.put("`study_time`", model.study_time);
    // Integer columns go into the map as their numeric values, with no conversion.
    values.put("`learn_type`", model.learn_type);
    // The Boolean is stored as the int 1 or 0, not as a Boolean. The map then holds the same form
    // that the positional binders write.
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
    // Same 1-or-0 conversion for special_exercise_complete, so both map paths and statement paths
    // agree on its stored form.
    values.put("`special_exercise_complete`", model.special_exercise_complete ? 1 : 0);
    values.put("`syllables`", model.syllables);
    values.put("`spell_audiourl`", model.spell_audiourl);
    values.put("`new_savideourl`", model.new_savideourl);
    values.put("`new_sathumbnailurl`", model.new_sathumbnailurl);
    values.put("`had_vp_en`", model.had_vp_en);
    values.put("`c_imageurl`", model.c_imageurl);
    values.put("`c_videourl`", model.c_videourl);
    values.put("`c_vthumbnailurl`", model.c_vthumbnailurl);
    // The 23 JSON-named columns are read through getters here as well, so the map holds the same
    // values that bindToInsertStatement would bind.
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
    values.put("`difficulty`", model.difficulty);
    // Last entry. The map now has one key for each of the 70 columns, including word_id.
    values.put("`yjhfk`", model.yjhfk);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WordTable model) {
    // Positions 1 to 70 fill the SET list of getUpdateStatementQuery in column order. Unlike the
    // insert binder there is no start offset, so numbering always begins at 1.
    statement.bindStringOrNull(1, model.word_id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.phonetic_am);
    statement.bindStringOrNull(4, model.phonetic_en);
    statement.bindStringOrNull(5, model.ph_en_url);
    statement.bindStringOrNull(6, model.mtime);
    statement.bindStringOrNull(7, model.image);
    statement.bindStringOrNull(8, model.study_time);
    // Integer and Boolean columns use the same bindLong and 1-or-0 conversion as in the insert
    // binder, so an updated row is stored just as an inserted one would be.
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
    // The JSON-named columns again come through getters, at positions 46 to 68.
    statement.bindStringOrNull(46, model.getPhrase_json());
    statement.bindStringOrNull(47, model.getSynonym_json());
    statement.bindStringOrNull(48, model.getAntonym_json());
    statement.bindStringOrNull(49, model.getSimilar_json());
    statement.bindStringOrNull(50, model.getFull_translation_json());
    statement.bindStringOrNull(51, model.getTranslation_json());
    statement.bindStringOrNull(52, model.getTranslation_x_json());
    statement.bindStringOrNull(53, model.getTranslation_c_json());
    statement.bindStringOrNull(54, model.getTranslation_g_json());
    statement.bindStringOrNull(55, model.getTranslation_s_json());
    statement.bindStringOrNull(56, model.getTranslation_l_json());
    statement.bindStringOrNull(57, model.getTranslation_y_json());
    statement.bindStringOrNull(58, model.getExchange_json());
    statement.bindStringOrNull(59, model.getSentence_json());
    statement.bindStringOrNull(60, model.getCourse_json());
    statement.bindStringOrNull(61, model.getMore_sentence_json());
    statement.bindStringOrNull(62, model.getNew_more_sentence_json());
    statement.bindStringOrNull(63, model.getEtyma_json());
    statement.bindStringOrNull(64, model.getVideo_explain_json());
    statement.bindStringOrNull(65, model.getSimilar_word_json());
    statement.bindStringOrNull(66, model.getC_context_json());
    statement.bindStringOrNull(67, model.getAm_trans_json());
    statement.bindStringOrNull(68, model.getEn_trans_json());
    statement.bindLong(69, model.difficulty);
    statement.bindStringOrNull(70, model.yjhfk);
    // Position 71 is the WHERE word_id placeholder. It takes the same current word_id that was
    // written into SET at position 1. The statement therefore targets the row whose key equals the
    // model's present id, and if no row has that id, nothing changes.
    statement.bindStringOrNull(71, model.word_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WordTable model) {
    // This is the only placeholder in getDeleteStatementQuery. A word_id that matches no row
    // deletes nothing.
    statement.bindStringOrNull(1, model.word_id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The column list follows the order of ALL_COLUMN_PROPERTIES and is followed by 70
    // placeholders, which bindToInsertStatement fills. The SQL has no OR REPLACE or other conflict
    // clause, so running it with a word_id already in the table breaks the primary-key constraint.
    return "INSERT INTO `WordTable`(`word_id`,`name`,`phonetic_am`,`phonetic_en`,`ph_en_url`,`mtime`,`image`,`study_time`,`learn_type`,`is_studied`,`assistVideo`,`assistThumbnail`,`a_h_thumbnail`,`review_flag`,`zh_trans_status`,`short_assist`,`short_assist_video`,`short_assist_thumbnail`,`sa_h_thumbnail`,`aduration`,`saduration`,`add_time`,`rightNum`,`head_videourl`,`head_thumbnailurl`,`en_videourl`,`en_thumbnailurl`,`word_a`,`a_trans`,`word_a_s_video`,`word_b`,`b_trans`,`word_b_s_video`,`word_c`,`c_trans`,`word_c_s_video`,`special_exercise_complete`,`syllables`,`spell_audiourl`,`new_savideourl`,`new_sathumbnailurl`,`had_vp_en`,`c_imageurl`,`c_videourl`,`c_vthumbnailurl`,`phrase_json`,`synonym_json`,`antonym_json`,`similar_json`,`full_translation_json`,`translation_json`,`translation_x_json`,`translation_c_json`,`translation_g_json`,`translation_s_json`,`translation_l_json`,`translation_y_json`,`exchange_json`,`sentence_json`,`course_json`,`more_sentence_json`,`new_more_sentence_json`,`etyma_json`,`video_explain_json`,`similar_word_json`,`c_context_json`,`am_trans_json`,`en_trans_json`,`difficulty`,`yjhfk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are 71 placeholders: 70 SET values, then the WHERE key. bindToUpdateStatement fills
    // them. word_id appears in the SET list too, so the key column is also rewritten with the
    // value bound at position 1.
    return "UPDATE `WordTable` SET `word_id`=?,`name`=?,`phonetic_am`=?,`phonetic_en`=?,`ph_en_url`=?,`mtime`=?,`image`=?,`study_time`=?,`learn_type`=?,`is_studied`=?,`assistVideo`=?,`assistThumbnail`=?,`a_h_thumbnail`=?,`review_flag`=?,`zh_trans_status`=?,`short_assist`=?,`short_assist_video`=?,`short_assist_thumbnail`=?,`sa_h_thumbnail`=?,`aduration`=?,`saduration`=?,`add_time`=?,`rightNum`=?,`head_videourl`=?,`head_thumbnailurl`=?,`en_videourl`=?,`en_thumbnailurl`=?,`word_a`=?,`a_trans`=?,`word_a_s_video`=?,`word_b`=?,`b_trans`=?,`word_b_s_video`=?,`word_c`=?,`c_trans`=?,`word_c_s_video`=?,`special_exercise_complete`=?,`syllables`=?,`spell_audiourl`=?,`new_savideourl`=?,`new_sathumbnailurl`=?,`had_vp_en`=?,`c_imageurl`=?,`c_videourl`=?,`c_vthumbnailurl`=?,`phrase_json`=?,`synonym_json`=?,`antonym_json`=?,`similar_json`=?,`full_translation_json`=?,`translation_json`=?,`translation_x_json`=?,`translation_c_json`=?,`translation_g_json`=?,`translation_s_json`=?,`translation_l_json`=?,`translation_y_json`=?,`exchange_json`=?,`sentence_json`=?,`course_json`=?,`more_sentence_json`=?,`new_more_sentence_json`=?,`etyma_json`=?,`video_explain_json`=?,`similar_word_json`=?,`c_context_json`=?,`am_trans_json`=?,`en_trans_json`=?,`difficulty`=?,`yjhfk`=? WHERE `word_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes only the row with the bound word_id. With one placeholder, it pairs with
    // bindToDeleteStatement.
    return "DELETE FROM `WordTable` WHERE `word_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WordTable model) {
    // Columns are looked up by name, not position, so the cursor may hold them in any order or
    // only some of them. A text column that is absent or NULL yields null. Every field is assigned
    // in this method, so a partial SELECT clears the columns it leaves out rather than keeping the
    // model's earlier values.
    model.word_id = cursor.getStringOrDefault("word_id");
    model.name = cursor.getStringOrDefault("name");
    model.phonetic_am = cursor.getStringOrDefault("phonetic_am");
    model.phonetic_en = cursor.getStringOrDefault("phonetic_en");
    model.ph_en_url = cursor.getStringOrDefault("ph_en_url");
    model.mtime = cursor.getStringOrDefault("mtime");
    model.image = cursor.getStringOrDefault("image");
    model.study_time = cursor.getStringOrDefault("study_time");
    // An integer column that is absent or NULL loads as 0. After loading, a stored NULL cannot be
    // told apart from a stored 0.
    model.learn_type = cursor.getIntOrDefault("learn_type");
    // Booleans are read by hand. Index -1 means the cursor has no such column. In that case, or
    // when the value is NULL, the flag is set to false. Otherwise the stored integer is read with
    // getBoolean.
    int index_is_studied = cursor.getColumnIndex("is_studied");
    if(index_is_studied != -1 && !cursor.isNull(index_is_studied)) {
      model.is_studied = cursor.getBoolean(index_is_studied);
    } else {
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
    // Same absent-or-NULL check for the second Boolean column. A partial cursor without it leaves
    // special_exercise_complete false.
    int index_special_exercise_complete = cursor.getColumnIndex("special_exercise_complete");
    if(index_special_exercise_complete != -1 && !cursor.isNull(index_special_exercise_complete)) {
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
    // The JSON-named columns are loaded through setters, matching the getters used on write, so a
    // value written by the bind methods comes back through the same accessor pair.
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
    // difficulty follows the integer rule: an absent or NULL value loads as 0.
    model.difficulty = cursor.getIntOrDefault("difficulty");
    // The last column is read as text like the others. A missing yjhfk loads as null.
    model.yjhfk = cursor.getStringOrDefault("yjhfk");
  }

  @Override
  public final boolean exists(WordTable model, DatabaseWrapper wrapper) {
    // Runs a COUNT query limited to this model's word_id through the given wrapper, so it checks
    // the database behind that connection. hasData reports whether a matching row was found. Each
    // call costs one query, and every column except the key is ignored.
    return SQLite.selectCountOf()
    .from(WordTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WordTable model) {
    // Builds an AND group with a single condition on word_id, the only key declared in the CREATE
    // statement. For a model whose word_id is abc, the group amounts to word_id equal to abc.
    // exists depends on this clause to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    return clause;
  }
}
