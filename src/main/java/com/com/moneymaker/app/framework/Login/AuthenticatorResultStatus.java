package com.com.moneymaker.app.framework.Login;

/**
 * Outcome of a login.
 */
public enum AuthenticatorResultStatus {
    LOGIN_SUCCESSFUL,
    INVALID_SESSION_ID,
    LOGIN_FAILED
}
