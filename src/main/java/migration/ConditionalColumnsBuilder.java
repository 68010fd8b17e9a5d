package migration;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

/**
 * Collects row conditions on the table of T: defineDefaultConditions and then defineConditions
 * add them with where(...).and(...).
 */
public class ConditionalColumnsBuilder<T> {

    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    public ConditionalColumnsBuilder(Class<T> table) {
        this.table = table;
    }

    public void defineDefaultConditions() {
    }

    public void defineConditions() {
    }

    public OperatorGroup where(SQLOperator condition) {
        return conditions.and(condition);
    }
}
