/*
 * Handler bound to whatever looper the constructor is given. Its three methods are plain aliases
 * for post and postDelayed, so runOnMain only reaches the main thread when the handler was built
 * with the main looper.
 */
package com.jaltalor.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }

    public void runOnMain(Runnable task) {
        post(task);
    }

    public void runOnMainDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
