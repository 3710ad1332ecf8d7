/*
 * Runs NewsHelper against BackendStub, served over HTTPS by a local MockWebServer, with settings
 * written to the same shared preferences that AppUtil and LoginHelper read. Each test sets the app
 * key and session id it needs through settings(). These overwrite earlier values because all tests
 * share one application context. The stub accepts only the key "key" and the session "session",
 * and it knows only the access tokens it issued at login.
 */
package com.com.moneymaker.app.framework.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.com.moneymaker.app.framework.Login.LoginHelper;
import com.com.moneymaker.app.framework.Util.SettingsConstants;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class NewsHelperTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        BackendStub backend = new BackendStub("key", "session");
        // The item type 1 is expected back as PROMOTION, the constant with ordinal 1.
        backend.addNews(3, "Sale", "Half price", 1);
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(backend);
        server.start();
        // Replaces the JVM-wide default for connections opened after this, so HttpsURLConnection
        // trusts the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        // Must run before LoginHelper is initialized, since its loginUrl is built once from this
        // property; the port is the one the server picked at start.
        System.setProperty("moneymaker.baseAuthenticatedUrl", "https://localhost:" + server.getPort());
    }

    private static Context settings(String appKey, String sessionId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before the code under test
        // reads them.
        context.getSharedPreferences(SettingsConstants.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SettingsConstants.APP_KEY, appKey).putString(SettingsConstants.SESSION_ID, sessionId).commit();
        return context;
    }

    private static void assertItems(List<NewsItem> items, int weight, String title, String content, NewsItemType type) {
        // Exactly one item is expected, matching the single item given to the stub.
        assertEquals(1, items.size());
        assertEquals(weight, items.get(0).getWeight());
        assertEquals(title, items.get(0).getTitle());
        assertEquals(content, items.get(0).getContent());
        assertEquals(type, items.get(0).getItemType());
    }

    private static void assertStatus(NewsUpdateStatus status, String message, NewsUpdateResult result) {
        assertEquals(status, result.getStatus());
        assertEquals(message, result.getStatusMessage());
    }

    @Test
    public void validTokenReadsTheItems() {
        Context context = settings("key", "session");
        // The token comes from a real login, so the stub knows it and the news request passes its
        // token check.
        NewsUpdateResult result = NewsHelper.updateNews(context, LoginHelper.backgroundLogin(context).getAccessToken(), null, 0);
        assertStatus(NewsUpdateStatus.SUCCESS, null, result);
        assertItems(result.getNewsItems(), 3, "Sale", "Half price", NewsItemType.PROMOTION);
    }

    @Test
    public void refusedTokenLogsInAgain() {
        // The stub answers 401 to "expired", yet SUCCESS is expected, so the update must recover
        // with the stored session "session".
        assertStatus(NewsUpdateStatus.SUCCESS, null, NewsHelper.updateNews(settings("key", "session"), "expired", null, 0));
        // With session "unknown", the login itself gets a 401, and the result is expected as
        // UNAUTHORIZED with no message.
        assertStatus(NewsUpdateStatus.UNAUTHORIZED, null, NewsHelper.updateNews(settings("key", "unknown"), "expired", null, 0));
        // The news call gets a 401, and the login gets past the session check but fails the key
        // check with a 403 and {"code": 1}; that code's message is expected to come through.
        assertStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR, "The application key is not valid.",
                NewsHelper.updateNews(settings("wrong", "session"), "expired", null, 0));
        // Same settings as the first case, but the last argument 1 is expected to give this
        // message instead.
        assertStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR, "Error occurred while updating activity data.",
                NewsHelper.updateNews(settings("key", "session"), "expired", null, 1));
    }

    @Test
    public void wrongAppKeyGivesItsMessage() {
        // The token is taken while the key is right; the key is then changed, so the stub passes
        // the token check and refuses the key.
        String accessToken = LoginHelper.backgroundLogin(settings("key", "session")).getAccessToken();
        assertStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR, "The application key is not valid.",
                NewsHelper.updateNews(settings("wrong", "session"), accessToken, null, 0));
    }

    @Test
    public void listSurvivesTheSaveString() {
        List<NewsItem> items = Arrays.asList(new NewsItem(2, "Title", "Content", NewsItemType.PROMOTION));
        // The save string must carry weight, title, content and type through a round trip
        // unchanged.
        assertItems(NewsHelper.getNewsItemListFromString(NewsHelper.getNewsItemListSaveString(items)),
                2, "Title", "Content", NewsItemType.PROMOTION);
    }

    @Test
    public void mainItemSkipsWeightZero() {
        NewsItem heavy = new NewsItem(2, "Heavy", "", NewsItemType.NEWS);
        List<NewsItem> items = Arrays.asList(new NewsItem(0, "Light", "", NewsItemType.NEWS), heavy);
        // The heavy item is expected on each of 20 calls, so the zero-weight item must never be
        // chosen.
        for (int i = 0; i < 20; i++)
            assertEquals(heavy, NewsHelper.getMainNewsItem(items));
        // A list holding only a zero-weight item gives null, and so does an empty list.
        assertNull(NewsHelper.getMainNewsItem(items.subList(0, 1)));
        assertNull(NewsHelper.getMainNewsItem(Arrays.asList()));
    }
}
