/*
 * Adapts a SqlBinding.Target and a SQLiteStatement into a ResultCallback3. Each accepted object is
 * cast to ResourcePath and passed, with both, to DataMapper.bindPath, so one statement serves
 * every path.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class StatementBinder implements ResultCallback3 {

    public final SqlBinding.Target binder;
    public final SQLiteStatement statement;

    public static ResultCallback3 create(SqlBinding.Target binder, SQLiteStatement statement) {
        return new StatementBinder(binder, statement);
    }

    @Override
    public void accept(Object t) {
        DataMapper.bindPath(binder, statement, (ResourcePath) t);
    }

    public StatementBinder(SqlBinding.Target binder, SQLiteStatement statement) {
        this.binder = binder;
        this.statement = statement;
    }
}
