/*
 * Drives the login dialog through the LoginTestBase helpers to check two ways in: registering the
 * account that the register page fills in, and logging in with an SMS code. Each test then reads
 * the requests recorded by the server field and the rows in SqlManager to confirm what was sent
 * and what was kept on the device. Each test ends by waiting for the dialog that should follow
 * login.
 */
package com.fenvatro.sdk.login;

import android.view.View;
import android.widget.Button;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterAndPhoneLoginTest extends LoginTestBase {

    @Test
    public void registerOffersARandomAccountThenLogsIn() {
        // The dialog opens on its register page, which is pre-filled; each assertTrue takes the
        // value itself as its message, so a failure shows the user name or password that broke the
        // ten-digit or six-digit pattern.
        View page = page(openLogin());
        String user = text(page, "faw_username_edt");
        String password = text(page, "faw_password_edt");
        assertTrue(user, user.matches("\\d{10}"));
        assertTrue(password, password.matches("\\d{6}"));
        // The agreement is ticked before the register button is pressed.
        agree(page);
        click(page, "faw_register_btn");

        // a new account has no phone: the login that follows the register opens the bind-phone dialog
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null));
        // Only the last recorded request is checked: after registering, the dialog sends
        // sdk.user.login with the same user name, and the password saved locally is the one that
        // was pre-filled.
        Map<String, String> last = server.requests().get(server.requests().size() - 1);
        assertEquals("sdk.user.login", last.get("method"));
        assertEquals(user, last.get("username"));
        assertEquals(password, SqlManager.getInstance().getAccountInfo(user).getPassword());
    }

    @Test
    public void phoneCodeLoginKeepsItsCountdownAcrossReopeningAndLogsIn() {
        String phone = "13800000501";
        LoginDialog dialog = openLogin();
        View page = tab(dialog, "faw_phone_login_btn");
        type(page, "faw_phone_edt", phone);
        agree(page);
        click(page, "faw_get_code_btn");
        assertTrue(toasted("验证码发送成功"));
        Button getCode = find(page, "faw_get_code_btn");
        // Right after a send the button shows the full 120 s countdown and stays disabled until it
        // runs out.
        assertTrue(await(() -> getCode.getText().toString().equals("120秒内有效")));
        assertFalse(getCode.isEnabled());

        // Dismissing and reopening the dialog must not reset the countdown or clear the phone
        // field.
        dialog.dismiss();
        LoginDialog reopened = openLogin();
        View again = tab(reopened, "faw_phone_login_btn");
        Button restored = find(again, "faw_get_code_btn");
        // the restored countdown goes on from where it was, below the full 120 s
        assertTrue(await(() -> restored.getText().toString().matches("1[01]\\d秒内有效")));
        assertFalse(restored.isEnabled());
        assertEquals(phone, text(again, "faw_phone_edt"));
        // The request count is taken before the press so the assertion below can show that a press
        // during the countdown sends nothing and only toasts the countdown text.
        int requests = server.requests().size();
        click(again, "faw_get_code_btn");
        assertTrue(toasted(restored.getText().toString()));
        assertEquals(requests, server.requests().size());

        // lastSmsCode returns the code the server issued for this phone, so the test types the
        // code the server expects.
        type(again, "faw_code_edt", server.lastSmsCode(phone));
        agree(again);
        click(again, "faw_login_btn");
        // the server makes an account bound to the phone; it has no real name yet
        assertTrue(await(() -> showing(RealNameDialog.class) != null));
        // The account is stored under the phone number, with an empty password and a token that is
        // not empty.
        LocalAccount saved = SqlManager.getInstance().getAccountInfo(phone);
        assertEquals("", saved.getPassword());
        assertFalse(saved.getToken().isEmpty());
    }
}
