package com.valravel.englishpro.iptv;

import static com.valravel.englishpro.iptv.WebScreensTest.setNode;
import static com.valravel.englishpro.iptv.WebScreensTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvancedWebScreensTest {

    private Activity openOnline(Class<? extends Activity> type, String node, String url) {
        setNode(node, url);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void assertShowsNodeOnline(Class<? extends Activity> type, String node) {
        Activity screen = openOnline(type, node, "https://example.com/" + node);
        WebView shown = webView(screen);
        assertEquals("https://example.com/" + node, shadowOf(shown).getLastLoadedUrl());
        setNode(node, "https://example.com/" + node + "/new");
        assertEquals("https://example.com/" + node + "/new", shadowOf(shown).getLastLoadedUrl());

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, shown.getSettings().getMixedContentMode());
        ViewGroup banner = screen.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachScreenShowsItsNodeOnline() {
        assertShowsNodeOnline(Activity42MainActivity.class, "url2");
        assertShowsNodeOnline(Activity43MainActivity.class, "url3");
    }

    @Test
    public void offlineShowsErrorViewAndBackFinishes() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        ActivityController<Activity42MainActivity> controller =
                Robolectric.buildActivity(Activity42MainActivity.class).setup();
        Activity42MainActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connection Error!", screen.getTitle().toString());
        assertNull(webView(screen));
        assertTrue(screen.findViewById(R.id.banner_container) != null);

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        Activity screen = openOnline(Activity42MainActivity.class, "url2", "https://example.com/first");
        WebView shown = webView(screen);
        shadowOf(shown).pushEntryToHistory("https://example.com/first");
        shadowOf(shown).pushEntryToHistory("https://example.com/second");

        screen.onBackPressed();
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void streamLinksGoToThePlayerAndErrorsFinish() {
        Activity screen = openOnline(Activity42MainActivity.class, "url2", "https://example.com/");
        WebView view = webView(screen);
        WebViewClient client = shadowOf(view).getWebViewClient();

        String[] streams = {"xmtv://channel/1", "http://tv.example.com/a.m3u8?checkedby:hlscat.com"};
        for (String stream : streams) {
            assertTrue(client.shouldOverrideUrlLoading(view, stream));
            Intent player = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, player.getAction());
            assertEquals(stream, player.getDataString());
            assertEquals("co.wuffy.player", player.getPackage());
        }
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/page.html"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        client.onReceivedError(view, -2, "host lookup", "https://example.com/");
        assertTrue(shadowOf(view).getLastLoadData().data.contains("OOPS! Error Occurred"));
        assertTrue(screen.isFinishing());
    }
}
