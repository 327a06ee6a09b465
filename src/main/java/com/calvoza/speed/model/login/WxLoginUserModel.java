package com.calvoza.speed.model.login;

/**
 * Reply of the WeChat signup call: the account under "result".
 */
public class WxLoginUserModel {
    /**
     * Filled by Gson. result stays null when the reply has none.
     */
    private GreenCurrentDevModel result;

    public GreenCurrentDevModel getResult() {
        return this.result;
    }
}
