/*
 * Maps CourseTable model objects to rows of the `CourseTable` SQLite table for DBFlow. The static
 * Property fields name each column for query building. The adapter methods turn a model into bound
 * statement parameters or ContentValues, and turn a cursor row back into a model.
 * ALL_COLUMN_PROPERTIES, the CREATE, INSERT and UPDATE texts and each bind method follow the same
 * 26-column order, and the positional binders depend on that order matching the placeholders.
 * course_id is the primary key, so update, delete, exists and the primary condition clause all
 * find a row by it, while the boolean complete is kept as INTEGER 1 or 0.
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

public final class CourseTable_Table extends ModelAdapter<CourseTable> {
    /**
     * course_id is the table's primary key; these Property objects let query code refer to columns
     * in a typed way, as course_id.eq(value) does in getPrimaryConditionClause.
     */
    public static final Property<String> course_id = new Property<String>(CourseTable.class, "course_id");

    public static final Property<String> name = new Property<String>(CourseTable.class, "name");

    public static final Property<Integer> sort = new Property<Integer>(CourseTable.class, "sort");

    public static final Property<String> ad_jump = new Property<String>(CourseTable.class, "ad_jump");

    public static final Property<String> ad_image = new Property<String>(CourseTable.class, "ad_image");

    public static final Property<Integer> study_type = new Property<Integer>(CourseTable.class, "study_type");

    public static final Property<Integer> total_words = new Property<Integer>(CourseTable.class, "total_words");

    public static final Property<Integer> studied_total = new Property<Integer>(CourseTable.class, "studied_total");

    public static final Property<Integer> learn_today = new Property<Integer>(CourseTable.class, "learn_today");

    public static final Property<Integer> review_today = new Property<Integer>(CourseTable.class, "review_today");

    public static final Property<Integer> preview_today = new Property<Integer>(CourseTable.class, "preview_today");

    public static final Property<Integer> test_today = new Property<Integer>(CourseTable.class, "test_today");

    public static final Property<Integer> strengthen_today = new Property<Integer>(CourseTable.class, "strengthen_today");

    public static final Property<Boolean> complete = new Property<Boolean>(CourseTable.class, "complete");

    public static final Property<Integer> times = new Property<Integer>(CourseTable.class, "times");

    public static final Property<Integer> master_num = new Property<Integer>(CourseTable.class, "master_num");

    public static final Property<String> images_json = new Property<String>(CourseTable.class, "images_json");

    public static final Property<String> videos_json = new Property<String>(CourseTable.class, "videos_json");

    public static final Property<String> fileurl_json = new Property<String>(CourseTable.class, "fileurl_json");

    public static final Property<String> file_key_json = new Property<String>(CourseTable.class, "file_key_json");

    public static final Property<Integer> trans_cate = new Property<Integer>(CourseTable.class, "trans_cate");

    public static final Property<Integer> px_flag = new Property<Integer>(CourseTable.class, "px_flag");

    public static final Property<Integer> sentence_count = new Property<Integer>(CourseTable.class, "sentence_count");

    public static final Property<Integer> savideo_count = new Property<Integer>(CourseTable.class, "savideo_count");

    public static final Property<Integer> explain_count = new Property<Integer>(CourseTable.class, "explain_count");

    public static final Property<Integer> had_2t = new Property<Integer>(CourseTable.class, "had_2t");

    /**
     * Order matters: it is the column order used by the CREATE, INSERT and UPDATE texts and by the
     * binders. getAllColumnProperties hands out this same array object rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {course_id, name, sort, ad_jump, ad_image, study_type, total_words, studied_total, learn_today, review_today, preview_today, test_today, strengthen_today, complete, times, master_num, images_json, videos_json, fileurl_json, file_key_json, trans_cate, px_flag, sentence_count, savideo_count, explain_count, had_2t};

    public CourseTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CourseTable> getModelClass() {
        return CourseTable.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so the name can be spliced straight into SQL text.
        return "`CourseTable`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // course_id is TEXT with a table-level PRIMARY KEY. IF NOT EXISTS makes repeated creation
        // a no-op, but it never alters an existing table, so a table created with other columns
        // keeps them.
        return "CREATE TABLE IF NOT EXISTS `CourseTable`(`course_id` TEXT, `name` TEXT, `sort` INTEGER, `ad_jump` TEXT, `ad_image` TEXT, `study_type` INTEGER, `total_words` INTEGER, `studied_total` INTEGER, `learn_today` INTEGER, `review_today` INTEGER, `preview_today` INTEGER, `test_today` INTEGER, `strengthen_today` INTEGER, `complete` INTEGER, `times` INTEGER, `master_num` INTEGER, `images_json` TEXT, `videos_json` TEXT, `fileurl_json` TEXT, `file_key_json` TEXT, `trans_cate` INTEGER, `px_flag` INTEGER, `sentence_count` INTEGER, `savideo_count` INTEGER, `explain_count` INTEGER, `had_2t` INTEGER, PRIMARY KEY(`course_id`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseTable model, int start) {
        statement.bindStringOrNull(1 + start, model.course_id);
        statement.bindStringOrNull(2 + start, model.name);
        statement.bindLong(3 + start, model.sort);
        statement.bindStringOrNull(4 + start, model.ad_jump);
        statement.bindStringOrNull(5 + start, model.ad_image);
        statement.bindLong(6 + start, model.study_type);
        statement.bindLong(7 + start, model.total_words);
        statement.bindLong(8 + start, model.studied_total);
        statement.bindLong(9 + start, model.learn_today);
        statement.bindLong(10 + start, model.review_today);
        statement.bindLong(11 + start, model.preview_today);
        statement.bindLong(12 + start, model.test_today);
        statement.bindLong(13 + start, model.strengthen_today);
        // SQLite has no boolean type, so true is stored as 1 and false as 0; loadFromCursor reads
        // the value back with getBoolean.
        statement.bindLong(14 + start, model.complete ? 1L : 0L);
        statement.bindLong(15 + start, model.times);
        statement.bindLong(16 + start, model.master_num);
        // These four JSON columns are read through the model's getters rather than its fields, so
        // whatever those methods return is what gets stored; loadFromCursor writes them back
        // through the matching setters.
        statement.bindStringOrNull(17 + start, model.getImages_json());
        statement.bindStringOrNull(18 + start, model.getVideos_json());
        statement.bindStringOrNull(19 + start, model.getFileurl_json());
        statement.bindStringOrNull(20 + start, model.getFile_key_json());
        statement.bindLong(21 + start, model.trans_cate);
        statement.bindLong(22 + start, model.px_flag);
        statement.bindLong(23 + start, model.sentence_count);
        statement.bindLong(24 + start, model.savideo_count);
        statement.bindLong(25 + start, model.explain_count);
        statement.bindLong(26 + start, model.had_2t);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CourseTable model) {
        // Keys carry the same backtick quoting as the SQL texts. Order does not matter in
        // ContentValues, but the key set must stay in step with the table's columns.
        values.put("`course_id`", model.course_id);
        values.put("`name`", model.name);
        values.put("`sort`", model.sort);
        values.put("`ad_jump`", model.ad_jump);
        values.put("`ad_image`", model.ad_image);
        values.put("`study_type`", model.study_type);
        values.put("`total_words`", model.total_words);
        values.put("`studied_total`", model.studied_total);
        values.put("`learn_today`", model.learn_today);
        values.put("`review_today`", model.review_today);
        values.put("`preview_today`", model.preview_today);
        values.put("`test_today`", model.test_today);
        values.put("`strengthen_today`", model.strengthen_today);
        // Put as the Integer 1 or 0 so the value matches what the statement binders write for the
        // same column.
        values.put("`complete`", model.complete ? 1 : 0);
        values.put("`times`", model.times);
        values.put("`master_num`", model.master_num);
        values.put("`images_json`", model.getImages_json());
        values.put("`videos_json`", model.getVideos_json());
        values.put("`fileurl_json`", model.getFileurl_json());
        values.put("`file_key_json`", model.getFile_key_json());
        values.put("`trans_cate`", model.trans_cate);
        values.put("`px_flag`", model.px_flag);
        values.put("`sentence_count`", model.sentence_count);
        values.put("`savideo_count`", model.savideo_count);
        values.put("`explain_count`", model.explain_count);
        values.put("`had_2t`", model.had_2t);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CourseTable model) {
        // Parameters 1 to 26 fill the SET list in column order, which rewrites course_id with its
        // own value; parameter 27 fills the WHERE clause.
        statement.bindStringOrNull(1, model.course_id);
        statement.bindStringOrNull(2, model.name);
        statement.bindLong(3, model.sort);
        statement.bindStringOrNull(4, model.ad_jump);
        statement.bindStringOrNull(5, model.ad_image);
        statement.bindLong(6, model.study_type);
        statement.bindLong(7, model.total_words);
        statement.bindLong(8, model.studied_total);
        statement.bindLong(9, model.learn_today);
        statement.bindLong(10, model.review_today);
        statement.bindLong(11, model.preview_today);
        statement.bindLong(12, model.test_today);
        statement.bindLong(13, model.strengthen_today);
        statement.bindLong(14, model.complete ? 1L : 0L);
        statement.bindLong(15, model.times);
        statement.bindLong(16, model.master_num);
        statement.bindStringOrNull(17, model.getImages_json());
        statement.bindStringOrNull(18, model.getVideos_json());
        statement.bindStringOrNull(19, model.getFileurl_json());
        statement.bindStringOrNull(20, model.getFile_key_json());
        statement.bindLong(21, model.trans_cate);
        statement.bindLong(22, model.px_flag);
        statement.bindLong(23, model.sentence_count);
        statement.bindLong(24, model.savideo_count);
        statement.bindLong(25, model.explain_count);
        statement.bindLong(26, model.had_2t);
        // The WHERE key is the model's current course_id, so the row updated is whichever one
        // holds that id. If no row has it, the UPDATE changes nothing.
        statement.bindStringOrNull(27, model.course_id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CourseTable model) {
        // Only the key is needed: parameter 1 matches the single placeholder in
        // getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.course_id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // One placeholder per column, in ALL_COLUMN_PROPERTIES order, filled by
        // bindToInsertStatement. Because course_id is supplied explicitly, inserting a second
        // model with an existing course_id violates the PRIMARY KEY constraint.
        return "INSERT INTO `CourseTable`(`course_id`,`name`,`sort`,`ad_jump`,`ad_image`,`study_type`,`total_words`,`studied_total`,`learn_today`,`review_today`,`preview_today`,`test_today`,`strengthen_today`,`complete`,`times`,`master_num`,`images_json`,`videos_json`,`fileurl_json`,`file_key_json`,`trans_cate`,`px_flag`,`sentence_count`,`savideo_count`,`explain_count`,`had_2t`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 27 placeholders: 26 in the SET list plus course_id in WHERE, matching
        // bindToUpdateStatement.
        return "UPDATE `CourseTable` SET `course_id`=?,`name`=?,`sort`=?,`ad_jump`=?,`ad_image`=?,`study_type`=?,`total_words`=?,`studied_total`=?,`learn_today`=?,`review_today`=?,`preview_today`=?,`test_today`=?,`strengthen_today`=?,`complete`=?,`times`=?,`master_num`=?,`images_json`=?,`videos_json`=?,`fileurl_json`=?,`file_key_json`=?,`trans_cate`=?,`px_flag`=?,`sentence_count`=?,`savideo_count`=?,`explain_count`=?,`had_2t`=? WHERE `course_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CourseTable` WHERE `course_id`=?";
    }

    @Override
    public final CourseTable newInstance() {
        // An empty model that loadFromCursor then fills from a cursor row.
        return new CourseTable();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CourseTable model) {
        // Columns are looked up by name rather than position, so the cursor may hold them in any
        // order or hold only some of them. Each OrDefault read falls back to a default value when
        // its column is absent or NULL.
        model.course_id = cursor.getStringOrDefault("course_id");
        model.name = cursor.getStringOrDefault("name");
        model.sort = cursor.getIntOrDefault("sort");
        model.ad_jump = cursor.getStringOrDefault("ad_jump");
        model.ad_image = cursor.getStringOrDefault("ad_image");
        model.study_type = cursor.getIntOrDefault("study_type");
        model.total_words = cursor.getIntOrDefault("total_words");
        model.studied_total = cursor.getIntOrDefault("studied_total");
        model.learn_today = cursor.getIntOrDefault("learn_today");
        model.review_today = cursor.getIntOrDefault("review_today");
        model.preview_today = cursor.getIntOrDefault("preview_today");
        model.test_today = cursor.getIntOrDefault("test_today");
        model.strengthen_today = cursor.getIntOrDefault("strengthen_today");
        // complete is read by hand. A missing column (index -1) or a NULL value both leave it
        // false; otherwise the stored 1 or 0 is read as a boolean.
        int index_complete = cursor.getColumnIndex("complete");
        if(index_complete != -1 && !cursor.isNull(index_complete)) {
            model.complete = cursor.getBoolean(index_complete);
        } else {
            model.complete = false;
        }
        model.times = cursor.getIntOrDefault("times");
        model.master_num = cursor.getIntOrDefault("master_num");
        // Set through the model's setters, mirroring the getters used when binding, so any logic
        // in those methods runs on load too.
        model.setImages_json(cursor.getStringOrDefault("images_json"));
        model.setVideos_json(cursor.getStringOrDefault("videos_json"));
        model.setFileurl_json(cursor.getStringOrDefault("fileurl_json"));
        model.setFile_key_json(cursor.getStringOrDefault("file_key_json"));
        model.trans_cate = cursor.getIntOrDefault("trans_cate");
        model.px_flag = cursor.getIntOrDefault("px_flag");
        model.sentence_count = cursor.getIntOrDefault("sentence_count");
        model.savideo_count = cursor.getIntOrDefault("savideo_count");
        model.explain_count = cursor.getIntOrDefault("explain_count");
        model.had_2t = cursor.getIntOrDefault("had_2t");
    }

    @Override
    public final boolean exists(CourseTable model, DatabaseWrapper wrapper) {
        // Runs SELECT COUNT restricted by the course_id clause and returns true only when a
        // matching row is counted. Each call queries the database, even for a model that was never
        // saved.
        return SQLite.selectCountOf().from(CourseTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CourseTable model) {
        // The clause holds one condition, course_id equal to the model's value; exists builds its
        // query from it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(course_id.eq(model.course_id));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both name and `name` reach the same
        // case below.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch(columnName) {
            case "`course_id`": {
                return course_id;
            }
            case "`name`": {
                // Qualified with the class name because the String parameter called name shadows
                // the static field; a bare name here would mean the argument.
                return CourseTable_Table.name;
            }
            case "`sort`": {
                return sort;
            }
            case "`ad_jump`": {
                return ad_jump;
            }
            case "`ad_image`": {
                return ad_image;
            }
            case "`study_type`": {
                return study_type;
            }
            case "`total_words`": {
                return total_words;
            }
            case "`studied_total`": {
                return studied_total;
            }
            case "`learn_today`": {
                return learn_today;
            }
            case "`review_today`": {
                return review_today;
            }
            case "`preview_today`": {
                return preview_today;
            }
            case "`test_today`": {
                return test_today;
            }
            case "`strengthen_today`": {
                return strengthen_today;
            }
            case "`complete`": {
                return complete;
            }
            case "`times`": {
                return times;
            }
            case "`master_num`": {
                return master_num;
            }
            case "`images_json`": {
                return images_json;
            }
            case "`videos_json`": {
                return videos_json;
            }
            case "`fileurl_json`": {
                return fileurl_json;
            }
            case "`file_key_json`": {
                return file_key_json;
            }
            case "`trans_cate`": {
                return trans_cate;
            }
            case "`px_flag`": {
                return px_flag;
            }
            case "`sentence_count`": {
                return sentence_count;
            }
            case "`savideo_count`": {
                return savideo_count;
            }
            case "`explain_count`": {
                return explain_count;
            }
            case "`had_2t`": {
                return had_2t;
            }
            default: {
                // Any name outside the 26 columns ends here rather than returning null, including
                // a differently cased name, because the switch compares strings exactly.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
