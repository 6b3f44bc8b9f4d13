/*
 * Holds a map of per-SDK parameter bundles keyed by name, with a nested Builder whose setter
 * returns itself for chaining.
 */
package com.zennerel.extension.ads.mediation;

import android.os.Bundle;

import java.util.Map;

public class SdkConfiguration {
    private Map<String, Bundle> thirdSdkParams;

    public static class Builder {
        public Builder withThirdSdkParams(Map<String, Bundle> thirdSdkParams) {
            return this;
        }
    }
}
