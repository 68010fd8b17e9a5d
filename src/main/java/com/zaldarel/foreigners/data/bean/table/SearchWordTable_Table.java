/*
 * Maps SearchWordTable objects to and from rows of a SQLite table of the same name through the
 * DBFlow ModelAdapter contract, with word_id as the single primary key. Static Property constants
 * name each of the 70 columns so queries can be built with typed column references. The adapter
 * gives the library fixed SQL text for create, insert, update and delete, and binder methods that
 * fill each statement's placeholders from a model. Reading goes the other way: loadFromCursor
 * copies a cursor row into an object, such as a blank one from newInstance. The properties array,
 * the SQL column lists and the binding indices all use one shared column order, and they only work
 * together while that order stays identical everywhere.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Declares no instance fields of its own, and every method either returns a constant or works only
 * on its arguments. One adapter instance can therefore serve any number of models.
 */
public final class SearchWordTable_Table extends ModelAdapter<SearchWordTable> {
   /**
    * Key column. The primary-key condition, the delete statement and the update's WHERE clause all
    * match on this property alone. Two models with equal word_id values therefore refer to the
    * same stored row, whatever their other fields hold.
    */
   public static final Property<String> word_id = new Property<>(SearchWordTable.class, "word_id");

   public static final Property<String> name = new Property<>(SearchWordTable.class, "name");

   public static final Property<String> phonetic_am = new Property<>(SearchWordTable.class, "phonetic_am");

   public static final Property<String> phonetic_en = new Property<>(SearchWordTable.class, "phonetic_en");

   public static final Property<String> ph_en_url = new Property<>(SearchWordTable.class, "ph_en_url");

   /**
    * mtime, study_time, add_time and the duration-named columns below are Property<String> and are
    * stored as TEXT. Any ordering or comparison built from them is textual, so a value of 9 sorts
    * after 10 because the character 9 is greater than 1.
    */
   public static final Property<String> mtime = new Property<>(SearchWordTable.class, "mtime");

   public static final Property<String> image = new Property<>(SearchWordTable.class, "image");

   public static final Property<String> study_time = new Property<>(SearchWordTable.class, "study_time");

   /**
    * Integer-typed properties map to INTEGER columns. The statement binders write them with
    * bindLong, and the ContentValues binder boxes them with Integer.valueOf.
    */
   public static final Property<Integer> learn_type = new Property<>(SearchWordTable.class, "learn_type");

   /**
    * SQLite has no boolean type behind this property. The column is INTEGER, and every binder
    * stores 1 for true and 0 for false, so raw SQL that filters on it has to compare against 1 or
    * 0.
    */
   public static final Property<Boolean> is_studied = new Property<>(SearchWordTable.class, "is_studied");

   public static final Property<String> assistVideo = new Property<>(SearchWordTable.class, "assistVideo");

   public static final Property<String> assistThumbnail = new Property<>(SearchWordTable.class, "assistThumbnail");

   public static final Property<String> a_h_thumbnail = new Property<>(SearchWordTable.class, "a_h_thumbnail");

   public static final Property<String> review_flag = new Property<>(SearchWordTable.class, "review_flag");

   public static final Property<Integer> zh_trans_status = new Property<>(SearchWordTable.class, "zh_trans_status");

   public static final Property<String> short_assist = new Property<>(SearchWordTable.class, "short_assist");

   public static final Property<String> short_assist_video = new Property<>(SearchWordTable.class, "short_assist_video");

   public static final Property<String> short_assist_thumbnail = new Property<>(SearchWordTable.class, "short_assist_thumbnail");

   public static final Property<String> sa_h_thumbnail = new Property<>(SearchWordTable.class, "sa_h_thumbnail");

   public static final Property<String> aduration = new Property<>(SearchWordTable.class, "aduration");

   public static final Property<String> saduration = new Property<>(SearchWordTable.class, "saduration");

   public static final Property<String> add_time = new Property<>(SearchWordTable.class, "add_time");

   public static final Property<Integer> rightNum = new Property<>(SearchWordTable.class, "rightNum");

   public static final Property<String> head_videourl = new Property<>(SearchWordTable.class, "head_videourl");

   public static final Property<String> head_thumbnailurl = new Property<>(SearchWordTable.class, "head_thumbnailurl");

   public static final Property<String> en_videourl = new Property<>(SearchWordTable.class, "en_videourl");

   public static final Property<String> en_thumbnailurl = new Property<>(SearchWordTable.class, "en_thumbnailurl");

   public static final Property<String> word_a = new Property<>(SearchWordTable.class, "word_a");

   public static final Property<String> a_trans = new Property<>(SearchWordTable.class, "a_trans");

   public static final Property<String> word_a_s_video = new Property<>(SearchWordTable.class, "word_a_s_video");

   public static final Property<String> word_b = new Property<>(SearchWordTable.class, "word_b");

   public static final Property<String> b_trans = new Property<>(SearchWordTable.class, "b_trans");

   public static final Property<String> word_b_s_video = new Property<>(SearchWordTable.class, "word_b_s_video");

   public static final Property<String> word_c = new Property<>(SearchWordTable.class, "word_c");

   public static final Property<String> c_trans = new Property<>(SearchWordTable.class, "c_trans");

   public static final Property<String> word_c_s_video = new Property<>(SearchWordTable.class, "word_c_s_video");

   /**
    * Stored the same way as is_studied: an INTEGER column holding 1 or 0, with false as the
    * fallback when it is read back absent or NULL.
    */
   public static final Property<Boolean> special_exercise_complete = new Property<>(SearchWordTable.class, "special_exercise_complete");

   public static final Property<String> syllables = new Property<>(SearchWordTable.class, "syllables");

   public static final Property<String> spell_audiourl = new Property<>(SearchWordTable.class, "spell_audiourl");

   public static final Property<String> new_savideourl = new Property<>(SearchWordTable.class, "new_savideourl");

   public static final Property<String> new_sathumbnailurl = new Property<>(SearchWordTable.class, "new_sathumbnailurl");

   public static final Property<Integer> had_vp_en = new Property<>(SearchWordTable.class, "had_vp_en");

   public static final Property<String> c_imageurl = new Property<>(SearchWordTable.class, "c_imageurl");

   public static final Property<String> c_videourl = new Property<>(SearchWordTable.class, "c_videourl");

   public static final Property<String> c_vthumbnailurl = new Property<>(SearchWordTable.class, "c_vthumbnailurl");

   public static final Property<Integer> difficulty = new Property<>(SearchWordTable.class, "difficulty");

   public static final Property<String> yjhfk = new Property<>(SearchWordTable.class, "yjhfk");

   /**
    * For the 23 columns from phrase_json through en_trans_json, the binders and loadFromCursor
    * call the model's getter and setter pairs. All earlier columns are read and written through
    * public fields directly.
    */
   public static final Property<String> phrase_json = new Property<>(SearchWordTable.class, "phrase_json");

   public static final Property<String> synonym_json = new Property<>(SearchWordTable.class, "synonym_json");

   public static final Property<String> antonym_json = new Property<>(SearchWordTable.class, "antonym_json");

   public static final Property<String> similar_json = new Property<>(SearchWordTable.class, "similar_json");

   public static final Property<String> full_translation_json = new Property<>(SearchWordTable.class, "full_translation_json");

   public static final Property<String> translation_json = new Property<>(SearchWordTable.class, "translation_json");

   public static final Property<String> translation_x_json = new Property<>(SearchWordTable.class, "translation_x_json");

   public static final Property<String> translation_c_json = new Property<>(SearchWordTable.class, "translation_c_json");

   public static final Property<String> translation_g_json = new Property<>(SearchWordTable.class, "translation_g_json");

   public static final Property<String> translation_s_json = new Property<>(SearchWordTable.class, "translation_s_json");

   public static final Property<String> translation_l_json = new Property<>(SearchWordTable.class, "translation_l_json");

   public static final Property<String> translation_y_json = new Property<>(SearchWordTable.class, "translation_y_json");

   public static final Property<String> exchange_json = new Property<>(SearchWordTable.class, "exchange_json");

   public static final Property<String> sentence_json = new Property<>(SearchWordTable.class, "sentence_json");

   public static final Property<String> course_json = new Property<>(SearchWordTable.class, "course_json");

   public static final Property<String> more_sentence_json = new Property<>(SearchWordTable.class, "more_sentence_json");

   public static final Property<String> new_more_sentence_json = new Property<>(SearchWordTable.class, "new_more_sentence_json");

   public static final Property<String> etyma_json = new Property<>(SearchWordTable.class, "etyma_json");

   public static final Property<String> video_explain_json = new Property<>(SearchWordTable.class, "video_explain_json");

   public static final Property<String> similar_word_json = new Property<>(SearchWordTable.class, "similar_word_json");

   public static final Property<String> c_context_json = new Property<>(SearchWordTable.class, "c_context_json");

   public static final Property<String> am_trans_json = new Property<>(SearchWordTable.class, "am_trans_json");

   public static final Property<String> en_trans_json = new Property<>(SearchWordTable.class, "en_trans_json");

   /**
    * Lists the 70 column properties in the same order as the INSERT and UPDATE column lists and
    * the binder indices. getAllColumnProperties hands out this exact array instance, so writing
    * into it changes what every caller sees.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id, name, phonetic_am, phonetic_en, ph_en_url, mtime, image, study_time, learn_type, is_studied, assistVideo, assistThumbnail, a_h_thumbnail, review_flag, zh_trans_status, short_assist, short_assist_video, short_assist_thumbnail, sa_h_thumbnail, aduration, saduration, add_time, rightNum, head_videourl, head_thumbnailurl, en_videourl, en_thumbnailurl, word_a, a_trans, word_a_s_video, word_b, b_trans, word_b_s_video, word_c, c_trans, word_c_s_video, special_exercise_complete, syllables, spell_audiourl, new_savideourl, new_sathumbnailurl, had_vp_en, c_imageurl, c_videourl, c_vthumbnailurl, difficulty, yjhfk, phrase_json, synonym_json, antonym_json, similar_json, full_translation_json, translation_json, translation_x_json, translation_c_json, translation_g_json, translation_s_json, translation_l_json, translation_y_json, exchange_json, sentence_json, course_json, more_sentence_json, new_more_sentence_json, etyma_json, video_explain_json, similar_word_json, c_context_json, am_trans_json, en_trans_json};

   /**
    * Passes the database definition to the base adapter and sets up nothing else, because all
    * table metadata in this adapter is static or produced by the methods below.
    */
   public SearchWordTable_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   /**
    * Returns the shared static array itself, not a copy.
    */
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   /**
    * A plain INSERT naming 70 columns with 70 positional placeholders. Placeholder n lines up with
    * index start + n in bindToInsertStatement when start is 0. The statement has no conflict
    * clause, so running it with a word_id that already exists raises a primary-key constraint
    * error in SQLite.
    */
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `SearchWordTable`(`word_id`,`name`,`phonetic_am`,`phonetic_en`,`ph_en_url`,`mtime`,`image`,`study_time`,`learn_type`,`is_studied`,`assistVideo`,`assistThumbnail`,`a_h_thumbnail`,`review_flag`,`zh_trans_status`,`short_assist`,`short_assist_video`,`short_assist_thumbnail`,`sa_h_thumbnail`,`aduration`,`saduration`,`add_time`,`rightNum`,`head_videourl`,`head_thumbnailurl`,`en_videourl`,`en_thumbnailurl`,`word_a`,`a_trans`,`word_a_s_video`,`word_b`,`b_trans`,`word_b_s_video`,`word_c`,`c_trans`,`word_c_s_video`,`special_exercise_complete`,`syllables`,`spell_audiourl`,`new_savideourl`,`new_sathumbnailurl`,`had_vp_en`,`c_imageurl`,`c_videourl`,`c_vthumbnailurl`,`difficulty`,`yjhfk`,`phrase_json`,`synonym_json`,`antonym_json`,`similar_json`,`full_translation_json`,`translation_json`,`translation_x_json`,`translation_c_json`,`translation_g_json`,`translation_s_json`,`translation_l_json`,`translation_y_json`,`exchange_json`,`sentence_json`,`course_json`,`more_sentence_json`,`new_more_sentence_json`,`etyma_json`,`video_explain_json`,`similar_word_json`,`c_context_json`,`am_trans_json`,`en_trans_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * Strings map to TEXT, and int and boolean fields both map to INTEGER. IF NOT EXISTS makes this
    * statement do nothing when the table is already there. Editing columns here therefore does not
    * reach tables already created on a device.
    */
   public final String getCreationQuery() {
      // The table's only constraint is the primary key on word_id. No column carries NOT NULL or a
      // default, so a row can leave any non-key column NULL, and loadFromCursor's fallbacks handle
      // that case.
      return "CREATE TABLE IF NOT EXISTS `SearchWordTable`(`word_id` TEXT, `name` TEXT, `phonetic_am` TEXT, `phonetic_en` TEXT, `ph_en_url` TEXT, `mtime` TEXT, `image` TEXT, `study_time` TEXT, `learn_type` INTEGER, `is_studied` INTEGER, `assistVideo` TEXT, `assistThumbnail` TEXT, `a_h_thumbnail` TEXT, `review_flag` TEXT, `zh_trans_status` INTEGER, `short_assist` TEXT, `short_assist_video` TEXT, `short_assist_thumbnail` TEXT, `sa_h_thumbnail` TEXT, `aduration` TEXT, `saduration` TEXT, `add_time` TEXT, `rightNum` INTEGER, `head_videourl` TEXT, `head_thumbnailurl` TEXT, `en_videourl` TEXT, `en_thumbnailurl` TEXT, `word_a` TEXT, `a_trans` TEXT, `word_a_s_video` TEXT, `word_b` TEXT, `b_trans` TEXT, `word_b_s_video` TEXT, `word_c` TEXT, `c_trans` TEXT, `word_c_s_video` TEXT, `special_exercise_complete` INTEGER, `syllables` TEXT, `spell_audiourl` TEXT, `new_savideourl` TEXT, `new_sathumbnailurl` TEXT, `had_vp_en` INTEGER, `c_imageurl` TEXT, `c_videourl` TEXT, `c_vthumbnailurl` TEXT, `difficulty` INTEGER, `yjhfk` TEXT, `phrase_json` TEXT, `synonym_json` TEXT, `antonym_json` TEXT, `similar_json` TEXT, `full_translation_json` TEXT, `translation_json` TEXT, `translation_x_json` TEXT, `translation_c_json` TEXT, `translation_g_json` TEXT, `translation_s_json` TEXT, `translation_l_json` TEXT, `translation_y_json` TEXT, `exchange_json` TEXT, `sentence_json` TEXT, `course_json` TEXT, `more_sentence_json` TEXT, `new_more_sentence_json` TEXT, `etyma_json` TEXT, `video_explain_json` TEXT, `similar_word_json` TEXT, `c_context_json` TEXT, `am_trans_json` TEXT, `en_trans_json` TEXT, PRIMARY KEY(`word_id`))";
   }

   /**
    * Deletes by key only, with a single placeholder that bindToDeleteStatement fills. The model's
    * other fields have no effect on which row is removed.
    */
   public final String getDeleteStatementQuery() {
      return "DELETE FROM `SearchWordTable` WHERE `word_id`=?";
   }

   public final Class<SearchWordTable> getModelClass() {
      return SearchWordTable.class;
   }

   /**
    * Looks up a column's Property by name. Matching uses String equality in a switch, so it is
    * exact and case-sensitive after quoting. Each of the 70 columns has exactly one case, listed
    * in no meaningful order, and the result is the same static constant declared above.
    */
   public final Property getProperty(String columnName) {
      // Converting to the backtick form first lets callers pass either a bare column name or one
      // already quoted. For example, name and `name` both reach the same case.
      String quotedName = QueryBuilder.quoteIfNeeded(columnName);
      switch(quotedName) {
      case "`translation_json`":
         return translation_json;
      case "`image`":
         return image;
      case "`mtime`":
         return mtime;
      case "`head_videourl`":
         return head_videourl;
      case "`phonetic_am`":
         return phonetic_am;
      case "`phonetic_en`":
         return phonetic_en;
      case "`word_id`":
         return word_id;
      case "`short_assist_thumbnail`":
         return short_assist_thumbnail;
      case "`head_thumbnailurl`":
         return head_thumbnailurl;
      case "`spell_audiourl`":
         return spell_audiourl;
      case "`en_trans_json`":
         return en_trans_json;
      case "`video_explain_json`":
         return video_explain_json;
      case "`name`":
         return name;
      case "`zh_trans_status`":
         return zh_trans_status;
      case "`exchange_json`":
         return exchange_json;
      case "`yjhfk`":
         return yjhfk;
      case "`add_time`":
         return add_time;
      case "`similar_json`":
         return similar_json;
      case "`antonym_json`":
         return antonym_json;
      case "`a_h_thumbnail`":
         return a_h_thumbnail;
      case "`translation_g_json`":
         return translation_g_json;
      case "`new_savideourl`":
         return new_savideourl;
      case "`b_trans`":
         return b_trans;
      case "`translation_l_json`":
         return translation_l_json;
      case "`sentence_json`":
         return sentence_json;
      case "`course_json`":
         return course_json;
      case "`short_assist`":
         return short_assist;
      case "`learn_type`":
         return learn_type;
      case "`c_imageurl`":
         return c_imageurl;
      case "`translation_c_json`":
         return translation_c_json;
      case "`saduration`":
         return saduration;
      case "`aduration`":
         return aduration;
      case "`assistVideo`":
         return assistVideo;
      case "`sa_h_thumbnail`":
         return sa_h_thumbnail;
      case "`more_sentence_json`":
         return more_sentence_json;
      case "`difficulty`":
         return difficulty;
      case "`short_assist_video`":
         return short_assist_video;
      case "`en_thumbnailurl`":
         return en_thumbnailurl;
      case "`ph_en_url`":
         return ph_en_url;
      case "`is_studied`":
         return is_studied;
      case "`similar_word_json`":
         return similar_word_json;
      case "`am_trans_json`":
         return am_trans_json;
      case "`c_trans`":
         return c_trans;
      case "`c_context_json`":
         return c_context_json;
      case "`rightNum`":
         return rightNum;
      case "`review_flag`":
         return review_flag;
      case "`translation_s_json`":
         return translation_s_json;
      case "`had_vp_en`":
         return had_vp_en;
      case "`translation_x_json`":
         return translation_x_json;
      case "`word_a`":
         return word_a;
      case "`word_b`":
         return word_b;
      case "`word_c`":
         return word_c;
      case "`etyma_json`":
         return etyma_json;
      case "`special_exercise_complete`":
         return special_exercise_complete;
      case "`word_c_s_video`":
         return word_c_s_video;
      case "`c_vthumbnailurl`":
         return c_vthumbnailurl;
      case "`new_sathumbnailurl`":
         return new_sathumbnailurl;
      case "`assistThumbnail`":
         return assistThumbnail;
      case "`synonym_json`":
         return synonym_json;
      case "`a_trans`":
         return a_trans;
      case "`word_b_s_video`":
         return word_b_s_video;
      case "`en_videourl`":
         return en_videourl;
      case "`c_videourl`":
         return c_videourl;
      case "`full_translation_json`":
         return full_translation_json;
      case "`phrase_json`":
         return phrase_json;
      case "`word_a_s_video`":
         return word_a_s_video;
      case "`new_more_sentence_json`":
         return new_more_sentence_json;
      case "`syllables`":
         return syllables;
      case "`study_time`":
         return study_time;
      case "`translation_y_json`":
         return translation_y_json;
      // Reached for any name with no case, including a real column spelled with different letter
      // case or wrapped in another quoting style. A column from a different table lands here too.
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   /**
    * Returned already backtick-quoted, in the same form the SQL strings here use for the table
    * name.
    */
   public final String getTableName() {
      return "`SearchWordTable`";
   }

   /**
    * Sets all 70 columns, word_id included, and selects the row by word_id, so
    * bindToUpdateStatement must fill 71 placeholders. The SET value and the WHERE value both come
    * from the same model.word_id. This statement therefore never moves a row to a new key:
    * changing word_id on a model makes the update target a different row.
    */
   public final String getUpdateStatementQuery() {
      return "UPDATE `SearchWordTable` SET `word_id`=?,`name`=?,`phonetic_am`=?,`phonetic_en`=?,`ph_en_url`=?,`mtime`=?,`image`=?,`study_time`=?,`learn_type`=?,`is_studied`=?,`assistVideo`=?,`assistThumbnail`=?,`a_h_thumbnail`=?,`review_flag`=?,`zh_trans_status`=?,`short_assist`=?,`short_assist_video`=?,`short_assist_thumbnail`=?,`sa_h_thumbnail`=?,`aduration`=?,`saduration`=?,`add_time`=?,`rightNum`=?,`head_videourl`=?,`head_thumbnailurl`=?,`en_videourl`=?,`en_thumbnailurl`=?,`word_a`=?,`a_trans`=?,`word_a_s_video`=?,`word_b`=?,`b_trans`=?,`word_b_s_video`=?,`word_c`=?,`c_trans`=?,`word_c_s_video`=?,`special_exercise_complete`=?,`syllables`=?,`spell_audiourl`=?,`new_savideourl`=?,`new_sathumbnailurl`=?,`had_vp_en`=?,`c_imageurl`=?,`c_videourl`=?,`c_vthumbnailurl`=?,`difficulty`=?,`yjhfk`=?,`phrase_json`=?,`synonym_json`=?,`antonym_json`=?,`similar_json`=?,`full_translation_json`=?,`translation_json`=?,`translation_x_json`=?,`translation_c_json`=?,`translation_g_json`=?,`translation_s_json`=?,`translation_l_json`=?,`translation_y_json`=?,`exchange_json`=?,`sentence_json`=?,`course_json`=?,`more_sentence_json`=?,`new_more_sentence_json`=?,`etyma_json`=?,`video_explain_json`=?,`similar_word_json`=?,`c_context_json`=?,`am_trans_json`=?,`en_trans_json`=? WHERE `word_id`=?";
   }

   /**
    * Fills the delete statement's only placeholder with the key. The index is 1 because SQLite
    * parameter indices start at 1.
    */
   public final void bindToDeleteStatement(DatabaseStatement dbStatement, SearchWordTable model) {
      dbStatement.bindString(1, model.word_id);
   }

   /**
    * Binds all 70 columns after an offset, so parameter start + n receives column n of the shared
    * order. With start 0, word_id goes to index 1, is_studied to 10 and en_trans_json to 70. A
    * caller that puts other parameters first passes their count as start.
    */
   public final void bindToInsertStatement(DatabaseStatement dbStatement, SearchWordTable model, int start) {
      // The key is bound with bindString, while every other string column uses bindStringOrNull.
      // So word_id is the only string column these statement binders expect to be non-null.
      dbStatement.bindString(start + 1, model.word_id);
      dbStatement.bindStringOrNull(start + 2, model.name);
      dbStatement.bindStringOrNull(start + 3, model.phonetic_am);
      dbStatement.bindStringOrNull(start + 4, model.phonetic_en);
      dbStatement.bindStringOrNull(start + 5, model.ph_en_url);
      dbStatement.bindStringOrNull(start + 6, model.mtime);
      dbStatement.bindStringOrNull(start + 7, model.image);
      dbStatement.bindStringOrNull(start + 8, model.study_time);
      // Numeric fields are bound as longs. The value is passed through, not range-checked.
      dbStatement.bindLong(start + 9, model.learn_type);
      // Booleans become 1L or 0L to match the INTEGER column type declared in the creation query.
      dbStatement.bindLong(start + 10, model.is_studied?1L:0L);
      dbStatement.bindStringOrNull(start + 11, model.assistVideo);
      dbStatement.bindStringOrNull(start + 12, model.assistThumbnail);
      dbStatement.bindStringOrNull(start + 13, model.a_h_thumbnail);
      dbStatement.bindStringOrNull(start + 14, model.review_flag);
      dbStatement.bindLong(start + 15, model.zh_trans_status);
      dbStatement.bindStringOrNull(start + 16, model.short_assist);
      dbStatement.bindStringOrNull(start + 17, model.short_assist_video);
      dbStatement.bindStringOrNull(start + 18, model.short_assist_thumbnail);
      dbStatement.bindStringOrNull(start + 19, model.sa_h_thumbnail);
      dbStatement.bindStringOrNull(start + 20, model.aduration);
      dbStatement.bindStringOrNull(start + 21, model.saduration);
      dbStatement.bindStringOrNull(start + 22, model.add_time);
      dbStatement.bindLong(start + 23, model.rightNum);
      dbStatement.bindStringOrNull(start + 24, model.head_videourl);
      dbStatement.bindStringOrNull(start + 25, model.head_thumbnailurl);
      dbStatement.bindStringOrNull(start + 26, model.en_videourl);
      dbStatement.bindStringOrNull(start + 27, model.en_thumbnailurl);
      dbStatement.bindStringOrNull(start + 28, model.word_a);
      dbStatement.bindStringOrNull(start + 29, model.a_trans);
      dbStatement.bindStringOrNull(start + 30, model.word_a_s_video);
      dbStatement.bindStringOrNull(start + 31, model.word_b);
      dbStatement.bindStringOrNull(start + 32, model.b_trans);
      dbStatement.bindStringOrNull(start + 33, model.word_b_s_video);
      dbStatement.bindStringOrNull(start + 34, model.word_c);
      dbStatement.bindStringOrNull(start + 35, model.c_trans);
      dbStatement.bindStringOrNull(start + 36, model.word_c_s_video);
      dbStatement.bindLong(start + 37, model.special_exercise_complete?1L:0L);
      dbStatement.bindStringOrNull(start + 38, model.syllables);
      dbStatement.bindStringOrNull(start + 39, model.spell_audiourl);
      dbStatement.bindStringOrNull(start + 40, model.new_savideourl);
      dbStatement.bindStringOrNull(start + 41, model.new_sathumbnailurl);
      dbStatement.bindLong(start + 42, model.had_vp_en);
      dbStatement.bindStringOrNull(start + 43, model.c_imageurl);
      dbStatement.bindStringOrNull(start + 44, model.c_videourl);
      dbStatement.bindStringOrNull(start + 45, model.c_vthumbnailurl);
      dbStatement.bindLong(start + 46, model.difficulty);
      dbStatement.bindStringOrNull(start + 47, model.yjhfk);
      // From this column on, the stored value is whatever the model's getter returns, not
      // necessarily the raw field behind it.
      dbStatement.bindStringOrNull(start + 48, model.getPhrase_json());
      dbStatement.bindStringOrNull(start + 49, model.getSynonym_json());
      dbStatement.bindStringOrNull(start + 50, model.getAntonym_json());
      dbStatement.bindStringOrNull(start + 51, model.getSimilar_json());
      dbStatement.bindStringOrNull(start + 52, model.getFull_translation_json());
      dbStatement.bindStringOrNull(start + 53, model.getTranslation_json());
      dbStatement.bindStringOrNull(start + 54, model.getTranslation_x_json());
      dbStatement.bindStringOrNull(start + 55, model.getTranslation_c_json());
      dbStatement.bindStringOrNull(start + 56, model.getTranslation_g_json());
      dbStatement.bindStringOrNull(start + 57, model.getTranslation_s_json());
      dbStatement.bindStringOrNull(start + 58, model.getTranslation_l_json());
      dbStatement.bindStringOrNull(start + 59, model.getTranslation_y_json());
      dbStatement.bindStringOrNull(start + 60, model.getExchange_json());
      dbStatement.bindStringOrNull(start + 61, model.getSentence_json());
      dbStatement.bindStringOrNull(start + 62, model.getCourse_json());
      dbStatement.bindStringOrNull(start + 63, model.getMore_sentence_json());
      dbStatement.bindStringOrNull(start + 64, model.getNew_more_sentence_json());
      dbStatement.bindStringOrNull(start + 65, model.getEtyma_json());
      dbStatement.bindStringOrNull(start + 66, model.getVideo_explain_json());
      dbStatement.bindStringOrNull(start + 67, model.getSimilar_word_json());
      dbStatement.bindStringOrNull(start + 68, model.getC_context_json());
      dbStatement.bindStringOrNull(start + 69, model.getAm_trans_json());
      dbStatement.bindStringOrNull(start + 70, model.getEn_trans_json());
   }

   /**
    * Fills ContentValues for an insert instead of binding a compiled statement. The keys are
    * backtick-quoted column names, the same form getProperty matches after quoting. Strings are
    * put as they are, so a null field becomes a null entry. Unlike the statement binders, word_id
    * receives no separate non-null handling here.
    */
   public final void bindToInsertValues(ContentValues values, SearchWordTable model) {
      // The key is put exactly like the other string columns, with no special treatment.
      values.put("`word_id`", model.word_id);
      values.put("`name`", model.name);
      values.put("`phonetic_am`", model.phonetic_am);
      values.put("`phonetic_en`", model.phonetic_en);
      values.put("`ph_en_url`", model.ph_en_url);
      values.put("`mtime`", model.mtime);
      values.put("`image`", model.image);
      values.put("`study_time`", model.study_time);
      // Numbers are boxed explicitly so the Integer overload of ContentValues.put is chosen.
      values.put("`learn_type`", Integer.valueOf(model.learn_type));
      // Booleans are put as Integer 1 or 0 rather than Boolean, so rows written this way hold the
      // same values as rows written by the statement binders.
      values.put("`is_studied`", Integer.valueOf(model.is_studied?1:0));
      values.put("`assistVideo`", model.assistVideo);
      values.put("`assistThumbnail`", model.assistThumbnail);
      values.put("`a_h_thumbnail`", model.a_h_thumbnail);
      values.put("`review_flag`", model.review_flag);
      values.put("`zh_trans_status`", Integer.valueOf(model.zh_trans_status));
      values.put("`short_assist`", model.short_assist);
      values.put("`short_assist_video`", model.short_assist_video);
      values.put("`short_assist_thumbnail`", model.short_assist_thumbnail);
      values.put("`sa_h_thumbnail`", model.sa_h_thumbnail);
      values.put("`aduration`", model.aduration);
      values.put("`saduration`", model.saduration);
      values.put("`add_time`", model.add_time);
      values.put("`rightNum`", Integer.valueOf(model.rightNum));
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
      // Same 1 or 0 conversion as is_studied, applied to the second boolean column.
      values.put("`special_exercise_complete`", Integer.valueOf(model.special_exercise_complete?1:0));
      values.put("`syllables`", model.syllables);
      values.put("`spell_audiourl`", model.spell_audiourl);
      values.put("`new_savideourl`", model.new_savideourl);
      values.put("`new_sathumbnailurl`", model.new_sathumbnailurl);
      values.put("`had_vp_en`", Integer.valueOf(model.had_vp_en));
      values.put("`c_imageurl`", model.c_imageurl);
      values.put("`c_videourl`", model.c_videourl);
      values.put("`c_vthumbnailurl`", model.c_vthumbnailurl);
      values.put("`difficulty`", Integer.valueOf(model.difficulty));
      values.put("`yjhfk`", model.yjhfk);
      // As in the statement binders, the 23 JSON-named columns take their values from the model's
      // getters.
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

   /**
    * Makes the same 70 bindings as the insert binder, but at fixed indices 1 to 70 with no offset
    * parameter. It then binds the key once more at 71 for the WHERE clause. Any change to the
    * column order must be matched here and in getUpdateStatementQuery together.
    */
   public final void bindToUpdateStatement(DatabaseStatement dbStatement, SearchWordTable model) {
      // The SET value for word_id is the model's current key, so the stored key is rewritten with
      // the value it already holds.
      dbStatement.bindString(1, model.word_id);
      dbStatement.bindStringOrNull(2, model.name);
      dbStatement.bindStringOrNull(3, model.phonetic_am);
      dbStatement.bindStringOrNull(4, model.phonetic_en);
      dbStatement.bindStringOrNull(5, model.ph_en_url);
      dbStatement.bindStringOrNull(6, model.mtime);
      dbStatement.bindStringOrNull(7, model.image);
      dbStatement.bindStringOrNull(8, model.study_time);
      dbStatement.bindLong(9, model.learn_type);
      dbStatement.bindLong(10, model.is_studied?1L:0L);
      dbStatement.bindStringOrNull(11, model.assistVideo);
      dbStatement.bindStringOrNull(12, model.assistThumbnail);
      dbStatement.bindStringOrNull(13, model.a_h_thumbnail);
      dbStatement.bindStringOrNull(14, model.review_flag);
      dbStatement.bindLong(15, model.zh_trans_status);
      dbStatement.bindStringOrNull(16, model.short_assist);
      dbStatement.bindStringOrNull(17, model.short_assist_video);
      dbStatement.bindStringOrNull(18, model.short_assist_thumbnail);
      dbStatement.bindStringOrNull(19, model.sa_h_thumbnail);
      dbStatement.bindStringOrNull(20, model.aduration);
      dbStatement.bindStringOrNull(21, model.saduration);
      dbStatement.bindStringOrNull(22, model.add_time);
      dbStatement.bindLong(23, model.rightNum);
      dbStatement.bindStringOrNull(24, model.head_videourl);
      dbStatement.bindStringOrNull(25, model.head_thumbnailurl);
      dbStatement.bindStringOrNull(26, model.en_videourl);
      dbStatement.bindStringOrNull(27, model.en_thumbnailurl);
      dbStatement.bindStringOrNull(28, model.word_a);
      dbStatement.bindStringOrNull(29, model.a_trans);
      dbStatement.bindStringOrNull(30, model.word_a_s_video);
      dbStatement.bindStringOrNull(31, model.word_b);
      dbStatement.bindStringOrNull(32, model.b_trans);
      dbStatement.bindStringOrNull(33, model.word_b_s_video);
      dbStatement.bindStringOrNull(34, model.word_c);
      dbStatement.bindStringOrNull(35, model.c_trans);
      dbStatement.bindStringOrNull(36, model.word_c_s_video);
      dbStatement.bindLong(37, model.special_exercise_complete?1L:0L);
      dbStatement.bindStringOrNull(38, model.syllables);
      dbStatement.bindStringOrNull(39, model.spell_audiourl);
      dbStatement.bindStringOrNull(40, model.new_savideourl);
      dbStatement.bindStringOrNull(41, model.new_sathumbnailurl);
      dbStatement.bindLong(42, model.had_vp_en);
      dbStatement.bindStringOrNull(43, model.c_imageurl);
      dbStatement.bindStringOrNull(44, model.c_videourl);
      dbStatement.bindStringOrNull(45, model.c_vthumbnailurl);
      dbStatement.bindLong(46, model.difficulty);
      dbStatement.bindStringOrNull(47, model.yjhfk);
      dbStatement.bindStringOrNull(48, model.getPhrase_json());
      dbStatement.bindStringOrNull(49, model.getSynonym_json());
      dbStatement.bindStringOrNull(50, model.getAntonym_json());
      dbStatement.bindStringOrNull(51, model.getSimilar_json());
      dbStatement.bindStringOrNull(52, model.getFull_translation_json());
      dbStatement.bindStringOrNull(53, model.getTranslation_json());
      dbStatement.bindStringOrNull(54, model.getTranslation_x_json());
      dbStatement.bindStringOrNull(55, model.getTranslation_c_json());
      dbStatement.bindStringOrNull(56, model.getTranslation_g_json());
      dbStatement.bindStringOrNull(57, model.getTranslation_s_json());
      dbStatement.bindStringOrNull(58, model.getTranslation_l_json());
      dbStatement.bindStringOrNull(59, model.getTranslation_y_json());
      dbStatement.bindStringOrNull(60, model.getExchange_json());
      dbStatement.bindStringOrNull(61, model.getSentence_json());
      dbStatement.bindStringOrNull(62, model.getCourse_json());
      dbStatement.bindStringOrNull(63, model.getMore_sentence_json());
      dbStatement.bindStringOrNull(64, model.getNew_more_sentence_json());
      dbStatement.bindStringOrNull(65, model.getEtyma_json());
      dbStatement.bindStringOrNull(66, model.getVideo_explain_json());
      dbStatement.bindStringOrNull(67, model.getSimilar_word_json());
      dbStatement.bindStringOrNull(68, model.getC_context_json());
      dbStatement.bindStringOrNull(69, model.getAm_trans_json());
      dbStatement.bindStringOrNull(70, model.getEn_trans_json());
      // Binds the WHERE `word_id`=? placeholder. A parameter left unbound counts as NULL in
      // SQLite, and a comparison with NULL matches no row, so the update would change nothing
      // without this line.
      dbStatement.bindString(71, model.word_id);
   }

   /**
    * Runs a select filtered by the model's key on the given wrapper and reports whether any row
    * came back. Only the key is compared, so a stored row whose other fields differ from the model
    * still makes this return true.
    */
   public final boolean exists(SearchWordTable model, DatabaseWrapper wrapper) {
      // The query runs on the wrapper passed in, not on a database chosen by this adapter. Inside
      // a transaction it therefore sees that transaction's uncommitted rows.
      return SQLite.select().from(SearchWordTable.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   /**
    * Builds the condition that identifies a model's stored row: an operator group holding the
    * single term word_id equals model.word_id. exists uses it, and the delete and update SQL
    * strings state the same key test as text.
    */
   public final OperatorGroup getPrimaryConditionClause(SearchWordTable model) {
      OperatorGroup clause = OperatorGroup.clause();
      // Adding further terms here would narrow the match for exists and for anything else that
      // uses this clause. The textual WHERE clauses in the delete and update queries would keep
      // matching on word_id alone.
      clause.and(word_id.eq(model.word_id));
      return clause;
   }

   /**
    * Copies one cursor row into an existing model, looking columns up by name rather than
    * position. The cursor's column order therefore does not matter, and a query selecting only
    * some columns still loads. Every field is assigned on every call, so no value from an earlier
    * row survives when a model object is reused.
    */
   public final void loadFromCursor(FlowCursor cursor, SearchWordTable model) {
      // The OrDefault getters fall back to a default value when the column is missing from the
      // cursor or holds NULL. Unlike in the binders, a key read this way is not required to be
      // non-null.
      model.word_id = cursor.getStringOrDefault("word_id");
      model.name = cursor.getStringOrDefault("name");
      model.phonetic_am = cursor.getStringOrDefault("phonetic_am");
      model.phonetic_en = cursor.getStringOrDefault("phonetic_en");
      model.ph_en_url = cursor.getStringOrDefault("ph_en_url");
      model.mtime = cursor.getStringOrDefault("mtime");
      model.image = cursor.getStringOrDefault("image");
      model.study_time = cursor.getStringOrDefault("study_time");
      // Integer columns use the int counterpart of the same fallback, so a NULL stored value does
      // not cause an exception here.
      model.learn_type = cursor.getIntOrDefault("learn_type");
      // getColumnIndex returns -1 when the cursor has no is_studied column. Both that case and a
      // SQL NULL set the field to false rather than keeping its previous value.
      int index_is_studied = cursor.getColumnIndex("is_studied");
      if(index_is_studied != -1 && !cursor.isNull(index_is_studied)) {
         // Read only after both checks pass, so getBoolean is never called with index -1 or on a
         // NULL cell.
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
      // Same check-then-read pattern as is_studied: an absent column or a NULL value gives false.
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
      // Like learn_type, difficulty and the other integer columns, had_vp_en goes through
      // getIntOrDefault, so it needs no hand-written null check here.
      model.had_vp_en = cursor.getIntOrDefault("had_vp_en");
      model.c_imageurl = cursor.getStringOrDefault("c_imageurl");
      model.c_videourl = cursor.getStringOrDefault("c_videourl");
      model.c_vthumbnailurl = cursor.getStringOrDefault("c_vthumbnailurl");
      model.difficulty = cursor.getIntOrDefault("difficulty");
      model.yjhfk = cursor.getStringOrDefault("yjhfk");
      // The JSON-named columns are handed to the model's setters. Any processing in those setters
      // runs once per column each time a row is loaded.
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

   /**
    * Supplies a blank object for the library to fill through loadFromCursor, using
    * SearchWordTable's no-argument constructor.
    */
   public final SearchWordTable newInstance() {
      return new SearchWordTable();
   }
}
