/*
 * Stand-in for the game center's app utilities, which are not rebuilt here: exitGameProcess ends
 * the game by finishing its activity, leaving the process (and a test's JVM) running.
 */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.util.Log;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        Log.i("AppUtil", "exitGameProcess");
        activity.finish();
    }
}
