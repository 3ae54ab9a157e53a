/*
 * Drives a vivo unified banner for one placement. doLoad builds a new SDK banner for each request,
 * and that banner's listener updates loadState and isReadyFlag. show either places the loaded view
 * inside an AdContainerView in the host container or starts a load whose onAdReady calls show
 * again. update preloads quietly, throttled by minIntervalMillis. isReady treats an ad older than
 * cacheTimeoutMillis as not ready, so that ad is reloaded instead of shown.
 */
package com.app.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltalor.ad.view.AdContainerView;
import com.jaltalor.util.AdLog;
import com.jaltalor.game.App;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerAd extends AdSlot {

    private UnifiedVivoBannerAd bannerAd;
    private View adView;
    private AdContainerView bannerContainer;
    private static boolean adClicked;

    private AdParams adParams;

    public BannerAd(String slotId, String adId, long cacheTimeout, FrameLayout container) {
        this.slotId = slotId;
        this.placementId = adId;
        this.cacheTimeoutMillis = cacheTimeout;
        this.container = container;
        AdParams.Builder builder = new AdParams.Builder(adId);
        // The SDK is asked to refresh the banner every 20 seconds. The params are built once here
        // and reused by every load.
        builder.setRefreshIntervalSeconds(20);
        adParams = builder.build();
        bannerContainer = new AdContainerView(App.getContext());
    }

    @Override
    public void show(AdCallback listener) {
        this.listener = listener;
        AdLog.i(com.StringDecoder.decode(new byte[]{}, "") + slotId + com.StringDecoder.decode(new byte[]{}, "") + placementId);
        // With no host container there is nowhere to attach the banner, so the call only logs and
        // returns.
        if (container == null) {
            AdLog.e(com.StringDecoder.decode(new byte[]{}, "") + slotId + com.StringDecoder.decode(new byte[]{}, "") + placementId + com.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Loading with autoShow true makes onAdReady call show again with the same listener once
        // the view arrives.
        if (!isReady()) {
            doLoad(true, listener);
            return;
        }
        if (adView != null && bannerContainer != null) {
            // Both containers are emptied before anything is re-added, because a View may have
            // only one parent. Re-adding adView or bannerContainer while it is still attached
            // would throw IllegalStateException.
            container.removeAllViews();
            bannerContainer.removeAllViews();

            bannerContainer.addView(adView, createLayoutParams());

            container.addView(bannerContainer, createLayoutParams());

            container.setVisibility(View.VISIBLE);
            adShown = true;
        } else {
            doLoad(true, listener);
        }
    }

    @Override
    public void update() {
        AdLog.d(com.StringDecoder.decode(new byte[]{}, "") + slotId + com.StringDecoder.decode(new byte[]{}, "") + placementId);
        long currentTime = System.currentTimeMillis();
        // Requests are spaced at least minIntervalMillis apart. With the default of 10000, a
        // request at time 0 blocks further calls until 10000 ms have passed.
        if (currentTime - lastRequestMillis < minIntervalMillis) {
            AdLog.w(com.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (!isReady()) {
            // State is reset and the listener cleared, so this background load reports to no
            // caller unless show sets a listener later.
            loadState = 0;
            lastRequestMillis = currentTime;
            isReadyFlag = false;
            this.listener = null;
            AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
            doLoad(false, null);
        } else {
            AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    protected void doLoad(boolean isShow, AdCallback listener) {
        AdLog.d(com.StringDecoder.decode(new byte[]{}, "") + slotId + com.StringDecoder.decode(new byte[]{}, "") + placementId);
        long currentTime = System.currentTimeMillis();

        // A request still marked loading after minIntervalMillis counts as stale and may restart.
        // A recent one makes the method return below, so no second load begins on top of it.
        if (currentTime - lastRequestMillis > minIntervalMillis) {
            loadState = 0;
        }
        if (loadState == 1) {
            AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        lastRequestMillis = currentTime;

        // The previous SDK banner is destroyed first, which leaves one live banner per slot.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerAd = new UnifiedVivoBannerAd(AdManager.getInstance().getActivity(), adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
                adView = view;
                isReadyFlag = true;
                loadState = 2;
                loadedTimeMillis = System.currentTimeMillis();
                if (isShow) {
                    show(listener);
                }
            }

            @Override
            public void onAdShow() {
                AdLog.i(com.StringDecoder.decode(new byte[]{}, ""));
                adShown = true;
                // The listener passed to doLoad takes priority; otherwise the one that show stored
                // on the slot receives the event.
                if (listener != null) {
                    listener.onShown();
                } else if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onShown();
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                AdLog.e(com.StringDecoder.decode(new byte[]{}, "") + error);
                isReadyFlag = false;
                loadState = 3;
                AdServerClient.reportEventWithExtra(placementId, 2, error.toString());
                if (listener != null) {
                    listener.onFailed(error.getCode(), error.getMsg());
                } else if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onFailed(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
                // A click hides the banner and clears readiness, so the next show has to load a
                // new ad.
                isReadyFlag = false;
                adShown = false;
                adClicked = false;
                hide();
                AdServerClient.reportEvent(placementId, 4);
            }

            @Override
            public void onAdClose() {
                AdLog.d(com.StringDecoder.decode(new byte[]{}, ""));
                isReadyFlag = false;
                adShown = false;
                hide();
                AdServerClient.reportEvent(placementId, 5);
            }
        });
        // The loading state is set before loadAd, so a callback that fires during loadAd leaves
        // its own state of 2 or 3 in place rather than having it overwritten.
        loadState = 1;
        bannerAd.loadAd();
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void hide() {
        // Resetting loadState lets the next doLoad proceed straight away. INVISIBLE keeps the
        // container's layout space, unlike GONE.
        loadState = 0;
        adShown = false;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isShown() {
        return adShown;
    }

    public boolean isCacheExpired() {
        long now = System.currentTimeMillis();
        // A load time of zero means nothing has loaded yet, and that never counts as expired. With
        // a 30000 ms timeout, an ad loaded at time 0 expires once more than 30000 ms have passed.
        if (loadedTimeMillis > 0 && now - loadedTimeMillis > cacheTimeoutMillis) {
            AdLog.e(com.StringDecoder.decode(new byte[]{}, "") + placementId);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Clearing the flag, rather than only returning false, keeps the slot unready until a new
        // onAdReady sets it again.
        if (isCacheExpired()) {
            isReadyFlag = false;
        }
        return isReadyFlag;
    }
}
