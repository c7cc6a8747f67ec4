/*
 * Configures the shared moon-calendar main screen for the women's edition. Before super.onCreate
 * runs, onCreate picks the month-calendar class and the extra flag, and loads both tables into a
 * static DBWorker. After the base screen is built, it adds a banner ad and preloads an
 * interstitial, but only when a connection is available. goNext and onClickDate show the
 * interstitial first when one has loaded. The click handlers open WomenCalendar or
 * MoonDescriptionActivity with a moon_day extra. The banner follows the activity's resume, pause
 * and destroy calls.
 */
package com.obtevex.mooncalendarwomen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends com.obtevex.mooncalendar.MainActivity {
    public static final String PREFNAME = "MoonCalendarWomen111";
    public static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.obtevex.mooncalendarwomen";

    public static final String PREMIUM_PRODUCT_ROOT = "com.mooncalendarwomen.";

    final String LOG_TAG = "myLogs";

    private InterstitialAd mInterstitialAd;
    private AdView adViewTop;

    /**
     * Static, so it outlives this activity instance; each onCreate replaces it with a freshly
     * loaded worker.
     */
    public static DBWorker dbWorker;
    /**
     * Holds a subset of ActionType in its own order, not the enum's declaration order.
     */
    public static ActionType[] actionTypes = {ActionType.HairCutExtra,ActionType.DreamExtra,ActionType.HomeWorkExtra,ActionType.Ekadasi,ActionType.Diet,ActionType.Dating,ActionType.Wedding,ActionType.HairCut,ActionType.Conception,ActionType.Pro,ActionType.Epilation,ActionType.Pilling,ActionType.DeepClean,ActionType.NailsCut,ActionType.Shower,ActionType.Clear,ActionType.Body};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they are already set when the inherited onCreate runs.
        monthCalendar= MonthCalendar.class;
        extra=false;
        MainActivity.dbWorker = new DBWorker(this);
        // Both tables are in memory before the inherited onCreate builds the screen.
        dbWorker.readDays();
        super.onCreate(savedInstanceState);
        setBanners();
    }

    protected void setBanners() {

        // Get reference to the View of the Layout
        LinearLayout layout = findViewById(R.id.top_banner);
        // Without a connection neither ad is requested, so mInterstitialAd stays null and
        // displayInterstitial only logs.
        if (checkInternetConnection()) {

            // Create the adViewTop

            adViewTop = new AdView(this);
            adViewTop.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adViewTop.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Add the adViewTop to the view hierarchy

            layout.addView(adViewTop);

            // Start loading the ad
            adViewTop.loadAd(adRequest);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The interstitial uses the same AdRequest as the banner; the result arrives later in
            // one of the two callbacks.
            InterstitialAd.load(this,"ca-app-pub-3940256099942544/1033173712", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i(LOG_TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.d(LOG_TAG, loadAdError.toString());
                            // A failed load leaves no ad, so later displayInterstitial calls skip
                            // showing.
                            mInterstitialAd = null;
                        }
                    });

        }
    }

    @Override
    public void onClickMore(View v) {

        // new activity creation
        Intent intent = new Intent(v.getContext(), WomenCalendar.class);
        Bundle b = new Bundle();
        // Passes moonData.getId() under moon_day, as onClickWomenCalendar does; onClickDescription
        // puts getMoonDay() under the same key.
        b.putInt("moon_day",moonData.getId());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adViewTop != null) {
            adViewTop.resume();
        }
    }

    @Override
    public void onPause() {
        if (adViewTop != null) {
            adViewTop.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adViewTop != null) {
            adViewTop.destroy();
        }
        super.onDestroy();
    }

    public void displayInterstitial() {
        // Any toast still showing is cancelled before the ad is shown.
        if (toast!=null)
            toast.cancel();

        // Shows the ad only if one has loaded; otherwise it logs and returns without blocking.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d(LOG_TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public void goNext()
    {
        // The ad is requested before the inherited navigation runs.
        displayInterstitial();
        super.goNext();
    }

    @Override
    public void onClickDate(View v) {
        // With a connection, the inherited date handling runs after the ad; without one, a store
        // page opens through ACTION_VIEW instead.
        if (checkInternetConnection()){
            displayInterstitial();
            super.onClickDate(v);
        }
        else {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obtevex.mooncalendarpro"));
            startActivity(i);
        }
    }

    public void onClickWomenCalendar(View v)
    {
        // new activity creation
        Intent intent = new Intent(v.getContext(), WomenCalendar.class);
        Bundle b = new Bundle();
        b.putInt("moon_day",moonData.getId());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onClickDescription(View v) {
        // new activity creation
        Intent intent = new Intent(v.getContext(), MoonDescriptionActivity.class);
        Bundle b = new Bundle();

        // Sends the moon day number, unlike the id that the WomenCalendar handlers send under the
        // same key.
        b.putInt("moon_day",moonData.getMoonDay());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The women-specific values are listed in actionTypes; the other values are only declared
     * here.
     */
    public enum ActionType {
        ManWomen ,Clear, Food, Grow, Shower, Aroma, Dream, Body, HairCut, Chacra, Pro, Ekadasi , Diet, Dating, Wedding, Conception, Epilation, Pilling, DeepClean, Nourishing, NailsCut, Weeding, TreeCut, HairCutExtra, DreamExtra, HomeWorkExtra;
    }

}
