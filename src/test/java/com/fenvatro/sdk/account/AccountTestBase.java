package com.fenvatro.sdk.account;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import static org.junit.Assert.assertTrue;

/** The account tests' ID cards and minors' clock, and the views of the account dialogs by name. */
abstract class AccountTestBase extends SdkTestBase {

    /**
     * Both IDs have 18 digits. Tests use ADULT_ID where the real-name answer must be adult and
     * MINOR_ID where it must be a minor.
     */
    static final String ADULT_ID = "110105199001010010";
    static final String MINOR_ID = "110105201501010017";
    /** The stand-in's play hours for minors (its clock is set by the tests that need it): Friday 20:30 is inside. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /**
     * The heartbeat tests shift this by -30 and +29 minutes, to 20:00 and 20:59, so those times
     * must stay inside the play hours too.
     */
    static final Instant FRIDAY_EVENING = ZonedDateTime.of(2024, 6, 7, 20, 30, 0, 0, ZONE).toInstant();
    static final Instant MONDAY_MORNING = ZonedDateTime.of(2024, 6, 10, 10, 0, 0, 0, ZONE).toInstant();

    /** The login dialog on its account page, filled in as the SDK fills it, treaty agreed, login clicked. */
    void accountLogin(String user, String password) {
        UiManager.getInstance().showLoginDialog(game, 1, user, password);
        // The dialog can show before its account page exists, so the wait is for the login button
        // rather than just the class.
        assertTrue(await(() -> showing(LoginDialog.class) != null && has(showing(LoginDialog.class), "faw_login_btn")));
        LoginDialog dialog = showing(LoginDialog.class);
        SdkTestBase.<CheckBox>find(dialog, "faw_treaty_checkbox").setChecked(true);
        click(dialog, "faw_login_btn");
    }

    /**
     * Gives false instead of a view when the id is absent, so it can serve as an await condition
     * while a page is still loading.
     */
    static boolean has(Dialog dialog, String id) {
        return dialog.findViewById(ResourceHelper.getViewId(dialog.getContext(), id)) != null;
    }

    void type(Dialog dialog, String id, String text) {
        SdkTestBase.<EditText>find(dialog, id).setText(text);
    }

    String text(Dialog dialog, String id) {
        return SdkTestBase.<TextView>find(dialog, id).getText().toString();
    }

    void click(Dialog dialog, String id) {
        find(dialog, id).performClick();
    }

    /**
     * Counts events by prefix, so a callback delivered twice shows as 2 where hasEvent only tells
     * presence.
     */
    static long count(String prefix) {
        return GameActivity.events.stream().filter(e -> e.startsWith(prefix)).count();
    }
}
