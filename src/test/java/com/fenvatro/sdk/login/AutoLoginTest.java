/*
 * Tests the auto-login dialog that game.login shows when a saved account has auto-login on.
 * saveAutoLogin writes such an account to the local store, openAutoLogin waits until the dialog
 * names the user, and passSeconds moves the main looper's clock to run the countdown. An account
 * saved with a password logs in by password when the countdown ends; one saved with a token logs
 * in by the token route. Switching login stops the countdown and opens the account page filled in.
 */
package com.fenvatro.sdk.login;

import android.os.Looper;
import android.view.View;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.ui.autoLogin.AutoLoginDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.login.view.AccountLogin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutoLoginTest extends LoginTestBase {

    private static void saveAutoLogin(String user, String password, String token) {
        LocalAccount account = new LocalAccount();
        account.setAccount(user);
        account.setPassword(password);
        account.setToken(token);
        account.setAutoLogin(true);
        // The save time is now, in milliseconds as text.
        account.setDate(String.valueOf(System.currentTimeMillis()));
        SqlManager.getInstance().saveAccountInfo(account);
    }

    private AutoLoginDialog openAutoLogin(String user) {
        game.login();
        assertTrue(await(() -> showing(AutoLoginDialog.class) != null));
        AutoLoginDialog dialog = showing(AutoLoginDialog.class);
        // The dialog names the account it is about to log in, which also shows that the right
        // saved account was picked.
        assertTrue(await(() -> text(dialog.getWindow().getDecorView(), "faw_loading_tv").contains(user)));
        return dialog;
    }

    private static String lastMethod() {
        List<Map<String, String>> requests = server.requests();
        // The "method" field of the last request the test server recorded tells which login route
        // ran.
        return requests.get(requests.size() - 1).get("method");
    }

    private static void passSeconds(int seconds) {
        // Advances the main looper by virtual time, so the countdown runs without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void autoLoginByPasswordWhenTheCountdownEnds() {
        makeReadyAccount("autopwd01");
        saveAutoLogin("autopwd01", READY_PASSWORD, "");
        AutoLoginDialog dialog = openAutoLogin("autopwd01");
        passSeconds(2);
        // No login has been sent after two seconds, while the check below finds one after three,
        // so the countdown ends between the two.
        assertFalse(hasEvent("onLoginResult"));
        passSeconds(1);
        assertTrue(await(() -> hasEvent("onLoginResult {")));
        assertEquals("sdk.user.login", lastMethod());
        assertTrue(lastEvent().contains("\"user_name\":\"autopwd01\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void autoLoginByTokenAfterAPhoneLogin() {
        String phone = "13800000601";
        // The account is created through a real phone login: send a code, log in with the code the
        // server sent, then register a real name.
        apiCall(cb -> ApiManager.getInstance().sendSmsCode(phone, phone, "send", cb));
        JsonObject data = JsonParser.parseString(apiCall(cb -> ApiManager.getInstance().phoneSmsLogin(phone, phone,
                server.lastSmsCode(phone), cb))).getAsJsonObject();
        String user = data.get("user_name").getAsString();
        apiCall(cb -> ApiManager.getInstance().realNameUser(user, "张三", "11010519491231002X", cb));
        // The account is saved with an empty password and the phone login's token, so only the
        // token route can log it in.
        saveAutoLogin(user, "", data.get("token").getAsString());

        openAutoLogin(user);
        passSeconds(3);
        assertTrue(await(() -> hasEvent("onLoginResult {")));
        // A token account logs in through the mobile token method instead of the password login.
        assertEquals("sdk.user.mobileTokenLogin", lastMethod());
        assertTrue(lastEvent().contains("\"user_name\":\"" + user + "\""));
    }

    @Test
    public void switchAccountStopsAutoLoginAndOpensTheLoginDialog() {
        saveAutoLogin("autosw01", "passsw01", "");
        AutoLoginDialog auto = openAutoLogin("autosw01");
        // The count taken before the switch lets the end of the test prove that the countdown
        // sends nothing afterwards.
        int requests = server.requests().size();
        click(auto.getWindow().getDecorView(), "faw_switch_login_btn");
        assertTrue(await(() -> showing(LoginDialog.class) != null && page(showing(LoginDialog.class)) != null));
        View page = page(showing(LoginDialog.class));
        assertTrue(page instanceof AccountLogin);
        assertEquals("autosw01", text(page, "faw_username_edt"));
        assertEquals("passsw01", text(page, "faw_password_edt"));
        // The password filled into the form must not appear in the log.
        assertFalse(logged("passsw01"));
        assertFalse(auto.isShowing());
        // Four seconds is longer than the countdown, so an unchanged request count shows that
        // switching cancelled the auto-login.
        passSeconds(4);
        assertEquals(requests, server.requests().size());
    }
}
