/*
 * Stand-in for Unity's player: the engine can't be had here. A plain dark FrameLayout in place of
 * the game, holding the views laid over it; it logs what is sent to the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF1B2631);
    }

    public void addViewToPlayer(View view, boolean requestFocus) {
        addView(view);
        if (requestFocus) {
            view.requestFocus();
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /**
     * Unlike Unity, which calls the named method on the named GameObject, this only writes a log
     * line.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
