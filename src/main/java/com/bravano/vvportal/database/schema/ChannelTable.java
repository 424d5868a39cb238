/*
 * Defines the channel table and adds its columns step by step. One SQL builder feeds the create
 * method for both the platform SQLite handle and the SQLCipher handle, so the two stay identical.
 * channelTableSql already lists every column that any add method appends. The add methods
 * therefore apply only to tables made before those columns existed, and running one on a current
 * table fails on a duplicate column. The org and images columns have two variants, one per
 * database type, because the two SQLiteDatabase classes are unrelated types.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class ChannelTable {

    /**
     * Single source of the full schema for both create overloads. A new column must go here and
     * into a matching add method, or fresh and upgraded databases drift apart.
     */
    private static String channelTableSql() {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE channel");
        s.append("(");
        s.append("channel_id INTEGER DEFAULT 0");
        s.append(",channel_company INTEGER DEFAULT 0");
        s.append(",channel_app_id INTEGER DEFAULT 0");
        s.append(",channel_app_identifier TEXT DEFAULT ''");
        s.append(",channel_company_identifier TEXT DEFAULT ''");
        s.append(",channel_name TEXT DEFAULT ''");
        s.append(",channel_show_type INTEGER DEFAULT 0");
        s.append(",channel_show_in_client INTEGER DEFAULT 0");
        s.append(",channel_type INTEGER DEFAULT 0");
        s.append(",channel_order INTEGER DEFAULT 0");
        s.append(",channel_series_id TEXT DEFAULT ''");
        s.append(",channel_location INTEGER DEFAULT 0");
        s.append(",channel_identifier TEXT DEFAULT ''");
        s.append(",channel_page_line_count INTEGER DEFAULT 0");
        s.append(",channel_second_name TEXT DEFAULT ''");
        s.append(",channel_inside_split INTEGER DEFAULT 0");
        s.append(",channel_top_split_phone INTEGER DEFAULT 0");
        s.append(",channel_top_split_pad INTEGER DEFAULT 0");
		s.append(",channel_top_split_pad_land INTEGER DEFAULT 0");

        s.append(",channel_inside_split_phone INTEGER DEFAULT 0");
        s.append(",channel_inside_split_pad INTEGER DEFAULT 0");
		s.append(",channel_inside_split_pad_land INTEGER DEFAULT 0");
        s.append(",view_count INTEGER DEFAULT 0");
        s.append(",view_count_status INTEGER DEFAULT 0");
        s.append(",channel_show_style INTEGER DEFAULT 0");

        s.append(",in_page INTEGER DEFAULT 0");
        s.append(",top_split INTEGER DEFAULT 0");
        s.append(",model_pc INTEGER DEFAULT 0");
        s.append(",model_phone INTEGER DEFAULT 0");
        s.append(",color_phone INTEGER DEFAULT 0");
        s.append(",picture_position INTEGER DEFAULT 0");
        s.append(",logo_phone TEXT DEFAULT ''");

        s.append(",channel_org_id INTEGER DEFAULT 0");
        s.append(",channel_bg_img TEXT DEFAULT ''");
        s.append(",channel_logo TEXT DEFAULT ''");
        s.append(")");
        return s.toString();
    }

    private static String channelLocationIndexSql() {
        // channel_location leads the index, so queries that filter by location and sort by order
        // can use it, with id last.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * Table first, then the index, since the index refers to the table's columns.
     */
    public static void createChannelTable(SQLiteDatabase db) {

        db.execSQL(channelTableSql());

        db.execSQL(channelLocationIndexSql());
    }

    /**
     * The parameter order here is app identifier, company identifier, then company id. That
     * differs from the category tables, so swapped arguments would still compile. Existing rows
     * take these values as defaults.
     */
    public static void addChannelCompanyAndAppColumns(SQLiteDatabase db, String currentApplicationIdentifier,
                                                      String currentCompanyIdentifier, int currentCompanyId) {

        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + currentCompanyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + currentCompanyIdentifier);
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1490667901");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + currentApplicationIdentifier);
    }

    // Same schema on an SQLCipher database
    public static void createChannelTable(net.sqlcipher.database.SQLiteDatabase db) {
        // Reuses the same two SQL strings, so the encrypted schema matches the plain one exactly.
        db.execSQL(channelTableSql());
        db.execSQL(channelLocationIndexSql());
    }

    /**
     * Must only run on a channel table that lacks this column. Existing rows read 0.
     */
    public static void addChannelPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Same three columns as addChannelOrgAndImagesColumns, issued through the SQLCipher handle.
     * Upgrades of encrypted and plain databases must each call their own variant.
     */
    public static void addChannelOrgAndImagesEncrypted(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds six columns at once. The same rule applies: the table must have none of them.
     */
    public static void addChannelPageAndModelColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * Existing channels get 0 for picture_position.
     */
    public static void addChannelPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Plain-SQLite variant of the org and images upgrade. The defaults are 0 and empty text.
     */
    public static void addChannelOrgAndImagesColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds the second name and the top split per device. All default to 0 or empty text.
     */
    public static void addChannelSplitAndNameColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Despite the name, this also adds the three inside split per device columns. View count and
     * show style come with them.
     */
    public static void addChannelViewAndShowStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }
}
