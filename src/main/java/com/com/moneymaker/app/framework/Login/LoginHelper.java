/*
 * Logs in again with the stored session id and turns the backend's reply into a LoginResult. The
 * session id goes out as a bearer token on a GET connection from NetworkUtil, with the app key
 * from AppUtil as a query parameter. A 401 gives INVALID_SESSION_ID, a 200 gives the tokens read
 * from the JSON body, and any other status or an IOException gives LOGIN_FAILED with a message.
 */
package com.com.moneymaker.app.framework.Login;

import android.content.Context;

import com.com.moneymaker.app.framework.AppUtil;
import com.com.moneymaker.app.framework.NetworkUtil;
import com.com.moneymaker.app.framework.StatusMessageUtil;
import com.com.moneymaker.app.framework.Util.SettingsConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class performs the login operations.
 */
public class LoginHelper {
    /**
     * Read once, when the class is initialized, so the base URL property must be set before
     * LoginHelper is first used; if it is unset, the concatenation gives "null/v2/login".
     */
    private static String loginUrl = SettingsConstants.getBaseAuthenticatedUrl() + "/v2/login";

    /**
     * Logs in again with the stored session id. Nothing is stored.
     * @param context The application context.
     * @return LoginResult object with the status and, on success, the new access and refresh tokens.
     */
    public static LoginResult backgroundLogin(Context context) {
        // Null when no session id is stored; the request then carries "Bearer null".
        String sessionId = context.getSharedPreferences(SettingsConstants.SETTINGS_NAME, Context.MODE_PRIVATE).getString(SettingsConstants.SESSION_ID, null);
        try {
            HttpsURLConnection conn = NetworkUtil.getHttpGetURLConnection(sessionId, String.format("%s?appKey=%s", loginUrl, AppUtil.getAppKey(context)));
            int status = conn.getResponseCode();
            // Checked before any body is read, so a rejected session is told apart from other
            // failures.
            if (status == HttpsURLConnection.HTTP_UNAUTHORIZED)
                return new LoginResult(AuthenticatorResultStatus.INVALID_SESSION_ID, null, null, null);
            // For a 200, or when there is no error stream, the input stream is read; for a status
            // of 400 or more, HttpURLConnection's getInputStream throws, which ends in the catch
            // below.
            String response = new String((status == HttpsURLConnection.HTTP_OK || conn.getErrorStream() == null ? conn.getInputStream() : conn.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
            if (status == HttpsURLConnection.HTTP_OK)
                return new LoginResult(AuthenticatorResultStatus.LOGIN_SUCCESSFUL,
                        NetworkUtil.getStringValueFromKeyJsonResponse("accessToken", response),
                        NetworkUtil.getStringValueFromKeyJsonResponse("refreshToken", response), null);
            // Null when the body has no "code"; for example, a 403 with {"code": 1} gives "The
            // application key is not valid.", while a missing code gives the general message with
            // "null".
            Integer statusCode = NetworkUtil.getIntegerValueFromKeyJsonResponse("code", response);
            return new LoginResult(AuthenticatorResultStatus.LOGIN_FAILED, null, null, StatusMessageUtil.getStatusCode(statusCode));
        } catch (IOException e) {
            e.printStackTrace();
            return new LoginResult(AuthenticatorResultStatus.LOGIN_FAILED, null, null, "Error occurred while logging in.");
        }
    }
}
