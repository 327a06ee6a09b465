/*
 * Result of the OAID upload: on success it saves the id under KEK_OAID_DATA, which MainActivity
 * checks to skip later lookups; on failure nothing is saved.
 */
package com.calvoza.speed.views.main;

import app.core.AppConfig;

import callback.ResultCallback;

class OaidSaveCallback implements ResultCallback {
    final MainActivity mainActivity;
    final String oaid;

    OaidSaveCallback(MainActivity mainActivity, String oaid) {
        this.mainActivity = mainActivity;
        this.oaid = oaid;
    }

    @Override
    public void onSuccess() {
        AppConfig.getInstance().putString("KEK_OAID_DATA", oaid);
    }

    @Override
    public void onFail() {}
}
