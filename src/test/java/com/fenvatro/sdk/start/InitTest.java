package com.fenvatro.sdk.start;

import com.fenvatro.sdk.SdkTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {

    @Test
    public void initDeliversOnInit() {
        assertTrue(hasEvent("onInit"));
    }
}
