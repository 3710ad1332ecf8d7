package com.com.moneymaker.app.framework;

/**
 * Maps the backend's error codes to user-facing messages.
 */
public class StatusMessageUtil {
    /**
     * Returns the message for a backend error code, or a general message that names the code.
     */
    public static String getStatusCode(Integer code) {
        if (code != null && code == 1)
            return "The application key is not valid.";
        return String.format("An error occurred on the server (code %s).", code);
    }
}
