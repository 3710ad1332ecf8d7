/*
 * Holds a news item's weight, title, content and type; it is immutable once constructed.
 */
package com.com.moneymaker.app.framework.News;

/**
 * One news item. Its fields are stored by getNewsItemListSaveString.
 */
public class NewsItem {
    /**
     * The tests expect getMainNewsItem never to pick an item whose weight is 0.
     */
    private int weight;
    private String title;
    private String content;
    private NewsItemType itemType;

    public NewsItem(int weight, String title, String content, NewsItemType itemType) {
        this.weight = weight;
        this.title = title;
        this.content = content;
        this.itemType = itemType;
    }

    public int getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NewsItemType getItemType() {
        return itemType;
    }
}
