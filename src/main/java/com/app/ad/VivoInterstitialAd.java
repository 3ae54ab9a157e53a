/*
 * Wraps a vivo UnifiedVivoInterstitialAd in the AdSlot lifecycle. doLoad builds a fresh SDK ad
 * whose listener moves loadState and isReadyFlag and reports events to AdServerClient: 1 on ready,
 * 2 on failure, 3 on show, 4 on click and 5 on close. show() plays a ready ad, or loads with
 * showAfter=true so that onAdReady calls show() again. update() preloads silently and is throttled
 * by minIntervalMillis. isReady() combines the ready flag with an expiry check against
 * cacheTimeoutMillis, measured from loadedTimeMillis.
 */
package com.app.ad;

import com.StringDecoder;
import com.jaltalor.util.AdLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoInterstitialAd extends AdSlot {
    private AdParams adParams;
    private UnifiedVivoInterstitialAd ad;
    private boolean useVideo;

    /**
     * adParams is built once from the placement id and reused on every load. The video flag
     * selects loadVideoAd/showVideoAd over loadAd/showAd.
     */
    public VivoInterstitialAd(String name, String id, long timeoutMillis, boolean video) {
        this.slotId = name;
        this.placementId = id;
        this.cacheTimeoutMillis = timeoutMillis;
        this.adParams = new AdParams.Builder(id).build();
        this.useVideo = video;
    }

    // loadState: 0 idle, 1 loading, 2 loaded, 3 failed
    @Override
    protected void doLoad(final boolean showAfter, final AdCallback callback) {
        AdLog.i(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);

        // If a request has been stuck loading longer than minIntervalMillis, the state is reset so
        // the guard below stops blocking. For example, with a 30000 ms interval and a request sent
        // 40000 ms ago, loadState returns to 0.
        long now = System.currentTimeMillis();
        if (now - lastRequestMillis > minIntervalMillis) {
            loadState = 0;
        }

        // a request is still in flight
        if (loadState == 1) {
            AdLog.w(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Stamped before the request so that both the reset check above and the throttle in
        // update() measure from this attempt.
        lastRequestMillis = now;

        // Each load creates a new SDK object and replaces the previous reference.
        ad = new UnifiedVivoInterstitialAd(
                AdManager.getInstance().getActivity(),
                adParams,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        AdLog.i(StringDecoder.decode(new byte[]{}, ""));
                        // State and timestamp are set before onLoaded, so a callback that checks
                        // isReady() sees true. The show(callback) that follows then takes the
                        // ready branch and displays the ad.
                        loadState = 2;
                        isReadyFlag = true;
                        AdServerClient.reportEvent(placementId, 1);
                        loadedTimeMillis = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        if (showAfter) {
                            show(callback);
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        AdLog.w(StringDecoder.decode(new byte[]{}, "") + vivoAdError.toString());
                        // A failure that arrives after the ad was already ready is only logged. It
                        // neither flips loadState to 3 nor fires onFailed.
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
                        AdLog.i(StringDecoder.decode(new byte[]{}, ""));
                        // A click is handled like a close: the ready flag is cleared and hide()
                        // resets loadState to 0, so the next show() must load again.
                        isReadyFlag = false;
                        adShown = false;
                        hide();
                        AdServerClient.reportEvent(placementId, 4);
                        AdManager.getInstance().checkAdInterval();
                        // listener is the callback given to show(). update() sets it to null, so a
                        // preloaded ad that was never passed through show() notifies no one.
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLog.w(StringDecoder.decode(new byte[]{}, ""));
                        adShown = true;
                        // Showing an ad triggers AdServerClient.requestAd() before the event 3
                        // report.
                        AdServerClient.requestAd();
                        AdServerClient.reportEvent(placementId, 3);
                        if (listener != null) {
                            listener.onShown();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLog.w(StringDecoder.decode(new byte[]{}, ""));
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

        // Only start, pause and play change state, each marking the ad as shown. Errors,
        // completion and caching are just logged.
        ad.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adShown = true;
            }

            @Override
            public void onVideoPause() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adShown = true;
            }

            @Override
            public void onVideoPlay() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
                adShown = true;
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                AdLog.d(StringDecoder.decode(new byte[]{}, "") + vivoAdError.toString());
            }

            @Override
            public void onVideoCompletion() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onVideoCached() {
                AdLog.d(StringDecoder.decode(new byte[]{}, ""));
            }
        });

        // Set only after both listeners are attached and right before the request. The in-flight
        // guard above depends on this value.
        loadState = 1;
        if (useVideo) {
            ad.loadVideoAd();
        } else {
            ad.loadAd();
        }
    }

    @Override
    public void hide() {
        // Only the local state is reset and the SDK ad object is untouched. This lets the next
        // doLoad pass the loading guard.
        loadState = 0;
        adShown = false;
    }

    @Override
    public boolean isShown() {
        return adShown;
    }

    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // A value of 0 means the ad has never loaded, so it never counts as expired. For example,
        // with a 1800000 ms timeout, an ad loaded 1860000 ms ago is expired.
        if (loadedTimeMillis > 0) {
            long elapsed = now - loadedTimeMillis;
            if (elapsed > cacheTimeoutMillis) {
                AdLog.w(StringDecoder.decode(new byte[]{}, "") + placementId);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Once the ad expires the flag stays false until the next onAdReady, so show() reloads
        // instead of playing a stale ad.
        if (isExpired()) {
            isReadyFlag = false;
        }
        return isReadyFlag;
    }

    @Override
    public void show(AdCallback callback) {
        // The callback is stored first so that show, click and close events reach it even when a
        // load has to happen before display.
        listener = callback;
        AdLog.w(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        if (ad != null) {
            if (!isReady()) {
                doLoad(true, callback);
            } else {
                if (useVideo) {
                    ad.showVideoAd(AdManager.getInstance().getActivity());
                } else {
                    ad.showAd();
                }
                // Marked shown as soon as the SDK show call is made, ahead of the onAdShow and
                // video callbacks.
                adShown = true;
            }
        } else {
            // With no SDK object yet, the first show() loads with showAfter=true and displays once
            // onAdReady fires.
            doLoad(true, callback);
        }
    }

    @Override
    public void update() {
        AdLog.i(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        long now = System.currentTimeMillis();
        // Within minIntervalMillis of the last request, update() does nothing, even if the ad is
        // not ready.
        if (now - lastRequestMillis < minIntervalMillis) {
            AdLog.w(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (!isReady()) {
            // Clears the previous show() callback and loads with a null callback, so the outcome
            // of this preload only updates state and reports.
            loadState = 0;
            lastRequestMillis = now;
            isReadyFlag = false;
            listener = null;
            AdLog.i(StringDecoder.decode(new byte[]{}, ""));
            doLoad(false, null);
        } else {
            AdLog.w(StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
