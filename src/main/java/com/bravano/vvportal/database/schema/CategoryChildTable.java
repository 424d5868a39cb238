/*
 * Creates the category_child_new table and its index, either in the full shape with company and
 * app columns or in an older shape without them, and upgrades the older shape by appending those
 * four columns. A database gets only one of the two create methods: both use the same table and
 * index names and neither uses IF NOT EXISTS, so a second run makes execSQL throw.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildTable {

    /**
     * For a fresh database only. The full table is built in one statement, then the index on id,
     * channel, parent and order.
     */
    public static void createCategoryChildTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE category_child_new");
        s.append("(");
        s.append("category_child_id INTEGER DEFAULT 0");
		s.append(",category_child_app_id INTEGER DEFAULT 0");
		s.append(",category_child_app_identifier TEXT DEFAULT ''");
		s.append(",category_child_company_id INTEGER DEFAULT 0");
		s.append(",category_child_company_identifier TEXT DEFAULT ''");
        s.append(",category_channel_id INTEGER DEFAULT 0");
        s.append(",category_parent_id INTEGER DEFAULT 0");
        s.append(",category_name TEXT DEFAULT ''");
        s.append(",category_book_count INTEGER DEFAULT 0");
        s.append(",category_open_book_count INTEGER DEFAULT 0");
        s.append(",category_order INTEGER DEFAULT 0");
        s.append(",category_cover_url TEXT DEFAULT ''");
        s.append(")");

        db.execSQL(s.toString());
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * Only valid on a table made by createLegacyCategoryChildTable, because SQLite rejects ADD for
     * a column that already exists. The new columns are appended after category_cover_url, so the
     * column order differs from a freshly created table. Rows already present take these defaults.
     */
    public static void addCategoryChildCompanyAndAppColumns(SQLiteDatabase db, int currentCompanyId, String currentCompanyIdentifier, String currentAppIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + currentCompanyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + currentCompanyIdentifier);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1490667901");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + currentAppIdentifier);
    }

    /**
     * Lacks the four company and app columns. The index covers only columns this shape already
     * has, so the upgrade needs no index change.
     */
    public static void createLegacyCategoryChildTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE category_child_new");
        s.append("(");
        s.append("category_child_id INTEGER DEFAULT 0");
        s.append(",category_channel_id INTEGER DEFAULT 0");
        s.append(",category_parent_id INTEGER DEFAULT 0");
        s.append(",category_name TEXT DEFAULT ''");
        s.append(",category_book_count INTEGER DEFAULT 0");
        s.append(",category_open_book_count INTEGER DEFAULT 0");
        s.append(",category_order INTEGER DEFAULT 0");
        s.append(",category_cover_url TEXT DEFAULT ''");
        s.append(")");

        db.execSQL(s.toString());
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }
}
