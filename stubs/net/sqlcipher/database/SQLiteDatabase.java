/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, which is served only as an AAR whose native
 * library loads on Android devices alone. It holds just the members that this project calls and
 * hands the SQL on to a platform SQLite database at the same path. It does NOT encrypt: the
 * password is ignored.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        // The factory is dropped as well, and the platform database is always opened with a null
        // factory.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
