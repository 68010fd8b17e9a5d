/*
 * Maps ErrorWordTable objects to and from one SQLite table of seventy columns keyed by `word_id`,
 * as a DBFlow ModelAdapter. Static Property constants name each column for typed queries. The
 * create, insert, update and delete SQL strings and the bind methods all walk the columns in one
 * shared order, filling placeholders from model fields. Saving goes through the statement binders
 * or the ContentValues binder, and loading goes through newInstance and then loadFromCursor.
 * Update, delete and exists all find a row by `word_id` equality alone. Booleans are stored as 0/1
 * integers, and the columns ending in _json pass through the model's getters and setters rather
 * than its fields.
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
 * Declares no instance fields of its own, so each method is a fixed mapping over the model and the
 * arguments it is given. The class is final, so a subclass cannot reorder the column handling.
 */
public final class ErrorWordTable_Table extends ModelAdapter<ErrorWordTable> {
  /**
   * word_id is the primary key: the creation query declares PRIMARY KEY(`word_id`), and the delete
   * query, the update WHERE clause and exists all match on it and nothing else. Each Property
   * pairs the model class with a column name, so callers can build typed conditions such as
   * word_id.eq(id).
   */
  public static final Property<String> word_id = new Property<String>(ErrorWordTable.class, "word_id");

  /**
   * The text columns from here on are all bound with bindStringOrNull and read with
   * getStringOrDefault, so a null field is stored as SQL NULL rather than as a string.
   */
  public static final Property<String> name = new Property<String>(ErrorWordTable.class, "name");

  public static final Property<String> phonetic_am = new Property<String>(ErrorWordTable.class, "phonetic_am");

  public static final Property<String> phonetic_en = new Property<String>(ErrorWordTable.class, "phonetic_en");

  public static final Property<String> ph_en_url = new Property<String>(ErrorWordTable.class, "ph_en_url");

  public static final Property<String> mtime = new Property<String>(ErrorWordTable.class, "mtime");

  public static final Property<String> image = new Property<String>(ErrorWordTable.class, "image");

  public static final Property<String> study_time = new Property<String>(ErrorWordTable.class, "study_time");

  /**
   * learn_type is the first Integer property. It and the other Integer ones, zh_trans_status,
   * rightNum, had_vp_en and difficulty, map to INTEGER columns, are bound with bindLong and are
   * read back with getIntOrDefault.
   */
  public static final Property<Integer> learn_type = new Property<Integer>(ErrorWordTable.class, "learn_type");

  /**
   * Typed Boolean here, but the column is INTEGER. Writes store 1 for true and 0 for false, and
   * loadFromCursor turns a missing or NULL column into false.
   */
  public static final Property<Boolean> is_studied = new Property<Boolean>(ErrorWordTable.class, "is_studied");

  public static final Property<String> assistVideo = new Property<String>(ErrorWordTable.class, "assistVideo");

  public static final Property<String> assistThumbnail = new Property<String>(ErrorWordTable.class, "assistThumbnail");

  public static final Property<String> a_h_thumbnail = new Property<String>(ErrorWordTable.class, "a_h_thumbnail");

  public static final Property<String> review_flag = new Property<String>(ErrorWordTable.class, "review_flag");

  public static final Property<Integer> zh_trans_status = new Property<Integer>(ErrorWordTable.class, "zh_trans_status");

  public static final Property<String> short_assist = new Property<String>(ErrorWordTable.class, "short_assist");

  public static final Property<String> short_assist_video = new Property<String>(ErrorWordTable.class, "short_assist_video");

  public static final Property<String> short_assist_thumbnail = new Property<String>(ErrorWordTable.class, "short_assist_thumbnail");

  public static final Property<String> sa_h_thumbnail = new Property<String>(ErrorWordTable.class, "sa_h_thumbnail");

  public static final Property<String> aduration = new Property<String>(ErrorWordTable.class, "aduration");

  public static final Property<String> saduration = new Property<String>(ErrorWordTable.class, "saduration");

  public static final Property<String> add_time = new Property<String>(ErrorWordTable.class, "add_time");

  public static final Property<Integer> rightNum = new Property<Integer>(ErrorWordTable.class, "rightNum");

  public static final Property<String> head_videourl = new Property<String>(ErrorWordTable.class, "head_videourl");

  public static final Property<String> head_thumbnailurl = new Property<String>(ErrorWordTable.class, "head_thumbnailurl");

  public static final Property<String> en_videourl = new Property<String>(ErrorWordTable.class, "en_videourl");

  public static final Property<String> en_thumbnailurl = new Property<String>(ErrorWordTable.class, "en_thumbnailurl");

  public static final Property<String> word_a = new Property<String>(ErrorWordTable.class, "word_a");

  public static final Property<String> a_trans = new Property<String>(ErrorWordTable.class, "a_trans");

  public static final Property<String> word_a_s_video = new Property<String>(ErrorWordTable.class, "word_a_s_video");

  public static final Property<String> word_b = new Property<String>(ErrorWordTable.class, "word_b");

  public static final Property<String> b_trans = new Property<String>(ErrorWordTable.class, "b_trans");

  public static final Property<String> word_b_s_video = new Property<String>(ErrorWordTable.class, "word_b_s_video");

  public static final Property<String> word_c = new Property<String>(ErrorWordTable.class, "word_c");

  public static final Property<String> c_trans = new Property<String>(ErrorWordTable.class, "c_trans");

  public static final Property<String> word_c_s_video = new Property<String>(ErrorWordTable.class, "word_c_s_video");

  /**
   * Stored the same way as is_studied: 0 or 1 in an INTEGER column on write, and false on read
   * when the cursor lacks the column or holds NULL.
   */
  public static final Property<Boolean> special_exercise_complete = new Property<Boolean>(ErrorWordTable.class, "special_exercise_complete");

  public static final Property<String> syllables = new Property<String>(ErrorWordTable.class, "syllables");

  public static final Property<String> spell_audiourl = new Property<String>(ErrorWordTable.class, "spell_audiourl");

  public static final Property<String> new_savideourl = new Property<String>(ErrorWordTable.class, "new_savideourl");

  public static final Property<String> new_sathumbnailurl = new Property<String>(ErrorWordTable.class, "new_sathumbnailurl");

  public static final Property<Integer> had_vp_en = new Property<Integer>(ErrorWordTable.class, "had_vp_en");

  public static final Property<String> c_imageurl = new Property<String>(ErrorWordTable.class, "c_imageurl");

  public static final Property<String> c_videourl = new Property<String>(ErrorWordTable.class, "c_videourl");

  public static final Property<String> c_vthumbnailurl = new Property<String>(ErrorWordTable.class, "c_vthumbnailurl");

  public static final Property<Integer> difficulty = new Property<Integer>(ErrorWordTable.class, "difficulty");

  public static final Property<String> yjhfk = new Property<String>(ErrorWordTable.class, "yjhfk");

  /**
   * From here to en_trans_json, every column name ends in _json. Unlike the columns above, these
   * are moved through the model's getter and setter methods instead of direct field access, so
   * whatever those accessors do applies on every save and load.
   */
  public static final Property<String> phrase_json = new Property<String>(ErrorWordTable.class, "phrase_json");

  public static final Property<String> synonym_json = new Property<String>(ErrorWordTable.class, "synonym_json");

  public static final Property<String> antonym_json = new Property<String>(ErrorWordTable.class, "antonym_json");

  public static final Property<String> similar_json = new Property<String>(ErrorWordTable.class, "similar_json");

  public static final Property<String> full_translation_json = new Property<String>(ErrorWordTable.class, "full_translation_json");

  public static final Property<String> translation_json = new Property<String>(ErrorWordTable.class, "translation_json");

  public static final Property<String> translation_x_json = new Property<String>(ErrorWordTable.class, "translation_x_json");

  public static final Property<String> translation_c_json = new Property<String>(ErrorWordTable.class, "translation_c_json");

  public static final Property<String> translation_g_json = new Property<String>(ErrorWordTable.class, "translation_g_json");

  public static final Property<String> translation_s_json = new Property<String>(ErrorWordTable.class, "translation_s_json");

  public static final Property<String> translation_l_json = new Property<String>(ErrorWordTable.class, "translation_l_json");

  public static final Property<String> translation_y_json = new Property<String>(ErrorWordTable.class, "translation_y_json");

  public static final Property<String> exchange_json = new Property<String>(ErrorWordTable.class, "exchange_json");

  public static final Property<String> sentence_json = new Property<String>(ErrorWordTable.class, "sentence_json");

  public static final Property<String> course_json = new Property<String>(ErrorWordTable.class, "course_json");

  public static final Property<String> more_sentence_json = new Property<String>(ErrorWordTable.class, "more_sentence_json");

  public static final Property<String> new_more_sentence_json = new Property<String>(ErrorWordTable.class, "new_more_sentence_json");

  public static final Property<String> etyma_json = new Property<String>(ErrorWordTable.class, "etyma_json");

  public static final Property<String> video_explain_json = new Property<String>(ErrorWordTable.class, "video_explain_json");

  public static final Property<String> similar_word_json = new Property<String>(ErrorWordTable.class, "similar_word_json");

  public static final Property<String> c_context_json = new Property<String>(ErrorWordTable.class, "c_context_json");

  public static final Property<String> am_trans_json = new Property<String>(ErrorWordTable.class, "am_trans_json");

  public static final Property<String> en_trans_json = new Property<String>(ErrorWordTable.class, "en_trans_json");

  /**
   * This array, the insert column list, the update SET list and all three bind methods share the
   * same seventy-column order, with word_id first and en_trans_json seventieth. A new column has
   * to be added to each of them at the same position. Otherwise values shift into the wrong
   * columns with no error, because most of them are plain TEXT.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id,name,phonetic_am,phonetic_en,ph_en_url,mtime,image,study_time,learn_type,is_studied,assistVideo,assistThumbnail,a_h_thumbnail,review_flag,zh_trans_status,short_assist,short_assist_video,short_assist_thumbnail,sa_h_thumbnail,aduration,saduration,add_time,rightNum,head_videourl,head_thumbnailurl,en_videourl,en_thumbnailurl,word_a,a_trans,word_a_s_video,word_b,b_trans,word_b_s_video,word_c,c_trans,word_c_s_video,special_exercise_complete,syllables,spell_audiourl,new_savideourl,new_sathumbnailurl,had_vp_en,c_imageurl,c_videourl,c_vthumbnailurl,difficulty,yjhfk,phrase_json,synonym_json,antonym_json,similar_json,full_translation_json,translation_json,translation_x_json,translation_c_json,translation_g_json,translation_s_json,translation_l_json,translation_y_json,exchange_json,sentence_json,course_json,more_sentence_json,new_more_sentence_json,etyma_json,video_explain_json,similar_word_json,c_context_json,am_trans_json,en_trans_json};

  /**
   * The database definition ties this adapter to the database that owns the table; it is handed to
   * the base ModelAdapter and nothing else is set up here.
   */
  public ErrorWordTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Hands back the static array itself, so every caller shares one instance and must treat it as
   * read-only.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seventy columns and seventy placeholders, which bindToInsertStatement fills at start + 1
    // through start + 70. There is no conflict clause, so under SQLite's rules an insert whose
    // word_id already exists is refused by the primary key rather than replacing the row.
    return "INSERT INTO `ErrorWordTable`(`word_id`,`name`,`phonetic_am`,`phonetic_en`,`ph_en_url`,`mtime`,`image`,`study_time`,`learn_type`,`is_studied`,`assistVideo`,`assistThumbnail`,`a_h_thumbnail`,`review_flag`,`zh_trans_status`,`short_assist`,`short_assist_video`,`short_assist_thumbnail`,`sa_h_thumbnail`,`aduration`,`saduration`,`add_time`,`rightNum`,`head_videourl`,`head_thumbnailurl`,`en_videourl`,`en_thumbnailurl`,`word_a`,`a_trans`,`word_a_s_video`,`word_b`,`b_trans`,`word_b_s_video`,`word_c`,`c_trans`,`word_c_s_video`,`special_exercise_complete`,`syllables`,`spell_audiourl`,`new_savideourl`,`new_sathumbnailurl`,`had_vp_en`,`c_imageurl`,`c_videourl`,`c_vthumbnailurl`,`difficulty`,`yjhfk`,`phrase_json`,`synonym_json`,`antonym_json`,`similar_json`,`full_translation_json`,`translation_json`,`translation_x_json`,`translation_c_json`,`translation_g_json`,`translation_s_json`,`translation_l_json`,`translation_y_json`,`exchange_json`,`sentence_json`,`course_json`,`more_sentence_json`,`new_more_sentence_json`,`etyma_json`,`video_explain_json`,`similar_word_json`,`c_context_json`,`am_trans_json`,`en_trans_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without error. It
    // will not alter an existing table, so a column added here does not reach a table created
    // earlier. The two Boolean columns are declared INTEGER to hold the 0/1 encoding used by the
    // binders.
    return "CREATE TABLE IF NOT EXISTS `ErrorWordTable`(`word_id` TEXT, `name` TEXT, `phonetic_am` TEXT, `phonetic_en` TEXT, `ph_en_url` TEXT, `mtime` TEXT, `image` TEXT, `study_time` TEXT, `learn_type` INTEGER, `is_studied` INTEGER, `assistVideo` TEXT, `assistThumbnail` TEXT, `a_h_thumbnail` TEXT, `review_flag` TEXT, `zh_trans_status` INTEGER, `short_assist` TEXT, `short_assist_video` TEXT, `short_assist_thumbnail` TEXT, `sa_h_thumbnail` TEXT, `aduration` TEXT, `saduration` TEXT, `add_time` TEXT, `rightNum` INTEGER, `head_videourl` TEXT, `head_thumbnailurl` TEXT, `en_videourl` TEXT, `en_thumbnailurl` TEXT, `word_a` TEXT, `a_trans` TEXT, `word_a_s_video` TEXT, `word_b` TEXT, `b_trans` TEXT, `word_b_s_video` TEXT, `word_c` TEXT, `c_trans` TEXT, `word_c_s_video` TEXT, `special_exercise_complete` INTEGER, `syllables` TEXT, `spell_audiourl` TEXT, `new_savideourl` TEXT, `new_sathumbnailurl` TEXT, `had_vp_en` INTEGER, `c_imageurl` TEXT, `c_videourl` TEXT, `c_vthumbnailurl` TEXT, `difficulty` INTEGER, `yjhfk` TEXT, `phrase_json` TEXT, `synonym_json` TEXT, `antonym_json` TEXT, `similar_json` TEXT, `full_translation_json` TEXT, `translation_json` TEXT, `translation_x_json` TEXT, `translation_c_json` TEXT, `translation_g_json` TEXT, `translation_s_json` TEXT, `translation_l_json` TEXT, `translation_y_json` TEXT, `exchange_json` TEXT, `sentence_json` TEXT, `course_json` TEXT, `more_sentence_json` TEXT, `new_more_sentence_json` TEXT, `etyma_json` TEXT, `video_explain_json` TEXT, `similar_word_json` TEXT, `c_context_json` TEXT, `am_trans_json` TEXT, `en_trans_json` TEXT, PRIMARY KEY(`word_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes at most one row, since word_id is the primary key; bindToDeleteStatement fills its
    // single placeholder.
    return "DELETE FROM `ErrorWordTable` WHERE `word_id`=?";
  }

  @Override
  public final Class<ErrorWordTable> getModelClass() {
    return ErrorWordTable.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps the name in backticks when it is not already quoted, so both name and
    // `name` reach the same case below. The string switch is exact and case-sensitive, so a
    // differently cased name matches nothing.
    final String columnMod = QueryBuilder.quoteIfNeeded(columnName);
    // One case per column, covering the same seventy names as ALL_COLUMN_PROPERTIES. A column
    // added elsewhere but not here would make lookups by that name throw.
    switch (columnMod) {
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
      // Any name outside the seventy columns, such as a typo or a column from another table, ends
      // here with an IllegalArgumentException instead of a null return.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    // Returned with backticks so it can go straight into SQL, matching the quoting used in every
    // statement string in this class.
    return "`ErrorWordTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sets all seventy columns, word_id included, and finds the row by word_id in the WHERE
    // clause, giving seventy-one placeholders in total. Both word_id slots are bound from the same
    // model value, so this statement never changes a row's key.
    return "UPDATE `ErrorWordTable` SET `word_id`=?,`name`=?,`phonetic_am`=?,`phonetic_en`=?,`ph_en_url`=?,`mtime`=?,`image`=?,`study_time`=?,`learn_type`=?,`is_studied`=?,`assistVideo`=?,`assistThumbnail`=?,`a_h_thumbnail`=?,`review_flag`=?,`zh_trans_status`=?,`short_assist`=?,`short_assist_video`=?,`short_assist_thumbnail`=?,`sa_h_thumbnail`=?,`aduration`=?,`saduration`=?,`add_time`=?,`rightNum`=?,`head_videourl`=?,`head_thumbnailurl`=?,`en_videourl`=?,`en_thumbnailurl`=?,`word_a`=?,`a_trans`=?,`word_a_s_video`=?,`word_b`=?,`b_trans`=?,`word_b_s_video`=?,`word_c`=?,`c_trans`=?,`word_c_s_video`=?,`special_exercise_complete`=?,`syllables`=?,`spell_audiourl`=?,`new_savideourl`=?,`new_sathumbnailurl`=?,`had_vp_en`=?,`c_imageurl`=?,`c_videourl`=?,`c_vthumbnailurl`=?,`difficulty`=?,`yjhfk`=?,`phrase_json`=?,`synonym_json`=?,`antonym_json`=?,`similar_json`=?,`full_translation_json`=?,`translation_json`=?,`translation_x_json`=?,`translation_c_json`=?,`translation_g_json`=?,`translation_s_json`=?,`translation_l_json`=?,`translation_y_json`=?,`exchange_json`=?,`sentence_json`=?,`course_json`=?,`more_sentence_json`=?,`new_more_sentence_json`=?,`etyma_json`=?,`video_explain_json`=?,`similar_word_json`=?,`c_context_json`=?,`am_trans_json`=?,`en_trans_json`=? WHERE `word_id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ErrorWordTable model) {
    // Index 1 because SQLite placeholders are numbered from 1 and the delete query has only this
    // one.
    databaseStatement.bindStringOrNull(1, model.word_id);
  }

  /**
   * start shifts every index, so the same binder can fill placeholders that begin later in a
   * statement. With start = 0, word_id goes to 1 and en_trans_json to 70. With start = 70, they go
   * to 71 and 140.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, ErrorWordTable model, int start) {
    // word_id is bound first, matching its place at the head of the insert column list and of
    // ALL_COLUMN_PROPERTIES.
    databaseStatement.bindStringOrNull(start + 1, model.word_id);
    databaseStatement.bindStringOrNull(start + 2, model.name);
    databaseStatement.bindStringOrNull(start + 3, model.phonetic_am);
    databaseStatement.bindStringOrNull(start + 4, model.phonetic_en);
    databaseStatement.bindStringOrNull(start + 5, model.ph_en_url);
    databaseStatement.bindStringOrNull(start + 6, model.mtime);
    databaseStatement.bindStringOrNull(start + 7, model.image);
    databaseStatement.bindStringOrNull(start + 8, model.study_time);
    // Integer columns are bound with bindLong whatever their Java width, since SQLite stores
    // integers as up to 64 bits; an int value is simply widened.
    databaseStatement.bindLong(start + 9, model.learn_type);
    // true becomes 1L and false 0L. loadFromCursor reverses this with getBoolean, so a stored 1
    // reads back as true.
    databaseStatement.bindLong(start + 10, model.is_studied ? 1L : 0L);
    databaseStatement.bindStringOrNull(start + 11, model.assistVideo);
    databaseStatement.bindStringOrNull(start + 12, model.assistThumbnail);
    databaseStatement.bindStringOrNull(start + 13, model.a_h_thumbnail);
    databaseStatement.bindStringOrNull(start + 14, model.review_flag);
    databaseStatement.bindLong(start + 15, model.zh_trans_status);
    databaseStatement.bindStringOrNull(start + 16, model.short_assist);
    databaseStatement.bindStringOrNull(start + 17, model.short_assist_video);
    databaseStatement.bindStringOrNull(start + 18, model.short_assist_thumbnail);
    databaseStatement.bindStringOrNull(start + 19, model.sa_h_thumbnail);
    databaseStatement.bindStringOrNull(start + 20, model.aduration);
    databaseStatement.bindStringOrNull(start + 21, model.saduration);
    databaseStatement.bindStringOrNull(start + 22, model.add_time);
    databaseStatement.bindLong(start + 23, model.rightNum);
    databaseStatement.bindStringOrNull(start + 24, model.head_videourl);
    databaseStatement.bindStringOrNull(start + 25, model.head_thumbnailurl);
    databaseStatement.bindStringOrNull(start + 26, model.en_videourl);
    databaseStatement.bindStringOrNull(start + 27, model.en_thumbnailurl);
    databaseStatement.bindStringOrNull(start + 28, model.word_a);
    databaseStatement.bindStringOrNull(start + 29, model.a_trans);
    databaseStatement.bindStringOrNull(start + 30, model.word_a_s_video);
    databaseStatement.bindStringOrNull(start + 31, model.word_b);
    databaseStatement.bindStringOrNull(start + 32, model.b_trans);
    databaseStatement.bindStringOrNull(start + 33, model.word_b_s_video);
    databaseStatement.bindStringOrNull(start + 34, model.word_c);
    databaseStatement.bindStringOrNull(start + 35, model.c_trans);
    databaseStatement.bindStringOrNull(start + 36, model.word_c_s_video);
    // Same 1L/0L encoding as is_studied at start + 10.
    databaseStatement.bindLong(start + 37, model.special_exercise_complete ? 1L : 0L);
    databaseStatement.bindStringOrNull(start + 38, model.syllables);
    databaseStatement.bindStringOrNull(start + 39, model.spell_audiourl);
    databaseStatement.bindStringOrNull(start + 40, model.new_savideourl);
    databaseStatement.bindStringOrNull(start + 41, model.new_sathumbnailurl);
    databaseStatement.bindLong(start + 42, model.had_vp_en);
    databaseStatement.bindStringOrNull(start + 43, model.c_imageurl);
    databaseStatement.bindStringOrNull(start + 44, model.c_videourl);
    databaseStatement.bindStringOrNull(start + 45, model.c_vthumbnailurl);
    databaseStatement.bindLong(start + 46, model.difficulty);
    databaseStatement.bindStringOrNull(start + 47, model.yjhfk);
    // From index 48 on, values come from getters, so the text written is whatever getPhrase_json
    // and the following accessors return when the bind runs.
    databaseStatement.bindStringOrNull(start + 48, model.getPhrase_json());
    databaseStatement.bindStringOrNull(start + 49, model.getSynonym_json());
    databaseStatement.bindStringOrNull(start + 50, model.getAntonym_json());
    databaseStatement.bindStringOrNull(start + 51, model.getSimilar_json());
    databaseStatement.bindStringOrNull(start + 52, model.getFull_translation_json());
    databaseStatement.bindStringOrNull(start + 53, model.getTranslation_json());
    databaseStatement.bindStringOrNull(start + 54, model.getTranslation_x_json());
    databaseStatement.bindStringOrNull(start + 55, model.getTranslation_c_json());
    databaseStatement.bindStringOrNull(start + 56, model.getTranslation_g_json());
    databaseStatement.bindStringOrNull(start + 57, model.getTranslation_s_json());
    databaseStatement.bindStringOrNull(start + 58, model.getTranslation_l_json());
    databaseStatement.bindStringOrNull(start + 59, model.getTranslation_y_json());
    databaseStatement.bindStringOrNull(start + 60, model.getExchange_json());
    databaseStatement.bindStringOrNull(start + 61, model.getSentence_json());
    databaseStatement.bindStringOrNull(start + 62, model.getCourse_json());
    databaseStatement.bindStringOrNull(start + 63, model.getMore_sentence_json());
    databaseStatement.bindStringOrNull(start + 64, model.getNew_more_sentence_json());
    databaseStatement.bindStringOrNull(start + 65, model.getEtyma_json());
    databaseStatement.bindStringOrNull(start + 66, model.getVideo_explain_json());
    databaseStatement.bindStringOrNull(start + 67, model.getSimilar_word_json());
    databaseStatement.bindStringOrNull(start + 68, model.getC_context_json());
    databaseStatement.bindStringOrNull(start + 69, model.getAm_trans_json());
    // start + 70 is the last of the seventy placeholders in the insert query, so nothing is bound
    // after en_trans_json.
    databaseStatement.bindStringOrNull(start + 70, model.getEn_trans_json());
  }

  /**
   * Fills a ContentValues map for insert paths that use one instead of a prepared statement. Keys
   * carry the same backticks as the SQL, and the column set and encodings match
   * bindToInsertStatement, so both paths store the same row for the same model.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ErrorWordTable model) {
    // Text fields are put as they are, so a null field becomes a null entry in the map rather than
    // a missing key.
    values.put("`word_id`", model.word_id);
    values.put("`name`", model.name);
    values.put("`phonetic_am`", model.phonetic_am);
    values.put("`phonetic_en`", model.phonetic_en);
    values.put("`ph_en_url`", model.ph_en_url);
    values.put("`mtime`", model.mtime);
    values.put("`image`", model.image);
    values.put("`study_time`", model.study_time);
    // ContentValues keeps the Java type of each put, so integer columns go in as numbers, not
    // text.
    values.put("`learn_type`", model.learn_type);
    // Put as int 1 or 0 here, while the statement binders use 1L or 0L; SQLite stores both as the
    // same INTEGER value.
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
    // Same 1/0 encoding as is_studied above.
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
    // The _json columns again go through getters, exactly as in bindToInsertStatement, so both
    // insert paths write the same text.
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
   * Unlike the insert binder, the indices here are fixed rather than offset: this method fills the
   * update query's placeholders 1 through 71.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ErrorWordTable model) {
    // Index 1 writes word_id into its own SET slot; the key in the WHERE clause is bound
    // separately at index 71.
    databaseStatement.bindStringOrNull(1, model.word_id);
    databaseStatement.bindStringOrNull(2, model.name);
    databaseStatement.bindStringOrNull(3, model.phonetic_am);
    databaseStatement.bindStringOrNull(4, model.phonetic_en);
    databaseStatement.bindStringOrNull(5, model.ph_en_url);
    databaseStatement.bindStringOrNull(6, model.mtime);
    databaseStatement.bindStringOrNull(7, model.image);
    databaseStatement.bindStringOrNull(8, model.study_time);
    // Same bindLong and 1L/0L handling as in bindToInsertStatement, at the same positions minus
    // the start offset.
    databaseStatement.bindLong(9, model.learn_type);
    databaseStatement.bindLong(10, model.is_studied ? 1L : 0L);
    databaseStatement.bindStringOrNull(11, model.assistVideo);
    databaseStatement.bindStringOrNull(12, model.assistThumbnail);
    databaseStatement.bindStringOrNull(13, model.a_h_thumbnail);
    databaseStatement.bindStringOrNull(14, model.review_flag);
    databaseStatement.bindLong(15, model.zh_trans_status);
    databaseStatement.bindStringOrNull(16, model.short_assist);
    databaseStatement.bindStringOrNull(17, model.short_assist_video);
    databaseStatement.bindStringOrNull(18, model.short_assist_thumbnail);
    databaseStatement.bindStringOrNull(19, model.sa_h_thumbnail);
    databaseStatement.bindStringOrNull(20, model.aduration);
    databaseStatement.bindStringOrNull(21, model.saduration);
    databaseStatement.bindStringOrNull(22, model.add_time);
    databaseStatement.bindLong(23, model.rightNum);
    databaseStatement.bindStringOrNull(24, model.head_videourl);
    databaseStatement.bindStringOrNull(25, model.head_thumbnailurl);
    databaseStatement.bindStringOrNull(26, model.en_videourl);
    databaseStatement.bindStringOrNull(27, model.en_thumbnailurl);
    databaseStatement.bindStringOrNull(28, model.word_a);
    databaseStatement.bindStringOrNull(29, model.a_trans);
    databaseStatement.bindStringOrNull(30, model.word_a_s_video);
    databaseStatement.bindStringOrNull(31, model.word_b);
    databaseStatement.bindStringOrNull(32, model.b_trans);
    databaseStatement.bindStringOrNull(33, model.word_b_s_video);
    databaseStatement.bindStringOrNull(34, model.word_c);
    databaseStatement.bindStringOrNull(35, model.c_trans);
    databaseStatement.bindStringOrNull(36, model.word_c_s_video);
    databaseStatement.bindLong(37, model.special_exercise_complete ? 1L : 0L);
    databaseStatement.bindStringOrNull(38, model.syllables);
    databaseStatement.bindStringOrNull(39, model.spell_audiourl);
    databaseStatement.bindStringOrNull(40, model.new_savideourl);
    databaseStatement.bindStringOrNull(41, model.new_sathumbnailurl);
    databaseStatement.bindLong(42, model.had_vp_en);
    databaseStatement.bindStringOrNull(43, model.c_imageurl);
    databaseStatement.bindStringOrNull(44, model.c_videourl);
    databaseStatement.bindStringOrNull(45, model.c_vthumbnailurl);
    databaseStatement.bindLong(46, model.difficulty);
    databaseStatement.bindStringOrNull(47, model.yjhfk);
    // The _json columns are read through getters here too, so an update writes the same text an
    // insert would for the same model.
    databaseStatement.bindStringOrNull(48, model.getPhrase_json());
    databaseStatement.bindStringOrNull(49, model.getSynonym_json());
    databaseStatement.bindStringOrNull(50, model.getAntonym_json());
    databaseStatement.bindStringOrNull(51, model.getSimilar_json());
    databaseStatement.bindStringOrNull(52, model.getFull_translation_json());
    databaseStatement.bindStringOrNull(53, model.getTranslation_json());
    databaseStatement.bindStringOrNull(54, model.getTranslation_x_json());
    databaseStatement.bindStringOrNull(55, model.getTranslation_c_json());
    databaseStatement.bindStringOrNull(56, model.getTranslation_g_json());
    databaseStatement.bindStringOrNull(57, model.getTranslation_s_json());
    databaseStatement.bindStringOrNull(58, model.getTranslation_l_json());
    databaseStatement.bindStringOrNull(59, model.getTranslation_y_json());
    databaseStatement.bindStringOrNull(60, model.getExchange_json());
    databaseStatement.bindStringOrNull(61, model.getSentence_json());
    databaseStatement.bindStringOrNull(62, model.getCourse_json());
    databaseStatement.bindStringOrNull(63, model.getMore_sentence_json());
    databaseStatement.bindStringOrNull(64, model.getNew_more_sentence_json());
    databaseStatement.bindStringOrNull(65, model.getEtyma_json());
    databaseStatement.bindStringOrNull(66, model.getVideo_explain_json());
    databaseStatement.bindStringOrNull(67, model.getSimilar_word_json());
    databaseStatement.bindStringOrNull(68, model.getC_context_json());
    databaseStatement.bindStringOrNull(69, model.getAm_trans_json());
    databaseStatement.bindStringOrNull(70, model.getEn_trans_json());
    // Index 71 is the WHERE `word_id`=? placeholder. It uses the same model.word_id as index 1, so
    // the update targets the row already keyed by this model's id, and if no row has that id the
    // statement changes nothing.
    databaseStatement.bindStringOrNull(71, model.word_id);
  }

  /**
   * Builds SELECT COUNT over ErrorWordTable filtered by the primary-key clause, runs it on the
   * wrapper passed in, and returns whether that query finds a matching row.
   */
  @Override
  public final boolean exists(ErrorWordTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(ErrorWordTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ErrorWordTable model) {
    // Starts an empty AND group and adds one condition. For a model whose word_id is w1, the
    // clause renders as `word_id`='w1'. Only word_id takes part, matching the single-column
    // primary key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    return clause;
  }

  /**
   * Reads every column by name rather than by position, so the cursor's column order does not have
   * to match the table. The OrDefault readers fall back to a default when a column is absent or
   * NULL, so a query that selects only some columns still loads.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, ErrorWordTable model) {
    model.word_id = cursor.getStringOrDefault("word_id");
    model.name = cursor.getStringOrDefault("name");
    model.phonetic_am = cursor.getStringOrDefault("phonetic_am");
    model.phonetic_en = cursor.getStringOrDefault("phonetic_en");
    model.ph_en_url = cursor.getStringOrDefault("ph_en_url");
    model.mtime = cursor.getStringOrDefault("mtime");
    model.image = cursor.getStringOrDefault("image");
    model.study_time = cursor.getStringOrDefault("study_time");
    // Integer columns use getIntOrDefault; zh_trans_status, rightNum, had_vp_en and difficulty
    // below follow the same pattern.
    model.learn_type = cursor.getIntOrDefault("learn_type");
    // Booleans are read by hand. getColumnIndex returns -1 when the cursor lacks the column, and
    // that case and a NULL value both go to the else branch.
    int index_is_studied = cursor.getColumnIndex("is_studied");
    if (index_is_studied != -1 && !cursor.isNull(index_is_studied)) {
      model.is_studied = cursor.getBoolean(index_is_studied);
    } else {
      // Assigned explicitly so that a model reused across rows does not keep a true left over from
      // an earlier row.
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
    // Same by-hand read as is_studied: absent or NULL gives false, and anything else goes through
    // getBoolean.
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
    // The _json columns are stored through setters, mirroring the getters used when binding, so
    // any processing in those accessors also runs on load.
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
    // en_trans_json is the seventieth and last column read, closing the same order used by the
    // column array and the binders.
    model.setEn_trans_json(cursor.getStringOrDefault("en_trans_json"));
  }

  /**
   * Supplies the empty object that loadFromCursor then fills, so ErrorWordTable needs an
   * accessible no-argument constructor.
   */
  @Override
  public final ErrorWordTable newInstance() {
    return new ErrorWordTable();
  }
}
