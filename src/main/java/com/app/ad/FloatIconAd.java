/*
 * Drives one floating icon ad slot on top of the vivo UnifiedVivoFloatIconAd SDK. Load progress is
 * kept in the inherited loadState (0 idle, 1 requesting, 2 ready, 3 failed), alongside local ready
 * and shown flags. show either displays a ready ad or starts a load whose onAdReady calls show
 * again, while update preloads silently. Hide, click and close each destroy the SDK instance, and
 * readiness lapses cacheTimeoutMillis after loading.
 */
package com.app.ad;

import com.StringDecoder;
import com.jaltalor.util.AdLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * 浮窗图标广告
 */
public class FloatIconAd extends AdSlot {

    protected UnifiedVivoFloatIconAd floatIconAd;
    private boolean iconShown = false;
    private boolean adReady = false;
    private AdParams adParams;

    public FloatIconAd(String slotId, String placementId, long cacheTimeoutMillis) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.cacheTimeoutMillis = cacheTimeoutMillis;
        adParams = new AdParams.Builder(placementId).build();
    }

    @Override
    public void show(AdCallback cb) {
        listener = cb;
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        // isReady also checks expiry, so a stale ad falls through to a new load with startShow
        // true. That load's onAdReady then re-enters show and takes the display branch.
        if (!isReady()) {
            doLoad(true, cb);
        } else {
            if (floatIconAd != null) {
                floatIconAd.showAd(AdManager.getInstance().getActivity(), AdSwitches.LeftFloatingConfig.getMinPx(), AdSwitches.LeftFloatingConfig.getMaxPx());
                iconShown = true;
            } else {
                doLoad(true, cb);
            }

        }
    }

    @Override
    public void update() {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        long currentTime = System.currentTimeMillis();
        // Throttle example: with minIntervalMillis of 30000 and the last request 10000 ms ago,
        // update returns without loading.
        if (currentTime - lastRequestMillis < minIntervalMillis) {
            AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!isReady()) {
            loadState = 0;
            lastRequestMillis = currentTime;
            adReady = false;
            // With listener cleared and a null callback passed to doLoad, a failure of this
            // background load notifies nobody.
            listener = null;
            AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            doLoad(false, null);
        } else {
            AdLog.d(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    protected void doLoad(boolean startShow, AdCallback callback) {
        AdLog.d(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        long currentTime = System.currentTimeMillis();
        // A request older than minIntervalMillis is treated as abandoned. For example, with a
        // 30000 ms interval and a request still at state 1 after 40000 ms, the state resets and a
        // new request goes out instead of being refused.
        if (currentTime - lastRequestMillis > minIntervalMillis) {
            // 如果超过最小间隔时间，重置加载状态（允许重新加载）
            loadState = 0;
        }

        // 1: a request is already in flight
        if (loadState == 1) {
            AdLog.w(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Stamped before the request, so both this guard and update's throttle measure from the
        // latest attempt.
        lastRequestMillis = currentTime;

        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }

        floatIconAd = new UnifiedVivoFloatIconAd(AdManager.getInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdShow() {
                iconShown = true;
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdFailed(VivoAdError e) {
                AdLog.e(StringDecoder.decode(new byte[]{}, "") + e);
                adReady = false;
                loadState = 3;
                AdServerClient.reportEventWithExtra(placementId, 2, e.toString());
                // The callback captured for this load wins over the slot-wide listener, so the
                // caller of show is the one notified.
                if (callback != null) {
                    callback.onFailed(e.getCode(), e.getMsg());
                } else if (listener != null) {
                    listener.onFailed(e.getCode(), e.getMsg());
                }
            }

            @Override
            public void onAdReady() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adReady = true;
                loadState = 2;
                loadedTimeMillis = System.currentTimeMillis();
                // For a load started by show, this re-enters show with the same callback. isReady
                // is now true, so the icon is displayed.
                if (startShow) {
                    show(callback);
                }
                AdServerClient.reportEvent(placementId, 1);
            }

            @Override
            public void onAdClick() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adReady = false;
                iconShown = false;
                // Click and close both stamp the slot's time in lastLoadTimes and then hide, which
                // destroys the instance, so the next show must load again.
                lastLoadTimes.put(slotId, System.currentTimeMillis());
                hide();
                AdServerClient.reportEvent(placementId, 4);
            }

            @Override
            public void onAdClose() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adReady = false;
                iconShown = false;
                lastLoadTimes.put(slotId, System.currentTimeMillis());
                hide();
                AdServerClient.reportEvent(placementId, 5);
            }
        });

        // Set before loadAd, so a result callback arriving during loadAd leaves its state of 2 or
        // 3 in place.
        loadState = 1;
        floatIconAd.loadAd();
    }

    @Override
    public void hide() {
        loadState = 0;
        adReady = false;
        iconShown = false;
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
    }

    @Override
    public boolean isShown() {
        return iconShown;
    }

    public boolean isAdExpired() {
        long currentTime = System.currentTimeMillis();
        // A loadedTimeMillis of 0 means nothing has loaded yet, so nothing expires. With an
        // 1800000 ms timeout, an ad loaded 1900000 ms ago counts as expired.
        if (loadedTimeMillis > 0 && currentTime - loadedTimeMillis > cacheTimeoutMillis) {
            AdLog.e(StringDecoder.decode(new byte[]{}, "") + placementId);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Expiry clears adReady, so the slot stays unready until another onAdReady.
        if (isAdExpired()) {
            adReady = false;
        }
        return this.adReady;
    }
}
