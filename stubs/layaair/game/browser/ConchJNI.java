/*
 * Stand-in for the LayaAir engine's script bridge, which is not rebuilt here: there are no game
 * scripts to run, so RunJS records (logs under the tag ConchJNI) the script it is handed.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
    }
}
