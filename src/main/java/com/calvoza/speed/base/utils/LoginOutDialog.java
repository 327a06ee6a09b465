/*
 * A two-button confirmation dialog. onCreate inflates the layout, ButterKnife binds the title,
 * content, confirm and cancel views, and setupViews applies texts and click handling. Choices are
 * reported to a LoginOutListener. Touches outside the dialog and the back key do not close it, so
 * only the buttons or code can dismiss it.
 */
package com.calvoza.speed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoza.speed.R;

public class LoginOutDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.logg_cancel)
    TextView cancelTxt;
    /**
     * cancelText and submitText are never assigned in this class, so unless they are set some
     * other way, setupViews keeps the button texts from the layout.
     */
    private String cancelText;
    private Context context;
    @BindView(R.id.logg_content)
    TextView contentTxt;
    private String message;
    private LoginOutListener listener;
    @BindView(R.id.logg_login_out)
    TextView submitTxt;
    private String submitText;
    @BindView(R.id.logg_title)
    TextView titleTxt;
    private String titleText;

    public interface LoginOutListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * The title is applied later in setupViews. A null listener is accepted: the buttons then only
     * do their dismiss behaviour.
     */
    public LoginOutDialog(Context context, String titleText, LoginOutListener listener) {
        super(context, R.style.PolicyDialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind. The first setText applies the
     * title even when it is empty or null.
     */
    private void setupViews() {
        this.submitTxt.setOnClickListener(this);
        this.cancelTxt.setOnClickListener(this);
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

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Cancel only notifies, so the dialog stays open until the listener dismisses it. Confirm
        // notifies and then always dismisses, even with no listener.
        switch (v.getId()) {
            case R.id.logg_cancel:
                if (this.listener != null) {
                    this.listener.onCancel(this);
                }
                return;
            case R.id.logg_login_out:
                if (this.listener != null) {
                    this.listener.onConfirm(this);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is required: the layout must be set before bind can find the views by id, and
        // binding must happen before setupViews touches them.
        setContentView(R.layout.dialog_logg_agree);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    @Override // android.app.Dialog
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed so it cannot close the dialog.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
