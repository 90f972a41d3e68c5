/*
 * Starts a Capacitor bridge activity, turns off the WebView's automatic darkening on Android 10+,
 * and exposes a JavaScript object named DzNative. Its setImmersive call toggles fullscreen: the
 * work is posted to the UI thread, sets the cutout mode on Android 9+, then hides or shows the
 * system bars.
 */
package ru.evnoza.duhizemli;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets up the bridge whose WebView is used below, so it runs first.
        super.onCreate(savedInstanceState);

        // --- ЗАПРЕТ НА ТЕМНУЮ ТЕМУ ---
        // Если на Android 10+ (Q), принудительно выключаем автоматическое затемнение WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getBridge().getWebView().getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        // Pages reach this object as window.DzNative, and only pages loaded after registration see
        // it.
        getBridge().getWebView().addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void setImmersive(boolean hide) {
                // JavaScript interface calls arrive on a WebView background thread, but window and
                // inset changes must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsetsControllerCompat windowInsetsController =
                                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

                        // --- ВЫРЕЗЫ (Notch) ---
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                            // With true, content may extend into the cutout area along the short
                            // edges; false restores the default mode.
                            layoutParams.layoutInDisplayCutoutMode = hide ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                            getWindow().setAttributes(layoutParams);
                        }

                        if (hide) {
                            // While hidden, a swipe shows the bars briefly and they hide again.
                            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
                        } else {
                            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
                        }
                    }
                });
            }
        }, "DzNative");
    }
}
