/*
 * Entry screen that either forwards to MainActivity at once or first shows an agreement panel.
 * onCreate sets up a full-screen window that also extends into display cutouts. It skips the panel
 * when the privacy agreement is recorded or App.mode is 0, and clears the pending flag when the
 * agreement is recorded and still pending. Otherwise showAgreement wires the link spans and
 * buttons: agreeing stores PRIVACY_AGREED and goes on to MainActivity, while declining shows a
 * toast and finishes. goToMain initialises App before starting MainActivity, then finishes this
 * activity.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import app.res.R;

import com.StringDecoder;
import com.app.ad.AdKeys2;
import com.app.ad.AdSwitches;

/**
 * SActivity 负责闪屏和隐私协议
 **/
public class SActivity extends Activity {

    private static final String storageKey = StringDecoder.decode(new byte[]{}, "");

    protected View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen window configuration
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With decor fitting off and FLAG_FULLSCREEN set, the layout draws under the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.widget_splash_layer_261);

        // The cutout mode attribute exists from API 28 onward, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The agreement views are looked up inside this view, which showAgreement makes visible.
        splashView = findViewById(R.id.game_view_277);

        if (AdSwitches.isPrivacyAgreed() || App.mode == 0) {
            if (AdSwitches.isPrivacyAgreed() && AdSwitches.isPrivacyPending()) {
                // Writes false under PRIVACY_PENDING in the preference file named after the
                // package; apply saves asynchronously.
                SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                sp.edit().putBoolean(AdKeys2.PRIVACY_PENDING, false).apply();
            }
            goToMain();
        } else {
            // 展示同意协议流程
            showAgreement();
        }
    }

    private void goToMain() {
        // App.init runs before MainActivity starts, so that activity begins with App already
        // initialised.
        App.getInstance().init();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack.
        finish();
    }

    private void showAgreement() {
        TextView agreementTextView = splashView.findViewById(R.id.agreement_text);
        Button disagreeButton = splashView.findViewById(R.id.btn_cancel);
        Button agreeButton = splashView.findViewById(R.id.btn_confirm);

        // 获取字符串资源
        String fullText = getResources().getString(R.string.splash_agreement_text);
        String userAgreement = getResources().getString(R.string.splash_user_agreement_label);
        // Both labels must appear in the agreement text, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        int userAgreementIdx = fullText.indexOf(userAgreement);
        String privacyAgreement = getResources().getString(R.string.splash_privacy_policy_label);
        int privacyAgreementIdx = fullText.indexOf(privacyAgreement);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.splash_agreement_text));
        // 设置颜色和点击事件
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.privacy_text_color)), userAgreementIdx, userAgreementIdx + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ActivityLinkSpan(getResources().getString(R.string.user_agreement_url)), userAgreementIdx, userAgreementIdx + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.privacy_text_color)), privacyAgreementIdx, privacyAgreementIdx + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ActivityLinkSpan(getResources().getString(R.string.privacy_policy_url)), privacyAgreementIdx, privacyAgreementIdx + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(spannableString);

        // 设置可点击效果的链接
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

        agreeButton.setOnClickListener(this::onAgreeClick);
        disagreeButton.setOnClickListener(this::onDisagreeClick);

        splashView.setVisibility(View.VISIBLE);
        agreeButton.requestFocus();
    }

    private void onAgreeClick(View view) {
        SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // apply writes in the background, so goToMain proceeds without waiting for the save.
        sp.edit().putBoolean(AdKeys2.PRIVACY_AGREED, true).apply();

        splashView.setVisibility(View.GONE);
        goToMain();
    }

    private void onDisagreeClick(View view) {
        Toast.makeText(this.getApplicationContext(), R.string.agreement_declined_toast, Toast.LENGTH_LONG).show();
        // Declining stores nothing and closes this activity without starting MainActivity.
        finish();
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
            Intent intent = new Intent(SActivity.this, WActivity.class);
            // Passes the span's URL to WActivity under the decoded extra key.
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 不改变该文本的显示样式
        }
    }
}
