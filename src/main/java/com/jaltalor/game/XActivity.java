/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.jaltalor.game;

import android.app.Activity;

public class XActivity extends Activity {
}
