/*
 * Calls RemindTableDao.deleteAllReminds, then declares five RemindTable columns: three INTEGER
 * properties followed by two TEXT properties. Everything happens in defineColumns, so the DAO call
 * and the column declarations run together, in that order.
 */
package app.db.columns;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.data.bean.table.RemindTable_Table;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import migration.TableColumnDefinition;

public class RemindNoticeColumns extends TableColumnDefinition<RemindTable>{

    public RemindNoticeColumns(Class<RemindTable> table) {
        super(table);
    }

    @Override
    public void defineColumns() {
        // This runs before any addColumn call, so it happens every time defineColumns is invoked
        // and always ahead of the five column declarations.
        RemindTableDao.deleteAllReminds();
        addColumn(SQLiteType.INTEGER, RemindTable_Table.local_notice.b1().Q0());
        addColumn(SQLiteType.INTEGER, RemindTable_Table.wechat_notice.b1().Q0());
        addColumn(SQLiteType.INTEGER, RemindTable_Table.wechat_notice_bind.b1().Q0());
        addColumn(SQLiteType.TEXT, RemindTable_Table.wechat_notice_scode.b1().Q0());
        addColumn(SQLiteType.TEXT, RemindTable_Table.week_list_str.b1().Q0());
    }

}
