/*
 * Stand-in for the LayaAir game engine, which is not rebuilt here. It keeps its options and
 * proxy; game_plugin_init makes a plain view standing for the game, which shows the gameUrl and
 * the engine's state. Each call is logged under the tag GameEngine.
 */
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        this.mContext = context;
        Log.i(TAG, "created");
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.mProxy = proxy;
        Log.i(TAG, "set_runtime_proxy " + proxy.getClass().getName());
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
        Log.i(TAG, "set_option " + key + "=" + value);
    }

    @Override
    public void game_plugin_init(int flags) {
        Log.i(TAG, "init " + flags);
        mView = new TextView(mContext);
        setState("running");
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        setState("paused");
    }

    @Override
    public void game_plugin_onResume() {
        setState("running");
    }

    @Override
    public void game_plugin_onDestory() {
        setState("destroyed");
    }

    private void setState(String state) {
        Log.i(TAG, state);
        mView.setText("game " + mOptions.get("gameUrl") + " (" + state + ")");
    }
}
