/*
 * Walks the forgot-password path that starts at the login dialog. The account page's link opens
 * the forgot-password dialog, an SMS code is requested for the bound phone, and a correct code
 * leads to the reset dialog. The tests check three things: the reset password replaces the old
 * one, a wrong code keeps the user on the first dialog, and the other-ways page shows its
 * configured contacts. That page also starts a dial Intent from the hotline and opens customer
 * service.
 */
package com.fenvatro.sdk.account;

import android.content.Intent;
import android.view.View;

import com.fenvatro.sdk.ui.customerService.normal.CustomerServiceDialog;
import com.fenvatro.sdk.ui.forgetPass.ForgetPasswordDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.otherFindPass.OtherWayFindPasswordDialog;
import com.fenvatro.sdk.ui.resetPass.normal.ResetPasswordDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AccountTestBase {

    /** The game's login, the account page, its "forgot password" link. */
    private ForgetPasswordDialog openForgetPassword() {
        // game.login() opens the login dialog on its first page, and the account login button
        // switches it to the page with the forgot-password link. For that reason each click waits
        // until its target view exists.
        game.login();
        assertTrue(await(() -> showing(LoginDialog.class) != null && has(showing(LoginDialog.class), "faw_account_login_btn")));
        LoginDialog login = showing(LoginDialog.class);
        click(login, "faw_account_login_btn");
        assertTrue(await(() -> has(login, "faw_forget_password_tv")));
        click(login, "faw_forget_password_tv");
        assertTrue(await(() -> showing(ForgetPasswordDialog.class) != null));
        return showing(ForgetPasswordDialog.class);
    }

    private void requestCode(ForgetPasswordDialog forget, String mobile) {
        type(forget, "faw_phone_edt", mobile);
        click(forget, "faw_get_code_btn");
        // Only the success toast is checked here; the caller reads the code itself back from the
        // server.
        assertTrue(toasted("验证码发送成功"));
    }

    @Test
    public void smsCheckThenResetThenTheNewPasswordLogsIn() {
        account("forgot001", "oldpass1", "13700000001", ADULT_ID);
        ForgetPasswordDialog forget = openForgetPassword();
        requestCode(forget, "13700000001");
        type(forget, "faw_code_edt", server.lastSmsCode("13700000001"));
        click(forget, "faw_reset_password_btn");
        assertTrue(await(() -> showing(ResetPasswordDialog.class) != null));

        ResetPasswordDialog reset = showing(ResetPasswordDialog.class);
        type(reset, "faw_password_edt", "newpass1");
        type(reset, "faw_repeat_password_edt", "newpass1");
        click(reset, "submit_btn");
        assertTrue(toasted("密码重置成功"));

        // The old password must now be refused with the wrong-credentials toast before the new one
        // logs in.
        accountLogin("forgot001", "oldpass1");
        assertTrue(toasted("账号或密码错误"));
        accountLogin("forgot001", "newpass1");
        assertTrue(await(() -> hasEvent("onLoginResult")));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        // A null ID card is enough here, because the flow stops before any login.
        account("forgot002", "oldpass2", "13700000002", null);
        ForgetPasswordDialog forget = openForgetPassword();
        requestCode(forget, "13700000002");
        // Picks a code that cannot match: if the server sent 000000 the test types 111111,
        // otherwise it types 000000.
        type(forget, "faw_code_edt", "000000".equals(server.lastSmsCode("13700000002")) ? "111111" : "000000");
        click(forget, "faw_reset_password_btn");
        assertTrue(toasted("验证码错误或已过期"));
        assertTrue(forget.isShowing());
        assertNull(showing(ResetPasswordDialog.class));
    }

    @Test
    public void otherWaysPageShowsTheConfiguredContacts() {
        ForgetPasswordDialog forget = openForgetPassword();
        // The other-ways row may not be visible at once, so the test polls its visibility before
        // clicking the text inside it.
        assertTrue(await(() -> find(forget, "faw_other_way_find_pass_layout").getVisibility() == View.VISIBLE));
        click(forget, "faw_other_way_find_pass_tv");
        assertTrue(await(() -> showing(OtherWayFindPasswordDialog.class) != null));

        OtherWayFindPasswordDialog other = showing(OtherWayFindPasswordDialog.class);
        assertEquals("游戏福利号", text(other, "faw_wechat_service_tv"));
        assertEquals("4000000000", text(other, "faw_hot_line_tv"));
        click(other, "faw_hot_line_tv");
        // Robolectric records the Activity started by the hotline click, and that Intent must be a
        // dial action for the hotline number rather than a direct call.
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(other, "faw_connect_online_customer_service_tv");
        assertTrue(await(() -> showing(CustomerServiceDialog.class) != null));
    }
}
