package com.com.moneymaker.app.framework;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens connections to the backend and reads its JSON responses.
 */
public class NetworkUtil {
    /**
     * Returns a GET connection, not yet connected, that sends the given token as a bearer token.
     */
    public static HttpsURLConnection getHttpGetURLConnection(String accessToken, String url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        return conn;
    }

    /**
     * Returns each element of the JSON array under the given key, as JSON text.
     */
    public static List<String> getListFromKeyJsonResponse(String key, String json) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : getValue(key, json).getAsJsonArray())
            list.add(element.toString());
        return list;
    }

    /**
     * Returns the integer under the given key or null if there is none.
     */
    public static Integer getIntegerValueFromKeyJsonResponse(String key, String json) {
        JsonElement value = getValue(key, json);
        return value == null ? null : value.getAsInt();
    }

    /**
     * Returns the string under the given key or null if there is none.
     */
    public static String getStringValueFromKeyJsonResponse(String key, String json) {
        JsonElement value = getValue(key, json);
        return value == null ? null : value.getAsString();
    }

    private static JsonElement getValue(String key, String json) {
        JsonElement root = JsonParser.parseString(json);
        JsonElement value = root.isJsonObject() ? root.getAsJsonObject().get(key) : null;
        return value == null || value.isJsonNull() ? null : value;
    }
}
