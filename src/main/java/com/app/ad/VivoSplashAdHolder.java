/*
 * Wraps one vivo unified splash ad for a placement: it loads the ad, caches the view it returns
 * and puts that view into the given container. show() uses a cached view if it is still ready, and
 * otherwise loads with autoShow so that onAdReady calls show() again. update() preloads in the
 * background, limited to one request per minInterval. loadState and isReadyFlag are shared between
 * these methods and the SDK listener: 1 means a request is pending, 2 means loaded and 3 means
 * failed.
 */
package com.app.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.StringDecoder;
import com.jaltalor.util.AdLog;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashAdHolder extends AdSlot {
    private View adView;
    private UnifiedVivoSplashAd splashAd;
    private AdParams adParams;

    public VivoSplashAdHolder(String slotId, String placementId, long cacheTimeoutMillis, FrameLayout container) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.cacheTimeoutMillis = cacheTimeoutMillis;
        this.container = container;
    }

    @Override
    public void show(final AdCallback callback) {
        this.listener = callback;
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        // A view that has expired is reloaded instead of being shown. hide() clears adView, so
        // after a close the next show() also reloads.
        if (adView != null) {
            if (!isReady()) {
                doLoad(true, callback);
                return;
            }
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(adView);
            }
            adShown = true;
            return;
        }
        doLoad(true, callback);
    }

    @Override
    public void update() {
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        // Repeated calls within minIntervalMillis of the last request do nothing.
        long now = System.currentTimeMillis();
        if (now - lastRequestMillis < minIntervalMillis) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        
        if (!isReady()) {
            loadState = 0;
            lastRequestMillis = now;
            isReadyFlag = false;
            // The listener is cleared so that click and close events from a background load reach
            // no earlier caller until show() sets the listener again.
            this.listener = null;
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            doLoad(false, null);
        } else {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    protected void doLoad(final boolean autoShow, final AdCallback callback) {
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + slotId + StringDecoder.decode(new byte[]{}, "") + placementId);
        long now = System.currentTimeMillis();
        // A pending request older than the interval counts as abandoned. For example, with a 3000
        // interval and a loadState of 1 set 5000 earlier, the state is reset and a new request
        // goes out. At 1000, the call returns.
        if (now - lastRequestMillis > minIntervalMillis) {
            loadState = 0;
        }
        // a request is still in progress
        if (loadState == 1) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        lastRequestMillis = now;

        // Only one SDK ad object is kept, and the previous one is destroyed before it is replaced.
        if (splashAd != null) {
            splashAd.destroy();
        }

        buildAdParams();
        splashAd = new UnifiedVivoSplashAd(AdManager.getInstance().getActivity(), new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                AdLog.logEvent(StringDecoder.decode(new byte[]{}, ""));
                // Once shown, the same view is not reported as ready again.
                isReadyFlag = false;
                adShown = true;
                sourceName = "";
                AdServerClient.reportEvent(placementId, 3);
                // onShown, onLoaded and onFailed go to the callback captured when the load
                // started. Click and close events go to the listener field, which the latest
                // show() has set.
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                AdLog.log(StringDecoder.decode(new byte[]{}, "") + error);
                isReadyFlag = false;
                loadState = 3;

                AdServerClient.reportEventWithExtra(placementId, 2, error.toString());
                if (callback != null) {
                    callback.onFailed(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onAdReady(View view) {
                AdLog.logEvent(StringDecoder.decode(new byte[]{}, ""));
                adView = view;
                isReadyFlag = true;
                loadState = 2;
                loadedTimeMillis = System.currentTimeMillis();
                AdServerClient.reportEvent(placementId, 1);
                if (callback != null) {
                    callback.onLoaded();
                }
                // The second show() sees the new adView and a fresh load time, so it attaches the
                // view instead of loading again.
                if (autoShow) {
                    VivoSplashAdHolder.this.show(callback);
                }
            }

            @Override
            public void onAdClick() {
                AdLog.logEvent(StringDecoder.decode(new byte[]{}, ""));
                AdServerClient.reportEvent(placementId, 4);
                // The ad is removed from the screen as soon as it is clicked.
                VivoSplashAdHolder.this.hide();
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdSkip() {
                AdLog.logEvent(StringDecoder.decode(new byte[]{}, ""));
                adShown = false;
                AdServerClient.reportEvent(placementId, 5);
                VivoSplashAdHolder.this.hide();
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdTimeOver() {
                AdLog.logEvent(StringDecoder.decode(new byte[]{}, ""));
                adShown = false;
                AdServerClient.reportEvent(placementId, 5);
                VivoSplashAdHolder.this.hide();
                if (listener != null) {
                    listener.onClosed();
                }
            }
        }, adParams);
        // This is set before loadAd, so any state that a callback sets during loadAd is not
        // overwritten.
        loadState = 1;
        splashAd.loadAd();
    }

    private void buildAdParams() {
        // The params are rebuilt for each load and use a fetch timeout of 5000.
        AdParams.Builder builder = new AdParams.Builder(placementId);
        builder.setFetchTimeout(5000);

        BackUrlInfo backUrlInfo = new BackUrlInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        builder.setBackUrlInfo(backUrlInfo);
        builder.setSplashOrientation(1);

        adParams = builder.build();
    }

    @Override
    public void hide() {
        // All state is reset here, so the next show() or update() starts a fresh load.
        loadState = 0;
        isReadyFlag = false;

        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView = null;
        }
        adShown = false;
    }

    @Override
    public boolean isReady() {
        // Expiry clears the flag, and only a new onAdReady sets it again.
        if (isExpired()) {
            isReadyFlag = false;
        }
        return isReadyFlag;
    }

    @Override
    public boolean isShown() {
        return adShown;
    }

    // a loaded ad older than the cache timeout is no longer usable
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // A loadedTimeMillis of zero means nothing has loaded yet, so the slot never counts as
        // expired before its first load.
        if (loadedTimeMillis > 0 && now - loadedTimeMillis > cacheTimeoutMillis) {
            AdLog.log(StringDecoder.decode(new byte[]{}, "") + placementId);
            return true;
        }
        return false;
    }
}
