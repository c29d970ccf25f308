package com.obmeno.freeappsnow.api.sort;

/**
 * The orders the app list can be sorted in; SettingsStore stores the ordinal, NEWEST is its
 * default.
 */
public enum SortOrder {
    /**
     * SettingsStore keeps the ordinal, so reordering these constants changes what saved settings
     * read back.
     */
    NEWEST,
    DOWNLOADS,
    PRICE,
    RATING
}
