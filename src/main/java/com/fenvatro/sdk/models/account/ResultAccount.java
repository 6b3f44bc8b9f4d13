/*
 * Holds the login result that IChannelListener.onLoginResult receives; only extension has a
 * getter, so the other fields can be set but not read through this class.
 */
package com.fenvatro.sdk.models.account;

/**
 * 登录结果: what the game's listener receives after a login.
 */
public class ResultAccount {

    private String uid;
    private String username;
    /**
     * Both flags stay false until they are set.
     */
    private boolean trueName;
    private boolean adult;
    private String token;
    private String extension;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
