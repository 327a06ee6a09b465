package com.calvoza.speed.model.user;

import com.calvoza.speed.shared.LoginedUserModel;

/**
 * Reply of the profile call: the whole user under "user".
 */
public class UserServiceModel {
    /**
     * Filled by Gson. user stays null when the reply has none.
     */
    private LoginedUserModel user;

    public LoginedUserModel getUser() {
        return this.user;
    }
}
