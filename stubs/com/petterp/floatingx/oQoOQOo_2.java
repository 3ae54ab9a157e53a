/*
 * Stand-in for the floating-window library, which can't be had here, under the names the app calls:
 * oQoOQOo(config) installs a floating view, o00QO0O(tag) tells whether one is installed, oQoOQOo(tag)
 * gives its control. The control inflates the layout; QoO00Q() gives its view, oQoOQOo(activity)
 * adds it to the activity at the gravity and size given, o00QO0O(activity) removes it.
 */
package com.petterp.floatingx;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.oQoOQOo.oQoOQOo_2.oQoOQOo_3;

import java.util.HashMap;
import java.util.Map;

public class oQoOQOo_2 {

    private static final Map<String, Control> controls = new HashMap<>();

    public static Control oQoOQOo(oQoOQOo_3 config) {
        Control control = new Control(config);
        controls.put(config.tag, control);
        return control;
    }

    public static boolean o00QO0O(String tag) {
        return controls.containsKey(tag);
    }

    public static Control oQoOQOo(String tag) {
        return controls.get(tag);
    }

    public static class Control {
        private final oQoOQOo_3 config;
        private final View view;

        Control(oQoOQOo_3 config) {
            this.config = config;
            this.view = LayoutInflater.from(config.context).inflate(config.layoutId, null);
        }

        public View QoO00Q() {
            return view;
        }

        public void oQoOQOo(Activity activity) {
            o00QO0O(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.size, config.size, config.gravity.value);
            params.setMargins(config.margins[0], config.margins[1], config.margins[2], config.margins[3]);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        }

        public void o00QO0O(Activity activity) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
