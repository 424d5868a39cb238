/*
 * Defines rel_web_url_series in a full shape or a base one and upgrades the base shape with app_id
 * and series_secondary_status. Both create methods use the same table and index names, so only one
 * may run per database. The ALTER appends app_id before series_secondary_status, the reverse of
 * the full create, so column positions differ between the two paths.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesTable {

    /**
     * For a fresh database. New rows get the fixed app_id default unless an insert sets it.
     */
    public static void createRelWebUrlSeriesTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE rel_web_url_series");
        s.append("(");
        s.append("web_url_id INTEGER DEFAULT 0");
        s.append(",series_id INTEGER DEFAULT 0");
        s.append(",web_order INTEGER DEFAULT 0");
        s.append(",service_type INTEGER DEFAULT 0");
        s.append(",service_id INTEGER DEFAULT 0");
        s.append(",series_secondary_status INTEGER DEFAULT 0");
        s.append(",app_id INTEGER  DEFAULT 1490667901");

        s.append(")");

        db.execSQL(s.toString());
        // The index runs web_url_id, series_id, service_id, service_type. web_order is not in it.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Base shape without app_id and series_secondary_status, and with the same index.
     */
    public static void createBaseRelWebUrlSeriesTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE rel_web_url_series");
        s.append("(");
        s.append("web_url_id INTEGER DEFAULT 0");
        s.append(",series_id INTEGER DEFAULT 0");
        s.append(",web_order INTEGER DEFAULT 0");
        s.append(",service_type INTEGER DEFAULT 0");
        s.append(",service_id INTEGER DEFAULT 0");
        s.append(")");

        db.execSQL(s.toString());
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Only for a table made by createBaseRelWebUrlSeriesTable. Existing links take the fixed
     * app_id.
     */
    public static void addRelWebUrlSeriesAppAndStatusColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1490667901");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
