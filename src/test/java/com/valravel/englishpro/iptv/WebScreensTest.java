/*
 * Robolectric tests for Activity21Main, Activity22Main and Activity23Main, plus package-private
 * static helpers that AdvancedWebScreensTest also calls. Each helper writes through the in-memory
 * FirebaseDatabase singleton, whose deliveries are posted to the main looper, so every write or
 * screen start is followed by idling that looper before anything is checked. The tests cover
 * loading and reloading each node's URL, which links go to the external player, the error page and
 * install dialog, and a screen ignoring its node while stopped and following it again when
 * started.
 */
package com.valravel.englishpro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Order matters: stoppedScreenFollowsItsNodeAgainWhenStarted pairs index i with node url,
     * url2, url3 in turn.
     */
    static final List<Class<? extends Activity>> SCREENS =
            List.of(Activity21Main.class, Activity22Main.class, Activity23Main.class);

    static void setNode(String node, String url) {
        FirebaseDatabase.getInstance().getReference(node).setValue(url);
        // setValue only posts each listener's delivery, so the looper must be idled for
        // onDataChange to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity open(Class<? extends Activity> type, String node, String url) {
        // Writing first means the node already holds url when the screen registers its listener,
        // whose first delivery is also posted; hence the second idle.
        setNode(node, url);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    /**
     * Each stream must be claimed by the client and produce an ACTION_VIEW intent carrying exactly
     * that URL and limited to one player package.
     */
    static void assertHandsToPlayer(Activity screen, WebViewClient client, String... streams) {
        WebView view = webView(screen);
        for (String stream : streams) {
            assertTrue(client.shouldOverrideUrlLoading(view, stream));
            Intent player = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, player.getAction());
            assertEquals(stream, player.getDataString());
            assertEquals("co.wuffy.player", player.getPackage());
        }
    }

    static Activity assertShowsNodeAndReloads(Class<? extends Activity> type, String node) {
        Activity screen = open(type, node, "https://example.com/" + node);
        assertEquals("https://example.com/" + node, shadowOf(webView(screen)).getLastLoadedUrl());

        setNode(node, "https://example.com/" + node + "/new");
        assertEquals("https://example.com/" + node + "/new", shadowOf(webView(screen)).getLastLoadedUrl());
        ViewGroup banner = screen.findViewById(R.id.banner_container);
        // Also expects an AdView as the banner container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        return screen;
    }

    @Test
    public void eachScreenShowsItsNodeAndReloadsOnChange() {
        assertShowsNodeAndReloads(Activity21Main.class, "url");
        assertShowsNodeAndReloads(Activity22Main.class, "url2");
        assertShowsNodeAndReloads(Activity23Main.class, "url3");
    }

    @Test
    public void streamLinksGoToThePlayerAndPageLinksStay() {
        Activity screen = Robolectric.buildActivity(Activity21Main.class).setup().get();
        WebView view = webView(screen);
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertHandsToPlayer(screen, client, "http://tv.example.com/live.m3u8",
                "httphost://$http-raw=http://tv.example.com/a");
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/page.html"));
        // Here the same m3u8 URL with a query is expected to stay in the WebView, unlike the bare
        // one above.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://tv.example.com/live.m3u8?token=1"));
        // Confirms the two refused links started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loadErrorAndMissingPlayerKeepTheScreenOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog previous = null;
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            WebView view = webView(screen);
            WebViewClient client = shadowOf(view).getWebViewClient();
            client.onReceivedError(view, -2, "host lookup", "https://example.com/");
            assertTrue(shadowOf(view).getLastLoadData().data.contains("OOPS! Error Occurred"));

            // With checkActivities on, the player cannot start; these screens are expected to show
            // an install dialog rather than a toast.
            assertTrue(client.shouldOverrideUrlLoading(view, "http://tv.example.com/live.m3u8"));
            Dialog install = ShadowDialog.getLatestDialog();
            // A different dialog each pass shows this screen opened its own rather than the check
            // reading the last screen's.
            assertNotSame(previous, install);
            assertTrue(install.isShowing());
            assertFalse(screen.isFinishing());
            previous = install;
        }
    }

    @Test
    public void stoppedScreenFollowsItsNodeAgainWhenStarted() {
        String[] nodes = {"url", "url2", "url3"};
        for (int i = 0; i < nodes.length; i++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SCREENS.get(i)).setup();
            setNode(nodes[i], "https://example.com/old");
            WebView view = webView(controller.get());

            // Written while stopped, the new value must not reach the WebView.
            controller.pause().stop();
            setNode(nodes[i], "https://example.com/new");
            assertEquals("https://example.com/old", shadowOf(view).getLastLoadedUrl());

            // Starting again should pick up the current value; its delivery is posted, hence the
            // idle before the check.
            controller.start();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://example.com/new", shadowOf(view).getLastLoadedUrl());
        }
    }
}
