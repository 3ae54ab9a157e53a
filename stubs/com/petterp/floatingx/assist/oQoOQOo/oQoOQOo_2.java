/*
 * Stand-in for the floating-window library, which can't be had here, under the names the app calls:
 * QoO00Q() starts a builder; oQoOQOo_3 collects the context, tag, gravity, size (px), layout and
 * margins (left, top, right, bottom, px) of one floating view, and o00QO0O() ends it.
 */
package com.petterp.floatingx.assist.oQoOQOo;

import android.content.Context;

import com.petterp.floatingx.assist.FxGravity;

public class oQoOQOo_2 {

    public static oQoOQOo_3 QoO00Q() {
        return new oQoOQOo_3();
    }

    public static class oQoOQOo_3 {
        public Context context;
        public String tag;
        public FxGravity gravity = FxGravity.LEFT_OR_TOP;
        public int size;
        public int layoutId;
        public int[] margins = new int[4];

        public oQoOQOo_3 oQoOQOo(Context context) {
            this.context = context;
            return this;
        }

        public oQoOQOo_3 oQoOQOo(String tag) {
            this.tag = tag;
            return this;
        }

        /** Whether the library logs: this stand-in does not. */
        public oQoOQOo_3 oQoOQOo(boolean log) {
            return this;
        }

        public oQoOQOo_3 oQoOQOo(FxGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public oQoOQOo_3 oQoOQOo(float size) {
            this.size = (int) size;
            return this;
        }

        public oQoOQOo_3 oQoOQOo(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** A switch of the library's that this stand-in takes and ignores: its view stays where it is put. */
        public oQoOQOo_3 Qo0oOO0() {
            return this;
        }

        public oQoOQOo_3 oQoOQOo(float left, float top, float right, float bottom) {
            margins = new int[]{(int) left, (int) top, (int) right, (int) bottom};
            return this;
        }

        public oQoOQOo_3 o00QO0O() {
            return this;
        }
    }
}
