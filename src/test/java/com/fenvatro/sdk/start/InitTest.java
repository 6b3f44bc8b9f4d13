/*
 * Checks the start-up path on the activity SdkTestBase has already initialised: onInit is
 * delivered, the loading dialog is dismissed, the channel config merges server and manifest
 * values, and the first-launch activation report goes out once across two launches. It also drives
 * the exit dialog and checks that activity lifecycle calls reach the treaty page's WebView and the
 * destroy cleanup. initReports filters the server's recorded requests, one parameter map each,
 * down to sdk.game.initsdk calls.
 */
package com.fenvatro.sdk.start;

import android.app.Dialog;
import android.webkit.WebView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.ui.exit.ExitDialog;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;
import com.zennerel.extension.treaty.manager.TreatyManager;
import com.zennerel.extension.treaty.models.TreatyType;
import com.zennerel.extension.treaty.ui.TreatyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    private static List<Map<String, String>> initReports() {
        // Each recorded request is a parameter map, and its "method" entry names the API called.
        return server.requests().stream().filter(r -> "sdk.game.initsdk".equals(r.get("method")))
                .collect(Collectors.toList());
    }

    private <T extends Dialog> T awaitShowing(Class<T> type) {
        // Used for dialogs that show after an asynchronous step, so the lookup waits before
        // returning the dialog.
        assertTrue(await(() -> showing(type) != null));
        return showing(type);
    }

    @Test
    public void initDeliversOnInit() {
        assertTrue(hasEvent("onInit"));
        // ShadowDialog's list keeps dialogs that have been shown even after dismissal, so the
        // loading dialog is found there and then checked to be closed.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog)
                .findFirst().orElse(null);
        assertNotNull(loading);
        assertFalse(loading.isShowing());

        // switchState's config is kept; the names the server leaves empty come from the manifest
        SdkConfigInfo config = ChannelManager.getInstance().getConfigInfo();
        assertEquals("10001", config.getAppId());
        assertEquals("游戏10001", config.getGameName());
        assertEquals("5aw游戏", config.getSdkName());

        // first launch: the activation report goes out and is not sent again on the next launch
        assertTrue(await(() -> !SharedPreferencesUtils.loadCacheData(game, "Base5aw", "isFirstActiveAppReport", true)));
        // The latest init report carries the app id from the config.
        List<Map<String, String>> reports = initReports();
        assertEquals("10001", reports.get(reports.size() - 1).get("appid"));
        // The first activity is torn down and a new one launched. Events are cleared first so
        // onInit must come from the second launch.
        controller.pause().stop().destroy();
        GameActivity.events.clear();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(await(() -> hasEvent("onInit")));
        // A condition that never holds makes await spend its whole 500 so any late report could
        // arrive before counting.
        await(() -> false, 500);
        // The count is unchanged, so the saved flag stops the second launch from sending the
        // activation report again.
        assertEquals(reports.size(), initReports().size());
    }

    @Test
    public void exitDialogCancelClosesItAndExitDeliversOnExitResult() {
        game.exit();
        ExitDialog dialog = awaitShowing(ExitDialog.class);
        dialog.findViewById(ResourceHelper.getViewId(game, "faw_cancel_btn")).performClick();
        // A short wait with a false condition gives the dismissal time to happen before it is
        // checked.
        await(() -> false, 200);
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog. The exit result is not delivered.
        assertFalse(hasEvent("onExitResult"));

        game.exit();
        ExitDialog again = awaitShowing(ExitDialog.class);
        // The exit button both delivers onExitResult and closes the dialog.
        again.findViewById(ResourceHelper.getViewId(game, "faw_exit_btn")).performClick();
        assertTrue(await(() -> hasEvent("onExitResult")));
        assertFalse(again.isShowing());
    }

    @Test
    public void lifecycleProxiesReachTheirManagers() throws Exception {
        // every treaty page opens its asset; the last one stays open
        for (TreatyType type : TreatyType.values()) {
            // Each treaty type is opened in turn. Every one must load its own file from the treaty
            // asset folder.
            TreatyManager.getInstance().showTreaty(game, type);
            WebView web = awaitShowing(TreatyDialog.class).findViewById(ResourceHelper.getViewId(game, "treaty_web"));
            assertEquals("file:///android_asset/treaty/" + type.getFileName(), shadowOf(web).getLastLoadedUrl());
            // Opening the asset throws if the file is missing, so this checks the loaded URL
            // points at a real file.
            game.getAssets().open("treaty/" + type.getFileName()).close();
        }
        TreatyDialog page = showing(TreatyDialog.class);
        WebView web = page.findViewById(ResourceHelper.getViewId(game, "treaty_web"));
        // A nonzero value is saved so that its reset to 0 on destroy can be seen.
        SharedPreferencesUtils.saveCacheData(game, "Base5aw", "ForgetPassLastSendCodeCountTime", 123L);

        controller.pause();
        // Pausing the activity is forwarded to the open treaty page's WebView.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        await(() -> false, 200);
        assertFalse(page.isShowing());
        // Destroying the activity closes the treaty page and destroys its WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
        // the destroy proxy ran to its end
        assertEquals(Long.valueOf(0L), SharedPreferencesUtils.loadCacheData(game, "Base5aw", "ForgetPassLastSendCodeCountTime", -1L));
    }
}
