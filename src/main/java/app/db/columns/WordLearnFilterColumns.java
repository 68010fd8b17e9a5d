/*
 * Supplies row conditions on WordTable to the ConditionalColumnsBuilder base through two
 * overrides, each calling the base method before adding its own where clause.
 */
package app.db.columns;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import migration.ConditionalColumnsBuilder;

public class WordLearnFilterColumns extends ConditionalColumnsBuilder<WordTable> {
    public WordLearnFilterColumns(@NonNull Class<WordTable> tClass) {
        super(tClass);
    }

    /**
     * Matches rows where learn_type equals -1 and is_studied is true; both tests must hold.
     */
    @Override
    public void defineDefaultConditions() {
        super.defineDefaultConditions();
        where(WordTable_Table.learn_type.eq(-1)).and(WordTable_Table.is_studied.eq(true));
    }

    /**
     * Matches learn_type equal to 1 alone, with no is_studied test.
     */
    @Override
    public void defineConditions() {
        super.defineConditions();
        where(WordTable_Table.learn_type.eq(1));
    }
}
