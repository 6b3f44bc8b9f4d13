/*
 * Checks which dialog follows an account login for three accounts that differ in phone and ID
 * card. It also checks that a login answer stripped of its flag fields is still handled. In that
 * case, once the bind tip is skipped, the game gets the login, the float ball shows and a payment
 * opens the pay dialog.
 */
package com.fenvatro.sdk.account;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.pay.PayDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerel.extension.common.ui.base.BaseFloatView;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After an account login: no phone -> bind phone; phone but no real name -> real name; both -> the game gets the login. */
public class LoginGatesTest extends AccountTestBase {

    @Test
    public void bindPhoneThenRealNameThenStraightLogin() {
        // gates001 has neither a phone nor an ID, gates002 has only a phone, and gates003 has
        // both.
        account("gates001", "pass0001", null, null);
        account("gates002", "pass0002", "13600000002", null);
        account("gates003", "pass0003", "13600000003", ADULT_ID);

        accountLogin("gates001", "pass0001");
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null));
        // For an account without real name, skipping the bind tip does not finish the login; the
        // real-name dialog follows.
        click(showing(BindingPhoneDialog.class), "faw_ignore_btn");
        assertTrue(await(() -> showing(RealNameDialog.class) != null));

        accountLogin("gates002", "pass0002");
        assertTrue(await(() -> showing(RealNameDialog.class) != null));
        // gates002 also stops at real name, so no login reaches the game before gates003.
        assertFalse(hasEvent("onLoginResult"));

        accountLogin("gates003", "pass0003");
        assertTrue(await(() -> hasEvent("onLoginResult")));
        // The last recorded event is the login result, and its JSON names the account that passed
        // both gates.
        assertTrue(GameActivity.events.get(GameActivity.events.size() - 1).contains("\"user_name\":\"gates003\""));
    }

    @Test
    public void loginAnswerWithoutTheFlagsStillLogsInAndPays() {
        makeReadyAccount("gates004");
        // Gets a real login answer from the server, then removes the four flag fields before
        // handing it to ChannelManager as if the login flow had produced it.
        JsonObject answer = JsonParser.parseString(apiCall(cb -> ApiManager.getInstance().login("gates004", READY_PASSWORD, cb))).getAsJsonObject();
        for (String key : new String[]{"isBindMobile", "adult", "redBagStatus", "isTest"}) {
            answer.remove(key);
        }
        ChannelManager.getInstance().onLoginResult(answer.toString(), READY_PASSWORD);
        // With isBindMobile missing, the bind tip still shows, so the absent flag is handled like
        // an unbound phone.
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null));
        click(showing(BindingPhoneDialog.class), "faw_ignore_btn");
        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertTrue(await(() -> window(game, BaseFloatView.class) != null));
        game.pay("6");
        assertTrue(await(() -> showing(PayDialog.class) != null));
    }
}
