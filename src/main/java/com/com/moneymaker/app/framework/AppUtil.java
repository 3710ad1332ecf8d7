package com.com.moneymaker.app.framework;

import android.content.Context;

import com.com.moneymaker.app.framework.Util.SettingsConstants;

/**
 * Application-wide helpers.
 */
public class AppUtil {
    /**
     * Returns the application key from the settings or null if it is not set.
     */
    public static String getAppKey(Context context) {
        return context.getSharedPreferences(SettingsConstants.SETTINGS_NAME, Context.MODE_PRIVATE).getString(SettingsConstants.APP_KEY, null);
    }
}
