/*
 * Activity that forwards a text message to the Unity object GameManager's OnNativeMessage method.
 */
package com.jaltalor.game;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends AActivity {

    /** Passes the text to the game. */
    public void sendMsg(String msg) {
        UnityPlayer.UnitySendMessage("GameManager", "OnNativeMessage", msg);
    }
}
