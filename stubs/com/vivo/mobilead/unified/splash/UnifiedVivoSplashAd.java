// Stand-in for the vivo ad SDK (com.vivo.mobilead), which can't be had here.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd extends StubAd {
    private final UnifiedVivoSplashAdListener listener;

    // ends the splash if it is still on screen
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (view != null && view.isAttachedToWindow()) {
                listener.onAdTimeOver();
            }
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void ready(View view) {
        listener.onAdReady(view);
    }

    @Override
    protected void failed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void shown() {
        listener.onAdShow();
        handler.removeCallbacks(timeOver);
        handler.postDelayed(timeOver, 5000);
    }

    @Override
    protected void clicked() {
        listener.onAdClick();
    }
}
