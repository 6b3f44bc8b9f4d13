/*
 * Drives payment from the example GameActivity through SdkTestBase. openPay presses the game's Pay
 * button and waits for a new PayDialog, startPay picks a channel by its RadioButton tag and
 * presses pay, and result waits for the next GameActivity event while moving the main looper
 * clock. For page-based channels, walletRedirect plays the pay page inside the launcher web view
 * and walletReturns plays the wallet app coming back. PayTask and PayApi static setters choose
 * what those SDKs answer; tests that change them restore the cancel answer in finally blocks,
 * because other tests expect it.
 */
package com.fenvatro.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.ui.pay.PayDialog;
import com.tengtren.api.PayApi;
import com.tengtren.api.enums.PayStatus;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay from the example game: pay state, the pay dialog, the order, each strategy, the result query and report. */
public class PayTest extends SdkTestBase {

    /** The channels the stand-in server offers, in its key order. */
    private static final PayChannel[] SERVER_CHANNELS = {PayChannel.Alipay, PayChannel.WeChat,
            PayChannel.IPayNowWeChatH5, PayChannel.IPayNowWeChatApp, PayChannel.TengtranWeChatApp,
            PayChannel.IPayNowAlipayH5, PayChannel.IPayNowAlipayApp, PayChannel.TengtranAlipayH5,
            PayChannel.TengtranAlipayApp};

    /** The game's Pay button, up to the pay dialog. */
    private PayDialog openPay() {
        // The latest dialog is taken first so the wait needs a newly shown dialog, not a PayDialog
        // left over from an earlier pay.
        Dialog before = ShadowDialog.getLatestDialog();
        game.pay("6");
        assertTrue(await(() -> showing(PayDialog.class) != null && ShadowDialog.getLatestDialog() != before));
        return showing(PayDialog.class);
    }

    /** Chooses the channel in a new pay dialog and presses pay; returns the count of game events before. */
    private int startPay(PayChannel channel) {
        PayDialog pay = openPay();
        RadioGroup group = view(pay, "faw_group_pay_channels_rg");
        // The button is found by the channel tag the dialog sets on it, so its position in the
        // group does not matter.
        group.findViewWithTag(channel).performClick();
        // The event count is read before pay is pressed, so result returns the event this press
        // causes.
        int count = GameActivity.events.size();
        view(pay, "faw_pay_btn").performClick();
        return count;
    }

    private String pay(PayChannel channel) {
        return result(startPay(channel));
    }

    /** Acts as the pay page in the launcher web view: redirects to the wallet scheme; returns the order id. */
    private String walletRedirect(String scheme) {
        assertTrue(await(() -> launcher() != null));
        WebView web = find(launcher(), "webview");
        String payUrl = shadowOf(web).getLastLoadedUrl();
        // The order id is everything after "order_id=" in the URL the launcher last loaded; for
        // "...?order_id=123" it gives "123", so order_id must be the last parameter.
        String orderId = payUrl.substring(payUrl.indexOf("order_id=") + "order_id=".length());
        // Passing the scheme plus the id to the web view client acts as the page redirecting to
        // the wallet app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, scheme + orderId);
        return orderId;
    }

    /**
     * Returns the first launcher dialog in the shown list that is still showing, or null; the
     * shown list also keeps dialogs that were closed.
     */
    private static Dialog launcher() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AppPayLauncherWebDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The wallet app returns to the game. */
    private void walletReturns(int requestCode) {
        // The started intent is consumed here; its request code tells which wallet path ran, and
        // it is answered with RESULT_CANCELED and no data, so the payment outcome comes from the
        // server query.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    }

    /** The game's next callback; the clock moves on, as the result query waits 500 ms. */
    private static String result(int count) {
        // Each poll idles the main looper 100 ms, so the result query's 500 ms wait has passed
        // after about five polls.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return GameActivity.events.size() > count;
        }));
        return GameActivity.events.get(count);
    }

    @Test
    public void payDialogListsTheServerChannels() {
        loginReadyAccount("payuser01");
        PayDialog pay = openPay();
        RadioGroup group = view(pay, "faw_group_pay_channels_rg");
        // One button per server channel, in SERVER_CHANNELS order, each with its name, a left
        // icon, and only the first one checked.
        assertEquals(SERVER_CHANNELS.length, group.getChildCount());
        for (int i = 0; i < SERVER_CHANNELS.length; i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            assertEquals(SERVER_CHANNELS[i], button.getTag());
            assertEquals(SERVER_CHANNELS[i].getName(), button.getText().toString());
            assertNotNull(button.getCompoundDrawables()[0]);
            assertEquals(i == 0, button.isChecked());
        }
        // Child 6 is IPayNowAlipayApp in SERVER_CHANNELS, which the order request's payChannel
        // confirms below.
        group.getChildAt(6).performClick();
        int count = GameActivity.events.size();
        view(pay, "faw_pay_btn").performClick();
        // the stand-in plug-in answers cancelled
        assertEquals("onResult -4 交易取消", result(count));
        // The order fields are joined with "|" so one assertion checks them all and shows them all
        // on failure.
        Map<String, String> order = lastRequest("sdk.pay.getAppOrder");
        assertEquals(PayChannel.IPayNowAlipayApp.getValue(), order.get("payChannel"));
        // the example's values arrive in their own slots
        assertEquals("6|S1|1|Hero|role-1|10|Gems|gem-60", String.join("|", order.get("price"),
                order.get("serverName"), order.get("serverId"), order.get("roleName"), order.get("roleID"),
                order.get("roleLevel"), order.get("goodsName"), order.get("goodsID")));
    }

    @Test
    public void closingThePayDialogCancels() {
        loginReadyAccount("payuser02");
        PayDialog pay = openPay();
        int count = GameActivity.events.size();
        view(pay, "faw_close_img").performClick();
        assertEquals("onResult -4 支付取消", result(count));
        assertFalse(pay.isShowing());
    }

    @Test
    public void answersAfterThePayDialogClosed() {
        loginReadyAccount("payuser06");
        // closed while the order is placed: its answer starts no payment
        PayDialog pay = openPay();
        int count = GameActivity.events.size();
        // Pay and then close at once: close reports cancel, and when the order answer is logged
        // later, the event count must still be count + 1.
        view(pay, "faw_pay_btn").performClick();
        view(pay, "faw_close_img").performClick();
        assertEquals("onResult -4 支付取消", result(count));
        assertTrue(await(() -> logged("getOrderInfo --> Success")));
        assertEquals(count + 1, GameActivity.events.size());
        // closed while the result query waits: its answer still reaches the game
        try {
            // With UNKNOWN the SDK asks the server about the order; the close happens only after
            // that query is logged, so cancel comes first and the query's answer is still
            // delivered after it.
            PayApi.setStubPayStatus(PayStatus.UNKNOWN);
            PayDialog again = openPay();
            RadioGroup group = view(again, "faw_group_pay_channels_rg");
            group.findViewWithTag(PayChannel.TengtranAlipayApp).performClick();
            view(again, "faw_pay_btn").performClick();
            assertTrue(await(() -> logged("checkOrderState --> Code : 771")));
            int before = GameActivity.events.size();
            view(again, "faw_close_img").performClick();
            assertEquals("onResult -4 支付取消", result(before));
            assertEquals("onResult -3 订单未支付", result(before + 1));
        } finally {
            // Restores the cancel answer the other tests expect.
            PayApi.setStubPayStatus(PayStatus.CANCEL);
        }
    }

    @Test
    public void eachChannelRunsItsStrategy() {
        loginReadyAccount("payuser03");
        // pay SDKs (stand-ins answer cancelled)
        assertEquals("onResult -4 用户取消", pay(PayChannel.Alipay));
        assertEquals("onResult -4 交易取消", pay(PayChannel.IPayNowWeChatApp));
        assertEquals("onResult -4 交易取消", pay(PayChannel.TengtranWeChatApp));
        assertEquals("onResult -4 交易取消", pay(PayChannel.IPayNowAlipayApp));
        assertEquals("onResult -4 交易取消", pay(PayChannel.TengtranAlipayH5));
        assertEquals("onResult -4 交易取消", pay(PayChannel.TengtranAlipayApp));
        // H5 channels: the launcher page hands over to the wallet app, the order stays unpaid
        for (PayChannel channel : new PayChannel[]{PayChannel.WeChat, PayChannel.IPayNowWeChatH5}) {
            int count = startPay(channel);
            walletRedirect("weixin://wap/pay?order_id=");
            walletReturns(770);
            assertEquals("onResult -3 订单未支付", result(count));
        }
        int count = startPay(PayChannel.IPayNowAlipayH5);
        walletRedirect("alipays://platformapi/startapp?order_id=");
        walletReturns(771);
        assertEquals("onResult -3 订单未支付", result(count));
    }

    @Test
    public void walletAppIsStartedOnceAndAMissingOneFailsThePay() {
        loginReadyAccount("payuser07");
        int count = startPay(PayChannel.IPayNowAlipayH5);
        walletRedirect("alipays://platformapi/startapp?order_id=");
        walletReturns(771);
        // walletReturns already took the one started activity, so a second null shows the wallet
        // was started only once.
        assertNull("started once", shadowOf(game).getNextStartedActivityForResult());
        assertEquals("onResult -3 订单未支付", result(count));
        // no app on the device handles the wallet schemes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            count = startPay(PayChannel.IPayNowAlipayH5);
            walletRedirect("alipays://platformapi/startapp?order_id=");
            assertEquals("onResult -3 支付应用唤起失败", result(count));
            count = startPay(PayChannel.WeChat);
            walletRedirect("weixin://wap/pay?order_id=");
            assertEquals("onResult -3 支付应用唤起失败", result(count));
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void strategyResultsMapToGameCodes() {
        loginReadyAccount("payuser04");
        try {
            // With "9000" the game gets onPayResult carrying the cpOrder of the order just placed.
            PayTask.setStubResultStatus("9000");
            String event = result(startPay(PayChannel.Alipay));
            assertEquals("onPayResult " + lastRequest("sdk.pay.getAppOrder").get("cpOrder"), event);
            // cancel (-4) is what the stand-ins answer by default: eachChannelRunsItsStrategy
            PayTask.setStubResultStatus("4000");
            // With "4000" the Alipay path reports failure with code -3.
            assertEquals("onResult -3 支付不成功", pay(PayChannel.Alipay));
            // unknown: the server is asked, and it has the order unpaid
            PayApi.setStubPayStatus(PayStatus.UNKNOWN);
            assertEquals("onResult -3 订单未支付", pay(PayChannel.TengtranAlipayApp));
        } finally {
            // Restores both SDK answers to the values the other tests rely on.
            PayTask.setStubResultStatus("6001");
            PayApi.setStubPayStatus(PayStatus.CANCEL);
        }
    }

    @Test
    public void paidOrderReachesTheGameAndTheReport() {
        startApplication();
        loginReadyAccount("payuser05");
        // Reports are counted before paying so the wait below needs a new event.
        int reports = AppLog.events().size();
        int count = startPay(PayChannel.IPayNowWeChatH5);
        String orderId = walletRedirect("weixin://wap/pay?order_id=");
        // The order is marked paid before the wallet returns, so the query that runs on return
        // finds it paid.
        server.markOrderPaid(orderId);
        walletReturns(770);
        String event = result(count);
        assertEquals("onPayResult " + lastRequest("sdk.pay.getAppOrder").get("cpOrder"), event);
        // On success the pay dialog is closed.
        assertNull(showing(PayDialog.class));
        // channelReturn gives the paid amount, then the data report gets the purchase
        assertTrue(await(() -> AppLog.events().size() > reports
                && AppLog.events().get(AppLog.events().size() - 1).name.equals("onEventPurchase")));
        assertEquals(orderId, lastRequest("sdk.pay.channelReturn").get("order_id"));
        Map<String, Object> purchase = AppLog.events().get(AppLog.events().size() - 1).params;
        // The purchase amount is the integer 6, from the price "6", and its id is the game's goods
        // id.
        assertEquals(6, purchase.get("amount"));
        assertEquals("gem-60", purchase.get("id"));
    }
}
