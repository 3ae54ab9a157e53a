/*
 * A FrameLayout subclass that only passes its context on to FrameLayout.
 */
package com.jaltalor.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainerView extends FrameLayout {

    public AdContainerView(Context context) {
        super(context);
    }
}
