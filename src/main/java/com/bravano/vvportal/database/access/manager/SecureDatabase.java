/*
 * Wraps the platform SQLiteDatabase and passes transaction calls and execSQL with bind arguments
 * straight through. Its package-private constructor means only classes of this package can create
 * one.
 */
package com.bravano.vvportal.database.access.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * The handle that DatabaseManager.getDatabase() returns. Release it through
 * DatabaseManager.closeDatabase(), not here.
 */
public class SecureDatabase {

    private final SQLiteDatabase db;

    SecureDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
