/*
 * Exercises the withdrawal bindings on the Mine tab of RedBagDialog. bindings opens the red-bag
 * dialog for a user through RedBagTestBase, switches to Mine and waits for the wallet row. The
 * tests bind a wallet through AlipayBindingDialog, then check that a second kind of binding is
 * refused. They compare the messenger binding code shown in WechatBindingDialog with one fetched
 * straight through ApiManager by apiCall. The last test follows the withdrawal confirm to the
 * real-name how-to dialog.
 */
package com.fenvatro.sdk.redbag;

import android.widget.EditText;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.ui.alipay.binding.AlipayBindingDialog;
import com.fenvatro.sdk.ui.realname.confirm.RealNameConfirmInfoDialog;
import com.fenvatro.sdk.ui.redPacket.exchange.RedPacketExchangeDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.wechat.binding.WechatBindingDialog;
import com.fenvatro.sdk.ui.wechat.check.WechatCheckRealNameDialog;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The withdrawal bindings on the Mine tab (wallet, messenger, only one of them) and the real-name how-to. */
public class BindingTest extends RedBagTestBase {

    private RedBagDialog bindings(String user) {
        RedBagDialog dialog = mineTab(openRedBag(user));
        // The wallet row appears only once the Mine tab has loaded, so later lookups do not find a
        // missing view.
        assertTrue(await(() -> view(dialog, "faw_alipay_layout") != null));
        return dialog;
    }

    @Test
    public void walletBindingThenOnlyThatOne() {
        RedBagDialog dialog = bindings("rbzfb01");
        view(dialog, "faw_binding_alipay_btn").performClick();
        assertTrue(await(() -> showing(AlipayBindingDialog.class) != null));
        AlipayBindingDialog binding = showing(AlipayBindingDialog.class);
        // The name field is pre-filled with the account's real name, masked.
        assertEquals("**三", textOf(view(binding, "faw_name_edt")));
        ((EditText) view(binding, "faw_account_edt")).setText("wallet@example.com");
        view(binding, "faw_submit_btn").performClick();
        // A successful bind shows the account in the tab's nickname row.
        assertTrue(toasted("绑定成功"));
        assertTrue(await(() -> view(dialog, "faw_alipay_nickname_tv") != null
                && textOf(view(dialog, "faw_alipay_nickname_tv")).equals("wallet@example.com")));

        // Once the wallet is bound, the messenger binding is refused with a toast and its dialog
        // never opens.
        view(dialog, "faw_binding_wechat_btn").performClick();
        assertTrue(toasted("微信、支付宝,仅能绑定一种方式"));
        assertNull(showing(WechatBindingDialog.class));
    }

    @Test
    public void messengerBindingShowsTheBindCode() throws Exception {
        RedBagDialog dialog = bindings("rbwx01");
        view(dialog, "faw_binding_wechat_btn").performClick();
        assertTrue(await(() -> showing(WechatBindingDialog.class) != null));
        WechatBindingDialog binding = showing(WechatBindingDialog.class);
        // The code fetched directly for the same user must equal the one the dialog shows, so both
        // requests give the same code.
        String code = new JSONObject(apiCall(cb -> ApiManager.getInstance().getWeChatBindCode("rbwx01", cb))).getString("code");
        assertTrue(await(() -> view(binding, "faw_code_tv") != null && textOf(view(binding, "faw_code_tv")).equals(code)));
        assertTrue(textOf(view(binding, "faw_rule_tv")).contains("点击可复制并跳转"));

        // closed before the code request fails
        view(binding, "faw_close_img").performClick();
        // failNext makes the next getBindCode request fail; the dialog is closed before that
        // answer comes, and the failure must leave it closed.
        server.failNext("sdk.activity.getBindCode", "获取失败");
        view(dialog, "faw_binding_wechat_btn").performClick();
        WechatBindingDialog again = showing(WechatBindingDialog.class);
        view(again, "faw_close_img").performClick();
        assertTrue(await(() -> logged("getWeChatBindCode --> Failed")));
        assertFalse(again.isShowing());
    }

    @Test
    public void realNameHowToFromTheWithdrawalConfirm() {
        RedBagDialog dialog = bindings("rbchk01");
        // Binds through the API, then taps the Mine entry so the tab reloads and shows the
        // nickname.
        apiCall(cb -> ApiManager.getInstance().bindingAlipay("wallet@example.com", cb));
        view(dialog, "faw_mine_layout").performClick();
        assertTrue(await(() -> view(dialog, "faw_alipay_nickname_tv") != null));
        view(dialog, "faw_exchange_btn").performClick();
        assertTrue(await(() -> showing(RedPacketExchangeDialog.class) != null));
        view(showing(RedPacketExchangeDialog.class), "faw_exchange_btn").performClick();
        assertTrue(await(() -> showing(RealNameConfirmInfoDialog.class) != null));
        // The tip text in the confirm dialog opens the how-to.
        view(showing(RealNameConfirmInfoDialog.class), "faw_tip_tv").performClick();
        assertTrue(await(() -> showing(WechatCheckRealNameDialog.class) != null));
        assertEquals("如何查询微信实名信息", textOf(view(showing(WechatCheckRealNameDialog.class), "faw_title_tv")));
    }
}
