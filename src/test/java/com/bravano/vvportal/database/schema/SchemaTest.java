package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.access.manager.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

    /**
     * Expected in the upgraded app id columns, even though no add call below passes it as an
     * argument.
     */
    private static final int APP_ID = 1490667901;

    /** A channel table built before any of the add* steps. */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0,"
            + "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * Gives real file paths, which the SQLCipher test needs, and deletes the files after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SQLiteDatabase fresh;
    private SQLiteDatabase old;

    @Before
    public void openDatabases() {
        // create(null) opens a new in-memory database, so every test starts with two empty
        // databases that share nothing.
        fresh = SQLiteDatabase.create(null);
        old = SQLiteDatabase.create(null);
    }

    private static Map<String, String> columns(SQLiteDatabase db, String table) {
        Map<String, String> columns = new TreeMap<>();
        // In table_info, column 1 is the name and column 2 the declared type, so defaults and NOT
        // NULL are not compared. The TreeMap orders entries by name, so the column order in the
        // table does not affect equality.
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.put(c.getString(1), c.getString(2));
            }
        }
        return columns;
    }

    private static String value(SQLiteDatabase db, String sql) {
        // Returns the first column of the first row only, and a query with no rows throws
        // SQLiteDoneException.
        return DatabaseUtils.stringForQuery(db, sql, null);
    }

    @Test
    public void freshInstallCreatesTablesAndIndexes() {
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        // The query filters out SQLite's own objects and android_metadata, which the platform
        // adds. ORDER BY type DESC puts every table before every index and then sorts by name.
        // group_concat joins the results with commas, giving six tables and seven indexes.
        assertEquals("table category_child_new,table category_new,table channel,table rel_web_url_series,"
                        + "table series,table series_channel_name,index tbl_category_child_new_id_ci_pi_or,"
                        + "index tbl_category_new_id_ci_or,index tbl_channel_l_o_ci,"
                        + "index tbl_rel_web_url_series_id_ty_or_st_si,index tbl_series_channel_name_pi_tai,"
                        + "index tbl_series_pi,index tbl_series_si",
                value(db, "SELECT group_concat(type || ' ' || name) FROM (SELECT type, name FROM sqlite_master"
                        + " WHERE name NOT LIKE 'sqlite%' AND name <> 'android_metadata' ORDER BY type DESC, name)"));
    }

    @Test
    public void categoryUpgradeGivesFreshColumns() {
        CategoryTable.createCategoryTable(fresh);
        CategoryTable.createLegacyCategoryTable(old);
        // The row exists before the add steps run, so the values read below are the ones the steps
        // give to rows already present.
        old.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        // The quoted strings are SQL literals, so the stored values are co and app without quotes.
        CategoryTable.addCategoryCompanyAndAppColumns(old, 7, "'co'", "'app'");
        CategoryTable.addCategoryCoverPadAndPhoneColumns(old);

        // Pins the column count, so the maps cannot match merely because both sides lack the same
        // columns.
        assertEquals(13, columns(fresh, "category_new").size());
        assertEquals(columns(fresh, "category_new"), columns(old, "category_new"));
        // The expected text ends in a space after app, so category_cover_pad reads as an empty
        // string. If it were NULL, the whole || chain would be NULL and the equality would fail.
        assertEquals("7 co " + APP_ID + " app ", value(old, "SELECT category_company_id || ' ' || category_company_identifier"
                + " || ' ' || category_app_id || ' ' || category_app_identifier || ' ' || category_cover_pad FROM category_new"));
    }

    @Test
    public void categoryChildUpgradeGivesFreshColumns() {
        CategoryChildTable.createCategoryChildTable(fresh);
        CategoryChildTable.createLegacyCategoryChildTable(old);
        old.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (1)");
        CategoryChildTable.addCategoryChildCompanyAndAppColumns(old, 7, "'co'", "'app'");

        assertEquals(columns(fresh, "category_child_new"), columns(old, "category_child_new"));
        assertEquals("7 co " + APP_ID + " app", value(old, "SELECT category_child_company_id || ' ' || category_child_company_identifier"
                + " || ' ' || category_child_app_id || ' ' || category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void relWebUrlSeriesUpgradeGivesFreshColumns() {
        RelWebUrlSeriesTable.createRelWebUrlSeriesTable(fresh);
        RelWebUrlSeriesTable.createBaseRelWebUrlSeriesTable(old);
        old.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        RelWebUrlSeriesTable.addRelWebUrlSeriesAppAndStatusColumns(old);

        assertEquals(columns(fresh, "rel_web_url_series"), columns(old, "rel_web_url_series"));
        // Existing rows get APP_ID and a secondary status of 0.
        assertEquals(APP_ID + " 0", value(old, "SELECT app_id || ' ' || series_secondary_status FROM rel_web_url_series"));
    }

    @Test
    public void seriesUpgradeGivesFreshColumnsAndPageIndex() {
        SeriesTable.createSeriesTable(fresh);
        // This layout lacks the columns that the five add steps below bring in.
        old.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT '',"
                + "series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',series_book_id TEXT DEFAULT '',"
                + "series_sell_status INTEGER DEFAULT 0,series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT '',"
                + "update_time INTEGER DEFAULT 0)");
        old.execSQL("INSERT INTO series(series_id) VALUES (1)");
        SeriesTable.addSeriesAppIdColumn(old);
        SeriesTable.addSeriesShortNameColumn(old);
        SeriesTable.addSeriesIntroAndPageIdColumns(old);
        SeriesTable.addSeriesSecondaryStatusColumn(old);
        SeriesTable.addSeriesValidPeriodColumn(old);
        SeriesTable.createSeriesPageIndex(old);

        assertEquals(columns(fresh, "series"), columns(old, "series"));
        assertEquals(String.valueOf(APP_ID), value(old, "SELECT series_app_id FROM series"));
        assertEquals("series_page_id", value(old, "SELECT name FROM pragma_index_info('tbl_series_pi')"));
    }

    @Test
    public void channelUpgradeGivesFreshColumns() {
        ChannelTable.createChannelTable(fresh);
        old.execSQL(OLD_CHANNEL);
        old.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        // The argument order differs from the category steps. The expected text shows that 'app'
        // lands in channel_app_identifier, 'co' in channel_company_identifier and 7 in
        // channel_company.
        ChannelTable.addChannelCompanyAndAppColumns(old, "'app'", "'co'", 7);
        ChannelTable.addChannelPageLineCountColumn(old);
        ChannelTable.addChannelPageAndModelColumns(old);
        ChannelTable.addChannelPicturePositionColumn(old);
        ChannelTable.addChannelOrgAndImagesColumns(old);
        ChannelTable.addChannelSplitAndNameColumns(old);
        ChannelTable.addChannelViewAndShowStyleColumns(old);

        assertEquals(columns(fresh, "channel"), columns(old, "channel"));
        assertEquals("7 co " + APP_ID + " app", value(old, "SELECT channel_company || ' ' || channel_company_identifier"
                + " || ' ' || channel_app_id || ' ' || channel_app_identifier FROM channel"));
    }

    /**
     * Both files are reopened below with the platform class and no key. That works only because
     * the net.sqlcipher SQLiteDatabase in this build hands its SQL to a plain platform database
     * and ignores the key.
     */
    @Test
    public void channelOnSqlCipherMatchesPlatform() throws IOException {
        String freshPath = folder.newFile().getPath();
        String oldPath = folder.newFile().getPath();
        ChannelTable.createChannelTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(freshPath, "key", null));
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(oldPath, "key", null);
        cipher.execSQL(OLD_CHANNEL);
        // The SQLCipher form of the org and images step, checked against the platform form applied
        // to the same layout on old.
        ChannelTable.addChannelOrgAndImagesEncrypted(cipher);
        ChannelTable.createChannelTable(fresh);
        old.execSQL(OLD_CHANNEL);
        ChannelTable.addChannelOrgAndImagesColumns(old);

        SQLiteDatabase freshCipher = SQLiteDatabase.openOrCreateDatabase(freshPath, null);
        assertEquals(columns(fresh, "channel"), columns(freshCipher, "channel"));
        assertEquals("channel_location", value(freshCipher, "SELECT name FROM pragma_index_info('tbl_channel_l_o_ci')"));
        assertEquals(columns(old, "channel"), columns(SQLiteDatabase.openOrCreateDatabase(oldPath, null), "channel"));
    }

    @Test
    public void repeatedIndexOrColumnFails() {
        SeriesTable.createSeriesTable(fresh);
        // createSeriesTable already made tbl_series_pi, so a second create throws an error that
        // names the index. In the same way, category_cover_pad already exists in a fresh category
        // table. Each step may run only once.
        assertTrue(assertThrows(SQLiteException.class, () -> SeriesTable.createSeriesPageIndex(fresh))
                .getMessage().contains("tbl_series_pi"));
        CategoryTable.createCategoryTable(fresh);
        assertTrue(assertThrows(SQLiteException.class, () -> CategoryTable.addCategoryCoverPadAndPhoneColumns(fresh))
                .getMessage().contains("category_cover_pad"));
    }
}
