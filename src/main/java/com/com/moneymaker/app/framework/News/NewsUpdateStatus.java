package com.com.moneymaker.app.framework.News;

/**
 * Outcome of a news update.
 */
public enum NewsUpdateStatus {
    SUCCESS,
    UNAUTHORIZED,
    FAILED_DUE_TO_CRITICAL_ERROR
}
