/*
 * Application subclass that holds the process-wide instance and settings. onCreate stores the
 * instance that getContext returns, reads the mode from resources and points AdSwitches at a local
 * config file in internal storage. init starts the remote config fetch; startAds marks ads ready
 * and restarts them through AdManager.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.res.R;

import com.app.ad.AdManager;
import com.app.ad.AdServerClient;
import com.app.ad.AdSwitches;

public class App extends Application {

    private static App instance;

    /** 2: ads; 1: floating icon only; 0: plain game. */
    public static int mode;

    public boolean adsReady;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read before any activity starts; AdServerClient.onConfig loads ads only when this is 2.
        mode = getResources().getInteger(R.integer.app_mode);
        AdSwitches.cachePath = getFilesDir().getPath();
        AdSwitches.cacheName = "ad_config.json";
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void init() {
        AdServerClient.requestAd();
    }

    public void startAds() {
        adsReady = true;
        AdManager.getInstance().restartAds();
    }

    public void handleBack(Activity activity) {
        activity.moveTaskToBack(true);
    }

    public void handleResume(Activity activity) {
        handleBack(activity);
    }
}
