/*
 * Robolectric tests for the splash, home and share screens: the splash's timed hand-off to home,
 * each home button's target, and the share chooser built at start.
 */
package com.valravel.englishpro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartHomeShareTest {

    @Test
    public void splashShowsSpinnerThenOpensHomeAfterFourSeconds() {
        Activity6Main splash = Robolectric.buildActivity(Activity6Main.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());

        // Robolectric's paused main looper only runs delayed tasks when its clock is advanced;
        // three seconds must not be enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more second makes four, when the splash is expected to start home and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity7Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        Activity7Main home = Robolectric.buildActivity(Activity7Main.class).setup().get();
        // buttons and screens are parallel: index i of one pairs with index i of the other, in the
        // same order Activity7Main wires them.
        int[] buttons = {R.id.button_channels_1, R.id.button_channels_2, R.id.button_channels_3,
                R.id.button_channels_4, R.id.button_channels_5, R.id.button_share};
        Class<?>[] screens = {Activity21Main.class, Activity22Main.class, Activity23Main.class,
                Activity42MainActivity.class, Activity43MainActivity.class, Activity5Main.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void shareOpensChooserWithAppName() {
        Activity5Main share = Robolectric.buildActivity(Activity5Main.class).setup().get();
        // No click here: setup alone is expected to start the chooser.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));

        // The chooser wraps the real ACTION_SEND intent, whose subject and text both carry the app
        // name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String appName = share.getString(R.string.app_name);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(appName, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(appName, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
