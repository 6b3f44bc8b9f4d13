/*
 * Tests the user centre that a tap on the float ball opens, and the page that each of its entries
 * leads to. The static helpers openUserCentre and web are shared with the other float tests: one
 * taps the ball and waits for the centre, the other reaches the recording WebView shadow inside a
 * dialog. The web entries and the logged-in customer-service page load their URL by POST.
 * accountForm rebuilds the body those pages are expected to send, in the same field order, so that
 * it can be compared as one string. Closing a page is expected to bring the float ball back, which
 * the next pass of a loop needs before it can open the centre again.
 */
package com.fenvatro.sdk.floatview;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelConfigs;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.customerService.normal.CustomerServiceDialog;
import com.fenvatro.sdk.ui.floatview.FloatView;
import com.fenvatro.sdk.ui.floatview.normal.FloatViewDialog;
import com.fenvatro.sdk.ui.floatview.web.FloatViewWebDialog;
import com.fenvatro.sdk.ui.otherFindPass.OtherWayFindPasswordDialog;
import com.fenvatro.sdk.ui.publicAccount.PublicDialog;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.fenvatro.sdk.floatview.FloatBallTest.loginPlainBall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre that a tap on the float ball opens, and what each of its entries opens. */
public class UserCentreTest extends SdkTestBase {

    /** Taps the float ball and returns the user centre. */
    static FloatViewDialog openUserCentre(Context game) {
        // The ball is added to the window after login, possibly later, so the helper waits before
        // touching it.
        assertTrue(await(() -> window(game, FloatView.class) != null));
        FloatView ball = window(game, FloatView.class);
        // A down and an up at the same point, with no move between them, reads as a tap rather
        // than a drag of the ball.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_UP, 10, 200);
        assertTrue(await(() -> showing(FloatViewDialog.class) != null));
        return showing(FloatViewDialog.class);
    }

    /**
     * Most pages keep their WebView under "faw_web"; the treaty page passes its own id to the
     * overload below.
     */
    static ShadowPostWebView web(Dialog dialog) {
        return web(dialog, "faw_web");
    }

    static ShadowPostWebView web(Dialog dialog, String id) {
        // Shadow.extract returns the shadow registered for WebView, so the result is the recording
        // shadow only while that one is the registered shadow.
        return Shadow.extract(dialog.<WebView>findViewById(ResourceHelper.getViewId(dialog.getContext(), id)));
    }

    /** The page's client shows the loading dialog from page start to page end. */
    static void loadingShowsWhileLoading(Dialog page) {
        WebView view = page.findViewById(ResourceHelper.getViewId(page.getContext(), "faw_web"));
        ShadowPostWebView web = Shadow.extract(view);
        // The shadow only records the URL and loads nothing, so the client's start and finish
        // callbacks are fired by hand with the last loaded URL.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        assertNotNull(showing(LoadingDialog.class));
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertNull(showing(LoadingDialog.class));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it back to 32 hex
        // digits, so a digest whose first byte is 0x0a still starts with "0a".
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The form the float web pages and the customer-service page post: the account, the game and a sign. */
    String accountForm(String service) throws Exception {
        // Needs a logged-in account, because the form is built from its name, sid and uid.
        UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();
        String deviceId = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Every field starts with '&', and the sign is the MD5 of the service type, then the user
        // name, then the sid: for type "user", user "u1" and sid "s" it hashes "useru1s".
        return "&username=" + account.getUserName() + "&sid=" + account.getSid() + "&appid=" + GameActivity.APP_ID
                + "&deviceId=" + deviceId + "&sign=" + md5(service + account.getUserName() + account.getSid())
                + "&uBtn=1&uid=" + account.getUid() + "&enterpriseId=" + ChannelConfigs.getEnterpriseId(game);
    }

    @Test
    public void tapOpensUserCentreWithAccountAndCloseBringsBallBack() {
        loginPlainBall("ucname01");
        FloatViewDialog centre = openUserCentre(game);
        // While the centre is open no float view of any kind is on the window.
        assertNull(window(game, BaseFloatView.class));
        assertEquals("ucname01", SdkTestBase.<TextView>find(centre, "faw_username_tv").getText().toString());
        assertEquals(View.VISIBLE, find(centre, "faw_real_name_state_layout").getVisibility());

        // A click on the user name copies it to the clipboard and confirms it with a toast.
        find(centre, "faw_username_tv").performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ucname01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toasted("账号复制成功"));

        find(centre, "faw_close_img").performClick();
        assertTrue(await(() -> !centre.isShowing() && window(game, FloatView.class) != null));
    }

    @Test
    public void webEntriesPostTheAccountToTheirPages() throws Exception {
        loginPlainBall("ucweb01");
        // Each pair is an entry's view id and the type that both the URL and the sign of its
        // page's form use.
        String[][] entries = {{"faw_account_layout", "user"}, {"faw_bbs_layout", "bbs"},
                {"faw_gift_layout", "gifts"}, {"faw_notice_layout", "news"}};
        for (String[] entry : entries) {
            FloatViewDialog centre = openUserCentre(game);
            find(centre, entry[0]).performClick();
            // The centre must close when the web page opens; the entry type is the failure
            // message.
            assertTrue(entry[1], await(() -> showing(FloatViewWebDialog.class) != null && !centre.isShowing()));
            FloatViewWebDialog page = showing(FloatViewWebDialog.class);
            assertEquals("https://qd.sdk-host.example/sdk_turn_url.php?type=" + entry[1], web(page).getLastLoadedUrl());
            assertEquals(accountForm(entry[1]), web(page).getLastPostData());
            assertNotNull(web(page).getJavascriptInterface("qiqu_float"));
            loadingShowsWhileLoading(page);

            // Closing the page must bring the ball back, because the next pass opens the centre
            // through it.
            find(page, "faw_close_img").performClick();
            assertTrue(await(() -> !page.isShowing() && window(game, FloatView.class) != null));
        }
    }

    @Test
    public void customerServicePostsAccountAndRole() throws Exception {
        loginPlainBall("ucserv01");
        // The role submitted here provides the role fields that the customer-service form adds
        // after the account fields.
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertTrue(await(() -> hasEvent("onEnterGameResult")));
        find(openUserCentre(game), "faw_connect_online_customer_service_layout").performClick();
        assertTrue(await(() -> showing(CustomerServiceDialog.class) != null));

        CustomerServiceDialog page = showing(CustomerServiceDialog.class);
        // This page uses a different host from the other web entries.
        assertEquals("https://sdk.example/sdk_turn_url.php?type=services2", web(page).getLastLoadedUrl());
        assertEquals(accountForm("services2") + "&serverId=1&roleId=role-1&roleName=Hero&roleVip=1&roleLevel=10",
                web(page).getLastPostData());
        loadingShowsWhileLoading(page);

        find(page, "faw_close_img").performClick();
        assertTrue(await(() -> !page.isShowing() && window(game, FloatView.class) != null));
    }

    @Test
    public void customerServiceBeforeLoginOpensTheGuestPage() {
        // With no one logged in, the find-password dialog is opened directly to reach its
        // customer-service link.
        UiManager.getInstance().showUi(game, UiOperationCode.OtherWayFindPassword);
        assertTrue(await(() -> showing(OtherWayFindPasswordDialog.class) != null));
        find(showing(OtherWayFindPasswordDialog.class), "faw_connect_online_customer_service_tv").performClick();
        assertTrue(await(() -> showing(CustomerServiceDialog.class) != null));

        ShadowPostWebView web = web(showing(CustomerServiceDialog.class));
        assertEquals("https://customer-service.example/client?k=YOUR_SERVICE_KEY&wp=1&robotShuntSwitch=1"
                + "&robotId=YOUR_ROBOT_ID&shuntId=0", web.getLastLoadedUrl());
        // The guest page is loaded by GET, so the shadow holds no POST body.
        assertNull(web.getLastPostData());
    }

    @Test
    public void publicAccountShowsNameCopiesAndLoadsQrCode() {
        loginPlainBall("ucpub01");
        find(openUserCentre(game), "faw_public_layout").performClick();
        assertTrue(await(() -> showing(PublicDialog.class) != null));
        PublicDialog dialog = showing(PublicDialog.class);
        // The account name comes from the channel config, and both the label and the copy button
        // use it.
        String account = ChannelManager.getInstance().getConfigInfo().getCustomerServiceWeChatAccount();
        assertEquals("关注公众号\"" + account + "\"", SdkTestBase.<TextView>find(dialog, "faw_public_tv").getText().toString());
        // The QR image is loaded asynchronously, so the test waits until the view has a drawable.
        assertTrue(await(() -> SdkTestBase.<ImageView>find(dialog, "faw_qr_code_img").getDrawable() != null));

        find(dialog, "faw_copy_btn").performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(account, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        find(dialog, "faw_close_img").performClick();
        // Closing this dialog returns to the user centre rather than to the ball.
        assertTrue(await(() -> showing(FloatViewDialog.class) != null));
    }

    @Test
    public void switchAccountLogsOut() {
        loginPlainBall("ucswitch01");
        FloatViewDialog centre = openUserCentre(game);
        find(centre, "faw_switch_account_tv").performClick();
        // Switching accounts logs out: the listener gets onLogout, the current account is cleared
        // and no float view stays on the window.
        assertTrue(await(() -> hasEvent("onLogout") && !centre.isShowing()));
        assertNull(ChannelManager.getInstance().getCurrentLoginAccount());
        assertNull(window(game, BaseFloatView.class));
    }
}
