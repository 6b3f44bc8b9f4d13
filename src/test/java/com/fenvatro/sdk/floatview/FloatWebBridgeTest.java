/*
 * Tests the JavaScript bridge that the float account page exposes under "qiqu_float" by calling
 * its methods straight from Java, as the page's script would. Each test first logs in, opens the
 * user centre and taps its account entry through openAccountPage, which keeps the opened dialog in
 * a field. After each bridge call the test checks the toasts, whether the page and the float ball
 * are showing, the listener events the game recorded, the saved auto-login flag, or the requests
 * and intents that the APK download path produces.
 */
package com.fenvatro.sdk.floatview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.ui.floatview.FloatView;
import com.fenvatro.sdk.ui.floatview.web.FloatViewWebBridge;
import com.fenvatro.sdk.ui.floatview.web.FloatViewWebDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.fenvatro.sdk.floatview.FloatBallTest.loginPlainBall;
import static com.fenvatro.sdk.floatview.UserCentreTest.openUserCentre;
import static com.fenvatro.sdk.floatview.UserCentreTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float web page's bridge "qiqu_float", called as the page calls it. */
public class FloatWebBridgeTest extends SdkTestBase {

    /**
     * Set by openAccountPage so that each test can check, after a bridge call, whether the page
     * closed.
     */
    private FloatViewWebDialog page;

    /** Logs in, taps the ball, opens the account page and returns the bridge the page sees. */
    FloatViewWebBridge openAccountPage(String user) {
        loginPlainBall(user);
        openUserCentre(game).findViewById(ResourceHelper.getViewId(game, "faw_account_layout")).performClick();
        // The web dialog opens asynchronously after the click, so the test waits for it before
        // reading it.
        assertTrue(await(() -> showing(FloatViewWebDialog.class) != null));
        page = showing(FloatViewWebDialog.class);
        // The name must match the one the page's script calls; the shadow returns whatever object
        // the dialog registered under it.
        return (FloatViewWebBridge) web(page).getJavascriptInterface("qiqu_float");
    }

    @Test
    public void toastAndChangePasswordResult() {
        FloatViewWebBridge bridge = openAccountPage("brpsd01");
        bridge.toast("页面提示");
        assertTrue(toasted("页面提示"));

        // A first argument of "0" is a failure: the bridge shows the message it is given and the
        // page stays open.
        bridge.changePsd("0", "原密码错误");
        assertTrue(toasted("原密码错误"));
        assertTrue(page.isShowing());

        // With "1" the bridge ignores the empty message, shows its own success text, closes the
        // page and brings the ball back.
        bridge.changePsd("1", "");
        assertTrue(await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && !page.isShowing()));
        assertTrue(await(() -> window(game, FloatView.class) != null));
    }

    @Test
    public void closeFloatClosesThePage() {
        FloatViewWebBridge bridge = openAccountPage("brclose01");
        bridge.closeFloat();
        assertTrue(await(() -> !page.isShowing() && window(game, FloatView.class) != null));
        // Closing only hides the page; it must not log the user out.
        assertFalse(hasEvent("onLogout"));
    }

    @Test
    public void logoutAndSwitchLoginLogOutWithoutAutoLogin() {
        // Both bridge calls are expected to have the same effect, so one loop checks both; the
        // prefix of the user name picks the call.
        for (String user : new String[]{"brout01", "brswitch01"}) {
            // Clears the events so that the first pass's onLogout cannot satisfy the second pass's
            // wait.
            GameActivity.events.clear();
            FloatViewWebBridge bridge = openAccountPage(user);
            // Auto-login starts on after a login, so the check at the end shows that the bridge
            // call turned it off.
            assertTrue(SqlManager.getInstance().getAccountInfo(user).isAutoLogin());
            if (user.startsWith("brout")) {
                bridge.logout();
            } else {
                bridge.switchLogin();
            }
            assertTrue(user, await(() -> hasEvent("onLogout") && !page.isShowing()));
            // No float view of any kind stays on the window after a logout.
            assertNull(window(game, BaseFloatView.class));
            assertFalse(SqlManager.getInstance().getAccountInfo(user).isAutoLogin());
        }
    }

    @Test
    public void automaticLoginSetsTheSavedFlag() {
        FloatViewWebBridge bridge = openAccountPage("brauto01");
        // An explicit false turns the saved flag off; the next call leaves the key out and the
        // flag comes back on, so a missing key counts as true.
        bridge.automaticLogin("{\"userAccount\":\"brauto01\",\"isAutoLogin\":false}");
        assertFalse(SqlManager.getInstance().getAccountInfo("brauto01").isAutoLogin());
        bridge.automaticLogin("{\"userAccount\":\"brauto01\"}");
        assertTrue(SqlManager.getInstance().getAccountInfo("brauto01").isAutoLogin());
    }

    @Test
    public void downLoadApkAsksThenDownloadsOnceAndInstallsADownloadedApk() throws Exception {
        FloatViewWebBridge bridge = openAccountPage("brapk01");
        // Android's working directory is "/", which the bridge takes the APK name after
        String workingDir = System.setProperty("user.dir", "/");
        String url = "https://cdn.game.example/apk/hero.apk";
        bridge.downLoadApk(url);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("您确定要下载此游戏吗？", shadowOf(ask).getMessage().toString());
        // Only confirming starts the download; the assertion below waits for the request the
        // confirmation queues.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(await(() -> shadowOf(downloads).getRequestCount() == 1));
        // The channel keeps a map from download id to file name; with one download queued, its
        // single key is the new id.
        long id = ChannelManager.getInstance().getDownloadList().keySet().iterator().next();
        assertEquals("hero.apk", ChannelManager.getInstance().getDownloadList().get(id));
        assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(id)).getUri());

        // A second call for a URL whose file is already being downloaded only toasts, and the
        // request count stays at one.
        bridge.downLoadApk(url);
        assertEquals("apk已在下载中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // Puts a file named after the next URL into the download folder, so the bridge is expected
        // to install it instead of downloading it again.
        File apk = new File(Environment.getExternalStorageDirectory() + "/download/other.apk");
        assertTrue(apk.getParentFile().mkdirs() || apk.getParentFile().isDirectory());
        assertTrue(apk.createNewFile());
        // Android 7+ stops a file:// URI handed to another app (apps targeting 24+)
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        bridge.downLoadApk("https://cdn.game.example/apk/other.apk");
        // Restores the earlier policy so that later code in the same VM is not held to it.
        StrictMode.setVmPolicy(policy);
        // The install intent must use a content URI with read permission granted and the APK MIME
        // type.
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        System.setProperty("user.dir", workingDir);
    }
}
