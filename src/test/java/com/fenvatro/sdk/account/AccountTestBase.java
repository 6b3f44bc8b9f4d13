package com.fenvatro.sdk.account;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Accounts made on the stand-in through the SDK's own API calls, and the views of the account dialogs by name. */
abstract class AccountTestBase extends SdkTestBase {

    static final String ADULT_ID = "110105199001010010";
    static final String MINOR_ID = "110105201501010017";
    /** The stand-in's play hours for minors (its clock is set by the tests that need it): Friday 20:30 is inside. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final Instant FRIDAY_EVENING = ZonedDateTime.of(2024, 6, 7, 20, 30, 0, 0, ZONE).toInstant();
    static final Instant MONDAY_MORNING = ZonedDateTime.of(2024, 6, 10, 10, 0, 0, 0, ZONE).toInstant();

    /** Registers the user; binds the mobile if given; real-names with the ID if given. No login. */
    static void account(String user, String password, String mobile, String idCard) {
        apiCall(cb -> ApiManager.getInstance().register(user, password, cb));
        if (mobile != null) {
            apiCall(cb -> ApiManager.getInstance().sendSmsCode(user, mobile, "bind", cb));
            apiCall(cb -> ApiManager.getInstance().bindMobilePhone(user, mobile, server.lastSmsCode(mobile), cb));
        }
        if (idCard != null) {
            apiCall(cb -> ApiManager.getInstance().realNameUser(user, "王小明", idCard, cb));
        }
    }

    /** The login dialog on its account page, filled in as the SDK fills it, treaty agreed, login clicked. */
    void accountLogin(String user, String password) {
        UiManager.getInstance().showLoginDialog(game, 1, user, password);
        assertTrue(await(() -> showing(LoginDialog.class) != null && has(showing(LoginDialog.class), "faw_login_btn")));
        LoginDialog dialog = showing(LoginDialog.class);
        this.<CheckBox>find(dialog, "faw_treaty_checkbox").setChecked(true);
        click(dialog, "faw_login_btn");
    }

    static boolean has(Dialog dialog, String id) {
        return dialog.findViewById(ResourceHelper.getViewId(dialog.getContext(), id)) != null;
    }

    <V extends View> V find(Dialog dialog, String id) {
        V view = dialog.findViewById(ResourceHelper.getViewId(dialog.getContext(), id));
        assertNotNull(id, view);
        return view;
    }

    void type(Dialog dialog, String id, String text) {
        this.<EditText>find(dialog, id).setText(text);
    }

    String text(Dialog dialog, String id) {
        return this.<TextView>find(dialog, id).getText().toString();
    }

    void click(Dialog dialog, String id) {
        find(dialog, id).performClick();
    }

    static long count(String prefix) {
        return GameActivity.events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    static boolean toasted(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
