package com.com.moneymaker.app.framework.Util;

/**
 * Names of the settings and the address of the backend services.
 */
public class SettingsConstants {
    /** Name of the shared preferences file that holds the settings. */
    public static final String SETTINGS_NAME = "MoneyMakerSettings";
    public static final String APP_KEY = "appKey";
    public static final String SESSION_ID = "sessionId";

    /**
     * Returns the base URL of the backend services, the system property "moneymaker.baseAuthenticatedUrl".
     */
    public static String getBaseAuthenticatedUrl() {
        return System.getProperty("moneymaker.baseAuthenticatedUrl");
    }
}
