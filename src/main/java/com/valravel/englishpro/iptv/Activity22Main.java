/*
 * Shows a web page whose address comes from the "url2" node of Firebase Realtime Database, so this
 * screen is driven separately from the other activities. onCreate starts StartApp, OneSignal and
 * Unity Ads, adds a Facebook banner and configures the WebView. The WebView's client replaces
 * failed loads with an inline error page and hands stream-like links to an external player
 * package, offering an install dialog if nothing accepts them. onStart attaches the database
 * listener that loads and reloads the page, and onStop detaches it, so the two must stay paired. A
 * Unity placement is requested again whenever a Unity ad starts or finishes unskipped.
 */
package com.valravel.englishpro.iptv;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Activity22Main extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Passed to UnityAds.initialize only, so its callbacks exist only when Unity was not ready in
     * onCreate.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    private WebView webView;

    /**
     * Built at construction time, before onCreate; the path followed is the root child "url2".
     */
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference reference=firebaseDatabase.getReference();
    private DatabaseReference childReference=reference.child("url2");
    /**
     * Kept so onStop removes the same listener instance that onStart registered.
     */
    private ValueEventListener valueEventListener;



    private InterstitialAd interstitialAd;

    /**
     * The package the stream intent is bound to in shouldOverrideUrlLoading.
     */
    private static final String _IPTV_CORE_PACKAGE_NAME = "co.wuffy.player";
    private static final String _IPTV_CORE_CLASS_NAME = "org.wuffy.videoplayer.WuffyPlayer";

    private String IPTVCORE = "co.wuffy.player";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity22_main);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        // Foreground notifications appear as system notifications, and the device unsubscribes
        // when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // The banner is placed into banner_container first and then loaded, so it fills that slot
        // once an ad arrives.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // When Unity is already ready, its default placement shows immediately and initialize is
        // not called again.
        if (UnityAds.isReady()){
            UnityAds.show(this);
        }else{
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityAdsListener);
        }
        //webview Disposition

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaced by the client set below; only that later client handles errors and stream
        // links.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Lets pages loaded in the WebView reach local files, in addition to network content.
        webSettings.setAllowFileAccess(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Swaps the failed page for inline HTML with a connection message; the null
                // encoding leaves the choice to the WebView.
                String summary = "<html><head></head><body><center></br></br></br></br></br></br></br></br><h1>" + "OOPS! Error Occurred</br> </br>Error occuring due to internet connection Issue or server on maintanance.</br></br>Please check your internet connection and relaunch application.</br></br>Or</br></br> Try after sometime. " + "</h1>" + "</body></html>";
                webView.loadData(summary, "text/html", null);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.endsWith(".mp4") || url.endsWith(".m3u") || url.endsWith(".ts") || url.endsWith(".m3u8")  || url.endsWith(".m3u8$http-refferer=http://localhost")
                        ||url.startsWith("httphost://$http-raw=http://linkprotect.xmtvplayer.com:8080") || url.startsWith("httphost://$http-raw=") || url.startsWith("https://arembed")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Fixing the package leaves startActivity no other handler to choose, so this
                    // depends on that player being installed; without it the install dialog shows.
                    intent.setPackage(_IPTV_CORE_PACKAGE_NAME);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        checkInstalledwuffy();
                    }
                    // True stops the WebView from loading the URL itself, even when the install
                    // dialog is shown instead.
                    return true;
                }
                // Every other URL keeps loading inside the WebView.
                return false;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reads the "url2" node, so this screen is driven independently of the other activities.
        // Every later change to the node reloads the page until onStop removes the listener.
        valueEventListener = childReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String murl=dataSnapshot.getValue(String.class);
                // Whatever string the node holds is loaded directly, replacing the current page.
                webView.loadUrl(murl);
            }

            // Read failures are ignored and the last loaded page remains.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Without this removal a stopped screen would keep reloading on each database change.
        childReference.removeEventListener(valueEventListener);
        super.onStop();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Ad start and unskipped finish both lead back to DisplayInterstitialAd for the named
     * placement.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            DisplayInterstitialAd();

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Only a SKIPPED result suppresses the follow-up request; COMPLETED and ERROR both
            // trigger it.
            if (result != UnityAds.FinishState.SKIPPED) {
                DisplayInterstitialAd();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    public void DisplayInterstitialAd() {
        // Shows the fixed placement only when Unity reports it ready; otherwise the call has no
        // effect.
        if (UnityAds.isReady("inter1589")){
            UnityAds.show(this, "inter1589");
        }
    }

    private boolean isPackageExisted(String targetPackage) {
        return false;
    }

    /**
     * Runs when no activity in the player package accepted the stream intent, offering the install
     * page; cancelable, so it can be dismissed without a choice.
     */
    private void checkInstalledwuffy() {
        if (!isPackageExisted(IPTVCORE)) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("You must need supported player for smooth streaming.It's free on Google Play Store. Install it now??");
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the player's store listing in whatever app handles the link;
                            // "No" just closes the dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=co.wuffy.player"));
                            startActivity(intent);

                        }
                    });
            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder1.create();
            alert.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Creates the interstitial, registers this activity for its callbacks and starts the
     * background load.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set the ad listener
        interstitialAd.setAdListener(this);
        // Start loading the ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as its load completes, with no user action.
        interstitialAd.show();
    }
}
