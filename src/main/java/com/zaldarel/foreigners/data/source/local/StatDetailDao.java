/*
 * Persists the per-user statistics row, looked up by user_id; saves with an empty user_id are
 * refused, and the other writes are queued asynchronously.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.bean.table.StatDetail_Table;

public class StatDetailDao {

    public static StatDetail getStatDetail(String userId) {
        return SQLite.select().from(StatDetail.class).where(StatDetail_Table.user_id.eq(userId)).querySingle();
    }

    public static boolean saveStatDetail(StatDetail StatDetail) {
        // getStatDetail finds rows by user_id, so when it is null or empty nothing is saved and
        // false is returned.
        if (TextUtils.isEmpty(StatDetail.user_id)) {
            return false;
        }
        return StatDetail.async().save();
    }

    public static boolean updateStatDetail(StatDetail StatDetail) {
        return StatDetail.async().update();
    }

    public static boolean deleteStatDetail(StatDetail StatDetail) {
        // A null argument returns false instead of throwing.
        if (StatDetail != null) {
            return StatDetail.async().delete();
        }
        return false;
    }

    public static void deleteAll(){
        SQLite.delete(StatDetail.class).async().execute();
    }
}
