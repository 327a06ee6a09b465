/* Stand-in for the ad SDK (not available here): serves a blank ad. See README, "Stand-ins". */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

/** A blank full-screen ad: a black page that closes on a tap. */
public class TTFullScreenVideoAd {

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View blank = new View(activity);
        blank.setBackgroundColor(Color.BLACK);
        blank.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(blank);
        dialog.show();
    }
}
