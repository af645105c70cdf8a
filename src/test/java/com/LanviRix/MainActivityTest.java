/*
 * Robolectric tests of the splash MainActivity. With a network, it loads the site with a cache
 * value and opens LoginActivity after five seconds of looper time. Without a network, it shows the
 * offline page. Tapping the logo opens login at once, and the later timed step only finishes the
 * activity. The static helpers here are reused by PantallasTest and ValidacionTest.
 */
package com.LanviRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.LanviRix.ui.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reporting a null active network makes the shadow ConnectivityManager show no connection to
     * activities created afterwards, so call this before setupActivity.
     */
    static void sinRed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void assertAbrio(Activity desde, Class<?> pantalla) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // launches. If nothing was started, it returns null and this line throws
        // NullPointerException.
        assertEquals(pantalla.getName(), shadowOf(desde).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertPaginaSinConexion(WebView webView) {
        // The offline page must arrive through loadData with the text from getMensajeSinCOneccion,
        // with no URL loaded at all.
        assertEquals(new MainActivity().getMensajeSinCOneccion(), shadowOf(webView).getLastLoadData().data);
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void conRedCargaElSitioYTrasCincoSegundosAbreElLogin() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);

        String url = shadowOf((WebView) splash.findViewById(R.id.LogWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://site-a.example/?acc=0&cache="));
        // The number after "cache=" (6 characters) is parsed, e.g. "...cache=37" gives 37, which
        // must lie in 1..50.
        int cache = Integer.parseInt(url.substring(url.indexOf("cache=") + 6));
        assertTrue(url, cache >= 1 && cache <= 50);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the paused main looper by 5 seconds fires the delayed launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertAbrio(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sinRedMuestraElMensajeSinConexion() {
        sinRed();
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        assertPaginaSinConexion(splash.findViewById(R.id.LogWebView));
    }

    @Test
    public void tocarElLogoAbreElLoginUnaSolaVez() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        splash.findViewById(R.id.imageView).performClick();
        assertAbrio(splash, LoginActivity.class);
        assertFalse(splash.isFinishing());

        // After the logo click, the timed step still finishes the activity but starts nothing
        // more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
