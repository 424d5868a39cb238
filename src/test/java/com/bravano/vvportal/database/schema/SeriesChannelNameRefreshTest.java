/*
 * Tests SeriesChannelNameTable.refreshSeriesChannelNames against the DatabaseManager singleton,
 * with RxJava's io scheduler swapped for one that runs on the calling thread. Each test seeds or
 * breaks tables through a direct writable handle and runs the refresh. It then checks that the
 * database is closed and that either the rows were rebuilt or the error was logged.
 */
package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.access.manager.DatabaseManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameRefreshTest {

    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        // Runs the refresh on the calling thread, so the test sees its end.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        // Taken without getDatabase, so the count stays 0. It is the same object the helper
        // caches, so a helper close() makes db.isOpen() false.
        db = DatabaseManager.getInstance().getWritableDatabase();
    }

    @After
    public void resetSchedulers() {
        // Restores the real schedulers for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void refreshReplacesTheAppsRows() {
        // Series 1 and 2 belong to app 1490667901 at pages 10 and 20, and series 3 belongs to app
        // 5. Expected: stale row 99 is gone, app 5's row is kept, a and b sit under page 10, c
        // under 20, and d is left out because series 3 belongs to another app.
        db.execSQL("INSERT INTO series(series_id, series_app_id, series_page_id) VALUES (1, 1490667901, 10), (2, 1490667901, 20), (3, 5, 30)");
        db.execSQL("INSERT INTO channel(channel_name, channel_series_id) VALUES ('a', '1'), ('b', '1'), ('c', '2'), ('d', '3')");
        db.execSQL("INSERT INTO series_channel_name VALUES (99, 1490667901, 'stale'), (7, 5, 'other app')");

        SeriesChannelNameTable.refreshSeriesChannelNames();

        assertFalse(db.isOpen());
        assertEquals("7 5 other app,10 1490667901 a,10 1490667901 b,20 1490667901 c", DatabaseUtils.stringForQuery(
                DatabaseManager.getInstance().getReadableDatabase(), "SELECT group_concat(page_id || ' ' || target_app_id"
                        + " || ' ' || name_text) FROM (SELECT * FROM series_channel_name ORDER BY page_id, name_text)", null));
    }

    @Test
    public void failedRefreshIsLoggedAndReleasesTheDatabase() {
        // With the target table gone, the refresh's SQL fails, and the test expects the error to
        // be logged and the database still released.
        db.execSQL("DROP TABLE series_channel_name");

        SeriesChannelNameTable.refreshSeriesChannelNames();

        assertFalse(db.isOpen());
        // ShadowLog keeps Log calls, and AppLogger writes under the tag vvportal.
        assertEquals(SQLiteException.class, ShadowLog.getLogsForTag("vvportal").get(0).throwable.getClass());
    }
}
