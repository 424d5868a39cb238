/*
 * Holds one SQLiteOpenHelper for the whole process in a static field, so initializeInstance must
 * run first or getInstance returns null. On the first open of a new file, the helper calls
 * onCreate, which builds every table. Each getDatabase call must be matched by exactly one
 * closeDatabase call.
 */
package com.bravano.vvportal.database.access.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.schema.CategoryChildTable;
import com.bravano.vvportal.database.schema.CategoryTable;
import com.bravano.vvportal.database.schema.ChannelTable;
import com.bravano.vvportal.database.schema.RelWebUrlSeriesTable;
import com.bravano.vvportal.database.schema.SeriesChannelNameTable;
import com.bravano.vvportal.database.schema.SeriesTable;

/**
 * The app's one handle on its database. getDatabase() opens it and counts its users;
 * closeDatabase() releases one use and closes the database when the last one is released.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vvportal.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Each initializeInstance call replaces this with a new helper whose count starts at 0, and
     * the tests do this before every case.
     */
    private static DatabaseManager instance;

    private int openCount;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The app calls this once, before any getInstance(). */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(context);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelTable.createChannelTable(db);
        SeriesTable.createSeriesTable(db);
        CategoryTable.createCategoryTable(db);
        CategoryChildTable.createCategoryChildTable(db);
        RelWebUrlSeriesTable.createRelWebUrlSeriesTable(db);
        SeriesChannelNameTable.createSeriesChannelNameTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version of this database.
    }

    public synchronized SecureDatabase getDatabase() {
        openCount++;
        // getWritableDatabase caches one SQLiteDatabase, so every wrapper shares it, and the
        // close() below shuts it for all of them.
        return new SecureDatabase(getWritableDatabase());
    }

    public synchronized void closeDatabase() {
        // With two callers the count goes 2, then 1 (the database stays open), then 0, when
        // close() runs.
        if (--openCount == 0) {
            close();
        }
    }
}
