package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Covers the window while the engine starts: a plain full-screen colour standing for the splash
 * art. The back key closes it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View splash = new View(context);
        splash.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        setContentView(splash);
    }

    public void showSplash() {
        show();
    }
}
