package com.fenvatro.sdk;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.example.RunExample;
import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.SdkStubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server once, clears the SDK's singletons and opens the example game, which inits the SDK.
 * All tests share one Robolectric configuration, so one sandbox and one server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Each class needs a static field named "instance"; a renamed field fails every test at
     * getDeclaredField.
     */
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
        // Started once per JVM and kept across tests. Port 18765 must be free.
        if (server == null) {
            server = SdkStubServer.start(18765);
        }
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // Nulled so each test builds fresh managers and no state carries over from the last
            // test.
            field.set(null, null);
        }
        // events is static, so it is cleared before every test.
        GameActivity.events.clear();
        if (initOnOpen()) {
            startGame();
        }
    }

    /** Opens the example game, which inits the SDK, and waits for onInit. */
    protected void startGame() {
        // setup runs create, start and resume, which is when the game inits the SDK.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        assertTrue(await(() -> GameActivity.events.contains("onInit")));
    }

    /** The application start again (Robolectric ran it before the singletons were cleared). */
    protected static void startApplication() {
        Application application = RuntimeEnvironment.getApplication();
        // Same order the platform uses: attachBaseContext comes before onCreate.
        FawChannelApplication.onProxyAttachBaseContext(application.getBaseContext());
        FawChannelApplication.onProxyCreate(application, application);
    }

    /** Whether the game is opened (and the SDK initialised) before each test. */
    protected boolean initOnOpen() {
        return true;
    }

    protected static boolean await(BooleanSupplier condition) {
        // Waits up to 10 s.
        return RunExample.idleUntil(condition, 10000);
    }

    protected static boolean await(BooleanSupplier condition, long timeoutMs) {
        return RunExample.idleUntil(condition, timeoutMs);
    }

    /** The dialog showing on top, if it is of the given class; else null. */
    protected static <T extends Dialog> T showing(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; an older one still showing beneath it is not found.
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    protected static boolean hasEvent(String prefix) {
        for (String event : GameActivity.events) {
            // Prefix match, so an event with more text after the name also counts.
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
                // A failed registration aborts the test with the server's message.
                throw new AssertionError(msg);
            }
        });
    }

    /** Password of the accounts that loginReadyAccount makes. */
    protected static final String READY_PASSWORD = "ready123";

    /**
     * Registers the user with READY_PASSWORD, binds a phone and gives adult real-name data through the SDK's own
     * API calls, without logging in: a login of this account opens neither the bind-phone nor the real-name dialog.
     */
    protected static void makeReadyAccount(String user) {
        // 177 plus eight digits from the name's hash: a hash of 123 gives "17700000123". floorMod
        // keeps a negative hash from giving a minus sign. The same user always gets the same
        // number, but two users may share one.
        account(user, READY_PASSWORD, "177" + String.format("%08d", Math.floorMod(user.hashCode(), 100000000)),
                "11010519491231002X");
    }

    /** Registers the user; binds the mobile if given; real-names with the ID if given. No login. */
    protected static void account(String user, String password, String mobile, String idCard) {
        // Each apiCall waits and throws on failure, so the steps run strictly in order.
        apiCall(cb -> ApiManager.getInstance().register(user, password, cb));
        if (mobile != null) {
            apiCall(cb -> ApiManager.getInstance().sendSmsCode(user, mobile, "bind", cb));
            apiCall(cb -> ApiManager.getInstance().bindMobilePhone(user, mobile, server.lastSmsCode(mobile), cb));
        }
        if (idCard != null) {
            apiCall(cb -> ApiManager.getInstance().realNameUser(user, "张三", idCard, cb));
        }
    }

    /**
     * makeReadyAccount, then the login answer is handed to ChannelManager.onLoginResult as the login page does;
     * returns once the game got onLoginResult.
     */
    protected static void loginReadyAccount(String user) {
        makeReadyAccount(user);
        login(user, READY_PASSWORD);
        assertTrue(await(() -> hasEvent("onLoginResult")));
    }

    /** The stand-in's login answer handed to ChannelManager.onLoginResult, as the login page does. */
    protected static void login(String user, String password) {
        // apiCall throws on a failed login, so onLoginResult only ever sees a success answer.
        ChannelManager.getInstance().onLoginResult(apiCall(cb -> ApiManager.getInstance().login(user, password, cb)), password);
    }

    /** Runs one ApiManager call against the stand-in server and waits: returns its data, throws its failure. */
    protected static String apiCall(Consumer<IApiCallback> request) {
        // AtomicReference makes the answer set on another thread visible here. The array holds
        // {data, error}.
        AtomicReference<String[]> answer = new AtomicReference<>();
        request.accept(new IApiCallback() {
            @Override
            public void onSuccess(String result) {
                answer.set(new String[]{result, null});
            }

            @Override
            public void onFailed(String msg) {
                answer.set(new String[]{null, msg});
            }
        });
        // A callback that never arrives within 10 s fails the test here.
        assertTrue(await(() -> answer.get() != null));
        // Failure is read from the second slot, so a success with null data still returns
        // normally.
        if (answer.get()[1] != null) {
            throw new AssertionError(answer.get()[1]);
        }
        return answer.get()[0];
    }

    /** Whether a line of the log (what the SDK wrote there in this test) holds this text. */
    protected static boolean logged(String text) {
        // Matches the text anywhere in a message, never in the tag.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    protected static boolean toasted(String text) {
        // Looks only at the latest toast; an earlier one with this text that was since replaced
        // does not count.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last request of that API method the stand-in server received, or null. */
    protected static Map<String, String> lastRequest(String method) {
        // Keeps the last match in the order server.requests() returns.
        Map<String, String> last = null;
        for (Map<String, String> request : server.requests()) {
            if (method.equals(request.get("method"))) {
                last = request;
            }
        }
        return last;
    }

    /** The window of the given class that the SDK added to the window manager, or null. */
    protected static <V extends View> V window(Context context, Class<V> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // Returns the first matching view the window manager holds, even if several match.
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    protected static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0. The event is recycled after dispatch because obtain
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view with this id name under root (shown or not); fails if there is none. */
    protected static <V extends View> V find(View root, String id) {
        V view = root.findViewById(ResourceHelper.getViewId(root.getContext(), id));
        // The id name is the assert message, so a failure names the missing view.
        assertNotNull(id, view);
        return view;
    }

    protected static <V extends View> V find(Dialog dialog, String id) {
        return find(dialog.getWindow().getDecorView(), id);
    }

    /** The shown view with this id name in the dialog, or null. */
    protected static <V extends View> V view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    /** The shown view with this id name under root, or null. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View root, String idName) {
        return (V) shown(root, ResourceHelper.getViewId(root.getContext(), idName), null);
    }

    /** The first shown view under root with this id (id != 0) or this text. */
    protected static View shown(View root, int id, String text) {
        // A hidden view hides its whole subtree, so the search stops here.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by id when id is not 0, otherwise by the exact text of a TextView; text must
        // then be non-null.
        if (id != 0 ? root.getId() == id : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order, so the first match found wins.
                View found = shown(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
