package ru.evnoza.duhizemli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.*;
import android.webkit.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

// Stand-ins for what a device has and Robolectric lacks
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.DeviceWebView.class, MainActivityTest.DeviceServiceWorkers.class})
public class MainActivityTest {
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        public DeviceWebView() {
            // Starting every shadowed WebView at AUTO means forceDarkIsOff passes only if the
            // activity itself sets OFF.
            getSettings().setForceDark(WebSettings.FORCE_DARK_AUTO);
        }
    }

    @Implements(ServiceWorkerController.class)
    public static class DeviceServiceWorkers {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // Each call returns a new controller whose settings getter yields null and whose
            // client setter drops the client.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                    return null;
                }

                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    // Masking with both bar types makes the assertions ignore any other inset types in the
    // requested set.
    private static final int BARS = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "130.0";
        // This is set before setup() runs the activity's creation, so anything there that reads
        // the current WebView package sees it.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.getBridge().getWebView();
    }

    // As the page calls window.DzNative.setImmersive(hide)
    private void setImmersive(boolean hide) throws Exception {
        Object page = shadowOf(webView).getJavascriptInterface("DzNative");
        // The registered object is looked up by its own class, so setImmersive must be public and
        // take a primitive boolean.
        page.getClass().getMethod("setImmersive", boolean.class).invoke(page, hide);
    }

    @Test
    public void startLoadsThePageWithDzNative() {
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("DzNative"));
    }

    @Test
    public void forceDarkIsOff() {
        assertEquals(WebSettings.FORCE_DARK_OFF, webView.getSettings().getForceDark());
    }

    @Test
    public void setImmersiveHidesAndShowsTheBars() throws Exception {
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        setImmersive(true);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        // A masked result of zero means neither the status bar nor the navigation bar is requested
        // visible.
        assertEquals(0, bars.getRequestedVisibleTypes() & BARS);

        setImmersive(false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, window.layoutInDisplayCutoutMode);
        // The window and bars were fetched once before both calls, so these checks rely on those
        // objects reflecting the later changes.
        assertEquals(BARS, bars.getRequestedVisibleTypes() & BARS);
    }
}
