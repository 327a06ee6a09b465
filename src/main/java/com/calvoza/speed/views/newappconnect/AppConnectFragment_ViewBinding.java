/*
 * Binds the fragment's layout views for ButterKnife. The constructor looks up each required view
 * by id and assigns it to the fragment's package-visible field, and unbind sets them back to null.
 * AppConnectFragment receives this object as the Unbinder from ButterKnife.bind in initViews and
 * calls unbind in onDestroyView.
 */
package com.calvoza.speed.views.newappconnect;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.calvoza.speed.R;

import butterknife.internal.Utils;

public class AppConnectFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; the null value marks the bindings as
     * released.
     */
    private AppConnectFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing from the layout or the view has another
     * type, and its message names the field, so a layout change shows up at bind time.
     */
    public AppConnectFragment_ViewBinding(AppConnectFragment appConnectFragment, View view) {
        this.target = appConnectFragment;
        appConnectFragment.ivConnectAppLogo = Utils.findRequiredViewAsType(view, R.id.iv_connect_app_logo, "field 'ivConnectAppLogo'", ImageView.class);
        appConnectFragment.rlConnectedStatus = Utils.findRequiredViewAsType(view, R.id.rl_connected_status, "field 'rlConnectedStatus'", RelativeLayout.class);
        appConnectFragment.rlConnectingStatusContent = Utils.findRequiredViewAsType(view, R.id.rl_connecting_status_content, "field 'rlConnectingStatusContent'", RelativeLayout.class);
        appConnectFragment.rlStopVpnConnect = Utils.findRequiredViewAsType(view, R.id.rl_stop_vpn_connect, "field 'rlStopVpnConnect'", RelativeLayout.class);
        appConnectFragment.rlConnectStartGame = Utils.findRequiredViewAsType(view, R.id.rl_connect_start_game, "field 'rlConnectStartGame'", RelativeLayout.class);
        appConnectFragment.animationView = Utils.findRequiredViewAsType(view, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        appConnectFragment.ivFragmentAppConnectOutsideBg = Utils.findRequiredViewAsType(view, R.id.iv_fragment_app_connect_outside_bg, "field 'ivFragmentAppConnectOutsideBg'", ImageView.class);
        appConnectFragment.tvTimeUpContent = Utils.findRequiredViewAsType(view, R.id.tv_time_up_content, "field 'tvTimeUpContent'", Chronometer.class);
        appConnectFragment.tvConnectedDelayTime = Utils.findRequiredViewAsType(view, R.id.tv_connected_delay_time, "field 'tvConnectedDelayTime'", TextView.class);
        appConnectFragment.tvConnectedLoseTime = Utils.findRequiredViewAsType(view, R.id.tv_connected_lose_time, "field 'tvConnectedLoseTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AppConnectFragment appConnectFragment = this.target;
        if (appConnectFragment != null) {
            this.target = null;
            appConnectFragment.ivConnectAppLogo = null;
            appConnectFragment.rlConnectedStatus = null;
            appConnectFragment.rlConnectingStatusContent = null;
            appConnectFragment.rlStopVpnConnect = null;
            appConnectFragment.rlConnectStartGame = null;
            appConnectFragment.animationView = null;
            appConnectFragment.ivFragmentAppConnectOutsideBg = null;
            appConnectFragment.tvTimeUpContent = null;
            appConnectFragment.tvConnectedDelayTime = null;
            appConnectFragment.tvConnectedLoseTime = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
