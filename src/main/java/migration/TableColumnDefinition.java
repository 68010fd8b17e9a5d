package migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An upgrade step that adds columns to the table of T. A subclass names its columns with
 * addColumn in one of the hooks defineColumns, addColumns or defineColumn; on upgrade all three
 * run, and each named column the table does not have yet is added with ALTER TABLE.
 */
public class TableColumnDefinition<T> implements Migration {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public TableColumnDefinition(Class<T> table) {
        this.table = table;
    }

    public void defineColumns() {
    }

    public void addColumns() {
    }

    public void defineColumn() {
    }

    public void addColumn(SQLiteType type, String name) {
        columns.add("`" + name + "` " + type.name());
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        columns.clear();
        defineColumns();
        addColumns();
        defineColumn();
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        Set<String> existing = new HashSet<>();
        FlowCursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getStringOrDefault("name"));
            }
        } finally {
            cursor.close();
        }
        for (String column : columns) {
            String name = column.substring(1, column.lastIndexOf('`'));
            if (existing.add(name)) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
            }
        }
    }
}
