package com.fenvatro.sdk.account;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After an account login: no phone -> bind phone; phone but no real name -> real name; both -> the game gets the login. */
public class LoginGatesTest extends AccountTestBase {

    @Test
    public void bindPhoneThenRealNameThenStraightLogin() {
        account("gates001", "pass0001", null, null);
        account("gates002", "pass0002", "13600000002", null);
        account("gates003", "pass0003", "13600000003", ADULT_ID);

        accountLogin("gates001", "pass0001");
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null));
        click(showing(BindingPhoneDialog.class), "faw_ignore_btn");
        assertTrue(await(() -> showing(RealNameDialog.class) != null));

        accountLogin("gates002", "pass0002");
        assertTrue(await(() -> showing(RealNameDialog.class) != null));
        assertFalse(hasEvent("onLoginResult"));

        accountLogin("gates003", "pass0003");
        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertTrue(GameActivity.events.get(GameActivity.events.size() - 1).contains("\"user_name\":\"gates003\""));
    }
}
