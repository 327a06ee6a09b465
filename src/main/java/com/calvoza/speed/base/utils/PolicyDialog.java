/*
 * Shows a policy consent dialog. onCreate sets the layout, binds the views with ButterKnife and
 * calls setupContent. setupContent builds the body from five string resources, each wrapped in a
 * SpannableString carrying clickable or bold-underlined ranges, and appends them in order to
 * contentTxt. Tapping a link span goes through openWebPage to PrivacyWebViewActivity with the
 * terms or privacy page. The listener hears the cancel and submit buttons. Outside touches and the
 * back key cannot close the dialog.
 */
package com.calvoza.speed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.core.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ChannelUtil;

import com.calvoza.speed.R;
import com.calvoza.speed.views.webview.PrivacyWebViewActivity;

public class PolicyDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.cancel)
    TextView cancelTxt;
    @BindView(R.id.content)
    TextView contentTxt;
    /**
     * The constructor's context; the spans use it for strings and colors, while their openWebPage
     * calls pass the dialog's getContext().
     */
    private Context context;
    private String message;
    private PolicyDialogListener listener;
    @BindView(R.id.submit)
    TextView submitTxt;
    /**
     * Like cancelText, never assigned in this class, so the emptiness checks in setupContent keep
     * the layout's own button texts.
     */
    private String submitText;
    @BindView(R.id.title)
    TextView titleTxt;
    private String cancelText;
    private String titleText;

    public interface PolicyDialogListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public PolicyDialog(Context context, String title, PolicyDialogListener listener) {
        super(context, R.style.PolicyDialog);
        this.context = context;
        this.titleText = title;
        this.listener = listener;
    }

    /**
     * Uses the bound views, so it runs only after ButterKnife.bind in onCreate.
     */
    private void setupContent() {
        this.submitTxt.setOnClickListener(this);
        this.cancelTxt.setOnClickListener(this);
        String curChannel = ChannelUtil.getChannel(AppContext.getContext());
        // 渠道判断的结果不影响所用链接
        ChannelUtil.channelName.equals(curChannel);
        // Both URLs are locals that the anonymous spans below capture. The service and policy
        // spans open SETTING_SERVICE, and the two privacy spans open SETTING_PRIVACY.
        String SETTING_SERVICE = "https://policy.example/html/terms.html";
        String SETTING_PRIVACY = "https://policy.example/html/privacy.html";
        SpannableString policyServiceSpan = new SpannableString(this.context.getResources().getString(R.string.speed_policy_desc_service));
        // Covers characters 34 to 39 of the first string, because the end index 40 is exclusive,
        // which makes six characters. If the string is shorter than 40, setSpan throws
        // IndexOutOfBoundsException.
        policyServiceSpan.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                String channel = ChannelUtil.getChannel(AppContext.getContext());
                if (ChannelUtil.channelName.equals(channel)) {
                    openWebPage(getContext(), SETTING_SERVICE, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_service));
                    return;
                }
                openWebPage(getContext(), SETTING_SERVICE, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_service));
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PolicyDialog.this.context.getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString policyPrivacySpan = new SpannableString(this.context.getResources().getString(R.string.speed_policy_desc_service_2));
        // Covers the first six characters, 0 to 5, of the second string; that string must be at
        // least 6 characters long.
        policyPrivacySpan.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                String channel = ChannelUtil.getChannel(AppContext.getContext());
                if (ChannelUtil.channelName.equals(channel)) {
                    openWebPage(getContext(), SETTING_PRIVACY, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_privacy));
                    return;
                }
                openWebPage(getContext(), SETTING_PRIVACY, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_privacy));
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PolicyDialog.this.context.getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString policyDescSpan = new SpannableString(this.context.getResources().getString(R.string.speed_policy_desc_service_content));
        // The end index length()-1 leaves the last character unstyled; for example, a
        // 10-character string is styled over 0 to 8.
        policyDescSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, policyDescSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyDescSpan.setSpan(new UnderlineSpan(), 0, policyDescSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString policyRuleSpan = new SpannableString(this.context.getResources().getString(R.string.speed_policy_desc_policy));
        // Characters 21 to 26 of the fourth string open the same terms page as the first span; the
        // string needs at least 27 characters.
        policyRuleSpan.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                String channel = ChannelUtil.getChannel(AppContext.getContext());
                if (ChannelUtil.channelName.equals(channel)) {
                    openWebPage(getContext(), SETTING_SERVICE, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_service));
                    return;
                }
                openWebPage(getContext(), SETTING_SERVICE, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_service));
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PolicyDialog.this.context.getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString policyRuleDescSpan = new SpannableString(this.context.getResources().getString(R.string.speed_policy_desc_policy_2));
        // The first six characters of the fifth string open the privacy page, as the second span's
        // do.
        policyRuleDescSpan.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                String channel = ChannelUtil.getChannel(AppContext.getContext());
                if (ChannelUtil.channelName.equals(channel)) {
                    openWebPage(getContext(), SETTING_PRIVACY, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_privacy));
                    return;
                }
                openWebPage(getContext(), SETTING_PRIVACY, PolicyDialog.this.context.getResources().getString(R.string.speed_setting_privacy));
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PolicyDialog.this.context.getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending keeps each string's spans, shifted to where that string lands in contentTxt,
        // so the per-string indices above stay correct in the combined text.
        this.contentTxt.append(policyServiceSpan);
        this.contentTxt.append(policyPrivacySpan);
        this.contentTxt.append(policyDescSpan);
        this.contentTxt.append(policyRuleSpan);
        this.contentTxt.append(policyRuleDescSpan);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick
        // methods.
        this.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        this.titleTxt.setText(this.titleText);
        if (!TextUtils.isEmpty(this.submitText)) {
            this.submitTxt.setText(this.submitText);
        }
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelTxt.setText(this.cancelText);
        }
        if (!TextUtils.isEmpty(this.titleText)) {
            this.titleTxt.setText(this.titleText);
        }
    }

    /**
     * Passes the title and url as Intent extras under web_view_title and web_view_url, and starts
     * the activity from the given context.
     */
    public void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, PrivacyWebViewActivity.class);
        intent.putExtra("web_view_title", title);
        intent.putExtra("web_view_url", url);
        context.startActivity(intent);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Cancel notifies the listener and then always dismisses. Submit only notifies, leaving
        // dismissal to the listener, and does nothing when the listener is null.
        switch (v.getId()) {
            case R.id.cancel:
                if (this.listener != null) {
                    this.listener.onCancel(this);
                }
                dismiss();
                return;
            case R.id.submit:
                if (this.listener != null) {
                    this.listener.onConfirm(this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy_agree);
        ButterKnife.bind(this);
        // Outside touches do not cancel the dialog. Because onKeyDown also consumes the back key,
        // only the buttons or code can close it.
        setCanceledOnTouchOutside(false);
        setupContent();
    }

    @Override // android.app.Dialog
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
