/*
 * Defines the series table with an index on series_id and one on series_page_id, and adds newer
 * columns to older tables one step at a time. The page index is its own public method. An upgraded
 * table can only get it after series_page_id exists.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class SeriesTable {

    /**
     * Full shape for a fresh database. It already holds every column the add methods append, so
     * none of them may follow.
     */
    public static void createSeriesTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE series");
        s.append("(");
        s.append("series_id INTEGER DEFAULT 0");
		s.append(",series_app_id INTEGER DEFAULT 0");
        s.append(",series_identifier TEXT DEFAULT ''");
		s.append(",series_company_id INTEGER DEFAULT 0");
		s.append(",series_company_identifier TEXT DEFAULT ''");
        s.append(",series_name TEXT DEFAULT ''");
		s.append(",series_short_name TEXT DEFAULT ''");
        s.append(",series_type INTEGER DEFAULT 0");
        s.append(",series_cover TEXT DEFAULT ''");
        s.append(",series_book_id TEXT DEFAULT ''");
        s.append(",series_sell_status INTEGER DEFAULT 0");
        s.append(",series_current_price REAL DEFAULT 0");
        s.append(",series_original_price REAL DEFAULT 0");
        s.append(",series_url TEXT DEFAULT ''");
        s.append(",series_channel_cover TEXT DEFAULT ''");
        s.append(",series_thumb TEXT DEFAULT ''");
		s.append(",update_time INTEGER DEFAULT 0");
		s.append(",series_valid_period INTEGER DEFAULT 0");
		s.append(",series_intro TEXT DEFAULT ''");
		s.append(",series_page_id INTEGER DEFAULT 0");
		s.append(",secondary_status INTEGER DEFAULT 0");
        s.append(")");

        db.execSQL(s.toString());

        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        // Reuses the shared method, so fresh and upgraded databases end with the same page index
        // name.
        createSeriesPageIndex(db);
    }

    /**
     * Precondition: series_page_id exists, either from createSeriesTable or after
     * addSeriesIntroAndPageIdColumns. The index must not exist yet.
     */
    public static void createSeriesPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    /**
     * Existing series rows take the fixed app id. A fresh table defaults this column to 0 instead.
     */
    public static void addSeriesAppIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1490667901");
    }

    public static void addSeriesShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * Adds series_page_id. Run createSeriesPageIndex after this, never before.
     */
    public static void addSeriesIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    /**
     * The column is named secondary_status, without the series prefix, matching the full create.
     */
    public static void addSeriesSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addSeriesValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }
}
