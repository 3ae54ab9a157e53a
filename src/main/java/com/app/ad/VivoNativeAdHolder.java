/*
 * Wraps a vivo native express ad that renders into a FrameLayout. doLoad destroys any previous SDK
 * ad, requests a new one and keeps the view it returns when ready. show moves that view into
 * container, centred at its own size, and makes container and spareContainer visible, or loads
 * first when nothing ready is cached. The SDK listener keeps the same state fields as the reward
 * slot and reports the same event types to AdServerClient, preferring the callback given to doLoad
 * and falling back to the listener stored by show. hide empties and hides both containers, and
 * clicks and closes call it.
 */
package com.app.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltalor.util.AdLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;

public class VivoNativeAdHolder extends AdSlot {

    private UnifiedVivoNativeExpressAd nativeAd;
    private View adView;
    private AdParams adParams;

    /**
     * container must be non-null for show to display anything; spareContainer is optional and only
     * shown or hidden along with it.
     */
    public VivoNativeAdHolder(String slotId, String placementId, long cacheTimeout, FrameLayout container, FrameLayout spareContainer) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.cacheTimeoutMillis = cacheTimeout;
        this.container = container;
        this.spareContainer = spareContainer;
        adParams = new AdParams.Builder(placementId).build();
    }

    @Override
    public void show(AdCallback listener) {
        this.listener = listener;
        AdLog.i("native show: " + slotId + " " + placementId);
        // Without a container, show stores the listener but neither loads nor shows anything.
        if (container == null) {
            AdLog.e("native has no container: " + slotId + " " + placementId);
            return;
        }
        if (!isReady()) {
            doLoad(true, listener);
            return;
        }
        if (adView != null) {
            // Emptying the container first keeps exactly one ad view in it and frees adView from
            // its old parent, since addView throws for a view that already has one.
            container.removeAllViews();
            container.addView(adView, createLayoutParams());
            container.setVisibility(View.VISIBLE);
            if (spareContainer != null) {
                spareContainer.setVisibility(View.VISIBLE);
            }
            adShown = true;
        } else {
            doLoad(true, listener);
        }
    }

    @Override
    public void update() {
        AdLog.d("native update: " + slotId + " " + placementId);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestMillis < minIntervalMillis) {
            AdLog.w("native update too soon");
            return;
        }

        if (!isReady()) {
            loadState = 0;
            lastRequestMillis = currentTime;
            isReadyFlag = false;
            this.listener = null;
            AdLog.d("native reloading");
            doLoad(false, null);
        } else {
            AdLog.d("native still ready");
        }
    }

    @Override
    protected void doLoad(boolean isShow, AdCallback listener) {
        AdLog.d("native load: " + slotId + " " + placementId);
        long currentTime = System.currentTimeMillis();

        // Same stale-state reset as the reward slot: a loading state older than minIntervalMillis
        // no longer blocks a new request.
        if (currentTime - lastRequestMillis > minIntervalMillis) {
            loadState = 0;
        }
        if (loadState == 1) {
            AdLog.d("native already loading");
            return;
        }

        lastRequestMillis = currentTime;

        // Releases the previous SDK ad before a new request replaces it.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        nativeAd = new UnifiedVivoNativeExpressAd(AdManager.getInstance().getActivity(), adParams, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(View view) {
                AdLog.d("native ready");
                // The returned view is kept until the next onAdReady replaces it; show attaches it
                // to the container.
                adView = view;
                isReadyFlag = true;
                loadState = 2;
                loadedTimeMillis = System.currentTimeMillis();
                AdServerClient.reportEvent(placementId, 1);
                // Here listener is doLoad's parameter, which hides the field; update passes null,
                // so the other callbacks below fall back to the field set by show.
                if (listener != null) {
                    listener.onLoaded();
                }
                if (isShow) {
                    // show checks readiness and the container again, then attaches adView.
                    show(listener);
                }
            }

            @Override
            public void onAdShow() {
                AdLog.i("native shown");
                adShown = true;
                AdServerClient.reportEvent(placementId, 3);
                if (listener != null) {
                    listener.onShown();
                } else if (VivoNativeAdHolder.this.listener != null) {
                    VivoNativeAdHolder.this.listener.onShown();
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                AdLog.e("native failed: " + error);
                // Unlike the reward slot, a failure always clears readiness, even if an earlier
                // load had succeeded.
                isReadyFlag = false;
                loadState = 3;
                // The server gets the whole error text as extra, while the callback gets code and
                // message separately.
                AdServerClient.reportEventWithExtra(placementId, 2, error.toString());
                if (listener != null) {
                    listener.onFailed(error.getCode(), error.getMsg());
                } else if (VivoNativeAdHolder.this.listener != null) {
                    VivoNativeAdHolder.this.listener.onFailed(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                AdLog.d("native clicked");
                isReadyFlag = false;
                adShown = false;
                // hide removes the ad view and hides both containers, so a clicked ad leaves the
                // screen at once.
                hide();
                AdServerClient.reportEvent(placementId, 4);
                if (listener != null) {
                    listener.onClicked();
                } else if (VivoNativeAdHolder.this.listener != null) {
                    VivoNativeAdHolder.this.listener.onClicked();
                }
            }

            @Override
            public void onAdClose() {
                AdLog.d("native closed");
                isReadyFlag = false;
                adShown = false;
                hide();
                AdServerClient.reportEvent(placementId, 5);
                if (listener != null) {
                    listener.onClosed();
                } else if (VivoNativeAdHolder.this.listener != null) {
                    VivoNativeAdHolder.this.listener.onClosed();
                }
            }
        });
        loadState = 1;
        nativeAd.loadAd();
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        // Wrap-content and centred, so the ad keeps its own size inside a larger container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void hide() {
        // Resetting loadState lets the next doLoad proceed without waiting out the interval.
        loadState = 0;
        adShown = false;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (spareContainer != null) {
            spareContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShown() {
        return adShown;
    }

    public boolean isCacheExpired() {
        long now = System.currentTimeMillis();
        // Expired once more than cacheTimeoutMillis has passed since onAdReady; never-loaded slots
        // (loadedTimeMillis 0) do not expire.
        if (loadedTimeMillis > 0 && now - loadedTimeMillis > cacheTimeoutMillis) {
            AdLog.e("native cache expired: " + placementId);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Expiry clears the flag, so an expired ad reloads on its next show or update.
        if (isCacheExpired()) {
            isReadyFlag = false;
        }
        return isReadyFlag;
    }
}
