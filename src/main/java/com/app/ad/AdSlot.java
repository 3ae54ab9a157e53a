/*
 * Abstract base for one ad placement: subclasses supply loading, showing and hiding. This class
 * keeps the timing and state fields they share, plus a static rule that decides display frequency.
 */
package com.app.ad;

import android.widget.FrameLayout;

import com.jaltalor.util.MainHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class AdSlot {
    public static MainHandler handler;

    protected static Map<String, Long> lastLoadTimes = new HashMap<>();

    protected long minIntervalMillis = 10_000;
    public static int sharedShowCount;
    public int slotType;
    public String slotId;
    public String placementId;
    protected long cacheTimeoutMillis;

    protected long lastRequestMillis;
    protected long loadedTimeMillis;
    protected int loadState = 0; // 0-空闲 1-请求中 2-已加载 3-失败
    protected boolean isReadyFlag;
    protected boolean adShown;
    protected FrameLayout container;
    protected AdCallback listener;
    protected String sourceName;

    protected FrameLayout spareContainer;

    public abstract void show(AdCallback listener);

    public abstract void update();

    protected abstract void doLoad(boolean autoShow, AdCallback listener);

    public abstract void hide();

    public abstract boolean isShown();

    public abstract boolean isReady();

    /**
     * With the first-interval switch off, this returns true every frequency+1 triggers, so
     * frequency 2 gives 3, 6, 9. With the switch on and firstInterval 4, it returns true at 4,
     * then 7, 10. A zero frequency or zero count gives false.
     */
    public static boolean shouldShowByFrequency(int triggerCount, int frequency, int firstInterval) {
        if (AdSwitches.isFirstIntervalOn() && firstInterval > 0) {
            return (frequency * triggerCount > 0) && (triggerCount == firstInterval || (triggerCount > firstInterval && (triggerCount - firstInterval) % (frequency + 1) == 0));
        }
        return (frequency * triggerCount > 0) && (triggerCount % (frequency + 1) == 0);
    }
}
