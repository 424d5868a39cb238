/*
 * Seeds two series and three channels for one app through DatabaseManager and starts the refresh.
 * It then polls the file over a second, read-only connection until series_channel_name has rows,
 * and prints them. It asserts nothing.
 */
package com.bravano.vvportal.database.schema;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.SecureDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The series channel name refresh as the app runs it, on RxJava's io thread. Not part of the test
 * run: mvn test -Dtest=RefreshExample (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshExample {

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.initializeInstance(app);
        SecureDatabase input = DatabaseManager.getInstance().getDatabase();
        input.execSQL("INSERT INTO series(series_id, series_app_id, series_page_id, series_name) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                new Object[]{1, 1490667901, 100, "News", 2, 1490667901, 200, "Sports"});
        input.execSQL("INSERT INTO channel(channel_id, channel_name, channel_series_id) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                new Object[]{11, "Headlines", "1", 12, "World", "1", 21, "Football", "2"});
        // The count was 1 after getDatabase, so this takes it to 0 and closes the helper before
        // the refresh runs.
        DatabaseManager.getInstance().closeDatabase();

        SeriesChannelNameTable.refreshSeriesChannelNames();

        try (SQLiteDatabase reader = SQLiteDatabase.openDatabase(
                app.getDatabasePath(DatabaseManager.getInstance().getDatabaseName()).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // Checks every 100 ms and gives up after 100 empty checks, about 10 s. The wait is
            // needed because the refresh runs on the io thread and can still be working when the
            // call returns.
            for (int i = 0; DatabaseUtils.queryNumEntries(reader, "series_channel_name") == 0; i++) {
                if (i == 100) {
                    throw new IllegalStateException("no rows after 10 s");
                }
                Thread.sleep(100);
            }
            System.out.println("page_id | target_app_id | name_text");
            try (Cursor c = reader.rawQuery("SELECT page_id, target_app_id, name_text FROM series_channel_name ORDER BY page_id, name_text", null)) {
                while (c.moveToNext()) {
                    System.out.println(c.getInt(0) + " | " + c.getInt(1) + " | " + c.getString(2));
                }
            }
        }
    }
}
