package com.com.moneymaker.app.framework.News;

import android.content.Context;

import com.com.moneymaker.app.framework.AppUtil;
import com.com.moneymaker.app.framework.Logging.Logger;
import com.com.moneymaker.app.framework.Login.AuthenticatorResultStatus;
import com.com.moneymaker.app.framework.Login.LoginHelper;
import com.com.moneymaker.app.framework.Login.LoginResult;
import com.com.moneymaker.app.framework.NetworkUtil;
import com.com.moneymaker.app.framework.StatusMessageUtil;
import com.com.moneymaker.app.framework.Util.SettingsConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class performs necessary operations on the news.
 */
public class NewsHelper {
    /**
     * Built once at class initialisation, so the base URL is read only the first time this class
     * is used.
     */
    private static String newsListUrl = SettingsConstants.getBaseAuthenticatedUrl() + "/v2/news";

    /**
     * Updates news and returns a NewsUpdateResult object with an "NewsUpdateStatus" and "NewsItemList" list.
     * @param context The application context.
     * @param accessToken The OAuth2 access token.
     * @param refreshToken The refresh token belonging to the given access token.
     * @param attempt The attempt index. It is incremented when the update is retried after a background login.
     * @return NewsUpdateResult object with an "NewsUpdateStatus" and "NewsItemList" list which are a result of a network operation.
     */
    public static NewsUpdateResult updateNews(Context context, String accessToken, String refreshToken, int attempt) {
        NewsUpdateResult newsUpdateResponse = new NewsUpdateResult();
        try {
            // Create connection:
            HttpsURLConnection conn = NetworkUtil.getHttpGetURLConnection(accessToken, String.format("%s?appKey=%s",newsListUrl, AppUtil.getAppKey(context)));

            int status = conn.getResponseCode();
            Logger.i(context, "BACKEND_SERVICES_DI","NewsHelper", String.format("Update news task. Status Code: %d", status));

            if (status == HttpsURLConnection.HTTP_OK) { // Seems everything went fine, and get News Item-s
                // SUCCESS is set before the body is read. An IOException while reading is still
                // overwritten by the catch block below.
                newsUpdateResponse.setStatus(NewsUpdateStatus.SUCCESS);
                // Read News Item-s:
                Reader newsItemResponseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder newsItemResponseStringBuilder = new StringBuilder();
                // read() returns -1 at end of stream, which ends the loop.
                for (int c; (c = newsItemResponseReader.read()) >= 0; )
                    newsItemResponseStringBuilder.append((char) c);
                // Start creating NewsItem list:
                List<String> newsItemResponseList = NetworkUtil.getListFromKeyJsonResponse("newsItemList", newsItemResponseStringBuilder.toString());
                List<NewsItem> newsItemList = new ArrayList<>();
                for(String newsItemString : newsItemResponseList) {
                    Integer weight = NetworkUtil.getIntegerValueFromKeyJsonResponse("weight", newsItemString);
                    String title = NetworkUtil.getStringValueFromKeyJsonResponse("title", newsItemString);
                    String content = NetworkUtil.getStringValueFromKeyJsonResponse("content", newsItemString);
                    NewsItemType newsItemType = NewsItemType.fromInteger(NetworkUtil.getIntegerValueFromKeyJsonResponse("itemType", newsItemString));
                    newsItemList.add(new NewsItem(weight, title, content , newsItemType));
                }
                newsUpdateResponse.setNewsItems(newsItemList);
            }
            else if(status == HttpsURLConnection.HTTP_UNAUTHORIZED && attempt == 0) {
                LoginResult loginResult = LoginHelper.backgroundLogin(context);
                // Only LOGIN_SUCCESSFUL triggers a retry. Every other login outcome ends the
                // update here.
                if(loginResult.getStatus() == AuthenticatorResultStatus.LOGIN_SUCCESSFUL) {
                    // Try again to update news.
                    // Pass loginResult.getAccessToken() instead of accessToken because a new access token might have been obtained by calling backgroundLogin.
                    newsUpdateResponse = updateNews(context, loginResult.getAccessToken(), loginResult.getRefreshToken(), attempt + 1);
                }
                else if (loginResult.getStatus() == AuthenticatorResultStatus.INVALID_SESSION_ID) {
                    // An invalid session is reported as UNAUTHORIZED with no status message,
                    // unlike other login failures.
                    newsUpdateResponse.setStatus(NewsUpdateStatus.UNAUTHORIZED);
                }
                else {  // Any other login failure.
                    newsUpdateResponse.setStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR);
                    newsUpdateResponse.setStatusMessage(loginResult.getStatusMessage());
                }
            }
            else { // Something else happened. Get status message and return.
                Reader errorStreamReader = new BufferedReader(new InputStreamReader(conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream(), "UTF-8"));
                StringBuilder errorStreamStringBuilder = new StringBuilder();
                for (int c; (c = errorStreamReader.read()) >= 0; )
                    errorStreamStringBuilder.append((char) c);
                // The backend error code from the JSON body is mapped to a user-facing message.
                Integer statusCode = NetworkUtil.getIntegerValueFromKeyJsonResponse("code", errorStreamStringBuilder.toString());
                String statusMessage = StatusMessageUtil.getStatusCode(statusCode);
                newsUpdateResponse.setStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR);
                newsUpdateResponse.setStatusMessage(statusMessage);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Every I/O failure collapses to one generic critical-error result, and the exception
            // is not rethrown.
            newsUpdateResponse.setStatus(NewsUpdateStatus.FAILED_DUE_TO_CRITICAL_ERROR);
            newsUpdateResponse.setStatusMessage("Error occurred while updating activity data.");
        }
        return newsUpdateResponse;
    }

    /**
     * Returns a serialized list of NewsItem-s that is suitable for storage.
     * @param newsItems List of NewsItem-s.
     * @return Returns a serialized list of NewsItem-s that is suitable for storage.
     */
    public static String getNewsItemListSaveString(List<NewsItem> newsItems) {
        Gson gson = new Gson();
        return gson.toJson(newsItems);
    }

    /**
     * Returns a list of NewsItem-s from a serialized representation of such a list.
     * @param newsItemListSaveString Result of a getNewsItemListSaveString method call.
     * @return Returns a list of NewsItem-s from a serialized representation of such a list.
     */
    public static List<NewsItem> getNewsItemListFromString(String newsItemListSaveString) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<NewsItem> element type through erasure.
        // Without it Gson would not build NewsItem elements.
        List<NewsItem> newsItems = gson.fromJson(newsItemListSaveString, new TypeToken<List<NewsItem>>(){}.getType());
        return newsItems;
    }

    /**
     * Returns one NewsItem from the given list based on the "weight" field in the NewsItem.
     * @param newsItems List of NewsItem-s.
     * @return Returns one NewsItem from the given list based on the "weight" field in the NewsItem or null if given list is null, empty or of zero weight.
     */
    public static NewsItem getMainNewsItem(List<NewsItem> newsItems) {
        if(newsItems == null || newsItems.size() <= 0)
            return null;
        int sumOfWeights = 0;
        for(NewsItem newsItem : newsItems) {
            sumOfWeights += newsItem.getWeight();
        }
        if(sumOfWeights <= 0)
            return null;
        // The draw is 0..sum-1 inclusive.
        int extractedNumber = getRandomNumberInRange(0, sumOfWeights - 1);
        int sumOfWeightsIterator = 0;
        for(NewsItem newsItem : newsItems) {
            // Each item owns the half-open range [running sum, running sum + weight). With weights
            // 1 and 3 the ranges are 0..0 and 1..3, so a drawn 2 returns the second item. An item
            // of weight 0 has an empty range and is never returned.
            if(sumOfWeightsIterator <= extractedNumber && sumOfWeightsIterator + newsItem.getWeight() - 1 >= extractedNumber) {
                return newsItem;
            }
            sumOfWeightsIterator += newsItem.getWeight();
        }
        // Reached only when no item's range covers the drawn number.
        return null;
    }

    /**
     * Generates a random integer from the given interval.
     * @param min The minimum possible result. If min > max an IllegalArgumentException will be thrown by the method.
     * @param max The maximum possible result. If min > max an IllegalArgumentException will be thrown by the method.
     * @return Returns a random integer from the given interval.
     */
    private static int getRandomNumberInRange(int min, int max) {

        if (min > max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        // When min equals max there is only one possible value, so it is returned without creating
        // a Random.
        if(min == max) {
            return min;
        }

        Random random = new Random();
        // nextInt excludes its bound, so the +1 makes max reachable: min 0, max 3 gives
        // nextInt(4), which yields 0..3.
        return random.nextInt((max - min) + 1) + min;
    }
}
