package com.com.moneymaker.app.framework.Logging;

import android.content.Context;
import android.util.Log;

/**
 * Writes log lines.
 */
public class Logger {
    /**
     * Writes an info line under the given tag, naming the category.
     */
    public static void i(Context context, String category, String tag, String message) {
        Log.i(tag, String.format("[%s] %s", category, message));
    }
}
