package com.fenvatro.sdk.floatview;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * Robolectric's WebView shadow drops postUrl; this one records it: the URL as the last loaded URL, and the body.
 * Registered for all tests in robolectric.properties (one configuration keeps one sandbox).
 */
@Implements(WebView.class)
public class ShadowPostWebView extends ShadowWebView {

    /**
     * Stays null until postUrl runs on this view.
     */
    private byte[] lastPostData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Recorded as a load, so getLastLoadedUrl reports a posted URL the same way as a plain
        // load.
        loadUrl(url, null);
        lastPostData = postData;
    }

    /** The body of the last postUrl as text, or null. */
    public String getLastPostData() {
        // Decoded as UTF-8. It is null for a page that was only loaded, such as the guest
        // customer-service page.
        return lastPostData == null ? null : new String(lastPostData, StandardCharsets.UTF_8);
    }
}
