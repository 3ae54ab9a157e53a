// Stand-in for the vivo ad SDK (com.vivo.mobilead), which can't be had here.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd extends StubAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        showInDialog(activity);
    }

    /**
     * No video plays in this stub: it shows the placeholder dialog and sends only onVideoStart,
     * unlike the vivo SDK, which plays a video ad.
     */
    public void showVideoAd(Activity activity) {
        if (view == null) {
            return;
        }
        showInDialog(activity);
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    @Override
    protected void ready(View view) {
        listener.onAdReady();
    }

    @Override
    protected void failed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void shown() {
        listener.onAdShow();
    }

    @Override
    protected void clicked() {
        listener.onAdClick();
    }

    @Override
    protected void closed() {
        listener.onAdClose();
    }
}
