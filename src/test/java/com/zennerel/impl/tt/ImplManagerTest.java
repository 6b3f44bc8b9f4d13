/*
 * Drives the SDK through application start, game start, account, role and pay flows, and checks
 * which calls reached the stub AppLog report SDK. The stub keeps every call in one static list, so
 * start notes its size in mark and reported reads only what came after. reported(event) waits
 * through await for a line to appear. before reads the call just ahead of one, to check order,
 * such as setUserUniqueID ahead of a register or login event. The @After hook puts the Alipay stub
 * back to its default status.
 */
package com.zennerel.impl.tt;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.pay.PayDialog;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.payment.models.OrderInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data-report plug-in, loaded at application start through the ImplSdkProxyName meta-data. */
public class ImplManagerTest extends SdkTestBase {

    /**
     * Index into AppLog.events() where this test's calls begin. The list outlives each test, so
     * without it earlier tests' lines would count.
     */
    private int mark;

    @Override
    protected boolean initOnOpen() {
        return false;
    }

    @After
    public void unpaid() {
        // The payment test sets "9000". Resetting it here keeps a later test from being paid.
        PayTask.setStubResultStatus("6001");
    }

    /** Application start, then the game's start (init); returns once the SDK is initialised. */
    private void start() {
        // Taken before startApplication, so the init calls made at application start are counted.
        mark = AppLog.events().size();
        startApplication();
        startGame();
    }

    /** What the report SDK got since the start, as "name{params}" lines. */
    private List<String> reported() {
        // Each line is the event's name plus its LinkedHashMap, in call order. For example,
        // onEventUpdateLevel(10) reads "onEventUpdateLevel{level=10}".
        return AppLog.events().subList(mark, AppLog.events().size()).stream().map(Object::toString)
                .collect(Collectors.toList());
    }

    private boolean reported(String event) {
        return await(() -> reported().contains(event));
    }

    /** The report just before the given one. */
    private String before(String event) {
        List<String> sent = reported();
        // Uses the last time the event appears. If the event is first in the window, or missing,
        // the index is -1 or -2 and get throws, so callers first check with reported(event).
        return sent.get(sent.lastIndexOf(event) - 1);
    }

    private static String uid(String loginEvent) {
        // Takes the digits of "uid":"…" from the game's login result text. If there are none, the
        // assertion fails and shows that text.
        Matcher matcher = Pattern.compile("\"uid\":\"(\\d+)\"").matcher(loginEvent);
        assertTrue(loginEvent, matcher.find());
        return matcher.group(1);
    }

    @Test
    public void accountAndRoleEventsReachTheReportSdk() {
        start();
        assertTrue(reported("setEncryptAndCompress{enable=true}"));
        assertTrue(reported("init{aid=100000, channel=, uriConfig=0, imeiEnable=false, autoTrackEnabled=true,"
                + " logEnable=false, macEnable=true, androidIdEnabled=true, enablePlay=true}"));

        register("ttreg0001", "pass1234");
        assertTrue(reported("onEventRegister{method=register, success=true}"));
        // The new account's id is not known here, so only the form is checked: setUserUniqueID
        // with digits, just before the register event.
        assertTrue(before("onEventRegister{method=register, success=true}").matches("setUserUniqueID\\{id=\\d+}"));

        loginReadyAccount("ttlogin001");
        String uid = uid(GameActivity.events.stream().filter(e -> e.startsWith("onLoginResult")).findFirst().get());
        assertTrue(reported("onEventLogin{method=login, success=true}"));
        // The id given to the report SDK must be the uid the game got in its first onLoginResult.
        assertEquals("setUserUniqueID{id=" + uid + "}", before("onEventLogin{method=login, success=true}"));

        game.submitRole(ChannelExtraDataType.CreateRole);
        assertTrue(reported("onEventCreateGameRole{roleId=role-1}"));
        game.submitRole(ChannelExtraDataType.LevelUp);
        assertTrue(reported("onEventUpdateLevel{level=10}"));
        // The count taken before the exit call. It is compared once the exit has been handled.
        int count = AppLog.events().size();
        game.submitRole(ChannelExtraDataType.ExitGame);
        // Three submitRole calls, so a third onEnterGameResult means the exit has been handled.
        assertTrue(await(() -> GameActivity.events.stream().filter("onEnterGameResult"::equals).count() == 3));
        assertEquals("exit reports nothing", count, AppLog.events().size());

        game.logout();
        // Logout clears the report SDK's user id by passing null.
        assertTrue(reported("setUserUniqueID{id=null}"));
    }

    @Test
    public void paidOrderIsReportedWithTheServersAmount() throws Exception {
        start();
        loginReadyAccount("ttpay00001");
        // Makes the Alipay stub answer the success status for this payment.
        PayTask.setStubResultStatus("9000");
        game.pay("6");
        assertTrue(await(() -> showing(PayDialog.class) != null));
        PayDialog dialog = showing(PayDialog.class);
        dialog.findViewById(ResourceHelper.getViewId(game, "faw_pay_btn")).performClick();

        // the pay SDK says paid; the report waits for the server's answer, so the server learns of the payment
        // first: the main looper runs one task at a time until the order is placed, the pay result comes after it
        Field order = ChannelManager.class.getDeclaredField("currentOrderInfo");
        order.setAccessible(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time for up to 10 seconds, until ChannelManager holds
        // the placed order. When the looper is idle, it sleeps 10 ms to let other threads post
        // their work.
        long end = System.currentTimeMillis() + 10000;
        while (order.get(ChannelManager.getInstance()) == null && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // If the loop timed out, the order is still null here and this line throws. Marking the
        // order paid on the test server is what lets the purchase report go out.
        server.markOrderPaid(((OrderInfo) order.get(ChannelManager.getInstance())).getOrderId());

        // The amount of 6 matches the price the game paid with.
        assertTrue(reported("onEventPurchase{type=pay, name=Gems, id=gem-60, num=1, channel=mobile-pay, currency=CNY,"
                + " success=true, amount=6}"));
        // The game also gets its pay result.
        assertTrue(hasEvent("onPayResult"));
    }
}
