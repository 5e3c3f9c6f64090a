/*
 * Stand-in for the LayaAir engine's APK updater, which is not rebuilt here: there is no update
 * server. It compares the installed versionCode with the one config.ini offers under
 * UpdateVersionCode and reports 1 when nothing newer is offered, else 0.
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.ValueCallback;

import layaair.game.config.config;

public class AutoUpdateAPK {

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        long offered = Long.parseLong(config.GetInstance().getProperty("UpdateVersionCode", "0"));
        int result = offered > installed ? 0 : 1;
        Log.i("AutoUpdateAPK", "installed " + installed + ", offered " + offered + ": " + result);
        callback.onReceiveValue(result);
    }
}
