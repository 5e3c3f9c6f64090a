package demo;

/**
 * The game's scripts reach the Android side through this class; mMainActivity is the activity
 * that hosts them, set in MainActivity.onCreate.
 */
public class JSBridge {
    public static MainActivity mMainActivity;
}
