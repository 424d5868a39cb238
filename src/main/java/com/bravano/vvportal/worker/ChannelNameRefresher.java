/*
 * Runs the delete and the insert in one transaction, so the app's old rows come back if either
 * statement throws.
 */
package com.bravano.vvportal.worker;

import com.bravano.vvportal.database.access.manager.SecureDatabase;

/**
 * Rebuilds series_channel_name for one app: a row for each series of the app and each channel
 * whose channel_series_id holds that series' id.
 */
public class ChannelNameRefresher {

    public static void refresh(SecureDatabase db, int appId) {
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            // appId is bound twice, as the stored target_app_id and as the series filter. Series 1
            // at page 10 with channels a and b gives the rows (10, appId, a) and (10, appId, b).
            db.execSQL("INSERT INTO series_channel_name(page_id, target_app_id, name_text)"
                    + " SELECT s.series_page_id, ?, c.channel_name FROM series s"
                    + " JOIN channel c ON c.channel_series_id = s.series_id"
                    + " WHERE s.series_app_id = ?", new Object[]{appId, appId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
