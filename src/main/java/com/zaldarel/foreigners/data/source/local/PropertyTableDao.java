package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.PropertyTable;
import com.zaldarel.foreigners.data.bean.table.PropertyTable_Table;

public class PropertyTableDao {

    public static void saveProperty(PropertyTable table) {
        table.async().save();
    }

    public static PropertyTable getByUserAndName(String user_id, String name) {
        // Has no date condition, so when a user has several dated rows under one name, any one of
        // them may come back.
        PropertyTable property = SQLite.f().w(PropertyTable.class)
                .h1(PropertyTable_Table.user_id.M(user_id))
                .g1(PropertyTable_Table.name.M(name))
                .y0();
        return property;
    }

    public static PropertyTable getByUserNameDate(String user_id, String name, String date) {
        PropertyTable property = SQLite.f().w(PropertyTable.class)
                .h1(PropertyTable_Table.user_id.M(user_id))
                .g1(PropertyTable_Table.name.M(name))
                .g1(PropertyTable_Table.date.M(date))
                .y0();
        return property;
    }

    public static void deleteByUser(String user_id) {
        SQLite.delete().n(PropertyTable.class).h1(PropertyTable_Table.user_id.h0(user_id)).execute();
    }

}
