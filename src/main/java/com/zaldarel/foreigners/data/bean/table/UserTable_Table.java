/*
 * Maps UserTable objects to a 27-column SQLite table through DBFlow's ModelAdapter, keyed by the
 * text column `uid` instead of an autoincrement number. The Property constants, the SQL strings
 * and the bind and load methods all walk the columns in one fixed order, from uid to show_ads, so
 * a placeholder's position equals the column's place in that list. Adding, removing or moving a
 * column therefore means changing every one of these places together. The booleans vip and
 * inviter_code are stored as INTEGER 1 or 0 and read back as false when missing or NULL. UserTable
 * fields outside this list, such as stat_detail, last_course, server_config and english_name, are
 * neither written nor read by this adapter.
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

public final class UserTable_Table extends ModelAdapter<UserTable> {
    /**
     * The primary key; delete, update, exists and getPrimaryConditionClause all match on this
     * column alone.
     */
    public static final Property<String> uid = new Property<>(UserTable.class, "uid");
    public static final Property<String> name = new Property<>(UserTable.class, "name");
    public static final Property<String> header = new Property<>(UserTable.class, "header");
    public static final Property<String> sex = new Property<>(UserTable.class, "sex");
    /**
     * Typed Boolean for queries but stored as INTEGER 0 or 1; inviter_code works the same way.
     */
    public static final Property<Boolean> vip = new Property<>(UserTable.class, "vip");
    public static final Property<String> vip_end_date = new Property<>(UserTable.class, "vip_end_date");
    public static final Property<Integer> total_count = new Property<>(UserTable.class, "total_count");
    public static final Property<Integer> week_count = new Property<>(UserTable.class, "week_count");
    public static final Property<Integer> level = new Property<>(UserTable.class, "level");
    public static final Property<String> qq_token = new Property<>(UserTable.class, "qq_token");
    public static final Property<String> wx_token = new Property<>(UserTable.class, "wx_token");
    public static final Property<Integer> daily_goals = new Property<>(UserTable.class, "daily_goals");
    public static final Property<Integer> temp_daily_goals = new Property<>(UserTable.class, "temp_daily_goals");
    public static final Property<Integer> strengthen_daily_goals = new Property<>(UserTable.class, "strengthen_daily_goals");
    public static final Property<Integer> temp_strengthen_daily_goals = new Property<>(UserTable.class, "temp_strengthen_daily_goals");
    /**
     * inviter_code is a Boolean column while invite_code just below is a String; the names differ
     * by one letter, so check which one a query means.
     */
    public static final Property<Boolean> inviter_code = new Property<>(UserTable.class, "inviter_code");
    public static final Property<String> invite_code = new Property<>(UserTable.class, "invite_code");
    public static final Property<Integer> subscription = new Property<>(UserTable.class, "subscription");
    /**
     * The only Long column; it goes through bindLong and getLongOrDefault, so its value is not
     * narrowed to int.
     */
    public static final Property<Long> ctime_ts = new Property<>(UserTable.class, "ctime_ts");
    public static final Property<Integer> profession = new Property<>(UserTable.class, "profession");
    public static final Property<Integer> s_reason = new Property<>(UserTable.class, "s_reason");
    public static final Property<Integer> s_level = new Property<>(UserTable.class, "s_level");
    public static final Property<Integer> target = new Property<>(UserTable.class, "target");
    public static final Property<Integer> vip_type = new Property<>(UserTable.class, "vip_type");
    public static final Property<String> setime = new Property<>(UserTable.class, "setime");
    public static final Property<String> bdate = new Property<>(UserTable.class, "bdate");
    /**
     * The column is show_ads even though the model field takes the JSON key ads, so queries must
     * use this name.
     */
    public static final Property<Integer> show_ads = new Property<>(UserTable.class, "show_ads");
    /**
     * Same order as the column lists in the insert and update statements: index 0 is uid and index
     * 26 is show_ads.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {uid, name, header, sex, vip, vip_end_date, total_count, week_count, level, qq_token, wx_token, daily_goals, temp_daily_goals, strengthen_daily_goals, temp_strengthen_daily_goals, inviter_code, invite_code, subscription, ctime_ts, profession, s_reason, s_level, target, vip_type, setime, bdate, show_ads};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // 27 placeholders, one per column; bindToInsertStatement with an offset of 0 puts uid at 1
        // and show_ads at 27.
        return "INSERT INTO `UserTable`(`uid`,`name`,`header`,`sex`,`vip`,`vip_end_date`,`total_count`,`week_count`,`level`,`qq_token`,`wx_token`,`daily_goals`,`temp_daily_goals`,`strengthen_daily_goals`,`temp_strengthen_daily_goals`,`inviter_code`,`invite_code`,`subscription`,`ctime_ts`,`profession`,`s_reason`,`s_level`,`target`,`vip_type`,`setime`,`bdate`,`show_ads`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // uid is a TEXT primary key without autoincrement, so the key always comes from the object
        // and SQLite never assigns one; the booleans and all counters are INTEGER.
        return "CREATE TABLE IF NOT EXISTS `UserTable`(`uid` TEXT, `name` TEXT, `header` TEXT, `sex` TEXT, `vip` INTEGER, `vip_end_date` TEXT, `total_count` INTEGER, `week_count` INTEGER, `level` INTEGER, `qq_token` TEXT, `wx_token` TEXT, `daily_goals` INTEGER, `temp_daily_goals` INTEGER, `strengthen_daily_goals` INTEGER, `temp_strengthen_daily_goals` INTEGER, `inviter_code` INTEGER, `invite_code` TEXT, `subscription` INTEGER, `ctime_ts` INTEGER, `profession` INTEGER, `s_reason` INTEGER, `s_level` INTEGER, `target` INTEGER, `vip_type` INTEGER, `setime` TEXT, `bdate` TEXT, `show_ads` INTEGER, PRIMARY KEY(`uid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserTable` WHERE `uid`=?";
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, matching the quoting used in every SQL string here.
        return "`UserTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 28 placeholders: the 27 SET values plus uid again for WHERE, so uid is rewritten to the
        // same value it is matched by.
        return "UPDATE `UserTable` SET `uid`=?,`name`=?,`header`=?,`sex`=?,`vip`=?,`vip_end_date`=?,`total_count`=?,`week_count`=?,`level`=?,`qq_token`=?,`wx_token`=?,`daily_goals`=?,`temp_daily_goals`=?,`strengthen_daily_goals`=?,`temp_strengthen_daily_goals`=?,`inviter_code`=?,`invite_code`=?,`subscription`=?,`ctime_ts`=?,`profession`=?,`s_reason`=?,`s_level`=?,`target`=?,`vip_type`=?,`setime`=?,`bdate`=?,`show_ads`=? WHERE `uid`=?";
    }

    public UserTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserTable userTable, int i) {
        statement.bindStringOrNull(i + 1, userTable.uid);
        statement.bindStringOrNull(i + 2, userTable.name);
        statement.bindStringOrNull(i + 3, userTable.header);
        statement.bindStringOrNull(i + 4, userTable.sex);
        statement.bindLong(i + 5, userTable.vip ? 1 : 0);
        statement.bindStringOrNull(i + 6, userTable.vip_end_date);
        statement.bindLong(i + 7, userTable.total_count);
        statement.bindLong(i + 8, userTable.week_count);
        statement.bindLong(i + 9, userTable.level);
        statement.bindStringOrNull(i + 10, userTable.qq_token);
        statement.bindStringOrNull(i + 11, userTable.wx_token);
        statement.bindLong(i + 12, userTable.daily_goals);
        statement.bindLong(i + 13, userTable.temp_daily_goals);
        statement.bindLong(i + 14, userTable.strengthen_daily_goals);
        statement.bindLong(i + 15, userTable.temp_strengthen_daily_goals);
        statement.bindLong(i + 16, userTable.inviter_code ? 1 : 0);
        statement.bindStringOrNull(i + 17, userTable.invite_code);
        statement.bindLong(i + 18, userTable.subscription);
        statement.bindLong(i + 19, userTable.ctime_ts);
        statement.bindLong(i + 20, userTable.profession);
        statement.bindLong(i + 21, userTable.s_reason);
        statement.bindLong(i + 22, userTable.s_level);
        statement.bindLong(i + 23, userTable.target);
        statement.bindLong(i + 24, userTable.vip_type);
        statement.bindStringOrNull(i + 25, userTable.setime);
        statement.bindStringOrNull(i + 26, userTable.bdate);
        statement.bindLong(i + 27, userTable.show_ads);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, UserTable userTable) {
        contentValues.put("`uid`", userTable.uid);
        contentValues.put("`name`", userTable.name);
        contentValues.put("`header`", userTable.header);
        contentValues.put("`sex`", userTable.sex);
        contentValues.put("`vip`", Integer.valueOf(userTable.vip ? 1 : 0));
        contentValues.put("`vip_end_date`", userTable.vip_end_date);
        contentValues.put("`total_count`", Integer.valueOf(userTable.total_count));
        contentValues.put("`week_count`", Integer.valueOf(userTable.week_count));
        contentValues.put("`level`", Integer.valueOf(userTable.level));
        contentValues.put("`qq_token`", userTable.qq_token);
        contentValues.put("`wx_token`", userTable.wx_token);
        contentValues.put("`daily_goals`", Integer.valueOf(userTable.daily_goals));
        contentValues.put("`temp_daily_goals`", Integer.valueOf(userTable.temp_daily_goals));
        contentValues.put("`strengthen_daily_goals`", Integer.valueOf(userTable.strengthen_daily_goals));
        contentValues.put("`temp_strengthen_daily_goals`", Integer.valueOf(userTable.temp_strengthen_daily_goals));
        contentValues.put("`inviter_code`", Integer.valueOf(userTable.inviter_code ? 1 : 0));
        contentValues.put("`invite_code`", userTable.invite_code);
        contentValues.put("`subscription`", Integer.valueOf(userTable.subscription));
        contentValues.put("`ctime_ts`", Long.valueOf(userTable.ctime_ts));
        contentValues.put("`profession`", Integer.valueOf(userTable.profession));
        contentValues.put("`s_reason`", Integer.valueOf(userTable.s_reason));
        contentValues.put("`s_level`", Integer.valueOf(userTable.s_level));
        contentValues.put("`target`", Integer.valueOf(userTable.target));
        contentValues.put("`vip_type`", Integer.valueOf(userTable.vip_type));
        contentValues.put("`setime`", userTable.setime);
        contentValues.put("`bdate`", userTable.bdate);
        contentValues.put("`show_ads`", Integer.valueOf(userTable.show_ads));
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UserTable userTable) {
        // Only uid is bound, filling the delete query's single placeholder.
        statement.bindStringOrNull(1, userTable.uid);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UserTable userTable) {
        // Positions 1 to 27 follow the same order as bindToInsertStatement with offset 0, and
        // position 28 repeats uid for the WHERE clause. A null uid binds NULL there, and because
        // `uid`=NULL is never true in SQL, the update then changes no row.
        statement.bindStringOrNull(1, userTable.uid);
        statement.bindStringOrNull(2, userTable.name);
        statement.bindStringOrNull(3, userTable.header);
        statement.bindStringOrNull(4, userTable.sex);
        statement.bindLong(5, userTable.vip ? 1 : 0);
        statement.bindStringOrNull(6, userTable.vip_end_date);
        statement.bindLong(7, userTable.total_count);
        statement.bindLong(8, userTable.week_count);
        statement.bindLong(9, userTable.level);
        statement.bindStringOrNull(10, userTable.qq_token);
        statement.bindStringOrNull(11, userTable.wx_token);
        statement.bindLong(12, userTable.daily_goals);
        statement.bindLong(13, userTable.temp_daily_goals);
        statement.bindLong(14, userTable.strengthen_daily_goals);
        statement.bindLong(15, userTable.temp_strengthen_daily_goals);
        statement.bindLong(16, userTable.inviter_code ? 1 : 0);
        statement.bindStringOrNull(17, userTable.invite_code);
        statement.bindLong(18, userTable.subscription);
        statement.bindLong(19, userTable.ctime_ts);
        statement.bindLong(20, userTable.profession);
        statement.bindLong(21, userTable.s_reason);
        statement.bindLong(22, userTable.s_level);
        statement.bindLong(23, userTable.target);
        statement.bindLong(24, userTable.vip_type);
        statement.bindStringOrNull(25, userTable.setime);
        statement.bindStringOrNull(26, userTable.bdate);
        statement.bindLong(27, userTable.show_ads);
        statement.bindStringOrNull(28, userTable.uid);
    }

    @Override
    public final Property getProperty(String str) {
        // Backticks are added when absent, so level and `level` both resolve. The case order
        // carries no meaning, and any name outside the 27 columns throws IllegalArgumentException.
        str = QueryBuilder.quoteIfNeeded(str);
        str.hashCode();
        switch (str) {
            case "`bdate`":
                return bdate;
            case "`level`":
                return level;
            case "`invite_code`":
                return invite_code;
            case "`target`":
                return target;
            case "`s_level`":
                return s_level;
            case "`wx_token`":
                return wx_token;
            case "`name`":
                return name;
            case "`week_count`":
                return week_count;
            case "`temp_strengthen_daily_goals`":
                return temp_strengthen_daily_goals;
            case "`s_reason`":
                return s_reason;
            case "`sex`":
                return sex;
            case "`uid`":
                return uid;
            case "`vip`":
                return vip;
            case "`inviter_code`":
                return inviter_code;
            case "`vip_end_date`":
                return vip_end_date;
            case "`daily_goals`":
                return daily_goals;
            case "`strengthen_daily_goals`":
                return strengthen_daily_goals;
            case "`header`":
                return header;
            case "`profession`":
                return profession;
            case "`subscription`":
                return subscription;
            case "`show_ads`":
                return show_ads;
            case "`qq_token`":
                return qq_token;
            case "`vip_type`":
                return vip_type;
            case "`setime`":
                return setime;
            case "`temp_daily_goals`":
                return temp_daily_goals;
            case "`ctime_ts`":
                return ctime_ts;
            case "`total_count`":
                return total_count;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, UserTable userTable) {
        // Columns are read by name, not by position, so a cursor holding only some columns still
        // loads; absent or NULL columns fall back to null for strings and 0 for numbers.
        userTable.uid = cursor.getStringOrDefault("uid");
        userTable.name = cursor.getStringOrDefault("name");
        userTable.header = cursor.getStringOrDefault("header");
        userTable.sex = cursor.getStringOrDefault("sex");
        // Booleans need this explicit check: an index of -1 means the cursor lacks the column and
        // isNull catches SQL NULL, and both give false; otherwise getBoolean reads the stored
        // integer.
        int columnIndex = cursor.getColumnIndex("vip");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            userTable.vip = false;
        } else {
            userTable.vip = cursor.getBoolean(columnIndex);
        }
        userTable.vip_end_date = cursor.getStringOrDefault("vip_end_date");
        userTable.total_count = cursor.getIntOrDefault("total_count");
        userTable.week_count = cursor.getIntOrDefault("week_count");
        userTable.level = cursor.getIntOrDefault("level");
        userTable.qq_token = cursor.getStringOrDefault("qq_token");
        userTable.wx_token = cursor.getStringOrDefault("wx_token");
        userTable.daily_goals = cursor.getIntOrDefault("daily_goals");
        userTable.temp_daily_goals = cursor.getIntOrDefault("temp_daily_goals");
        userTable.strengthen_daily_goals = cursor.getIntOrDefault("strengthen_daily_goals");
        userTable.temp_strengthen_daily_goals = cursor.getIntOrDefault("temp_strengthen_daily_goals");
        // Same missing-or-NULL handling as vip, reusing columnIndex for the second boolean.
        columnIndex = cursor.getColumnIndex("inviter_code");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            userTable.inviter_code = false;
        } else {
            userTable.inviter_code = cursor.getBoolean(columnIndex);
        }
        userTable.invite_code = cursor.getStringOrDefault("invite_code");
        userTable.subscription = cursor.getIntOrDefault("subscription");
        userTable.ctime_ts = cursor.getLongOrDefault("ctime_ts");
        userTable.profession = cursor.getIntOrDefault("profession");
        userTable.s_reason = cursor.getIntOrDefault("s_reason");
        userTable.s_level = cursor.getIntOrDefault("s_level");
        userTable.target = cursor.getIntOrDefault("target");
        userTable.vip_type = cursor.getIntOrDefault("vip_type");
        userTable.setime = cursor.getStringOrDefault("setime");
        userTable.bdate = cursor.getStringOrDefault("bdate");
        userTable.show_ads = cursor.getIntOrDefault("show_ads");
    }

    @Override
    public final boolean exists(UserTable userTable, DatabaseWrapper wrapper) {
        // There is no early return on an unset key, so every call runs a count query matching uid.
        return SQLite.selectCountOf().from(UserTable.class).where(getPrimaryConditionClause(userTable)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UserTable userTable) {
        OperatorGroup clause = OperatorGroup.clause();
        // A single equality on uid; exists builds its count query from this clause.
        clause.and(uid.eq(userTable.uid));
        return clause;
    }

    @Override
    public final Class<UserTable> getModelClass() {
        return UserTable.class;
    }

    @Override
    public final UserTable newInstance() {
        return new UserTable();
    }
}
