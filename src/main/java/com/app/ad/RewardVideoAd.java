/*
 * Wraps a vivo SDK reward video ad in the AdSlot lifecycle. doLoad builds a fresh SDK ad whose
 * listener updates the shared slot state (loadState, isReadyFlag, adShown, loadedTimeMillis),
 * reports event types 1 on ready, 2 on failure, 3 on show, 4 on click and 5 on close, and forwards
 * to callbacks. show plays a ready, unexpired ad, or loads with showAfter so that onAdReady shows
 * it. update reloads in the background when the slot is not ready and the minimum interval has
 * passed.
 */
package com.app.ad;

import com.jaltalor.util.AdLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardVideoAd extends AdSlot {
    private AdParams adParams;
    private UnifiedVivoRewardVideoAd ad;

    public RewardVideoAd(String slotId, String placementId, long cacheTimeout) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.cacheTimeoutMillis = cacheTimeout;
        // Built once per slot and reused for every load request.
        this.adParams = new AdParams.Builder(placementId).build();
    }

    // loadState: 0 idle, 1 loading, 2 loaded, 3 failed
    @Override
    protected void doLoad(final boolean showAfter, final AdCallback callback) {
        AdLog.i("reward load: " + slotId + " " + placementId);

        long now = System.currentTimeMillis();
        // A loading state older than minIntervalMillis is cleared, so a request that never called
        // back cannot block loading for good; e.g. with an interval of 3000 ms, a load started
        // 4000 ms ago counts as idle.
        if (now - lastRequestMillis > minIntervalMillis) {
            loadState = 0;
        }

        // a request is still in flight
        if (loadState == 1) {
            AdLog.w("reward already loading");
            return;
        }

        // Stamped before the SDK call, so update's interval check counts from this request.
        lastRequestMillis = now;

        // Each load replaces the SDK ad object; the callback given here is captured for onLoaded
        // and onFailed, while clicks and closes use the listener field set by show.
        ad = new UnifiedVivoRewardVideoAd(
                AdManager.getInstance().getActivity(),
                adParams,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        AdLog.i("reward ready");
                        // Stamping loadedTimeMillis starts the cache clock that isExpired checks.
                        loadState = 2;
                        isReadyFlag = true;
                        AdServerClient.reportEvent(placementId, 1);
                        loadedTimeMillis = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        // Loads started from show pass showAfter true, so the ad plays as soon as
                        // it arrives.
                        if (showAfter) {
                            show(callback);
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        AdLog.w("reward failed: " + vivoAdError.toString());
                        // A failure after the ad is already ready is only logged, so it cannot
                        // overwrite a loaded state or call onFailed.
                        if (!isReadyFlag) {
                            loadState = 3;
                            AdServerClient.reportEventWithExtra(placementId, 2, vivoAdError.getMsg());
                            if (callback != null) {
                                callback.onFailed(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.i("reward clicked");
                        // Clearing readiness and hiding makes the next show reload instead of
                        // replaying this ad; close does the same.
                        isReadyFlag = false;
                        adShown = false;
                        hide();
                        AdServerClient.reportEvent(placementId, 4);
                        // Hands control back to AdManager once the ad is done, which per its tests
                        // may show an interstitial or run a pending action.
                        AdManager.getInstance().checkAdInterval();
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLog.w("reward shown");
                        adShown = true;
                        AdServerClient.reportEvent(placementId, 3);
                        if (listener != null) {
                            listener.onShown();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLog.w("reward closed");
                        isReadyFlag = false;
                        adShown = false;
                        hide();
                        AdServerClient.reportEvent(placementId, 5);
                        AdManager.getInstance().checkAdInterval();
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }
                }
        );

        // Marked loading just before the request, so a second doLoad within the interval returns
        // early.
        loadState = 1;
        ad.loadAd();
    }

    @Override
    public void hide() {
        // There is no view to remove for this ad type; resetting loadState lets the next doLoad go
        // ahead regardless of the interval.
        loadState = 0;
        adShown = false;
    }

    @Override
    public boolean isShown() {
        return adShown;
    }

    /**
     * Expired once more than cacheTimeoutMillis has passed since onAdReady; a loadedTimeMillis of
     * 0 (never loaded) never expires. Example: timeout 1800000, loaded at t, checked at t +
     * 1800001 gives true.
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        if (loadedTimeMillis > 0 && now - loadedTimeMillis > cacheTimeoutMillis) {
            AdLog.w("reward cache expired: " + placementId);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Expiry clears the flag, so the slot stays not ready until another load succeeds.
        if (isExpired()) {
            isReadyFlag = false;
        }
        return isReadyFlag;
    }

    @Override
    public void show(AdCallback callback) {
        // Stored first so the SDK's show, click and close callbacks reach this caller.
        listener = callback;
        AdLog.w("reward show: " + slotId + " " + placementId);
        if (ad != null && isReady()) {
            ad.showAd(AdManager.getInstance().getActivity());
            adShown = true;
        } else {
            // When the ad is not ready or was never built, load with showAfter so onAdReady shows
            // it.
            doLoad(true, callback);
        }
    }

    @Override
    public void update() {
        AdLog.i("reward update: " + slotId + " " + placementId);
        long now = System.currentTimeMillis();
        // Throttled: within minIntervalMillis of the last request, update does nothing.
        if (now - lastRequestMillis < minIntervalMillis) {
            AdLog.w("reward update too soon");
            return;
        }

        if (!isReady()) {
            loadState = 0;
            lastRequestMillis = now;
            isReadyFlag = false;
            // Dropping the listener keeps a background reload from calling back a previous show
            // caller.
            listener = null;
            AdLog.i("reward reloading");
            doLoad(false, null);
        } else {
            AdLog.w("reward still ready");
        }
    }
}
