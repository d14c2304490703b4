/*
 * Loads a web page, whose address is read from the Firebase Realtime Database node "url2", into an
 * AdvancedWebView and hands stream links from that page to an external player app. onCreate
 * registers the database listener first and then picks the web layout or the error layout by
 * connectivity. Each value that arrives is loaded into whatever view mWebView holds when the
 * callback runs. The same callback installs a WebViewClient that swaps failed loads for an inline
 * notice and intercepts media URLs. onCreate also sets up a banner, StartApp, OneSignal and Unity
 * ads, and a back press the web view does not consume finishes the screen and requests a Facebook
 * interstitial.
 */
package com.valravel.englishpro.iptv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import im.delight.android.webview.AdvancedWebView;

public class Activity42MainActivity extends AppCompatActivity implements
        AdvancedWebView.Listener {

    /**
     * Found once in onCreate and again in initView, which inflates the layout a second time;
     * callbacks read this field when they run, so they use the latest view.
     */
    private AdvancedWebView mWebView;
    /**
     * Built anew on every back press that reaches the finish path; the listener reads this field
     * to show the ad once it has loaded.
     */
    private InterstitialAd interstitialAd;

    private String wuffy = "co.wuffy.player";
    public KProgressHUD progressHUD;

    /**
     * Target of setPackage in shouldOverrideUrlLoading, so it decides which installed app may
     * receive stream links.
     */
    private static final String _IPTV_CORE_PACKAGE_NAME = "co.wuffy.player";
    private static final String _IPTV_CORE_CLASS_NAME = "org.wuffy.videoplayer.WuffyPlayer";
    /**
     * Handed to UnityAds.initialize only when no ad is ready at startup; its start callback then
     * asks for the "inter1589" placement.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * Points at the "url2" node; onDestroy removes valueEventListener from this same reference, so
     * both fields must stay set until then.
     */
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity42_main);

        // create only configures the HUD; nothing appears on screen until show is called on it.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCornerRadius(6f);

        mWebView = findViewById(R.id.webview);
        firebaseDatabase = FirebaseDatabase.getInstance();
        // The node name selects which stored address this screen opens; Activity43MainActivity
        // reads "url3" instead.
        databaseReference = firebaseDatabase.getReference("url2");

        // onDataChange reads mWebView when it fires, not when it is registered, so a reassignment
        // made in initView before it fires is what it loads into.
        initializeWebView();

        // If there is no connection the error layout replaces the web view layout. mWebView then
        // still points to the view from the first layout, so onResume and onPause check the
        // connection again, and onDestroy whether the web view is shown, before using it.
        if (!ConnectionChecker.checkConnection(getApplicationContext())) {
            errView();
        } else {
            initView();
        }



        // Banner is placed into banner_container, which the web layout and the error layout both
        // hold.
        String placementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
        AdView adView = new AdView(this, placementId, AdSize.BANNER_HEIGHT_90);
        // Looked up after the layout choice, so the banner is added to whichever layout is on
        // screen now, not the one inflated first.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // The third argument enables StartApp return ads; disableSplash turns off its splash ad.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        // Notifications received while the app is in front go to the notification shade instead of
        // an in-app alert, and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Sign-in state only decides whether a toast appears; nothing else in this class depends
        // on it.
        Boolean isFirebaseUserLoggedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        if(isFirebaseUserLoggedIn){
            Toast.makeText(this, "logged in", Toast.LENGTH_SHORT).show();
        }

        // When the SDK already has an ad ready, the default placement is shown at once and no
        // listener is attached; otherwise initialize registers unityAdsListener, which reacts when
        // an ad starts.
        if (UnityAds.isReady()) {
            UnityAds.show(Activity42MainActivity.this);
        } else {
            UnityAds.initialize(Activity42MainActivity.this, "YOUR_UNITY_GAME_ID", unityAdsListener);
        }
    }

    private void initializeWebView(){

        // The listener stays registered until onDestroy, so each later change of the stored value
        // reloads the web view with the new address.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue yields null when the node is missing or holds no value, and the result
                // is passed to loadUrl as is.
                String link = snapshot.getValue(String.class);

                mWebView.loadUrl(link);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new WebViewClient());

                // This client is the one left in place; each data change installs a fresh one,
                // replacing the plain client set just above.
                mWebView.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

                        // Replaces the failed page with a fixed HTML notice; the null encoding
                        // means the markup is read as plain text rather than base64.
                        mWebView.loadData("<html><head></head><body><center></br></br></br></br></br></br></br></br>" +
                                "<h1>OOPS! Error Occurred</br> </br>Error occuring due to internet connection Issue or server on maintanance." +
                                "</br></br>Please check your internet connection and relaunch application." +
                                "</br></br>Or</br></br> Try after sometime. </h1></body></html>", "text/html", null);
                    }

                    // Stream links are handed over to the external player app
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Tests are plain prefix and suffix checks on the whole URL, so a query
                        // string defeats the suffix tests: "a.m3u8" goes to the player, while
                        // "a.m3u8?x=1" loads inside the page.
                        if (url.endsWith(".mp4")
                                || url.endsWith(".m3u")
                                || url.endsWith(".ts")
                                || url.endsWith(".m3u8")
                                || url.endsWith(".m3u8$http-refferer=http://localhost")
                                || url.startsWith("httphost://$http-raw=http://linkprotect.xmtvplayer.com:8080")
                                || url.startsWith("httphost://$http-raw=")
                                || url.startsWith("https://arembed")
                                || url.startsWith("xmtv://")
                                || url.endsWith(".ts?checkedby:hlscat.com")
                                || url.endsWith(".m3u8?checkedby:hlscat.com")){

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // Restricting the intent to one package means startActivity fails when
                            // that player app is not installed, since no other app can take the
                            // link; the user is then told so.
                            intent.setPackage(_IPTV_CORE_PACKAGE_NAME);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(Activity42MainActivity.this, "Player not installed", Toast.LENGTH_SHORT).show();
                            }

                            // true stops the web view from loading the link itself, whether or not
                            // the player could be started.
                            return true;
                        }
                        // Any other link is loaded inside the web view as usual.
                        return false;
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Inflates the same layout again, so views found earlier in onCreate are replaced; mWebView
     * has to be looked up afresh or it would point at the discarded view.
     */
    private void initView(){
        setContentView(R.layout.activity42_main);
        mWebView = findViewById(R.id.webview);
        // Registers this activity for the page callbacks at the end of the class.
        mWebView.setListener(this, this);
        // Blocks http resources on https pages.
        mWebView.setMixedContentAllowed(false);
    }

    /**
     * Only swaps the layout and sets the title; mWebView keeps pointing at the view from the first
     * inflation.
     */
    public void errView(){
        setContentView(R.layout.error_view);
        setTitle("Internet Connection Error!");
    }

    @Override
    public void onBackPressed() {

        // Connectivity is rechecked here instead of asking which layout is shown; with no
        // connection the screen just finishes and mWebView is not used.
        if (ConnectionChecker.checkConnection(getApplicationContext())) {

            // The web view consumed the press by going back in its history
            if (!mWebView.onBackPressed()) { return; }

            // Reached only when the web view had no history left to go back to.
            finish();

            super.onBackPressed();
            // A new ad object is made on each such press; onAdLoaded shows it as soon as the
            // request completes.
            interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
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
            // loadAd returns at once; the listener passed in the config receives onAdLoaded or
            // onError later.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ConnectionChecker.checkConnection(getApplicationContext())) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, the reverse of the order used in onResume.
        if (ConnectionChecker.checkConnection(getApplicationContext())) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed first so that no later data change loads into a web view that is being
        // destroyed.
        databaseReference.removeEventListener(valueEventListener);
        if (findViewById(R.id.webview) != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on to AdvancedWebView for requests it started itself, such as file
        // choosers.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Of its callbacks only onUnityAdsStart acts: whenever a Unity ad starts it tries the
     * "inter1589" placement.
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
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if(finishState != UnityAds.FinishState.SKIPPED){

            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

        }
    }

    /**
     * Shows the "inter1589" placement only if the SDK reports it ready; otherwise it returns and
     * nothing retries later.
     */
    public void DisplayInterstitialAd(){
        if(UnityAds.isReady("inter1589")){
            UnityAds.show(this, "inter1589");
        }
    }

    /**
     * Required by AdvancedWebView.Listener; these stay empty, so page events have no effect on
     * this screen.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) { }

    @Override
    public void onPageFinished(String url) { }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) { }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) { }

    @Override
    public void onExternalPageRequest(String url) { }

}
