package com.calvoza.speed.model.config;

/**
 * Reply of the app config call: "key=value" lines and the caller's IP country.
 */
public class ConfigModel {
    /**
     * Filled by Gson from the reply. Fields stay null when absent.
     */
    private String appConfig;
    private String country;

    public String getAppConfig() {
        return this.appConfig;
    }

    public String getCountry() {
        return this.country;
    }
}
