/*
 * Runs the merge host's side of the channel: one FawUser and one FawPay live as long as the
 * activity. FawUser receives init, login, logout, role data, exit and every lifecycle and system
 * callback, while FawPay only receives payments. onCreate registers the static PluginSdk result
 * listener before user.onCreate and user.init, so init results reach it. No layout is set: the
 * public methods are called directly, and results go through print into the static events list
 * that RunExample waits on.
 */
package com.fenvatro.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennerel.channel.faw.FawPay;
import com.zennerel.channel.faw.FawUser;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.plugin.PluginSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The merge host's part: creates the channel plug-in's FawUser and FawPay, registers for the plug-in's results,
 * calls init (config from the asset PluginSdk.CONFIG_FILE), forwards its lifecycle to FawUser and offers the
 * host's calls. Each result is printed and kept in {@link #events}.
 */
public class MergeHostActivity extends Activity {

    /**
     * Static and never cleared, and kept apart from GameActivity.events, so the two flows can be
     * waited on separately.
     */
    public static final List<String> events = new ArrayList<>();

    /**
     * Created with each activity instance, while the result listener is registered through a
     * static PluginSdk call.
     */
    private final FawUser user = new FawUser();
    private final FawPay pay = new FawPay();

    private static void print(String event) {
        System.out.println("[merge] " + event);
        events.add(event);
    }

    /**
     * Unlike IChannelListener, the login result here is only an extension string and the pay
     * result an order id.
     */
    private final PluginSdk.ResultListener listener = new PluginSdk.ResultListener() {
        @Override
        public void onInit() {
            print("onInit");
        }

        @Override
        public void onResult(int code, String msg) {
            print("onResult " + code + " " + msg);
        }

        @Override
        public void onLoginResult(String extension) {
            print("onLoginResult " + extension);
        }

        @Override
        public void onLogoutResult() {
            print("onLogoutResult");
        }

        @Override
        public void onPayResult(String orderId) {
            print("onPayResult " + orderId);
        }

        @Override
        public void onExitResult() {
            print("onExitResult");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before any FawUser call, so results from init can reach it.
        PluginSdk.setResultListener(listener);
        user.onCreate(this);
        user.init(this);
    }

    public void login() {
        user.login();
    }

    public void logout() {
        user.logout();
    }

    /**
     * Fills every MergeUserExtraData field with fixed role values; only the data type changes
     * between calls.
     */
    public void submitRole(MergeUserExtraData.DataType type) {
        MergeUserExtraData data = new MergeUserExtraData();
        data.setDataType(type);
        data.setServerId("2");
        data.setServerName("S2");
        data.setRoleId("merge-role-1");
        data.setRoleName("Mage");
        data.setRoleLevel("12");
        data.setRoleVipLevel("3");
        data.setRoleCreateTime("1700000000");
        data.setExtension("role-ext");
        user.submitExtraData(data);
    }

    /** Two of the product at the given unit price (yuan). */
    public void pay(int price, String mergeOrderId) {
        // The buy number is fixed at 2 and the unit price and order id come from the caller:
        // pay(6, "m-1") sends price 6, buyNum 2 and mergeOrderId "m-1". Unlike GameActivity.pay,
        // the order id is not built here.
        MergePayParams params = new MergePayParams();
        params.setBuyNum(2);
        params.setPrice(price);
        params.setServerId("2");
        params.setServerName("S2");
        params.setRoleId("merge-role-1");
        params.setRoleName("Mage");
        params.setRoleLevel("12");
        params.setProductId("gem-120");
        params.setProductName("Gem pack");
        params.setMergeOrderId(mergeOrderId);
        params.setExtension("pay-ext");
        // Payments go to FawPay, not to FawUser.
        pay.pay(params);
    }

    public void exit() {
        user.exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then passes this activity to the FawUser
        // method of the same name.
        user.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        user.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        user.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        user.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        user.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        user.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike GameActivity, this forward passes the activity as well as the intent.
        user.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        user.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        user.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        user.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        user.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only this host forwards restore, and its third argument is passed as null.
        user.onRestoreInstanceState(this, savedInstanceState, null);
    }
}
