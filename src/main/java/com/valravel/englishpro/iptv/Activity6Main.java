/*
 * Serves as a timed splash screen: a visible spinner is shown, and after SPLASH_TIME_OUT
 * milliseconds a delayed callback starts Activity7Main and finishes this activity. The same
 * callback then builds a Facebook interstitial and starts loading it, with a listener that shows
 * the ad as soon as it has loaded.
 */
package com.valravel.englishpro.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Activity6Main extends AppCompatActivity {

    private ProgressBar spinner;
    /**
     * Delay in milliseconds before the next screen; 4000 gives a four-second splash.
     */
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * Assigned inside the delayed callback; the listener reads it to call show.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity6_main);

        spinner = findViewById(R.id.progressBar);
        spinner.setVisibility(View.VISIBLE);

        // Handler() binds to the main thread's Looper here, so run executes on the UI thread;
        // nothing removes the callback, so it fires even if the user leaves the splash early.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(Activity6Main.this, Activity7Main.class);
                startActivity(i);
                // The splash is finished before the ad request, so going back from Activity7Main
                // does not return here.
                finish();

                interstitialAd = new InterstitialAd(Activity6Main.this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e("ContentValues", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e("ContentValues", "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("ContentValues", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("ContentValues", "Interstitial ad is loaded and ready to be displayed!");
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("ContentValues", "Interstitial ad clicked!");
                        interstitialAd.show();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d("ContentValues", "Interstitial ad impression logged!");
                    }
                };

                // Loading is asynchronous, so onAdLoaded, and with it show, comes after
                // Activity7Main has been started.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            }
        }, SPLASH_TIME_OUT);
    }
}
