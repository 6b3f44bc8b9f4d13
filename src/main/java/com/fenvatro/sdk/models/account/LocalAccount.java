package com.fenvatro.sdk.models.account;

import java.util.Objects;

/**
 * 本地保存的账号: one row of table base_user_account.
 * account = account, password = password (the text the user typed), token = token,
 * autoLogin = auto_login ("true"/"false"), date = timestamp (epoch ms as text).
 */
public class LocalAccount {

    private String account;
    private String password;
    private String token;
    /**
     * Stored as text; this class holds it as a boolean.
     */
    private boolean autoLogin;
    private String date;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * One saved account per account name (the key of every query), so the list holds each once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(account, ((LocalAccount) o).account);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(account);
    }

    /**
     * Leaves out password and token, so log lines carry neither.
     */
    @Override
    public String toString() {
        return "LocalAccount{" +
                "account='" + account + '\'' +
                ", autoLogin=" + autoLogin +
                ", date='" + date + '\'' +
                '}';
    }
}
