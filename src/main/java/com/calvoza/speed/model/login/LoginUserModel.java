package com.calvoza.speed.model.login;

/**
 * Reply of the phone login calls: the account under "user".
 */
public class LoginUserModel {
    /**
     * Filled by Gson. user stays null when the reply has none.
     */
    private GreenCurrentDevModel user;

    public GreenCurrentDevModel getUser() {
        return this.user;
    }
}
