/*
 * Tests login from the account page of the login dialog, against the test server. A good password
 * should deliver the account to the game, save it with auto-login on and show the float ball. Bad
 * input must be rejected with a toast before any request is sent, a wrong password must leave the
 * dialog open with the server's message, and a second login call while logged in must report an
 * error code.
 */
package com.fenvatro.sdk.login;

import android.view.View;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountLoginTest extends LoginTestBase {

    /** Makes the ready account and logs in with this password on the login dialog's account page; returns the dialog. */
    private LoginDialog accountPageLogin(String user, String password) {
        // The account is created first, so the password typed below is checked against an existing
        // user.
        makeReadyAccount(user);
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_account_login_btn");
        type(page, "faw_username_edt", user);
        type(page, "faw_password_edt", password);
        // Ticks the agreement box before logging in.
        agree(page);
        click(page, "faw_login_btn");
        return dialog;
    }

    @Test
    public void accountLoginDeliversTheAccountSavesItAndShowsTheFloatBall() {
        LoginDialog dialog = accountPageLogin("acclogin01", READY_PASSWORD);

        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertTrue(lastEvent().contains("\"user_name\":\"acclogin01\""));
        assertFalse(dialog.isShowing());
        LocalAccount saved = SqlManager.getInstance().getAccountInfo("acclogin01");
        assertEquals(READY_PASSWORD, saved.getPassword());
        assertTrue(saved.isAutoLogin());
        assertTrue(await(() -> window(game, BaseFloatView.class) != null));
    }

    @Test
    public void badInputIsRejectedBeforeAnyRequest() {
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_account_login_btn");
        agree(page);
        // The request count taken before typing lets the end of the test prove that none of the
        // cases reached the server.
        int requests = server.requests().size();
        // Each case is a user name, a password and the toast expected: one name has an underscore,
        // one password has five characters, and one pair is identical.
        String[][] cases = {{"user_01", "pass1234", "账号应为6—12个数字,字母"}, {"user001", "12345", "密码应为6—12个数字,字母"},
                {"user001", "user001", "账号和密码不能一致"}};
        for (String[] c : cases) {
            type(page, "faw_username_edt", c[0]);
            type(page, "faw_password_edt", c[1]);
            click(page, "faw_login_btn");
            assertTrue(c[2], toasted(c[2]));
        }
        page = tab(dialog, "faw_phone_login_btn");
        type(page, "faw_phone_edt", "12345678901");
        click(page, "faw_get_code_btn");
        assertTrue(toasted("请输入正确的手机号"));
        // No case, the phone one included, sent a request.
        assertEquals(requests, server.requests().size());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServerAnswer() {
        LoginDialog dialog = accountPageLogin("accwrong01", "wrong1234");
        assertTrue(toasted("账号或密码错误"));
        assertTrue(dialog.isShowing());
        assertFalse(hasEvent("onLoginResult"));
    }

    @Test
    public void secondShowLoginWhileLoggedInGivesItsError() {
        loginReadyAccount("accagain01");
        game.login();
        // Calling login again while logged in reports code -2 with the message that the account is
        // already logged in.
        assertTrue(await(() -> hasEvent("onResult -2 账号已登录")));
    }
}
