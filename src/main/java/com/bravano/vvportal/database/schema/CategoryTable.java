/*
 * Creates the category_new table and its index in a full shape or an older one, and brings the
 * older shape up to the full one through two separate ALTER steps. The full shape equals the
 * legacy shape plus the company and app columns and the two cover columns. The two create methods
 * share table and index names, so only one can run on a given database.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class CategoryTable {
    /**
     * Fresh-install path. It already holds every column that the two add methods append, so those
     * must not be called afterwards.
     */
    public static void createCategoryTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE category_new");
        s.append("(");
        s.append("category_id INTEGER DEFAULT 0");
		s.append(",category_company_id INTEGER DEFAULT 0");
		s.append(",category_company_identifier TEXT DEFAULT ''");
		s.append(",category_app_id INTEGER DEFAULT 0");
		s.append(",category_app_identifier TEXT DEFAULT ''");
        s.append(",category_channel_id INTEGER DEFAULT 0");
        s.append(",category_name TEXT DEFAULT ''");
        s.append(",category_book_count INTEGER DEFAULT 0");
        s.append(",category_open_book_count INTEGER DEFAULT 0");
        s.append(",category_order INTEGER DEFAULT 0");
        s.append(",category_cover_url TEXT DEFAULT ''");
		s.append(",category_cover_pad TEXT DEFAULT ''");
		s.append(",category_cover_phone TEXT DEFAULT ''");
        s.append(")");

        db.execSQL(s.toString());

        // id leads the index, so lookups by category_id can use it. Channel and order follow.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Precondition: the table came from createLegacyCategoryTable and this has not run before.
     * Otherwise SQLite fails on the duplicate column. Existing rows receive the passed company and
     * app values as defaults.
     */
    public static void addCategoryCompanyAndAppColumns(SQLiteDatabase db, int currentCompanyId, String currentCompanyIdentifier, String currentAppIdentifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + currentCompanyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + currentCompanyIdentifier);
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1490667901");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + currentAppIdentifier);
    }

    /**
     * Older shape without the company, app and cover pad and phone columns. It uses the same index
     * definition as the full table.
     */
    public static void createLegacyCategoryTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE category_new");
        s.append("(");
        s.append("category_id INTEGER DEFAULT 0");
        s.append(",category_channel_id INTEGER DEFAULT 0");
        s.append(",category_name TEXT DEFAULT ''");
        s.append(",category_book_count INTEGER DEFAULT 0");
        s.append(",category_open_book_count INTEGER DEFAULT 0");
        s.append(",category_order INTEGER DEFAULT 0");
        s.append(",category_cover_url TEXT DEFAULT ''");
        s.append(")");

        db.execSQL(s.toString());

        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Independent of addCategoryCompanyAndAppColumns. Each is needed to reach the full shape, and
     * each fails if its columns already exist.
     */
    public static void addCategoryCoverPadAndPhoneColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }
}
