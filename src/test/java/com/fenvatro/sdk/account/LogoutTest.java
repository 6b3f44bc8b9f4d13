/*
 * Covers the ways a logged-in session ends or offers to end. These are logout before and after
 * login, switching account from the user centre's Mine page, the account-deletion notice, and a
 * server rejecting a stale session. openMine logs in, taps the float ball to open the user centre
 * and switches to Mine. deletionRow searches that page's function grid for the deletion entry.
 * Each test checks the game's onLogout callback, the float ball window and which dialog the next
 * login shows.
 */
package com.fenvatro.sdk.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.ui.autoLogin.AutoLoginDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.resetPass.redPacket.RedPacketResetPasswordDialog;
import com.fenvatro.sdk.ui.switchAccount.SwitchAccountDialog;
import com.fenvatro.sdk.ui.userLogout.UserLogoutDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends AccountTestBase {

    /** Logs in, taps the float ball and opens the Mine page of the user centre. */
    private RedBagDialog openMine(String user) {
        // The float ball exists only after login, so it is awaited before the touches.
        loginReadyAccount(user);
        assertTrue(await(() -> window(game, BaseFloatView.class) != null));
        View ball = window(game, BaseFloatView.class);
        // A down and an up at the same point make a tap, which opens the user centre instead of
        // starting a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_UP, 10, 200);
        assertTrue(await(() -> showing(RedBagDialog.class) != null));
        RedBagDialog centre = showing(RedBagDialog.class);
        click(centre, "faw_mine_layout");
        assertTrue(await(() -> has(centre, "faw_switch_account_btn")));
        return centre;
    }

    /**
     * Returns the clickable layout of the grid row labelled with the deletion text, or null while
     * no such child is laid out. Only the grid's current children are searched.
     */
    private View deletionRow(RedBagDialog centre) {
        RecyclerView grid = find(centre, "faw_red_mine_function_rv");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(ResourceHelper.getViewId(game, "faw_function_tv"));
            if (label != null && "帐号注销".equals(label.getText().toString())) {
                return grid.getChildAt(i).findViewById(ResourceHelper.getViewId(game, "faw_content_layout"));
            }
        }
        return null;
    }

    @Test
    public void showLogoutBeforeLoginFailsAfterLoginDeliversOnLogout() {
        game.logout();
        // A logout with no login reports code -5 through onResult instead of calling onLogout.
        assertTrue(await(() -> hasEvent("onResult -5 账号尚未登录")));

        loginReadyAccount("logout01");
        assertTrue(await(() -> window(game, BaseFloatView.class) != null));
        game.logout();
        assertTrue(await(() -> hasEvent("onLogout")));
        assertNull(window(game, BaseFloatView.class));
        // After a plain logout, the next game.login() shows the auto-login dialog, unlike after
        // the switch-account path below.
        game.login();
        assertTrue(await(() -> showing(AutoLoginDialog.class) != null));
    }

    @Test
    public void switchAccountLogsOutAndTheNextLoginAsksForTheAccount() {
        RedBagDialog centre = openMine("switch01");
        click(centre, "faw_switch_account_btn");
        assertTrue(await(() -> showing(SwitchAccountDialog.class) != null));
        SwitchAccountDialog confirm = showing(SwitchAccountDialog.class);
        click(confirm, "faw_submit_btn");
        assertTrue(await(() -> hasEvent("onLogout")));
        assertFalse(confirm.isShowing());
        assertFalse(centre.isShowing());
        // Switching clears the stored auto-login flag for the account. That is why the next login
        // shows the login form with the name filled in, not the auto-login dialog.
        assertFalse(SqlManager.getInstance().getAccountInfo("switch01").isAutoLogin());

        game.login();
        assertTrue(await(() -> showing(LoginDialog.class) != null && has(showing(LoginDialog.class), "faw_username_edt")));
        assertEquals("switch01", text(showing(LoginDialog.class), "faw_username_edt"));
    }

    @Test
    public void accountDeletionNoticeShowsTheServiceAccount() {
        RedBagDialog centre = openMine("delete01");
        // The grid fills after the page opens, so the row is polled until it appears.
        assertTrue(await(() -> deletionRow(centre) != null));
        deletionRow(centre).performClick();
        assertTrue(await(() -> showing(UserLogoutDialog.class) != null));
        UserLogoutDialog notice = showing(UserLogoutDialog.class);
        assertEquals("游戏福利号", text(notice, "faw_wechat_service_tv"));
        click(notice, "faw_confirm_btn");
        assertTrue(await(() -> !notice.isShowing()));
        // Confirming the notice only closes it; the session stays logged in.
        assertFalse(hasEvent("onLogout"));
    }

    @Test
    public void sessionTheServerRejectsIsLoggedOutWithItsMessage() {
        RedBagDialog centre = openMine("session01");
        // After this second login the centre still holds the earlier sid, so the password change
        // below is sent with a session the server refuses.
        apiCall(cb -> ApiManager.getInstance().login("session01", READY_PASSWORD, cb)); // a login elsewhere: new sid
        click(centre, "faw_edit_password_btn");
        assertTrue(await(() -> showing(RedPacketResetPasswordDialog.class) != null));
        RedPacketResetPasswordDialog change = showing(RedPacketResetPasswordDialog.class);
        type(change, "faw_password_edt", "newpass1");
        type(change, "faw_repeat_password_edt", "newpass1");
        click(change, "submit_btn");
        assertTrue(await(() -> hasEvent("onLogout")));
        assertTrue(toasted("登录已失效，请重新登录"));
        // The refusal logs out with the server's message and removes the ball.
        assertNull(window(game, BaseFloatView.class));
        // the rejected request's worker thread ends
        assertTrue(await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("HttpManager-sdk.user.updatePwd"))));
    }
}
