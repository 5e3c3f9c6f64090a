/*
 * Stand-in for the LayaAir engine's config reader, which is not rebuilt here. init reads the
 * key=value lines of config.ini; CheckNetwork=0 turns the network check off.
 */
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final String TAG = "config";
    private static config sInstance;
    private final Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        if (sInstance == null) {
            sInstance = new config();
        }
        return sInstance;
    }

    public void init(InputStream in) {
        mProperties.clear();
        try (InputStream stream = in) {
            mProperties.load(stream);
        } catch (IOException e) {
            Log.e(TAG, "init", e);
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
        Log.i(TAG, "init " + mProperties);
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
