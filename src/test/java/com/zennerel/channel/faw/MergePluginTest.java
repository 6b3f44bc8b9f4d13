/*
 * Drives the Faw channel plug-in end to end through the example merge host activity under
 * Robolectric, and checks what reaches the host and the server. openHost starts a fresh host
 * before each test and waits for its onInit event. The static MergeHostActivity.events list is the
 * shared record every test reads, and lastEvent picks the newest entry with a given prefix. UI
 * flows click dialogs found through the base class's showing and view helpers, and server calls
 * are read back with lastRequest. Tests that need a session first call loginReady.
 */
package com.zennerel.channel.faw;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatro.example.MergeHostActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.exit.ExitDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.pay.PayDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.sdk.models.MergeUserExtraData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The merge host (example MergeHostActivity) drives the channel plug-in through FawUser / FawPay.
 */
public class MergePluginTest extends SdkTestBase {

    private ActivityController<MergeHostActivity> hostController;
    private MergeHostActivity host;

    /**
     * Returns false to the base class's hook; initialisation is left to the host opened in
     * openHost, which waits for the resulting onInit event.
     */
    @Override
    protected boolean initOnOpen() {
        return false;
    }

    @Before
    public void openHost() {
        // events is static and outlives each activity, so it is cleared first; otherwise an onInit
        // left by an earlier test would satisfy the await below at once.
        MergeHostActivity.events.clear();
        hostController = Robolectric.buildActivity(MergeHostActivity.class).setup();
        host = hostController.get();
        assertTrue(await(() -> MergeHostActivity.events.contains("onInit")));
    }

    @Test
    public void initReadsTheConfig() {
        assertEquals("10001", ChannelManager.getInstance().getConfigInfo().getAppId());
        assertEquals("example-app-key", ChannelManager.getInstance().getConfigInfo().getAppKey());
    }

    @Test
    public void initFallsBackToTheUpperCaseKeysWhenTheFirstAreEmpty() throws Exception {
        // Cleared again so the await below passes only on the onInit of this second init, not on
        // the one from openHost.
        MergeHostActivity.events.clear();
        // The lower-case appid and cpLoginKey are present but empty, so the asserted values can
        // only come from APPID and APPSECRET.
        FawSdk.getInstance().initChannelSdk(new JSONObject("{appid:'',APPID:'10002',cpLoginKey:'',APPSECRET:'key-2'}"));
        assertTrue(await(() -> MergeHostActivity.events.contains("onInit")));
        assertEquals("10002", ChannelManager.getInstance().getConfigInfo().getAppId());
        assertEquals("key-2", ChannelManager.getInstance().getConfigInfo().getAppKey());
    }

    @Test
    public void initTakesTheUpperCaseKeysAloneAndReportsAConfigWithNeither() throws Exception {
        MergeHostActivity.events.clear();
        FawSdk.getInstance().initChannelSdk(new JSONObject("{APPID:'10003',APPSECRET:'key-3'}"));
        assertTrue(await(() -> MergeHostActivity.events.contains("onInit")));
        assertEquals("10003", ChannelManager.getInstance().getConfigInfo().getAppId());
        assertEquals("key-3", ChannelManager.getInstance().getConfigInfo().getAppKey());
        // This config has neither appid key. events is not cleared before it, so the wait below
        // targets the error event rather than onInit, expecting code 404101 with the JSON
        // exception text as its message.
        FawSdk.getInstance().initChannelSdk(new JSONObject("{cpLoginKey:'key-4'}"));
        assertTrue(await(() -> MergeHostActivity.events.contains("onResult 404101 org.json.JSONException: No value for APPID")));
    }

    @Test
    public void loginDeliversTheAccountExtension() throws Exception {
        host.login();
        assertTrue(await(() -> showing(LoginDialog.class) != null));
        LoginDialog login = showing(LoginDialog.class);
        // The login dialog's user name field is read before registering so it can be matched
        // against user_name in the delivered extension.
        String userName = ((EditText) view(login, "faw_username_edt")).getText().toString();
        ((CheckBox) view(login, "faw_treaty_checkbox")).setChecked(true);
        view(login, "faw_register_btn").performClick();
        assertTrue(await(() -> showing(BindingPhoneDialog.class) != null));
        view(showing(BindingPhoneDialog.class), "faw_ignore_btn").performClick();
        assertTrue(await(() -> showing(RealNameDialog.class) != null));
        RealNameDialog realName = showing(RealNameDialog.class);
        // The first click on this button opens the form; the await waits for its name field, and
        // the second click below submits it.
        view(realName, "faw_real_name_btn").performClick();
        assertTrue(await(() -> view(realName, "faw_name_edt") != null));
        ((EditText) view(realName, "faw_name_edt")).setText("张三");
        ((EditText) view(realName, "faw_id_card_edt")).setText("110101199003071233");
        view(realName, "faw_real_name_btn").performClick();
        assertTrue(await(() -> lastEvent("onLoginResult ") != null));
        // The event text is the prefix followed by the extension JSON, so the prefix is cut off
        // before parsing.
        JSONObject extension = new JSONObject(lastEvent("onLoginResult ").substring("onLoginResult ".length()));
        assertEquals(userName, extension.getJSONObject("data").getString("user_name"));
        assertFalse(extension.getJSONObject("data").getString("sid").isEmpty());
    }

    @Test
    public void roleDataReachesTheServer() {
        loginReady("mgrole01");
        host.submitRole(MergeUserExtraData.DataType.CreateRole);
        assertTrue(await(() -> lastRequest("sdk.game.enterGame") != null));
        Map<String, String> p = lastRequest("sdk.game.enterGame");
        assertEquals("create", p.get("event"));
        // Fields are joined with '|' so one assertion compares all eight at once; with CreateRole
        // the event field is expected to be create.
        assertEquals("2|S2|merge-role-1|Mage|12|3|1700000000|role-ext", p.get("serverId") + "|" + p.get("serverName")
                + "|" + p.get("roleID") + "|" + p.get("roleName") + "|" + p.get("roleLevel") + "|" + p.get("payLevel")
                + "|" + p.get("roleCreateTime") + "|" + p.get("extends"));
    }

    @Test
    public void payReachesThePayDialog() {
        loginReady("mgpay01");
        host.pay(6, "merge-order-1");
        assertTrue(await(() -> showing(PayDialog.class) != null));
        PayDialog dialog = showing(PayDialog.class);
        // The dialog's amount and product name are checked before paying. The order request's
        // fields, including the cpOrder merge-order-1 passed to host.pay, are then joined and
        // compared in one assertion.
        assertEquals("12元", text(dialog, "faw_amount_tv"));
        assertEquals("Gem pack", text(dialog, "faw_product_name_tv"));
        view(dialog, "faw_pay_btn").performClick();
        assertTrue(await(() -> lastRequest("sdk.pay.getAppOrder") != null));
        Map<String, String> p = lastRequest("sdk.pay.getAppOrder");
        assertEquals("12|2|S2|merge-role-1|Mage|12|gem-120|Gem pack|merge-order-1", p.get("price") + "|"
                + p.get("serverId") + "|" + p.get("serverName") + "|" + p.get("roleID") + "|" + p.get("roleName")
                + "|" + p.get("roleLevel") + "|" + p.get("goodsID") + "|" + p.get("goodsName") + "|" + p.get("cpOrder"));
    }

    @Test
    public void logoutReachesTheHost() {
        loginReady("mgout01");
        host.logout();
        assertTrue(await(() -> MergeHostActivity.events.contains("onLogoutResult")));
    }

    @Test
    public void exitReachesTheHost() {
        host.exit();
        assertTrue(await(() -> showing(ExitDialog.class) != null));
        view(showing(ExitDialog.class), "faw_exit_btn").performClick();
        assertTrue(await(() -> MergeHostActivity.events.contains("onExitResult")));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        loginReady("mglife01");
        // Logging in is expected to attach a floating view to the host window; pausing the
        // activity removes it and resuming brings it back.
        assertTrue(await(() -> window(host, BaseFloatView.class) != null));
        hostController.pause();
        assertNull(window(host, BaseFloatView.class));
        hostController.resume();
        assertNotNull(window(host, BaseFloatView.class));
    }

    @Test
    public void channelCodesAreMappedToMergeCodes() {
        // Each pair holds a channel code and the merge code the host should see, and -6 maps to
        // itself. For example, onResult(-2, "m-2") must reach the host as onResult 404103 m-2,
        // with the message unchanged.
        int[][] codes = {{-1, 404101}, {-2, 404103}, {-3, 404104}, {-5, 404106}, {-6, -6}};
        // All codes are fired first and checked afterwards, so each check only needs its event
        // somewhere in the list, in whatever order.
        for (int[] code : codes) {
            ChannelManager.getInstance().onResult(code[0], "m" + code[0]);
        }
        for (int[] code : codes) {
            assertTrue(await(() -> MergeHostActivity.events.contains("onResult " + code[1] + " m" + code[0])));
        }
    }

    /** A bound, real-named account logged in as the login page hands it on (no dialogs). */
    private static void loginReady(String user) {
        makeReadyAccount(user);
        login(user, READY_PASSWORD);
        // Waits for the login result so the caller's next step runs with the session in place.
        assertTrue(await(() -> lastEvent("onLoginResult ") != null));
    }

    private static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    /**
     * Scans every event and keeps the last one with the prefix, so the newest match wins; returns
     * null when none match.
     */
    private static String lastEvent(String prefix) {
        String last = null;
        for (String event : MergeHostActivity.events) {
            if (event.startsWith(prefix)) {
                last = event;
            }
        }
        return last;
    }
}
