/*
 * Tests the Mine tab of the red-bag dialog by driving the real UI. Each test logs an account in,
 * enters the game and opens the dialog from the red-packet float ball through the RedBagTestBase
 * helpers, then clicks views looked up by resource name to open one sub-dialog: phone binding,
 * password reset or the customer-service page. Results are checked on screen text, toasts, the
 * local account store and the loaded web address. The last test makes the server's Mine answer
 * fail, then calls the Mine page's display methods from a second thread and checks the tab still
 * updates.
 */
package com.fenvatro.sdk.redbag;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.bindphone.rebPacket.RebPacketBindingPhoneDialog;
import com.fenvatro.sdk.ui.customerService.redPacket.RedPacketCustomerServiceDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.redbag.view.Mine;
import com.fenvatro.sdk.ui.resetPass.redPacket.RedPacketResetPasswordDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account rows of the Mine tab: bind phone, change password, customer service. */
public class MineTest extends RedBagTestBase {

    @Test
    public void bindPhoneFromMine() {
        // an account without a phone: login offers the bind-phone tip, "don't remind" here
        account("rbphone01", "pass1234", null, "11010519491231002X");
        // The bind-phone tip only appears for an account with no phone, and its "don't remind"
        // button is looked up inside the wait because the dialog can show before its views are
        // found.
        login("rbphone01", "pass1234");
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null && view(showing(BindingPhoneDialog.class), "faw_no_prompt_btn") != null));
        // Login only completes after this tip is dismissed, so onLoginResult is awaited after the
        // click, not before it.
        view(showing(BindingPhoneDialog.class), "faw_no_prompt_btn").performClick();
        assertTrue(await(() -> hasEvent("onLoginResult")));
        // A role has to be reported before the float ball opens the dialog with activity content.
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertTrue(await(() -> hasEvent("onEnterGameResult")));

        RedBagDialog dialog = mineTab(tapFloatBall());
        // The account was created with a null phone, so the row shows the bind prompt instead of a
        // number.
        assertEquals("请点击绑定手机", textOf(view(dialog, "faw_wechat_binding_phone_tv")));
        view(dialog, "faw_wechat_binding_phone_tv").performClick();
        assertTrue(await(() -> showing(RebPacketBindingPhoneDialog.class) != null));
        RebPacketBindingPhoneDialog binding = showing(RebPacketBindingPhoneDialog.class);
        ((EditText) view(binding, "faw_phone_edt")).setText("13912340001");
        view(binding, "faw_binding_phone_btn").performClick();
        // The code field only appears once the send-code step has answered, so it is awaited
        // rather than looked up at once.
        assertTrue(await(() -> view(binding, "faw_code_edt") != null));
        ((EditText) view(binding, "faw_code_edt")).setText(server.lastSmsCode("13912340001"));
        // No submit click follows the code, so the success toast is expected straight after the
        // code is entered.
        assertTrue(toasted("账号绑定手机成功"));
        // The row then shows the bound number masked: 13912340001 keeps its first three and last
        // three digits around four stars, giving 139****001.
        assertTrue(await(() -> textOf(view(dialog, "faw_wechat_binding_phone_tv")).equals("139****001")));
    }

    @Test
    public void changePasswordFromMine() {
        // mineTab returns only after the customer-service row is present, so the password button
        // exists by the time it is clicked.
        RedBagDialog dialog = mineTab(openRedBag("rbpwd01"));
        view(dialog, "faw_edit_password_btn").performClick();
        assertTrue(await(() -> showing(RedPacketResetPasswordDialog.class) != null));
        RedPacketResetPasswordDialog reset = showing(RedPacketResetPasswordDialog.class);
        ((EditText) view(reset, "faw_password_edt")).setText("newpass99");
        ((EditText) view(reset, "faw_repeat_password_edt")).setText("newpass99");
        view(reset, "submit_btn").performClick();
        assertTrue(toasted("密码重置成功"));
        // A successful reset closes both the reset dialog and the red-bag dialog behind it.
        assertTrue(await(() -> !reset.isShowing() && !dialog.isShowing()));
        // The new password is also written to the locally stored account record.
        assertEquals("newpass99", SqlManager.getInstance().getAccountInfo("rbpwd01").getPassword());
        // Logging in through ApiManager directly, with no UI involved, checks the new password
        // against the server.
        apiCall(cb -> ApiManager.getInstance().login("rbpwd01", "newpass99", cb));
    }

    @Test
    public void customerServiceFromMine() {
        RedBagDialog dialog = mineTab(openRedBag("rbkf01"));
        // The row is found by its visible text, and the click goes to its faw_content_layout
        // child, which holds the listener.
        view(row(dialog, "客服中心"), "faw_content_layout").performClick();
        assertTrue(await(() -> showing(RedPacketCustomerServiceDialog.class) != null));
        WebView web = view(showing(RedPacketCustomerServiceDialog.class), "faw_web");
        String url = shadowOf(web).getLastLoadedUrl();
        // The address is passed as the failure message. Only the prefix is compared because more
        // query parameters follow it.
        assertTrue(url, url.startsWith("https://sdk.example/sdk_turn_url.php?type=services2"));
    }

    @Test
    public void mineResultsFromAnotherThreadShowTheServiceRowAndSendButton() throws Exception {
        RedBagDialog dialog = openRedBag("rbthread01");
        // With the first Mine request failing, the tab shows only the error toast, so the service
        // row and send button are not set by the server's answer.
        server.failNext("sdk.activity.my", "稍后再试");
        view(dialog, "faw_mine_layout").performClick();
        assertTrue(toasted("稍后再试"));
        View button = find(dialog, "faw_send_reward_btn");
        View mine = button;
        // The Mine page is reached by walking up the parents of the send button until a Mine
        // instance is found.
        while (!(mine instanceof Mine)) {
            mine = (View) mine.getParent();
        }
        Mine page = (Mine) mine;
        // the presenter may answer off the UI thread
        Thread answer = new Thread(() -> {
            page.showCustomerServiceOnline(true);
            page.showSendReward(true, 2);
        });
        // join makes both calls return before the check. The check still runs through await, so
        // work handed to the UI thread has time to apply.
        answer.start();
        answer.join();
        // Both effects must show: the service row appears in the list and the send button becomes
        // visible.
        assertTrue(await(() -> row(dialog, "客服中心") != null && button.getVisibility() == View.VISIBLE));
    }
}
