/*
 * Shows a web page whose address is read from the "url3" node of Firebase Realtime Database, with
 * StartApp, OneSignal, Unity Ads and Facebook Audience Network set up in onCreate. After the SDKs
 * start, a banner is added and a Facebook interstitial load begins; the interstitial then shows as
 * soon as it has loaded. The WebView's client replaces failed loads with an inline error page and
 * sends stream-like links to an external player package, offering an install dialog if nothing
 * accepts them. onStart attaches the database listener that loads and reloads the page, and onStop
 * detaches it.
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

public class Activity23Main extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Registered only through UnityAds.initialize, so it gets callbacks only when Unity was not
     * ready in onCreate.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    private WebView webView;

    /**
     * Created with the activity object, before onCreate; the node followed is the root child
     * "url3".
     */
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference reference=firebaseDatabase.getReference();
    private DatabaseReference childReference=reference.child("url3");
    /**
     * Held so onStop can remove the same instance onStart added.
     */
    private ValueEventListener valueEventListener;



    private InterstitialAd interstitialAd;

    /**
     * Bound to the stream intent in shouldOverrideUrlLoading, so only that package can handle it.
     */
    private static final String _IPTV_CORE_PACKAGE_NAME = "co.wuffy.player";
    private static final String _IPTV_CORE_CLASS_NAME = "org.wuffy.videoplayer.WuffyPlayer";

    private String IPTVCORE = "co.wuffy.player";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity21_main);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        // Foreground notifications are shown as system notifications, and the device unsubscribes
        // if notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // The banner is placed into banner_container before loading, so it fills that slot when an
        // ad arrives.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // If Unity is ready, its default placement shows now and initialize is skipped.
        if (UnityAds.isReady()){
            UnityAds.show(this);
        }else{
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityAdsListener);
        }
        // Starts the Facebook load in the background; onAdLoaded shows it when ready, and onError
        // swallows failures.
        loadInterstitialAd();
        //webview Disposition

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Superseded by the client set below, which handles errors and stream links.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The failed page is replaced by inline HTML with a connection message; null
                // encoding lets the WebView choose.
                String summary = "<html><head></head><body><center></br></br></br></br></br></br></br></br><h1>" + "OOPS! Error Occurred</br> </br>Error occuring due to internet connection Issue or server on maintanance.</br></br>Please check your internet connection and relaunch application.</br></br>Or</br></br> Try after sometime. " + "</h1>" + "</body></html>";
                webView.loadData(summary, "text/html", null);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.endsWith(".mp4") || url.endsWith(".m3u") || url.endsWith(".ts") || url.endsWith(".m3u8")  || url.endsWith(".m3u8$http-refferer=http://localhost")
                        ||url.startsWith("httphost://$http-raw=http://linkprotect.xmtvplayer.com:8080") || url.startsWith("httphost://$http-raw=") || url.startsWith("https://arembed")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // With the package fixed, the intent can only be handled by that player; without
                    // it the install dialog shows.
                    intent.setPackage(_IPTV_CORE_PACKAGE_NAME);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        checkInstalledwuffy();
                    }
                    // True keeps the WebView from loading the matched URL, whether the player or
                    // the dialog appeared.
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Follows the "url3" node. Each change reloads the WebView until onStop removes the
        // listener.
        valueEventListener = childReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String murl=dataSnapshot.getValue(String.class);
                // Each new value from the node replaces the current page directly.
                webView.loadUrl(murl);
            }

            // Failures are ignored, leaving the last page in place.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Pairs with onStart; without it the stopped screen would keep reacting to database
        // changes.
        childReference.removeEventListener(valueEventListener);
        super.onStop();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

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
            // Only a skipped ad suppresses the follow-up request for the placement.
            if (result != UnityAds.FinishState.SKIPPED) {
                DisplayInterstitialAd();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    public void DisplayInterstitialAd() {
        // Shows the fixed placement only once Unity reports it ready; earlier calls do nothing.
        if (UnityAds.isReady("inter1589")){
            UnityAds.show(this, "inter1589");
        }
    }

    private boolean isPackageExisted(String targetPackage) {
        return false;
    }

    /**
     * Runs when the stream intent found no activity in the player package; the cancelable dialog
     * can be dismissed without choosing.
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
                            // Opens the player's store listing in whichever app handles the link.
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

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set the ad listener
        interstitialAd.setAdListener(this);
        // Start loading the ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial immediately after it finishes loading, with no user action.
        interstitialAd.show();
    }
}
