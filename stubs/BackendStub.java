/*
 * Stand-in for the backend services, which can't be had here: answers /v2/login and /v2/news from
 * its own state. The tests serve it over HTTPS with MockWebServer.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendStub extends Dispatcher {
    private final String appKey;
    private final String sessionId;
    private final Set<String> accessTokens = new HashSet<>();
    private final JsonArray newsItems = new JsonArray();

    public BackendStub(String appKey, String sessionId) {
        this.appKey = appKey;
        this.sessionId = sessionId;
    }

    public synchronized void addNews(int weight, String title, String content, int itemType) {
        JsonObject item = new JsonObject();
        item.addProperty("weight", weight);
        item.addProperty("title", title);
        item.addProperty("content", content);
        item.addProperty("itemType", itemType);
        newsItems.add(item);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String token = request.getHeader("Authorization");
        boolean login = url.encodedPath().equals("/v2/login");
        if (login ? !("Bearer " + sessionId).equals(token) : !accessTokens.contains(token))
            return new MockResponse().setResponseCode(401);
        if (!appKey.equals(url.queryParameter("appKey")))
            return new MockResponse().setResponseCode(403).setBody("{\"code\": 1}");
        JsonObject body = new JsonObject();
        if (login) {
            String accessToken = UUID.randomUUID().toString();
            accessTokens.add("Bearer " + accessToken);
            body.addProperty("accessToken", accessToken);
            body.addProperty("refreshToken", UUID.randomUUID().toString());
        } else {
            body.add("newsItemList", newsItems);
        }
        return new MockResponse().setBody(body.toString());
    }
}
