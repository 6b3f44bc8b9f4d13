/*
 * Launch tests that open the game activity themselves, since initOnOpen returns false and
 * SdkTestBase does not start it. They cover application start with and without the data-report
 * proxy meta-data, a login before init is done, and a switchState call the server refuses.
 * appLogInitAid reads the AppLog events recorded after a given index and returns the aid of the
 * first "init" event, or null when there is none.
 */
package com.fenvatro.sdk.start;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.FawChannelApplication;
import com.fenvatro.sdk.SdkTestBase;
import com.zennerel.extension.common.ui.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches that the test opens itself: the application start before the game, a login before init
 * is done, and an init the server refuses.
 */
public class LaunchTest extends SdkTestBase {

    @Override
    protected boolean initOnOpen() {
        // Returning false leaves each test to create the activity, so it can change settings or
        // the server before init runs.
        return false;
    }

    private void openGameOnly() {
        // setup runs create, start and resume, so init begins here.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /**
     * Starting at a saved index skips AppLog events left by earlier work in the process.
     */
    private static String appLogInitAid(int from) {
        List<AppLog.Event> events = AppLog.events();
        for (AppLog.Event event : events.subList(from, events.size())) {
            if (event.name.equals("init")) {
                // String.valueOf turns a missing aid into the text "null" instead of throwing.
                return String.valueOf(event.params.get("aid"));
            }
        }
        return null;
    }

    @Test
    public void applicationStartLoadsTheDataReportProxyThatReportsOnInit() {
        // The event count is saved before start-up so only this launch's events are searched.
        int from = AppLog.events().size();
        assertTrue(RuntimeEnvironment.getApplication() instanceof FawChannelApplication);
        startApplication();
        startGame();
        assertEquals("100000", appLogInitAid(from));
    }

    @Test
    public void withoutProxyMetaDataInitCompletesAndNothingIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is taken from the package manager's mutable package info, so removing a
        // key here changes what the application reads at start.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.remove("ImplSdkProxyName");
        int from = AppLog.events().size();
        startApplication();
        startGame();
        assertNull(appLogInitAid(from));
    }

    @Test
    public void showLoginBeforeInitIsDoneGivesItsError() {
        // Only create is run: init has started but its answer cannot be handled until the looper
        // runs again.
        controller = Robolectric.buildActivity(GameActivity.class).create();
        game = controller.get();
        // switchState is under way; its answer can only be handled once the main looper runs again
        game.login();
        // The error is delivered at once, so it is checked without waiting.
        assertTrue(hasEvent("onResult -2 Sdk初始化未完成"));
        // Completing the lifecycle lets the pending init answer through, and onInit then arrives.
        controller.start().resume().visible();
        assertTrue(await(() -> hasEvent("onInit")));
    }

    @Test
    public void initFailsWhenTheServerRefusesSwitchState() {
        // The next switchState request fails with this message, which reaches the game as a -1
        // result.
        server.failNext("sdk.game.switchState", "应用不存在");
        openGameOnly();
        assertTrue(await(() -> hasEvent("onResult -1 应用不存在")));
        // The wait runs its full 300 so a late onInit would be seen.
        await(() -> false, 300);
        assertFalse(hasEvent("onInit"));
        // The loading dialog is not left showing after the failure.
        assertNull(showing(LoadingDialog.class));
        game.login();
        // After a failed init, a login still gets the not-initialised error.
        assertTrue(await(() -> hasEvent("onResult -2 Sdk初始化未完成")));
    }
}
