/*
 * Runs a host game screen: a vertical column of buttons, each calling one public method that
 * drives the FawChannelSdk singleton or MergeAdsManager. onCreate sets the listener first, then
 * reports creation and calls initSdk, so the listener is in place before init starts. Every
 * lifecycle and system override calls super first and then passes the same arguments to the
 * matching onChannel method. Listener results and splash callbacks go through print into the
 * static events list, which RunExample polls to know when a step has finished.
 */
package com.fenvatro.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.models.account.ResultAccount;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.google.gson.Gson;
import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeSplashAdCallback;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The host game: sets the listener, initialises the SDK, forwards its lifecycle and offers the game's calls.
 * Each callback is printed and kept in {@link #events}.
 */
public class GameActivity extends Activity {

    /**
     * Passed as text to initSdk in onCreate, in the order id then key.
     */
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "example-app-key";

    /**
     * Static and never cleared, so events from earlier instances in the same process stay in it;
     * RunExample waits for it to become non-empty after setup.
     */
    public static final List<String> events = new ArrayList<>();

    /**
     * Only stdout gets the "[game] " prefix; events gets the bare text, so checks match strings
     * such as "splash onAdOpened".
     */
    private static void print(String event) {
        System.out.println("[game] " + event);
        events.add(event);
    }

    /**
     * Each callback only records its arguments; no SDK state is read or changed here.
     */
    private final IChannelListener listener = new IChannelListener() {
        @Override
        public void onInit() {
            print("onInit");
        }

        @Override
        public void onLoginResult(ResultAccount account) {
            // Only the extension of ResultAccount is read, because it is the only field with a
            // getter; a null account would throw NullPointerException here.
            print("onLoginResult " + account.getExtension());
        }

        @Override
        public void onRealNameResult() {
            print("onRealNameResult");
        }

        @Override
        public void onEnterGameResult() {
            print("onEnterGameResult");
        }

        @Override
        public void onExitResult() {
            print("onExitResult");
        }

        @Override
        public void onLogout() {
            print("onLogout");
        }

        @Override
        public void onPayResult(String url) {
            print("onPayResult " + url);
        }

        @Override
        public void onResult(int code, String msg) {
            print("onResult " + code + " " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each label is bound to a method; the lambdas fix the arguments, so "Create role" and
        // "Enter game" differ only in the ChannelExtraDataType passed.
        addButton(layout, "Login", this::login);
        addButton(layout, "Logout", this::logout);
        addButton(layout, "Create role", () -> submitRole(ChannelExtraDataType.CreateRole));
        addButton(layout, "Enter game", () -> submitRole(ChannelExtraDataType.EnterGame));
        addButton(layout, "Pay 6", () -> pay("6"));
        addButton(layout, "Init ads", this::initAds);
        addButton(layout, "Splash ad", this::showSplashAd);
        addButton(layout, "Exit", this::exit);
        setContentView(layout);

        // The listener is set before onChannelActivityCreate and initSdk, so any result from init
        // already has somewhere to go.
        FawChannelSdk.getInstance().setSdkListener(listener);
        FawChannelSdk.getInstance().onChannelActivityCreate(this);
        FawChannelSdk.getInstance().initSdk(this, APP_ID, APP_KEY);
    }

    /**
     * The clicked View is ignored; the click only runs the given action.
     */
    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    public void login() {
        FawChannelSdk.getInstance().showLogin();
    }

    public void logout() {
        FawChannelSdk.getInstance().showLogout();
    }

    /**
     * Fixed role values in the order the SDK takes them; only the type changes between create and
     * enter, and the last argument is an empty string.
     */
    public void submitRole(ChannelExtraDataType type) {
        FawChannelSdk.getInstance().submitExtraData(type, "1", "S1", "role-1", "Hero", "10", "1", "1700000000", "");
    }

    /**
     * The price text is passed unchanged, and the order id is "cp-" plus the current epoch
     * milliseconds, so each press normally gets a new id; two presses in the same millisecond
     * would repeat it.
     */
    public void pay(String price) {
        FawChannelSdk.getInstance().showPay(price, "S1", "1", "Hero", "role-1", "10", "Gems", "gem-60",
                "cp-" + System.currentTimeMillis(), "");
    }

    /** Ads mediation: init with the host's adapter config (JSON, as a host gets it). */
    public void initAds() {
        // The JSON has unquoted keys and single quotes, which Gson's fromJson(String) reads
        // leniently; adPlatform:CSJ becomes the AdPlatform constant by its Java name, and appKey
        // is absent, so it stays null.
        MergeAdsPlatformInitConfig config = new Gson().fromJson(
                "{mediationAdapterConfigList:[{adPlatform:CSJ,appId:'ads-10001',appName:Example}]}",
                MergeAdsPlatformInitConfig.class);
        // RunExample waits for the "csj" adapter to report ready before calling showSplashAd.
        MergeAdsManager.getInstance().init(this, config);
    }

    public void showSplashAd() {
        // Each callback is recorded as "splash " plus its name; RunExample waits for "splash
        // onAdOpened".
        MergeAdsManager.getInstance().showSplashAd(this, "splash-1", new MergeSplashAdCallback() {
            @Override
            public void onAdFailedToLoad(int code, String message) {
                print("splash onAdFailedToLoad " + code + " " + message);
            }

            @Override
            public void onAdOpened() {
                print("splash onAdOpened");
            }

            @Override
            public void onAdClicked() {
                print("splash onAdClicked");
            }

            @Override
            public void onAdClosed() {
                print("splash onAdClosed");
            }
        });
    }

    public void exit() {
        // Exit takes the activity; its outcome comes back through onExitResult.
        FawChannelSdk.getInstance().showExitGame(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FawChannelSdk.getInstance().onChannelActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FawChannelSdk.getInstance().onChannelActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FawChannelSdk.getInstance().onChannelActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FawChannelSdk.getInstance().onChannelActivityStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FawChannelSdk.getInstance().onChannelActivityRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FawChannelSdk.getInstance().onChannelActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded, not the activity, unlike the lifecycle calls above.
        FawChannelSdk.getInstance().onChannelNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the same request code, result code and data that the platform
        // delivered.
        FawChannelSdk.getInstance().onChannelActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FawChannelSdk.getInstance().onChannelRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FawChannelSdk.getInstance().onChannelWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FawChannelSdk.getInstance().onChannelConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, so outState already holds the platform's saved view state when the SDK
        // gets it.
        FawChannelSdk.getInstance().onChannelSaveInstanceState(outState);
    }
}
