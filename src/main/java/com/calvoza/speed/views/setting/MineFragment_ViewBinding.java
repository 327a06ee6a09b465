/*
 * Looks up seventeen child views by resource id inside a given root view and stores each one in a
 * field of a MineFragment. The constructor does every lookup at once, so a layout missing any of
 * these ids fails as soon as the binding is created. unbind clears the same fields and releases
 * the fragment, and it may run only once for each binding object.
 */
package com.calvoza.speed.views.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvoza.speed.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only until unbind runs. Null after that, which is how a second unbind
     * call is detected.
     */
    private MineFragment target;

    /**
     * findRequiredViewAsType requires the id to exist under source and the view to have the given
     * class. If either check fails it throws, and the quoted text names the field in the error.
     * The fragment can therefore rely on every field being non-null once this constructor returns.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.rlContactUs = Utils.findRequiredViewAsType(source, R.id.rl_contact_us, "field 'rlContactUs'", RelativeLayout.class);
        target.rlBuyMineVip = Utils.findRequiredViewAsType(source, R.id.rl_buy_mine_vip, "field 'rlBuyMineVip'", RelativeLayout.class);
        target.rlVipContent = Utils.findRequiredViewAsType(source, R.id.rl_vip_content, "field 'rlVipContent'", RelativeLayout.class);
        target.rlPrivacy = Utils.findRequiredViewAsType(source, R.id.rl_privacy, "field 'rlPrivacy'", RelativeLayout.class);
        target.rlPower = Utils.findRequiredViewAsType(source, R.id.rl_power, "field 'rlPower'", RelativeLayout.class);
        target.rlServiceTerm = Utils.findRequiredViewAsType(source, R.id.rl_service_term, "field 'rlServiceTerm'", RelativeLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // btnLogin, btnLogOut and btnWriteOff are typed as RelativeLayout, so the layout must
        // declare these ids as RelativeLayout or a subclass. btnLogOut is bound to the id
        // btn_login_out, not to an id that matches its field name.
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", RelativeLayout.class);
        target.rlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'rlLoginOut'", RelativeLayout.class);
        target.btnLogOut = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btnLogOut'", RelativeLayout.class);
        target.btnWriteOff = Utils.findRequiredViewAsType(source, R.id.btn_write_off, "field 'btnWriteOff'", RelativeLayout.class);
        target.tvMobileContent = Utils.findRequiredViewAsType(source, R.id.tv_mobile_content, "field 'tvMobileContent'", TextView.class);
        target.tvMineUserId = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_id, "field 'tvMineUserId'", TextView.class);
        target.tvMineExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_expire_time, "field 'tvMineExpireTime'", TextView.class);
        target.tvUnloginedText = Utils.findRequiredViewAsType(source, R.id.tv_unlogined_text, "field 'tvUnloginedText'", TextView.class);
        target.tvKefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tvKefu'", TextView.class);
        target.rlMineTabKefu = Utils.findRequiredViewAsType(source, R.id.rl_mine_tab_kefu, "field 'rlMineTabKefu'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any views are cleared. A
        // repeated call then finds null and throws instead of clearing twice.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the fragment must not read these fields until a new binding fills them
        // again.
        target.rlContactUs = null;
        target.rlBuyMineVip = null;
        target.rlVipContent = null;
        target.rlPrivacy = null;
        target.rlPower = null;
        target.rlServiceTerm = null;
        target.tvVersion = null;
        target.btnLogin = null;
        target.rlLoginOut = null;
        target.btnLogOut = null;
        target.btnWriteOff = null;
        target.tvMobileContent = null;
        target.tvMineUserId = null;
        target.tvMineExpireTime = null;
        target.tvUnloginedText = null;
        target.tvKefu = null;
        target.rlMineTabKefu = null;
    }
}
