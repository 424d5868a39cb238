/*
 * Logs a throwable's text and stack trace at error level under the tag vvportal.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "vvportal";

    public static void log(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
