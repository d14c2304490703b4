/*
 * Initializes OneSignal and, as soon as the screen is created, opens the system share sheet with a
 * plain-text message whose subject and body are the same app title.
 */
package com.valravel.englishpro.iptv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

public class Activity5Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity5_main);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "English IPTV Pro");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "English IPTV Pro");
        // createChooser makes the system list every matching app each time, even if a default
        // share target is set; this activity stays open behind it.
        startActivity(Intent.createChooser(shareIntent, "Share using"));

    }
}
