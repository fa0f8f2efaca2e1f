// Stand-in for Firestore's SQLite persistence: runs statements with bound arguments.
package app.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

public final class SqlDatabase {
    public final SQLiteDatabase database;

    public SqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execute(String sql, Object... args) {
        database.execSQL(sql, args);
    }

    /** Binds each argument at its 1-based index by its type. */
    public static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof String) {
                program.bindString(i + 1, (String) arg);
            } else if (arg instanceof Integer || arg instanceof Long) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Double) {
                program.bindDouble(i + 1, (Double) arg);
            } else if (arg instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) arg);
            } else {
                // An unsupported argument type throws IllegalArgumentException in this stub, while
                // Firestore fails with an internal assertion.
                throw new IllegalArgumentException("Unknown argument " + arg + " of type " + arg.getClass());
            }
        }
    }
}
