/*
 * Holds one login outcome; its fields are final, so it cannot change after construction.
 */
package com.com.moneymaker.app.framework.Login;

/**
 * Result of a login: its status, the new tokens and a status message.
 */
public class LoginResult {
    private final AuthenticatorResultStatus status;
    private final String accessToken;
    private final String refreshToken;
    /**
     * LoginHelper sets this only for LOGIN_FAILED; it is null on success and for
     * INVALID_SESSION_ID, where both tokens are also null.
     */
    private final String statusMessage;

    public LoginResult(AuthenticatorResultStatus status, String accessToken, String refreshToken, String statusMessage) {
        this.status = status;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.statusMessage = statusMessage;
    }

    public AuthenticatorResultStatus getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
