package com.fenvatro.sdk.models;

/**
 * In App Events
 */
public class InAppEvents {

    /**
     * Refresh Mine Data
     */
    public final static String REFRESH_MINE_DATA = "refreshMineData";

    /**
     * Refresh Local Account Data
     */
    public final static String REFRESH_LOCAL_ACCOUNT_DATA = "refreshLocalAccountData";
}
