/*
 * Shows a web page whose address is read from the "url" node of Firebase Realtime Database, with
 * StartApp, OneSignal, Facebook Audience Network and Unity Ads set up around it. onCreate starts
 * the SDKs, adds a banner, begins a Facebook interstitial load and configures the WebView. onStart
 * then attaches a listener that loads the stored address and reloads it on each change, and onStop
 * detaches it. Links from the page that look like media streams go to an external player package
 * instead of the WebView; if no activity accepts them, a dialog offers to install that player. The
 * interstitial shows as soon as it loads and again on back press.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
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

/**
 * Acts as its own Facebook interstitial listener, so the callbacks below are the ones registered
 * by loadInterstitialAd.
 */
public class Activity21Main extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Handed to UnityAds.initialize only, so its callbacks are wired only when Unity was not
     * already ready in onCreate.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    private WebView webView;

    /**
     * These three initialisers run when the activity object is constructed, before onCreate, and
     * fix the database path this screen follows to the root child "url".
     */
    private FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
    private DatabaseReference reference=firebaseDatabase.getReference();
    private DatabaseReference childReference=reference.child("url");
    /**
     * Kept so that onStop can remove exactly the instance that onStart added; a new one replaces
     * it on every start.
     */
    private ValueEventListener valueEventListener;



    private InterstitialAd interstitialAd;
    /**
     * Stays null until onAdLoaded stores the loaded ad; onBackPressed compares it with
     * interstitialAd to decide whether to show again.
     */
    Ad adfacebook;

    /**
     * The only package the stream intent in shouldOverrideUrlLoading may resolve to.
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

        // Notifications arriving while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed if the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Only shows a toast for a signed-in user; nothing else in this class depends on it.
        if (user!=null){

            Toast.makeText(this, "logged in", Toast.LENGTH_SHORT).show();
        }


        // The banner is added to banner_container before loadAd, so it takes its place in the
        // layout and fills once loaded.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        loadInterstitialAd();
        // Shows the Unity placement only if it already reports ready; otherwise this call does
        // nothing and the Unity listener may request it later.
        DisplayInterstitialAd();

        // If Unity is ready, the default placement shows at once and initialize is skipped, so
        // unityAdsListener never receives callbacks in that case.
        if (UnityAds.isReady()){
            UnityAds.show(this);
        }else{
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityAdsListener);
        }
        //webview Disposition

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // This plain client is replaced by the one set below, which is the one that takes effect.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The failed page is replaced by inline HTML; passing null as encoding leaves the
                // WebView to treat the data in its default way.
                String summary = "<html><head></head><body><center></br></br></br></br></br></br></br></br><h1>" + "OOPS! Error Occurred</br> </br>Error occuring due to internet connection Issue or server on maintanance.</br></br>Please check your internet connection and relaunch application.</br></br>Or</br></br> Try after sometime. " + "</h1>" + "</body></html>";
                webView.loadData(summary, "text/html", null);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.endsWith(".mp4") || url.endsWith(".m3u") || url.endsWith(".ts") || url.endsWith(".m3u8")  || url.endsWith(".m3u8$http-refferer=http://localhost")
                        ||url.startsWith("httphost://$http-raw=http://linkprotect.xmtvplayer.com:8080") || url.startsWith("httphost://$http-raw=") || url.startsWith("https://arembed")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Binding the intent to one package means startActivity has no other app to
                    // fall back on, so the player must be installed for this branch to open
                    // anything; without it, checkInstalledwuffy offers to install it.
                    intent.setPackage(_IPTV_CORE_PACKAGE_NAME);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        checkInstalledwuffy();
                    }
                    // Returning true tells the WebView not to load the URL itself, whether or not
                    // the player started.
                    return true;
                }
                // Any other URL, including normal pages, loads inside the WebView.
                return false;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener fires once with the current value and again on every later change to the
        // "url" node, so editing that node reloads the page while the activity is running. onStop
        // removes the listener again.
        valueEventListener = childReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String murl=dataSnapshot.getValue(String.class);
                // Each value read from the node replaces the current page, so one edit to the node
                // navigates every open copy of this screen.
                webView.loadUrl(murl);
            }

            // Errors are ignored, so the page that was last loaded simply stays.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Must mirror onStart; without it a stopped activity would keep reloading its WebView on
        // database changes.
        childReference.removeEventListener(valueEventListener);
        super.onStop();
    }

    /**
     * The load runs in the background; onAdLoaded or onError reports the result to this activity.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set the ad listener
        interstitialAd.setAdListener(this);
        // Start loading the ad
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * A failed load leaves adfacebook null, so neither onAdLoaded nor onBackPressed shows the
     * interstitial.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * This runs as the listener for the interstitial created in loadInterstitialAd, so the ad is
     * shown as soon as it finishes loading, with no user action, and kept for onBackPressed.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Storing the ad makes the onBackPressed check pass from now on, since it compares this
        // reference with interstitialAd.
        adfacebook = ad;
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown again only after a successful load; super.onBackPressed then
        // runs in either case.
        if (adfacebook == interstitialAd) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Ties Unity ad events back to DisplayInterstitialAd: starting an ad or finishing one without
     * skipping both request the named placement.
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
            // COMPLETED and ERROR finishes both request the placement; only SKIPPED does not.
            if (result != UnityAds.FinishState.SKIPPED) {
                DisplayInterstitialAd();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    public void DisplayInterstitialAd() {
        // Asks Unity for one fixed placement by id and shows it only when ready, so calling it
        // early or repeatedly has no effect until that placement has loaded.
        if (UnityAds.isReady("inter1589")){
            UnityAds.show(this, "inter1589");
        }
    }

    private boolean isPackageExisted(String targetPackage) {
        return false;
    }

    /**
     * Reached when no activity in the player package accepted the stream intent; the dialog can be
     * dismissed without a choice because it is cancelable.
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
                            // Opens the player's store listing through whichever app handles the
                            // link; "No" closes the dialog and does nothing else.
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
}
