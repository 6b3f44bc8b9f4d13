package com.fenvatro.sdk.login;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountLoginTest extends LoginTestBase {

    @Test
    public void accountLoginDeliversTheAccountSavesItAndShowsTheFloatBall() {
        makeReadyAccount("acclogin01");
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_account_login_btn");
        type(page, "faw_username_edt", "acclogin01");
        type(page, "faw_password_edt", READY_PASSWORD);
        agree(page);
        click(page, "faw_login_btn");

        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertTrue(lastEvent().contains("\"user_name\":\"acclogin01\""));
        assertFalse(dialog.isShowing());
        LocalAccount saved = SqlManager.getInstance().getAccountInfo("acclogin01");
        assertEquals(READY_PASSWORD, saved.getPassword());
        assertTrue(saved.isAutoLogin());
        WindowManager windows = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(await(() -> ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof BaseFloatView)));
    }

    @Test
    public void badInputIsRejectedBeforeAnyRequest() {
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_account_login_btn");
        agree(page);
        int requests = server.requests().size();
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
        assertEquals(requests, server.requests().size());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServerAnswer() {
        makeReadyAccount("accwrong01");
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_account_login_btn");
        type(page, "faw_username_edt", "accwrong01");
        type(page, "faw_password_edt", "wrong1234");
        agree(page);
        click(page, "faw_login_btn");
        assertTrue(toasted("账号或密码错误"));
        assertTrue(dialog.isShowing());
        assertFalse(hasEvent("onLoginResult"));
    }

    @Test
    public void secondShowLoginWhileLoggedInGivesItsError() {
        loginReadyAccount("accagain01");
        game.login();
        assertTrue(await(() -> hasEvent("onResult -2 账号已登录")));
    }
}
