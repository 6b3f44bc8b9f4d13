package com.fenvatro.sdk.models.ui;

import org.json.JSONObject;

/**
 * 界面参数: the text a UI is opened with, either plain text or the text of a JSON object.
 */
public class UiExtension {

    private final String message;

    public UiExtension() {
        this.message = null;
    }

    public UiExtension(String message) {
        this.message = message;
    }

    /**
     * A null object gives a null message; otherwise the object's compact JSON text.
     */
    public UiExtension(JSONObject message) {
        this.message = message == null ? null : message.toString();
    }

    public String getMessage() {
        return message;
    }
}
