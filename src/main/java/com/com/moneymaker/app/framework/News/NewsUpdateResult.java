/*
 * Mutable result of a news update; every field stays null until its setter is called.
 */
package com.com.moneymaker.app.framework.News;

import java.util.List;

/**
 * Result of a news update: its status, a status message and the news items.
 */
public class NewsUpdateResult {
    private NewsUpdateStatus status;
    /**
     * The tests expect this to be null on SUCCESS and UNAUTHORIZED and to hold a message on
     * FAILED_DUE_TO_CRITICAL_ERROR.
     */
    private String statusMessage;
    private List<NewsItem> newsItems;

    public NewsUpdateStatus getStatus() {
        return status;
    }

    public void setStatus(NewsUpdateStatus status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(List<NewsItem> newsItems) {
        this.newsItems = newsItems;
    }
}
