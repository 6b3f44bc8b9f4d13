/*
 * Covers exchanging the red-packet balance from the Mine tab. claimAndBind claims the 0.3 starter
 * packet and binds a wallet, confirmRealName passes the real-name confirm that the first exchange
 * asks for, and openExchange opens the exchange dialog and taps the level packet entry. The tests
 * run these steps in that order: claim, bind, Mine tab, confirm, then exchange. The gates are
 * checked first: without a role the exchange button is absent, and without a binding pressing it
 * only toasts.
 */
package com.fenvatro.sdk.redbag;

import android.widget.GridView;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.realname.confirm.RealNameConfirmInfoDialog;
import com.fenvatro.sdk.ui.redPacket.detail.RedPacketDetailDialog;
import com.fenvatro.sdk.ui.redPacket.exchange.IRedPacketExchangeCallback;
import com.fenvatro.sdk.ui.redPacket.exchange.NotReachTargetDialog;
import com.fenvatro.sdk.ui.redPacket.exchange.RedPacketExchangeDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Exchanging the red-packet balance from the Mine tab, its gates, the not-reached answer and the detail list. */
public class ExchangeTest extends RedBagTestBase {

    /** Claims the 0.3 starter packet and binds a wallet through the SDK's own API calls. */
    private void claimAndBind(RedBagDialog dialog) {
        // The list loads from the server, so the test waits until the starter row is there before
        // tapping its status button.
        assertTrue(await(() -> row(dialog, "新手红包") != null));
        view(row(dialog, "新手红包"), "faw_red_packet_status_btn").performClick();
        assertTrue(toasted("打开获得了0.3元"));
        apiCall(cb -> ApiManager.getInstance().bindingAlipay("wallet@example.com", cb));
    }

    @Test
    public void exchangeNeedsARoleAndABinding() {
        loginReadyAccount("rbexg01");
        // No role has been submitted yet, so the Mine tab shows no exchange button.
        RedBagDialog noRole = mineTab(tapFloatBall());
        assertNull(view(noRole, "faw_exchange_btn"));
        view(noRole, "faw_close_layout").performClick();

        // After EnterGame the button exists, but with no binding it only toasts and opens no
        // dialog.
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertTrue(await(() -> hasEvent("onEnterGameResult")));
        RedBagDialog noBinding = mineTab(tapFloatBall());
        view(noBinding, "faw_exchange_btn").performClick();
        assertTrue(toasted("请先绑定微信或者支付宝"));
        assertNull(showing(RedPacketExchangeDialog.class));
    }

    private RedPacketExchangeDialog openExchange(RedBagDialog dialog) {
        view(dialog, "faw_exchange_btn").performClick();
        assertTrue(await(() -> showing(RedPacketExchangeDialog.class) != null));
        RedPacketExchangeDialog exchange = showing(RedPacketExchangeDialog.class);
        // The level packet entry is tapped before returning, so callers start from that option.
        view(exchange, "faw_level_red_packet_tv").performClick();
        return exchange;
    }

    /** The first exchange asks to confirm the real-name data that the withdrawal goes to. */
    private void confirmRealName(RedBagDialog dialog) {
        view(openExchange(dialog), "faw_exchange_btn").performClick();
        assertTrue(await(() -> showing(RealNameConfirmInfoDialog.class) != null));
        RealNameConfirmInfoDialog confirm = showing(RealNameConfirmInfoDialog.class);
        // The confirm dialog shows the real name masked, the same way the binding dialog does.
        assertEquals("**三", textOf(view(confirm, "faw_name_tv")));
        view(confirm, "faw_confirm_btn").performClick();
    }

    @Test
    public void exchangeAfterConfirmingRealName() {
        RedBagDialog dialog = openRedBag("rbexc01");
        claimAndBind(dialog);
        mineTab(dialog);
        confirmRealName(dialog);
        RedPacketExchangeDialog exchange = openExchange(dialog);
        // The claimed 0.3 balance is shown with two decimals.
        assertEquals("0.30元", textOf(view(exchange, "faw_exchange_amount_tv")));
        view(exchange, "faw_exchange_btn").performClick();
        assertTrue(toasted("兑换成功"));
        // A successful exchange closes both the exchange dialog and the red-bag dialog.
        assertTrue(await(() -> !exchange.isShowing() && !dialog.isShowing()));
    }

    @Test
    public void notReachedShowsTheServerTextWithoutItsPrefix() {
        RedBagDialog dialog = openRedBag("rbexn01");
        claimAndBind(dialog);
        mineTab(dialog);
        confirmRealName(dialog);
        RedPacketExchangeDialog exchange = openExchange(dialog);
        GridView grid = view(exchange, "faw_grid_view");
        // Grid item 1 asks for more than the 0.30 balance; the dialog must show exactly the text
        // given, and the exchange dialog stays open behind it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        view(exchange, "faw_exchange_btn").performClick();
        assertTrue(await(() -> showing(NotReachTargetDialog.class) != null));
        assertEquals("余额不足，还差0.70元", textOf(view(showing(NotReachTargetDialog.class), "faw_message_tv")));
        assertTrue(exchange.isShowing());
    }

    @Test
    public void detailListsTheWithdrawals() {
        RedBagDialog dialog = openRedBag("rbdet01");
        claimAndBind(dialog);
        // Exchanges 0.3 directly through ApiManager; the adapter sends onShowMessage to
        // cb.onFailed, so an answer that is only a message fails apiCall the same way a failure
        // does.
        apiCall(cb -> ApiManager.getInstance().exChangeAmount("0.3", "1", "S1", "role-1", "10", "Hero", "1700000000", 1,
                new IRedPacketExchangeCallback() {
                    @Override
                    public void onShowMessage(String msg) {
                        cb.onFailed(msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        cb.onSuccess(result);
                    }

                    @Override
                    public void onFailed(String msg) {
                        cb.onFailed(msg);
                    }
                }));
        mineTab(dialog);
        view(dialog, "faw_red_packet_detail_tv").performClick();
        assertTrue(await(() -> showing(RedPacketDetailDialog.class) != null));
        RedPacketDetailDialog detail = showing(RedPacketDetailDialog.class);
        // The detail list must hold a "+0.30" entry together with its status text.
        assertTrue(await(() -> text(detail, "+0.30") != null));
        assertNotNull(text(detail, "审核中"));
    }
}
