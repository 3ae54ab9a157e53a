/*
 * Overlays an ad layer and a floating button on the Unity player and runs a timed splash sequence
 * whose path depends on App.mode. onCreate makes a main-looper handler, registers the activity
 * with AdManager and inflates the overlay. In mode 2 the flow reaches onAdComplete through loadAd
 * or SplashCallback, in mode 1 it reaches onAdTimeout, and in any other mode onAdComplete runs at
 * once. onAdComplete and onAdTimeout both start the skip timer, which later swaps the skip icon
 * for the floating icon. Lifecycle methods reattach the overlay after onStop, hide the floating
 * windows in onPause and restore the icon in onResume, and the back key press is always consumed.
 */
package com.jaltalor.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.R;

import com.StringDecoder;
import com.app.ad.AdCallback;
import com.app.ad.AdKeys2;
import com.app.ad.AdManager;
import com.app.ad.AdServerClient;
import com.app.ad.AdSwitches;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.MainHandler;

public class AActivity extends UActivity {

    /**
     * Built on demand by showPrivacyDialog and showExitDialog, which return early while the
     * current one is showing; onDestroy dismisses whichever is still open.
     */
    protected Dialog privacyDialog, exitDialog;

    /**
     * One instance serves every showDefaultAd call, so callbackCount carries over from a first ad
     * to its retry.
     */
    private final AdCallback adCallback = new SplashCallback();

    protected View contentView;

    /**
     * skipImage and adImage come from overlayView in setupViews; floatingIcon comes from the
     * floating window's custom view in initFloatingIcon and is null until onResume has found it.
     */
    protected ImageView skipImage, adImage, floatingIcon;

    protected View overlayView;

    protected MainHandler handler;

    // 跳过按钮显示时长(ms)，之后切换到浮窗按钮
    protected long splashDelay = 10000L;
    // 延迟时长(ms)，之后加载广告
    protected long adDelay = 2000L; // 2 seconds

    /**
     * Set to true at the end of onPause and back to false at the end of onResume.
     */
    protected boolean isPaused = false;
    /**
     * Set by onStop and cleared by onResume once the overlay has been re-added.
     */
    protected boolean needReattach = false;
    /**
     * Keeps scheduleRefresh to one call per activity instance, because onAdComplete can run more
     * than once (the delayed fallback from loadAd and SplashCallback can both reach it).
     */
    protected boolean initialized = false;
    protected boolean adLoaded = false;

    protected int state = 0;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Logs the requested value, then passes it to the superclass unchanged.
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Delayed tasks posted here run on the main thread, where they can touch the overlay
        // views.
        handler = new MainHandler(Looper.getMainLooper());

        AdManager.getInstance().setActivity(this);

        setupViews();
    }

    /**
     * 视图初始化
     */
    private void setupViews() {
        // Inflated with no parent; the view gets attached by addViewToPlayer further down.
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        overlayView = inflater.inflate(R.layout.widget_ad_overlay_264, null);

        // Mode 2 hands the overlay to AdManager.init; every other mode only attaches the activity.
        if (App.mode == 2) {
            AdManager.getInstance().init(this, overlayView);
        } else {
            AdManager.getInstance().attachActivity(this);
        }

        contentView = overlayView.findViewById(R.id.game_view_277);
        adImage = overlayView.findViewById(R.id.widget_ad_view_327);
        skipImage = overlayView.findViewById(R.id.widget_skip_icon_265);

        skipImage.setImageResource(R.drawable.widget_feedback_icon_110);
        adImage.setImageResource(R.drawable.widget_container_loading_93);
        skipImage.setOnClickListener(this::onSkipClicked);
        // 叠加在Unity视图上
        mUnityPlayer.addViewToPlayer(overlayView, false);
        // Timing example with adDelay 2000: in mode 2 with splash allowed, loadAd runs at 2000 ms
        // and its fallback onAdComplete at 12000 or 7000 ms; in mode 1, onAdTimeout runs at 4000
        // ms.
        if (App.mode == 2) {
            showFloatingWindow();
            adImage.setVisibility(View.VISIBLE);
            if (AdSwitches.SplashConfig.isAllowed()) {
                handler.runDelayed(this::loadAd, adDelay);
            } else {
                handler.runDelayed(this::onAdComplete, adDelay);
            }
        } else if (App.mode == 1) {
            showFloatingWindow();
            adImage.setVisibility(View.VISIBLE);
            handler.runDelayed(this::onAdTimeout, adDelay + 2000L);
        } else {
            // On the first create floatingIcon is still null here, so hideFloatingIcon has no
            // effect until initFloatingIcon sets it.
            onAdComplete();
            hideFloatingIcon();
        }
    }

    private void onSkipClicked(View view) {
        showExitDialog();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Both branches request an INIT_SLOT update and post a fallback onAdComplete: 10000 ms
        // when the splash ad is shown, 5000 ms otherwise.
        if (AdSwitches.SplashConfig.isSplashOn()) {
            AdManager.getInstance().showDefaultAd(adCallback);
            AdManager.getInstance().updateAd(AdKeys2.INIT_SLOT);
            handler.runDelayed(this::onAdComplete, 10000L);
            AdLog.info(StringDecoder.decode(new byte[]{}, ""));
        } else {
            AdManager.getInstance().updateAd(AdKeys2.INIT_SLOT);
            handler.runDelayed(this::onAdComplete, 5000L);
        }
    }

    /**
     * 隐藏广告图并启动跳过按钮计时
     */
    private void onAdTimeout() {
        // Unlike onAdComplete, this leaves adDelay at its initial value and does not call
        // scheduleRefresh or startAds.
        adImage.setVisibility(View.GONE);
        startSkipTimer();
    }

    /**
     * 安装浮窗
     */
    private void showFloatingWindow() {
        // Installs the floating window under FLOATING_TAG. It is given the application context,
        // false, the configured gravity, the pixel size from FloatingBallConfig, the
        // qr_code_widget_349 layout and four zero offsets.
        com.petterp.floatingx.oQoOQOo_2.oQoOQOo(com.petterp.floatingx.assist.oQoOQOo.oQoOQOo_2.QoO00Q()
                .oQoOQOo(this.getApplicationContext()).oQoOQOo(AdKeys2.FLOATING_TAG).oQoOQOo(false)
                .oQoOQOo(AdSwitches.FloatingBallConfig.gravity).oQoOQOo((float) AdSwitches.FloatingBallConfig.getSizePx())
                .oQoOQOo(R.layout.qr_code_widget_349).Qo0oOO0().oQoOQOo(0f, 0f, 0f, 0f)
                .o00QO0O());
    }

    /**
     * Runs on every onResume. It acts only when the FLOATING_TAG entry passes the o00QO0O check,
     * then makes the custom view visible and wires its icon to the privacy dialog.
     */
    private void initFloatingIcon() {
        if (App.mode == 1 || App.mode == 2) {
            if (com.petterp.floatingx.oQoOQOo_2.o00QO0O(AdKeys2.FLOATING_TAG)) {
                View customView = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(AdKeys2.FLOATING_TAG).QoO00Q();
                if (customView != null) {
                    customView.setVisibility(View.VISIBLE);
                    floatingIcon = customView.findViewById(R.id.icon_349);
                    floatingIcon.setOnClickListener(this::onFloatingClick);
                }
                com.petterp.floatingx.oQoOQOo_2.oQoOQOo(AdKeys2.FLOATING_TAG).oQoOQOo(this);
            }
        }
    }

    private void onFloatingClick(View view) {
        showPrivacyDialog();
    }

    /**
     * Called from onPause for both the main and the secondary floating tag, each only if its
     * o00QO0O check passes.
     */
    private void hideFloating() {
        if ((App.mode == 1 || App.mode == 2)) {
            if (com.petterp.floatingx.oQoOQOo_2.o00QO0O(AdKeys2.FLOATING_TAG)) {
                com.petterp.floatingx.oQoOQOo_2.oQoOQOo(AdKeys2.FLOATING_TAG).o00QO0O(this);
            }
            if (com.petterp.floatingx.oQoOQOo_2.o00QO0O(AdKeys2.SECONDARY_FLOATING_TAG)) {
                com.petterp.floatingx.oQoOQOo_2.oQoOQOo(AdKeys2.SECONDARY_FLOATING_TAG).o00QO0O(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));

        // 如果Activity在onStop（）之后返回前台，重新附加Unity视图
        if (needReattach) {
            // Removing the view before adding it again means the same view is never added to the
            // player twice.
            mUnityPlayer.removeViewFromPlayer(overlayView);
            mUnityPlayer.addViewToPlayer(overlayView, false);
            needReattach = false;
        }

        // adDelay is 0 only after onAdComplete has run, so this hides an ad image that is still
        // visible once the splash has finished.
        if (adImage != null && adDelay == 0 && adImage.getVisibility() == View.VISIBLE) {
            adImage.setVisibility(View.GONE);
        }

        onAfterResume();

        initFloatingIcon();

        isPaused = false;
    }

    @Override
    protected void onPause() {
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
        super.onPause();
        onAfterPause();

        hideFloating();

        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));

        // 标记此Activity重新附加Unity视图
        needReattach = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed; the matching ACTION_UP and all other keys
        // go to super. Mode 0 kills the process instead of finishing the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
                if (App.mode == 2) {
                    AdManager.getInstance().resumeApp();
                } else if (App.mode == 1) {
                    App.getInstance().handleBack(this);
                } else {
                    Process.killProcess(Process.myPid());
                }
                // Return true to consume the event and prevent any default handling
                return true;
            }
        }
        // Return super result for other events
        return super.dispatchKeyEvent(event);
    }

    private void showPrivacyDialog() {
        if (privacyDialog != null && privacyDialog.isShowing()) return;

        privacyDialog = new Dialog(this, R.style.AppDialog);
        privacyDialog.setCancelable(false);
        privacyDialog.setContentView(R.layout.widget_privacy_agreement_262);

        TextView privacyTextView = privacyDialog.findViewById(R.id.privacy_text);
        Button agreeButton = privacyDialog.findViewById(R.id.btn_confirm);

        // 获取字符串资源
        String fullText = getResources().getString(R.string.dialog_agreement_text);
        String userAgreement = getResources().getString(R.string.dialog_user_agreement_label);
        // Each label must occur in fullText, because indexOf returns -1 otherwise and setSpan
        // rejects a negative start.
        int userAgreementIdx = fullText.indexOf(userAgreement);
        String privacyPolicy = getResources().getString(R.string.dialog_privacy_policy_label);
        int privacyPolicyIdx = fullText.indexOf(privacyPolicy);
        // Built from the same resource as fullText, so the indices found above line up with this
        // text.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.dialog_agreement_text));
        // 设置颜色和点击事件
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.privacy_text_color)), userAgreementIdx, userAgreementIdx + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The link span covers the same range as the color span; its empty updateDrawState keeps
        // that color and adds no underline.
        spannableString.setSpan(new ActivityLinkSpan(getResources().getString(R.string.user_agreement_url)), userAgreementIdx, userAgreementIdx + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.privacy_text_color)), privacyPolicyIdx, privacyPolicyIdx + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ActivityLinkSpan(getResources().getString(R.string.privacy_policy_url)), privacyPolicyIdx, privacyPolicyIdx + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTextView.setText(spannableString);

        // 设置可点击效果的链接
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        agreeButton.setOnClickListener(this::onPrivacyConfirm);

        privacyDialog.show();

        agreeButton.requestFocus();
    }

    private void onPrivacyConfirm(View view) {
        privacyDialog.dismiss();
    }

    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) return;

        exitDialog = new Dialog(this, R.style.AppDialog);
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.widget_confirm_dialog_263);

        TextView messageTextView = exitDialog.findViewById(R.id.exit_message);
        // Fills the message's format placeholder with the number 8.
        messageTextView.setText(String.format(getResources().getString(R.string.exit_dialog_message), 8));
        Button confirmButton = exitDialog.findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this::onExitConfirm);

        exitDialog.show();
        confirmButton.requestFocus();

        // mUnityPlayer.resume runs 1000 ms after the dialog appears, whether or not the dialog is
        // still open.
        handler.runDelayed(this::resumeUnityPlayer, 1000L);
    }

    private void onExitConfirm(View view) {
        exitDialog.dismiss();
    }

    private void resumeUnityPlayer() {
        mUnityPlayer.resume();
    }

    protected void onAdComplete() {
        // Setting adDelay to 0 marks the splash as done for the check in onResume.
        adDelay = 0;
        adImage.setVisibility(View.GONE);

        startSkipTimer();

        if (!initialized) {
            initialized = true;

            AdManager.getInstance().scheduleRefresh();
        }

        // Ads start only if they are not ready yet and either the server config is valid with c20
        // equal to 0 or privacy is not pending.
        if (!App.getInstance().adsReady) {
            if ((AdServerClient.isConfigValid() && AdServerClient.config.data.c20 == 0) || !AdSwitches.isPrivacyPending()) {
                App.getInstance().startAds();
            }
        }
    }

    /**
     * 显示跳过按钮；splashDelay 毫秒后跳过按钮消失，悬浮窗按钮出现
     */
    private void startSkipTimer() {
        // Each call posts its own switch, so several onAdComplete runs queue several switches.
        // Repeating the switch only re-hides the skip icon and re-shows the floating icon.
        skipImage.setVisibility(View.VISIBLE);
        handler.runDelayed(this::switchToFloatingIcon, splashDelay);
    }

    protected void hideFloatingIcon() {
        if (floatingIcon != null)
            floatingIcon.setVisibility(View.GONE);
    }

    /**
     * Null checks are needed because floatingIcon is set only after initFloatingIcon found the
     * custom view.
     */
    protected void switchToFloatingIcon() {
        if (skipImage != null)
            skipImage.setVisibility(View.GONE);
        if (floatingIcon != null)
            floatingIcon.setVisibility(View.VISIBLE);
    }

    // 可被子类重写的生命周期方法
    protected void onAfterPause() {
    }

    protected void onAfterResume() {
    }

    /**
     * 点击后打开 WActivity 的文本链接
     */
    class ActivityLinkSpan extends ClickableSpan {
        String url = "";

        public ActivityLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AActivity.this, WActivity.class);
            // Hands the span's URL to WActivity under the decoded extra key.
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 不改变该文本的显示样式
        }
    }

    /**
     * 广告回调
     */
    class SplashCallback implements AdCallback {

        // 回调次数
        private int callbackCount = 0;

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            onAdFinishedOnce();
        }

        @Override
        public void onClosed() {
            onAdFinishedOnce();
        }

        @Override
        public void onShown() {
            // The first shown event is only counted. Example: a first failure with strict splash
            // takes the count from 0 to 1 and retries the ad; the retry's onShown sees 1 > 0 and
            // completes.
            if (callbackCount++ > 0) {
                onAdComplete();
            }
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onLoaded() {
        }

        private void onAdFinishedOnce() {
            // Only the very first finish under strict splash retries with the same callback.
            // Example: a first failure with strict off, or any later close or failure, goes to
            // onAdComplete.
            if (callbackCount++ == 0 && AdSwitches.SplashConfig.isSplashStrict()) {
                AdManager.getInstance().showDefaultAd(this);
            } else {
                onAdComplete();
            }
        }

    }

}
