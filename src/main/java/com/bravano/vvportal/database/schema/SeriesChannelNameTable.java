/*
 * Creates the series_channel_name table and offers a background job that refreshes its contents
 * through ChannelNameRefresher. The refresh opens the shared database from DatabaseManager, runs
 * on the RxJava io scheduler and closes the database when done. The caller returns at once without
 * waiting.
 */
package com.bravano.vvportal.database.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.SecureDatabase;
import com.bravano.vvportal.logs.AppLogger;
import com.bravano.vvportal.worker.ChannelNameRefresher;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameTable {
    /**
     * The index on page_id then target_app_id serves lookups by page, optionally narrowed by app.
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE series_channel_name");
        s.append("(");
        s.append("page_id INTEGER DEFAULT 0");
        s.append(",target_app_id INTEGER DEFAULT 0");
        s.append(",name_text TEXT DEFAULT ''");
        s.append(")");

        db.execSQL(s.toString());
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * CheckResult is suppressed because the returned Disposable is dropped, so the job cannot be
     * cancelled. It always runs for the one fixed app id.
     */
    @SuppressLint("CheckResult")
    public static void refreshSeriesChannelNames() {
        Completable.create(emitter -> {
            SecureDatabase db = DatabaseManager.getInstance().getDatabase();
            // A refresh failure is logged and swallowed, so onComplete still fires. getDatabase
            // sits outside the try, so an error there reaches the AppLogger::log error callback
            // instead.
            try {
                ChannelNameRefresher.refresh(db, 1490667901);
            } catch (Exception ex) {
                AppLogger.log(ex);
            }
            finally {
                // Pairs the getDatabase call above and runs whether or not refresh threw.
                DatabaseManager.getInstance().closeDatabase();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {}, AppLogger::log);
    }

}
