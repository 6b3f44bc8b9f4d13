package com.fenvatro.sdk;

import android.app.Dialog;

import com.fenvatro.example.GameActivity;
import com.fenvatro.example.RunExample;
import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.SdkStubServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server once, clears the SDK's singletons and opens the example game, which inits the SDK.
 * All tests share one Robolectric configuration, so one sandbox and one server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    private static final String[] SINGLETONS = {
            "com.fenvatro.sdk.FawChannelSdk", "com.fenvatro.sdk.manager.ChannelManager",
            "com.fenvatro.sdk.manager.ApiManager", "com.fenvatro.sdk.manager.UiManager",
            "com.fenvatro.sdk.manager.SqlManager", "com.fenvatro.sdk.manager.FloatViewManager",
            "com.fenvatro.sdk.manager.ImplManager", "com.fenvatro.sdk.manager.SensorManager",
            "com.zennerel.extension.common.events.HgEventBus", "com.zennerel.extension.treaty.manager.TreatyManager",
            "com.zennerel.extension.permission.manager.PermissionManager"};

    protected static SdkStubServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void openGame() throws Exception {
        if (server == null) {
            server = SdkStubServer.start(18765);
        }
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        GameActivity.events.clear();
        if (initOnOpen()) {
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            game = controller.get();
            assertTrue(await(() -> GameActivity.events.contains("onInit")));
        }
    }

    /** Whether the game is opened (and the SDK initialised) before each test. */
    protected boolean initOnOpen() {
        return true;
    }

    protected static boolean await(BooleanSupplier condition) {
        return RunExample.idleUntil(condition, 10000);
    }

    protected static boolean await(BooleanSupplier condition, long timeoutMs) {
        return RunExample.idleUntil(condition, timeoutMs);
    }

    /** The dialog showing on top, if it is of the given class; else null. */
    protected static <T extends Dialog> T showing(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    protected static boolean hasEvent(String prefix) {
        for (String event : GameActivity.events) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Registers a new account on the stand-in server through the SDK's own register path, which then logs in. */
    protected static void register(String username, String password) {
        ApiManager.getInstance().register(username, password, new IApiCallback() {
            @Override
            public void onSuccess(String result) {
                ChannelManager.getInstance().onRegisterResult(result, password);
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
    }
}
