package com.jaltalor.util;

import android.os.Handler;
import android.os.Looper;

public class AdConfig2 extends Handler {

    public AdConfig2(Looper looper) {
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
