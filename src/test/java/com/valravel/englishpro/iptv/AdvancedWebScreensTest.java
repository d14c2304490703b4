/*
 * Robolectric tests for Activity42MainActivity and Activity43MainActivity, reusing
 * WebScreensTest's static helpers, which write a URL into a database node, build the screen and
 * drain the main looper. They check that each screen loads its node's URL, follows changes and
 * refuses mixed content. They also check the error view when offline, history on back, stream
 * links going to an external player, and that a destroyed screen stops following its node.
 */
package com.valravel.englishpro.iptv;

import static com.valravel.englishpro.iptv.WebScreensTest.assertHandsToPlayer;
import static com.valravel.englishpro.iptv.WebScreensTest.assertShowsNodeAndReloads;
import static com.valravel.englishpro.iptv.WebScreensTest.open;
import static com.valravel.englishpro.iptv.WebScreensTest.setNode;
import static com.valravel.englishpro.iptv.WebScreensTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvancedWebScreensTest {

    @Test
    public void eachScreenShowsItsNodeOnline() {
        // Each helper call returns its opened screen, so the loop can check settings after the
        // node checks have passed.
        for (Activity screen : new Activity[] {
                assertShowsNodeAndReloads(Activity42MainActivity.class, "url2"),
                assertShowsNodeAndReloads(Activity43MainActivity.class, "url3")}) {
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                    webView(screen).getSettings().getMixedContentMode());
        }
    }

    @Test
    public void offlineShowsErrorViewAndBackFinishes() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionChecker.checkConnection returns false, which drives
        // the offline path.
        shadowOf(manager).setActiveNetworkInfo(null);

        ActivityController<Activity42MainActivity> controller =
                Robolectric.buildActivity(Activity42MainActivity.class).setup();
        Activity42MainActivity screen = controller.get();
        // Drains posted work so nothing pending changes the screen after the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connection Error!", screen.getTitle().toString());
        // Offline, the test expects no view with the webview id at all, yet the banner container
        // still present.
        assertNull(webView(screen));
        assertTrue(screen.findViewById(R.id.banner_container) != null);

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        Activity screen = open(Activity42MainActivity.class, "url2", "https://example.com/first");
        WebView shown = webView(screen);
        // Two entries make canGoBack true, so the first back press should call goBack once and
        // keep the screen open.
        shadowOf(shown).pushEntryToHistory("https://example.com/first");
        shadowOf(shown).pushEntryToHistory("https://example.com/second");

        screen.onBackPressed();
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // After one goBack there is no earlier page, so this press calls no goBack and finishes
        // the screen.
        screen.onBackPressed();
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void streamLinksGoToThePlayer() {
        Activity screen = open(Activity42MainActivity.class, "url2", "https://example.com/");
        WebView view = webView(screen);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // A custom-scheme link and an m3u8 URL with a marker query are both expected to reach the
        // player.
        assertHandsToPlayer(screen, client, "xmtv://channel/1",
                "http://tv.example.com/a.m3u8?checkedby:hlscat.com");
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/page.html"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loadErrorAndMissingPlayerKeepTheScreenOpen() {
        // Robolectric now throws ActivityNotFoundException when no app resolves a started intent,
        // which is how a missing player is produced here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> type : List.of(Activity42MainActivity.class, Activity43MainActivity.class)) {
            Activity screen = open(type, type == Activity42MainActivity.class ? "url2" : "url3", "https://example.com/");
            WebView view = webView(screen);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // -2 is WebViewClient.ERROR_HOST_LOOKUP; the screen is expected to load its own error
            // HTML in reply.
            client.onReceivedError(view, -2, "host lookup", "https://example.com/");
            assertTrue(shadowOf(view).getLastLoadData().data.contains("OOPS! Error Occurred"));

            // Clears earlier toasts so the text read below comes from this iteration's link.
            ShadowToast.reset();
            assertTrue(client.shouldOverrideUrlLoading(view, "xmtv://channel/1"));
            assertEquals("Player not installed", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void destroyedScreenNoLongerFollowsItsNode() {
        ActivityController<Activity43MainActivity> controller =
                Robolectric.buildActivity(Activity43MainActivity.class).setup();
        setNode("url3", "https://example.com/old");
        WebView view = webView(controller.get());

        // Destroying before the write means the new value should reach no listener of this screen,
        // so the old URL must remain the last one loaded.
        controller.pause().stop().destroy();
        setNode("url3", "https://example.com/new");
        assertEquals("https://example.com/old", shadowOf(view).getLastLoadedUrl());
    }
}
