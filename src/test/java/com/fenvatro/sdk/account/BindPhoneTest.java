/*
 * Drives the phone-binding tip that follows an account login when the account has no phone. The
 * helpers create an adult account, log it in, open the tip and request an SMS code. The tests then
 * finish the bind, close the tip while the bind is pending, or choose not to be reminded. Each
 * test checks the game callbacks recorded in GameActivity.events and, where needed, asks the
 * server directly for the account's flags.
 */
package com.fenvatro.sdk.account;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindPhoneTest extends AccountTestBase {

    /**
     * Waits until the tip shows its no-prompt button, so the dialog is on its first page before
     * the caller clicks anything.
     */
    private BindingPhoneDialog bindingTip() {
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null && has(showing(BindingPhoneDialog.class), "faw_no_prompt_btn")));
        return showing(BindingPhoneDialog.class);
    }

    /** A new account logs in and asks the binding tip for a code to this phone. */
    private BindingPhoneDialog codeSent(String user, String password, String phone) {
        // With no phone and an adult ID, the binding tip is the only gate left after login.
        account(user, password, null, ADULT_ID);
        accountLogin(user, password);
        BindingPhoneDialog dialog = bindingTip();
        // The same button first switches the tip to the phone form and, once a number is typed,
        // sends the code; each click waits for the next field to appear.
        click(dialog, "faw_binding_phone_btn");
        assertTrue(await(() -> has(dialog, "faw_phone_edt")));
        type(dialog, "faw_phone_edt", phone);
        click(dialog, "faw_binding_phone_btn");
        assertTrue(await(() -> has(dialog, "faw_code_edt")));
        return dialog;
    }

    @Test
    public void bindWithTheSmsCodeThenTheLoginGoesOn() {
        BindingPhoneDialog dialog = codeSent("bind0001", "pass0001", "13600000001");
        assertEquals("验证码已发送至+86 13600000001", text(dialog, "faw_phone_tv"));

        // Typing the code the server last sent is enough to bind, with no submit click, and the
        // waiting login is then delivered.
        type(dialog, "faw_code_edt", server.lastSmsCode("13600000001"));
        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertFalse(dialog.isShowing());
        // A fresh login through ApiManager shows that the server now records the phone as bound.
        assertTrue(apiCall(cb -> ApiManager.getInstance().login("bind0001", "pass0001", cb)).contains("\"isBindMobile\":1"));
    }

    @Test
    public void closingWhileTheBindIsPendingGoesOnOnce() {
        BindingPhoneDialog dialog = codeSent("bind0002", "pass0002", "13600000012");
        type(dialog, "faw_code_edt", server.lastSmsCode("13600000012"));
        click(dialog, "faw_close_img");
        assertTrue(toasted("账号绑定手机成功"));
        // Closing while the bind is pending must not deliver the login a second time.
        assertEquals(1, count("onLoginResult"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dontRemindIsRememberedForThatAccountOnly() {
        account("nobind01", "pass0001", null, ADULT_ID);
        account("nobind02", "pass0002", null, ADULT_ID);
        accountLogin("nobind01", "pass0001");
        click(bindingTip(), "faw_no_prompt_btn");
        assertTrue(await(() -> hasEvent("onLoginResult")));
        game.logout();
        assertTrue(await(() -> hasEvent("onLogout")));

        // The second nobind01 login reaches the game without the tip, while nobind02 still gets
        // it, so the choice is stored per account.
        accountLogin("nobind01", "pass0001");
        assertTrue(await(() -> count("onLoginResult") == 2));
        game.logout();
        assertTrue(await(() -> count("onLogout") == 2));

        accountLogin("nobind02", "pass0002");
        bindingTip();
    }
}
