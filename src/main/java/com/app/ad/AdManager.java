/*
 * Builds and runs the app's ad slots from a configuration list, then decides which slot to show
 * when the game asks for an ad. loadAds reads a locally stored config or the one held by
 * AdServerClient and rebuilds one AdSlotGroup per AdKeys2 key. It also seeds a persisted rotation
 * index for each group. showAdWithListener rotates a group's slots by that index, chooses one slot
 * or a fallback chain, and passes the list to showAdAt. showAdAt wraps the caller's callback to
 * report events and to move on after a failure. The convenience show methods, the interval counter
 * and the pending action all end up in that same path, so init must run before any of them.
 */
package com.app.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.res.ids.AppIds;
import com.StringDecoder;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.XActivity;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.DisplayUtils;
import com.jaltalor.util.MainHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile AdManager instance;
    private View rootView;
    private Activity currentActivity;
    private FrameLayout feedContainer;
    private FrameLayout interstitialContainer;
    private FrameLayout videoContainer;
    private FrameLayout bannerContainer;
    /**
     * Starts as an empty id list and is replaced only when a valid config arrives; an invalid
     * config leaves the previous ids in place for the rebuild.
     */
    private AdResponse.AdIdList adConfig = new AdResponse.AdIdList();
    /**
     * Set at the end of the first full rebuild; with it, an equal and valid config lets loadAds
     * return early instead of recreating every slot.
     */
    private boolean configLoaded = false;
    /**
     * Static and created only inside getInstance, so delayed tasks such as checkAdInterval's and
     * scheduleRefresh's rely on the singleton having been fetched first.
     */
    private static MainHandler mainHandler;
    /**
     * One group per AdKeys2 key; a key that has no entry makes every show, update and refresh call
     * for that key log and do nothing.
     */
    private final Map<String, AdSlotGroup> adGroups = new HashMap<>();
    /**
     * Raised by each showInterstitialAd call whose switch is on, whatever the show result, and
     * reset by checkAdInterval when the interval is reached.
     */
    private int actionCount; // 操作计数器
    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds a key to act on after an ad finishes or fails; handlePendingAction clears it to an
     * empty string once it has dispatched.
     */
    private String pendingAction;   //待执行的广告

    /**
     * Creates the singleton and the shared main-thread handler together under the class lock;
     * later calls take the unsynchronized fast path.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                    mainHandler = new MainHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    /**
     * Unlike setActivity, this also replaces the static handler that AdSlot instances and
     * showAdAt's failure path post through.
     */
    public void attachActivity(Activity activity) {
        AdSlot.handler = new MainHandler(Looper.getMainLooper());
        this.currentActivity = activity;
    }

    /**
     * Swaps only the activity reference; the views found by init and the built slots stay bound to
     * the earlier root view.
     */
    public void setActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    /**
     * primaryAds are the slots updateAd preloads; mainAds are the rotation shown by
     * showAdWithListener; backupAds are appended after the rotated mains and are also hidden by
     * the refresh methods. A slot object may sit in more than one list or group.
     */
    class AdSlotGroup {
        List<AdSlot> primaryAds = new ArrayList<>();
        List<AdSlot> mainAds = new ArrayList<>();
        List<AdSlot> backupAds = new ArrayList<>();
    }

    /**
     * Starts the activity only while the current one is a MainActivity; in any other activity the
     * call does nothing.
     */
    public void startXActivity() {
        if (currentActivity instanceof MainActivity) {
            Intent intent = new Intent(App.getInstance(), XActivity.class);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Must run before loadAds and the show methods, because the containers, and the interstitial
     * layout that loadAds looks up, all come from this root view.
     */
    public void init(Activity activity, View rootView) {
        AdSlot.handler = new MainHandler(Looper.getMainLooper());
        this.currentActivity = activity;
        this.rootView = rootView;
        feedContainer = rootView.findViewById(AppIds.DrawableIds.feedContainer);
        interstitialContainer = rootView.findViewById(AppIds.DrawableIds.interstitialContainer);
        videoContainer = rootView.findViewById(AppIds.DrawableIds.videoContainer);
        bannerContainer = rootView.findViewById(AppIds.DrawableIds.bannerContainer);
        // 加载广告列表
        loadAds();
    }

    /**
     * Needs a non-null activity, a root view set by init and a non-null AdServerClient.config,
     * whose adlist is read for the log before any validity check.
     */
    public void loadAds() {
        if (currentActivity == null) {
            AdLog.e(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        String localConfig = DisplayUtils.getLocalConfig();
        AdResponse remoteConfig = AdServerClient.config;
        AdLog.e(StringDecoder.decode(new byte[]{}, "") + remoteConfig.adlist.toString());
        // A stored local config wins over the server copy, but only when it parses and reports
        // itself valid; otherwise the server copy is used.
        if (!TextUtils.isEmpty(localConfig)) {
            AdResponse local = (AdResponse) DisplayUtils.fromJson(localConfig, AdResponse.class);
            if (null != local && local.valid) {
                AdLog.e(StringDecoder.decode(new byte[]{}, ""));
                remoteConfig = local;
            }
        }
        if (remoteConfig.valid) {
            // An unchanged valid config skips the rebuild, so existing slots keep their loaded
            // state; this applies only after a first rebuild has completed.
            if (configLoaded && adConfig.isEqual(remoteConfig.adlist)) {
                AdLog.e(StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            adConfig = remoteConfig.adlist.check();
        }
        AdLog.e(StringDecoder.decode(new byte[]{}, "") + adConfig.toString());
        // Every group is recreated from scratch, so slots from the previous build drop out of the
        // map, including any that are still showing.
        adGroups.clear();

        // With the switch off, no SPLASH group exists, so showDefaultAd later logs and returns
        // false.
        if (AdSwitches.SplashConfig.isSplashOn()) {
            AdSlotGroup splashGroup = new AdSlotGroup();
            adGroups.put(AdKeys2.SPLASH, splashGroup);
            // Every slot in this method gets the same 5 * 60 * 1000 = 300000 ms, five minutes, as
            // its third constructor argument.
            VivoSplashAdHolder splash1 = new VivoSplashAdHolder(AdKeys2.SPLASH, adConfig.kp1, 5 * 60 * 1000, bannerContainer);
            VivoSplashAdHolder splash2 = new VivoSplashAdHolder(AdKeys2.SPLASH, adConfig.kp2, 5 * 60 * 1000, bannerContainer);
            VivoSplashAdHolder splash3 = new VivoSplashAdHolder(AdKeys2.SPLASH, adConfig.kp3, 5 * 60 * 1000, bannerContainer);
            splashGroup.mainAds.add(splash1);
            splashGroup.mainAds.add(splash2);
            splashGroup.mainAds.add(splash3);
            // Stores 0 to 99 from the clock as the group's starting rotation. For example, a time
            // ending in 47 stores 47; with three mains, 47 % 3 = 2 puts kp3 first.
            DisplayUtils.putInt(AdKeys2.SPLASH + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));
        }

        AdSlotGroup floatIconGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.FLOAT_ICON, floatIconGroup);
        FloatIconAd floatIconAd1 = new FloatIconAd(AdKeys2.FLOAT_ICON, adConfig.xftb1, 5 * 60 * 1000);
        FloatIconAd floatIconAd2 = new FloatIconAd(AdKeys2.FLOAT_ICON, adConfig.xftb2, 5 * 60 * 1000);
        floatIconGroup.mainAds.add(floatIconAd1);
        floatIconGroup.mainAds.add(floatIconAd2);
        DisplayUtils.putInt(AdKeys2.FLOAT_ICON + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));


        // 激励视频广告组
        AdSlotGroup rewardGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.REWARD, rewardGroup);
        RewardVideoAd jlAd1 = new RewardVideoAd(AdKeys2.REWARD, adConfig.jl1, 5 * 60 * 1000);
        RewardVideoAd jlAd2 = new RewardVideoAd(AdKeys2.REWARD, adConfig.jl2, 5 * 60 * 1000);
        RewardVideoAd jlAd3 = new RewardVideoAd(AdKeys2.REWARD, adConfig.jl3, 5 * 60 * 1000);
        // Only the first reward slot is a primary, so updateAd preloads jl1 alone while all three
        // rotate when shown.
        rewardGroup.primaryAds.add(jlAd1);
        rewardGroup.mainAds.add(jlAd1);
        rewardGroup.mainAds.add(jlAd2);
        rewardGroup.mainAds.add(jlAd3);
        DisplayUtils.putInt(AdKeys2.REWARD + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));

        AdSlotGroup bannerGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.BANNER, bannerGroup);
        // The number of banner slots follows the hfIds list; an empty list leaves a group with no
        // mains, and showAdWithListener then logs and returns false.
        for (String id : adConfig.hfIds) {
            BannerAd hfAd = new BannerAd(AdKeys2.BANNER, id, 5 * 60 * 1000, feedContainer);
            bannerGroup.mainAds.add(hfAd);
        }
        DisplayUtils.putInt(AdKeys2.BANNER + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));

        AdSlotGroup interstitialGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.NATIVE_INTERSTITIAL, interstitialGroup);
        // Looked up on each rebuild and shared by all four native interstitial slots, together
        // with the interstitial container from init.
        FrameLayout interstitialLayout = rootView.findViewById(AppIds.DrawableIds.interstitialLayout);
        VivoNativeAdHolder cp1 = new VivoNativeAdHolder(AdKeys2.NATIVE_INTERSTITIAL, adConfig.cp1, 5 * 60 * 1000, interstitialContainer, interstitialLayout);
        VivoNativeAdHolder cp2 = new VivoNativeAdHolder(AdKeys2.NATIVE_INTERSTITIAL, adConfig.cp2, 5 * 60 * 1000, interstitialContainer, interstitialLayout);
        VivoNativeAdHolder cp3 = new VivoNativeAdHolder(AdKeys2.NATIVE_INTERSTITIAL, adConfig.cp3, 5 * 60 * 1000, interstitialContainer, interstitialLayout);
        VivoNativeAdHolder cp4 = new VivoNativeAdHolder(AdKeys2.NATIVE_INTERSTITIAL, adConfig.cp4, 5 * 60 * 1000, interstitialContainer, interstitialLayout);
        interstitialGroup.primaryAds.add(cp1);
        interstitialGroup.primaryAds.add(cp2);
        interstitialGroup.primaryAds.add(cp3);
        interstitialGroup.primaryAds.add(cp4);
        interstitialGroup.mainAds.add(cp1);
        interstitialGroup.mainAds.add(cp2);
        interstitialGroup.mainAds.add(cp3);
        interstitialGroup.mainAds.add(cp4);
        DisplayUtils.putInt(AdKeys2.NATIVE_INTERSTITIAL + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));

        AdSlotGroup videoGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.NATIVE_VIDEO, videoGroup);
        // The video group reuses the cp1 to cp4 ids but renders into the video container and
        // passes no layout; only the first two are primaries.
        VivoNativeAdLoader video1 = new VivoNativeAdLoader(AdKeys2.NATIVE_VIDEO, adConfig.cp1, 5 * 60 * 1000, videoContainer, null);
        VivoNativeAdLoader video2 = new VivoNativeAdLoader(AdKeys2.NATIVE_VIDEO, adConfig.cp2, 5 * 60 * 1000, videoContainer, null);
        VivoNativeAdLoader video3 = new VivoNativeAdLoader(AdKeys2.NATIVE_VIDEO, adConfig.cp3, 5 * 60 * 1000, videoContainer, null);
        VivoNativeAdLoader video4 = new VivoNativeAdLoader(AdKeys2.NATIVE_VIDEO, adConfig.cp4, 5 * 60 * 1000, videoContainer, null);
        videoGroup.primaryAds.add(video1);
        videoGroup.primaryAds.add(video2);
        videoGroup.mainAds.add(video1);
        videoGroup.mainAds.add(video2);
        videoGroup.mainAds.add(video3);
        videoGroup.mainAds.add(video4);
        DisplayUtils.putInt(AdKeys2.NATIVE_VIDEO + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));

        // 插屏广告组
        AdSlotGroup fullscreenGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.FULLSCREEN, fullscreenGroup);
        VivoInterstitialAd qp1 = new VivoInterstitialAd(AdKeys2.FULLSCREEN, adConfig.qp1, 5 * 60 * 1000, true);
        VivoInterstitialAd qp2 = new VivoInterstitialAd(AdKeys2.FULLSCREEN, adConfig.qp2, 5 * 60 * 1000, true);
        fullscreenGroup.primaryAds.add(qp1);
        fullscreenGroup.mainAds.add(qp1);
        fullscreenGroup.mainAds.add(qp2);
        // The same qp1 and qp2 objects serve as the full-screen mains and the reward backups, so
        // showing one through either group uses the same loaded ad.
        rewardGroup.backupAds.add(qp1);
        rewardGroup.backupAds.add(qp2);
        DisplayUtils.putInt(AdKeys2.FULLSCREEN + AdKeys2.INDEX_SUFFIX, (int) (System.currentTimeMillis() % 100));

        AdSlotGroup bpGroup = new AdSlotGroup();
        adGroups.put(AdKeys2.BP, bpGroup);
        VivoInterstitialAd bp1 = new VivoInterstitialAd(AdKeys2.BP, adConfig.bp1, 5 * 60 * 1000, false);
        bpGroup.mainAds.add(bp1);
        // bp1 is both the only BP main and the interstitial backup, which is why showing
        // NATIVE_INTERSTITIAL can reach it.
        interstitialGroup.backupAds.add(bp1);
        // Set only after every group exists, so an exception mid-build leaves the flag unchanged
        // and the next call rebuilds.
        configLoaded = true;
    }

    /**
     * Hides every shown slot in every group. Only mains and backups are visited; that is enough,
     * because each primary built by loadAds is also a main.
     */
    public void refreshAll() {
        AdLog.e(StringDecoder.decode(new byte[]{}, ""));
        for (String id : adGroups.keySet()) {
            AdSlotGroup group = adGroups.get(id);
            if (null != group) {
                for (AdSlot ad : group.mainAds) {
                    if (null != ad && ad.isShown()) {
                        AdLog.e(StringDecoder.decode(new byte[]{}, "") + ad.slotId);
                        ad.hide();
                    }
                }
                for (AdSlot ad : group.backupAds) {
                    if (null != ad && ad.isShown()) {
                        AdLog.e(StringDecoder.decode(new byte[]{}, "") + ad.slotId);
                        ad.hide();
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this only hides the shown slots of one group; loading happens later
     * through updateAd or showAdWithListener.
     */
    public void refreshAd(String adId) {
        AdLog.d(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        if (adGroups.containsKey(adId)) {
            AdSlotGroup group = adGroups.get(adId);
            if (null != group) {
                for (AdSlot ad : group.mainAds) {
                    if (null != ad && ad.isShown()) {
                        AdLog.e(StringDecoder.decode(new byte[]{}, "") + ad.slotId);
                        ad.hide();
                    }
                }
                for (AdSlot ad : group.backupAds) {
                    if (null != ad && ad.isShown()) {
                        AdLog.e(StringDecoder.decode(new byte[]{}, "") + ad.slotId);
                        ad.hide();
                    }
                }
            }
        }
    }

    /**
     * Shows with no caller callback, so only the reporting done inside showAdAt takes place.
     */
    public boolean showAd(String adId) {
        AdLog.d(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        return showAdWithListener(adId, null);
    }

    /**
     * Returns whether a show was started, not whether an ad was displayed; the result arrives
     * later through the callback.
     */
    public boolean showAdWithListener(String adId, AdCallback callback) {
        AdLog.d(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        // Reads the persisted rotation index for this key, as seeded by loadAds and raised after
        // each attempt.
        int startIndex = DisplayUtils.getInt(adId + AdKeys2.INDEX_SUFFIX);
        if (adGroups.containsKey(adId)) {
            AdSlotGroup group = adGroups.get(adId);
            if (null != group && !group.mainAds.isEmpty()) {
                // Copies the rotation so that appending backups never changes the group's own
                // list.
                List<AdSlot> ads = new ArrayList<>(rotateList(group.mainAds, startIndex));
                if (ads.isEmpty()) {
                    AdLog.e(StringDecoder.decode(new byte[]{}, "") + adId);
                    return false;
                }
                AdLog.d(StringDecoder.decode(new byte[]{}, "") + ads.size());
                boolean showAll = true;
                // Shown slots are hidden only when the group has backups, so groups without
                // backups keep an already shown slot in the candidate list.
                if (!group.backupAds.isEmpty()) {
                    ads.addAll(group.backupAds);
                    AdLog.d(StringDecoder.decode(new byte[]{}, "") + ads.size());
                    for (AdSlot ad : ads) {
                        if (null != ad && ad.isShown()) {
                            ad.hide();
                        }
                    }
                }
                // Raised before the show, so the next call starts one slot further on even if this
                // attempt fails.
                DisplayUtils.increment(adId + AdKeys2.INDEX_SUFFIX);
                // For these keys, one slot is shown with a ready-slot fallback, instead of the
                // try-each-in-turn chain used for other keys such as BANNER, FLOAT_ICON and
                // SPLASH.
                if (AdKeys2.NATIVE_INTERSTITIAL.equals(adId) || AdKeys2.FULLSCREEN.equals(adId) || AdKeys2.BP.equals(adId)||
                        AdKeys2.NATIVE_VIDEO.equals(adId) || AdKeys2.ICON.equals(adId) || AdKeys2.FEED.equals(adId) || AdKeys2.REWARD.equals(adId)) {
                    // 只展示优先级最高的已就绪广告，其余的重新加载
                    AdSlot max = null;
                    List<AdSlot> leftAds = new ArrayList<>(ads);
                    for (AdSlot ad : leftAds) {
                        if (null != ad && ad.isReady() && !ad.isShown()) {
                            AdLog.d(StringDecoder.decode(new byte[]{}, "") + ad.placementId);
                            // Picks the highest slotType among ready, unshown slots; the strict
                            // comparison keeps the earlier slot in rotation order on a tie.
                            if (null == max || max.slotType < ad.slotType) {
                                max = ad;
                            }
                        }
                    }
                    // With nothing ready, the first slot in rotation order is tried anyway, so its
                    // show call has to do the loading.
                    if (null == max) {
                        max = leftAds.get(0);
                        leftAds.remove(0);
                    } else {
                        leftAds.remove(max);
                    }
                    // Every slot left over that is not ready is asked to load, so a later call has
                    // more ready candidates.
                    updateAdsFrom(0, leftAds);
                    ads = new ArrayList<>();
                    ads.add(max);
                    ads.addAll(leftAds);
                    showAll = false;
                }
                // Always starts at index 0; the chosen slot comes first, followed by the reloaded
                // rest.
                return showAdAt(0, ads, callback, showAll);
            }

            AdLog.e(StringDecoder.decode(new byte[]{}, "") + adId);
            return false;
        }

        AdLog.e(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        return false;
    }

    /**
     * Preloads only the group's primaries and returns true if there are any. FLOAT_ICON, BANNER,
     * BP and SPLASH have none, so those keys return false.
     */
    public boolean updateAd(String adId) {
        AdLog.d(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        if (adGroups.containsKey(adId)) {
            AdSlotGroup group = adGroups.get(adId);
            if (null != group && null != group.primaryAds && !group.primaryAds.isEmpty()) {
                for (AdSlot ad : group.primaryAds) {
                    if (null != ad) {
                        if (!ad.isReady()) {
                            ad.update();
                        }
                    }
                }
                return true;
            }

            AdLog.e(StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        AdLog.e(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), adId));
        return false;
    }

    /**
     * An index past the end returns false without calling the callback; only an empty list or a
     * null entry logs.
     */
    private boolean showAdAt(int index, List<AdSlot> ads, AdCallback callback, boolean showAll) {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + index);
        if (null == ads || ads.isEmpty()) {
            AdLog.e(StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        if (index < ads.size()) {
            AdSlot ad = ads.get(index);
            if (null == ad) {
                AdLog.e(StringDecoder.decode(new byte[]{}, ""));
                return false;
            }
            // The wrapper reports show and click events to AdServerClient and forwards each event
            // to the caller's callback when one was given.
            ad.show(new AdCallback() {
                @Override
                public void onClosed() {
                    AdLog.d(StringDecoder.decode(new byte[]{}, "") + ad.slotId + StringDecoder.decode(new byte[]{}, "") + ad.placementId);
                    if (null != callback) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onShown() {
                    AdLog.d(StringDecoder.decode(new byte[]{}, "") + ad.slotId + StringDecoder.decode(new byte[]{}, "") + ad.placementId + StringDecoder.decode(new byte[]{}, "") + ad.sourceName);
                    // Float icon shows are not logged as events, but their clicks still are
                    // through onClicked.
                    if (!AdKeys2.FLOAT_ICON.equals(ad.slotId)) {
                        AdServerClient.logEvent(ad.slotId, 1, "", ad.sourceName);
                    }
                    if (null != callback) {
                        callback.onShown();
                    }
                }

                @Override
                public void onClicked() {
                    AdLog.d(StringDecoder.decode(new byte[]{}, "") + ad.slotId + StringDecoder.decode(new byte[]{}, "") + ad.placementId);
                    AdServerClient.reportEventDefault(ad.slotId, 3);
                    if (null != callback) {
                        callback.onClicked();
                    }
                }

                @Override
                public void onLoaded() {
                    AdLog.d(StringDecoder.decode(new byte[]{}, "") + ad.slotId + StringDecoder.decode(new byte[]{}, "") + ad.placementId);
                    if (null != callback) {
                        callback.onLoaded();
                    }

                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    AdLog.e(StringDecoder.decode(new byte[]{}, "") + ad.slotId + StringDecoder.decode(new byte[]{}, "") + ad.placementId + StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                    // In chain mode, a failure moves on to the next slot; only the last slot's
                    // failure records the time, reports the failure and reaches the caller.
                    if (showAll) {
                        if ((index + 1) < ads.size()) {
                            // The next attempt is posted 100 ms later on the shared handler rather
                            // than made inside this failure callback.
                            AdSlot.handler.runOnMainDelayed(() -> showNext(index, ads, callback, showAll), 100);
                        } else {
                            // The failure time is stored under the slot key, not the placement, so
                            // every slot sharing that key gets the same entry.
                            AdSlot.lastLoadTimes.put(ad.slotId, System.currentTimeMillis());
                            AdServerClient.reportEvent(ad.slotId, 2, errorCode + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                            AdSlot.handler.runOnMain(() -> handleNext());
                            if (null != callback) {
                                callback.onFailed(errorCode, errorMessage);
                            }
                        }
                    } else {
                        // In single mode, the first ready, unshown slot in the list is shown with
                        // the caller's raw callback, so that second show is neither reported nor
                        // followed by the pending action.
                        for (AdSlot leftAd : ads) {
                            if (null != leftAd && leftAd.isReady() && !leftAd.isShown()) {
                                leftAd.show(callback);
                                return;
                            }
                        }
                        // Reached only when no other slot is ready; the failure is reported once
                        // and then the pending action runs.
                        AdServerClient.reportEvent(ad.slotId, 2, errorCode + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                        AdSlot.handler.runOnMain(() -> handleFailed());
                        if (null != callback) {
                            callback.onFailed(errorCode, errorMessage);
                        }
                    }
                }

                private void showNext(int index, List<AdSlot> ads, AdCallback callback, boolean showAll) {
                    AdManager.this.showAdAt(index + 1, ads, callback, showAll);
                }

                private void handleNext() {
                    AdManager.this.handlePendingAction();
                }

                private void handleFailed() {
                    AdManager.this.handlePendingAction();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Asks every non-ready slot in the list to load; the index argument is only written to the
     * log.
     */
    private boolean updateAdsFrom(int index, List<AdSlot> ads) {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + index);
        if (null == ads || ads.isEmpty()) {
            AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        for (AdSlot ad : ads) {
            if (null != ad) {
                if (!ad.isReady()) {
                    ad.update();
                }
            }
        }
        return true;
    }

    /**
     * Returns the list starting at startIndex modulo its size. For example, with four slots and
     * index 6, the order is 2, 3, 0, 1. A negative index returns the input list itself, not a
     * copy.
     */
    private List<AdSlot> rotateList(List<AdSlot> ads, int startIndex) {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + startIndex);
        if (startIndex < 0 || null == ads || ads.isEmpty()) {
            return ads;
        }
        int n = ads.size();
        List<AdSlot> rotated = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rotated.add(ads.get((i + startIndex) % n));
        }
        return rotated;
    }

    /**
     * Only records the key; it runs later through checkAdInterval or after a show ends in failure.
     */
    public void setPendingAction(String adId) {
        this.pendingAction = adId;
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + adId);
    }

    /**
     * Shows the SPLASH group, which exists only when the splash switch was on during the last
     * rebuild.
     */
    public void showDefaultAd(AdCallback callback) {
        showAdWithListener(AdKeys2.SPLASH, callback);
    }

    /**
     * Each call both checks and preloads: any ready main or backup makes the result true, and
     * every slot that is not ready is asked to load.
     */
    public boolean hasActiveRewardAd() {
        boolean activeRewardAd = false;
        if (adGroups.containsKey(AdKeys2.REWARD)) {
            AdSlotGroup group = adGroups.get(AdKeys2.REWARD);
            if (null != group) {
                List<AdSlot> ads = new ArrayList<>();
                ads.addAll(group.mainAds);
                ads.addAll(group.backupAds);
                for (AdSlot ad : ads) {
                    if (null != ad) {
                        if (ad.isReady()) {
                            activeRewardAd = true;
                        } else {
                            ad.update();
                        }
                    }
                }
            }
        }
        return activeRewardAd;
    }

    /**
     * Works like hasActiveRewardAd but on the FULLSCREEN group.
     */
    public boolean hasActiveNativeAd() {
        boolean active = false;
        if (adGroups.containsKey(AdKeys2.FULLSCREEN)) {
            AdSlotGroup group = adGroups.get(AdKeys2.FULLSCREEN);
            if (null != group) {
                List<AdSlot> ads = new ArrayList<>();
                ads.addAll(group.mainAds);
                ads.addAll(group.backupAds);
                for (AdSlot ad : ads) {
                    if (null != ad) {
                        if (ad.isReady()) {
                            active = true;
                        } else {
                            ad.update();
                        }
                    }
                }
            }
        }
        return active;
    }

    /**
     * Raises the persisted reward counter before showing, so the count includes attempts that
     * fail.
     */
    public void showRewardAd() {
        AdLog.d(StringDecoder.decode(new byte[]{}, ""));
        DisplayUtils.increment(AdSwitches.RewardConfig.tag);
        showAd(AdKeys2.REWARD);
    }

    /**
     * Despite its name, this shows the FULLSCREEN group when that switch is on.
     */
    public void showSplashAd() {
        if (AdSwitches.FullscreenConfig.isEnabled()) {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
            showAd(AdKeys2.FULLSCREEN);
        } else {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Hides the video and interstitial slots first, so the two groups that share the cp ids do not
     * both stay on screen.
     */
    public void showInterstitialAd() {
        if (AdSwitches.InterstitialConfig.isEnabled()) {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));

            // 首先刷新广告
            refreshAd(AdKeys2.NATIVE_VIDEO);
            refreshAd(AdKeys2.NATIVE_INTERSTITIAL);

            // 显示广告
            showAd(AdKeys2.NATIVE_INTERSTITIAL);
            actionCount++;
        } else {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        }
    }


    /**
     * Shows the NATIVE_VIDEO group after hiding the banner, interstitial and video slots.
     */
    public void showFeedAd() {
        if (AdSwitches.FeedConfig.isActive()) {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
            refreshAd(AdKeys2.BANNER);
            refreshAd(AdKeys2.NATIVE_INTERSTITIAL);
            refreshAd(AdKeys2.NATIVE_VIDEO);
            showAd(AdKeys2.NATIVE_VIDEO);
        } else {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Despite its name, this shows the FLOAT_ICON group.
     */
    public void showBannerAd() {
        if (AdSwitches.LeftFloatingConfig.isEnabledByConfig()) {
            refreshAd(AdKeys2.FLOAT_ICON);
            showAd(AdKeys2.FLOAT_ICON);
        } else {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Despite its name, this shows the BANNER group.
     */
    public void showNativeAd() {
        if (AdSwitches.BannerConfig.isEnabled()) {
            refreshAd(AdKeys2.BANNER);
            showAd(AdKeys2.BANNER);
        } else {
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void checkAdInterval() {
        AdLog.d(StringDecoder.decode(new byte[]{}, ""));
        // Fires on every (frequency + 1)th counted action. With frequency 2, a count of 3 gives 3
        // % 3 == 0, so it fires. A frequency of 0 makes the product 0, so it never fires.
        int i = AdSwitches.InterstitialConfig.getFrequency() + 1;
        if (AdSwitches.InterstitialConfig.getFrequency() * actionCount > 0 && actionCount % i == 0) {
            AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            actionCount = 0;
            // On firing, the counter resets and the interstitial shows 500 ms later; in that case
            // the pending action is not run here.
            mainHandler.runOnMainDelayed(() -> loadAdAfterDelay(), 500);
        } else {
            if (!TextUtils.isEmpty(pendingAction)) {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                handlePendingAction();
            }
        }
    }

    /**
     * Goes straight to showAd, skipping the switch check and the hiding that showInterstitialAd
     * performs.
     */
    private void loadAdAfterDelay() {
        // 显示广告
        showAd(AdKeys2.NATIVE_INTERSTITIAL);
    }

    /**
     * Dispatches on the pending key by substring, so the order of the tests decides which branch
     * runs when a value contains more than one key.
     */
    public void handlePendingAction() {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + pendingAction);
        // 检查是否有待执行的操作
        if (!TextUtils.isEmpty(pendingAction)) {
            if (pendingAction.contains(StringDecoder.decode(new byte[]{}, ""))) {
                if (currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).sendMsg(StringDecoder.decode(new byte[]{}, ""));
                }
            } else if (pendingAction.contains(AdKeys2.REWARD)) {
                showRewardAd();
            } else if (pendingAction.contains(AdKeys2.NATIVE_INTERSTITIAL)) {
                if (AdSwitches.InterstitialConfig.isEnabled()) {
                    showAd(AdKeys2.NATIVE_INTERSTITIAL);
                }
            } else if (pendingAction.contains(AdKeys2.FULLSCREEN)) {
                showSplashAd();
            } else if (pendingAction.contains(AdKeys2.BANNER)) {
                showNativeAd();
            } else if (pendingAction.contains(AdKeys2.NATIVE_VIDEO)) {
                showFeedAd();
            }
            // Cleared after any non-empty value, even one that matched no branch, so an action
            // runs at most once per set.
            pendingAction = "";
        }
    }

    /**
     * handleResume is called whether or not an ad is shown, right after the show has been started.
     */
    public void resumeApp() {
        if (AdSwitches.shouldShowOnResume()) {
            if (AdSwitches.preferReward()) {
                showAd(AdKeys2.REWARD);
            } else {
                showAd(AdKeys2.FULLSCREEN);
            }
            App.getInstance().handleResume(currentActivity);
        } else {
            App.getInstance().handleResume(currentActivity);
        }
    }

    /**
     * The native and banner shows are posted 10000 ms later, whether or not the interstitial was
     * shown now.
     */
    public void scheduleRefresh() {
        AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        if (AdSwitches.InterstitialConfig.isRewardOn()) {
            showInterstitialAd();
        }
        // 10秒后显示原生广告和横幅广告
        mainHandler.runOnMainDelayed(() -> showNativeAndBanner(), 10000);
    }

    /**
     * Runs the BANNER group show first and then the FLOAT_ICON one, following the method names
     * above.
     */
    private void showNativeAndBanner() {
        showNativeAd();
        showBannerAd();
    }

    /**
     * Hides every shown slot at once, then shows again 1000 ms later.
     */
    public void restartAds() {
        AdLog.i(StringDecoder.decode(new byte[]{}, ""));
        refreshAll();
        mainHandler.runOnMainDelayed(() -> restartAdsDelayed(), 1000);
    }

    /**
     * Shows the interstitial only if this switch allows it, then always tries the BANNER and
     * FLOAT_ICON groups.
     */
    private void restartAdsDelayed() {
        if (AdSwitches.InterstitialConfig.isRewardAllowed()) {
            showInterstitialAd();
        }
        showNativeAd();
        showBannerAd();
    }
}
