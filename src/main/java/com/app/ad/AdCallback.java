/*
 * Callback set for an ad's lifecycle: loaded, shown, clicked, closed, and failure with code and
 * message.
 */
package com.app.ad;

public interface AdCallback {

    void onLoaded();

    void onShown();

    void onClicked();

    void onClosed();

    void onFailed(int errorCode, String errorMessage);
}
