package com.zennerel.oaid.models;

/**
 * Holds a SharedPreferences key string.
 */
public class CacheKey {

    /**
     * MsaOaId1.0.25
     */
    public static final String MSA_OAID = "MsaOaId1.0.25";

}
