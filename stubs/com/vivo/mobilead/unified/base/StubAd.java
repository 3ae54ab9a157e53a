// Stand-in for the vivo ad SDK (com.vivo.mobilead), which can't be had here.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared base of the stand-in ads: loads a placeholder view on the main looper
 * and turns attach, click and dialog dismissal into the hooks below.
 */
public abstract class StubAd {
    protected final Activity activity;
    protected final AdParams params;
    protected View view;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected StubAd(Activity activity, AdParams params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * In this stub loading makes no network request: it builds a local placeholder view on the
     * main looper and fails only on a null or empty position id, unlike the vivo SDK, which
     * fetches its ad from the network.
     */
    public void loadAd() {
        handler.post(() -> {
            String positionId = params == null ? null : params.getPositionId();
            if (positionId == null || positionId.isEmpty()) {
                failed(new VivoAdError(1, "empty position id"));
                return;
            }
            view = createView(positionId);
            ready(view);
        });
    }

    private View createView(String positionId) {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView text = new TextView(activity);
        text.setText("AD " + positionId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xFF7B1FA2);
        text.setGravity(Gravity.CENTER);
        text.setMinWidth((int) (240 * density));
        text.setMinHeight((int) (80 * density));
        text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        text.setOnClickListener(v -> clicked());
        return text;
    }

    protected void ready(View view) {
    }

    protected void failed(VivoAdError error) {
    }

    protected void shown() {
    }

    protected void clicked() {
    }

    protected void closed() {
    }

    /** Shows the view in a dialog; dismissing the dialog closes the ad. */
    protected void showInDialog(Activity host) {
        if (view == null) {
            return;
        }
        removeFromParent();
        Dialog dialog = new Dialog(host);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
    }

    protected void removeFromParent() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeFromParent();
    }
}
