/*
 * Stand-in for the floating-window library, which can't be had here: where a floating view stands.
 */
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    LEFT_OR_TOP(Gravity.LEFT | Gravity.TOP),
    RIGHT_OR_TOP(Gravity.RIGHT | Gravity.TOP);

    public final int value;

    FxGravity(int value) {
        this.value = value;
    }
}
