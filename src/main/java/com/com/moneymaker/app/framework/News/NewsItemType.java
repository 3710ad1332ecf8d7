package com.com.moneymaker.app.framework.News;

/**
 * Type of a news item. The ordinal is the number the backend sends.
 */
public enum NewsItemType {
    NEWS,
    PROMOTION;

    /**
     * Returns the type whose ordinal is the given number or null if there is none.
     */
    public static NewsItemType fromInteger(Integer value) {
        NewsItemType[] types = values();
        return value == null || value < 0 || value >= types.length ? null : types[value];
    }
}
