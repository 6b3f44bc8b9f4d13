package com.fenvatro.sdk.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.ui.login.LoginDialog;

import static org.junit.Assert.assertTrue;

/** Finds and drives the views of the login dialogs by their resource names. */
abstract class LoginTestBase extends SdkTestBase {

    /** The game's login button; returns the login dialog that opens. */
    LoginDialog openLogin() {
        game.login();
        // Waits for the page as well as the dialog, because callers read page views at once and
        // page() stays null until the frame's page has children.
        assertTrue(await(() -> showing(LoginDialog.class) != null && page(showing(LoginDialog.class)) != null));
        return showing(LoginDialog.class);
    }

    /** The page (phone, account or register) shown in the login dialog, once it is laid out. */
    View page(LoginDialog dialog) {
        FrameLayout frame = find(dialog, "faw_frame_layout");
        // Child 0 of the frame is the current page. A page with no children yet counts as not laid
        // out and gives null, so waits keep polling.
        FrameLayout page = (FrameLayout) frame.getChildAt(0);
        return page != null && page.getChildCount() > 0 ? page : null;
    }

    /** Clicks a bottom-navigation tab and waits for its page. */
    View tab(LoginDialog dialog, String id) {
        View old = page(dialog);
        find(find(dialog, "faw_navigation_layout"), id).performClick();
        // Comparing with the old page ends the wait only when the tab's page has replaced it, not
        // on the page that was already shown.
        assertTrue(await(() -> page(dialog) != null && page(dialog) != old));
        return page(dialog);
    }

    void type(View root, String id, String text) {
        SdkTestBase.<EditText>find(root, id).setText(text);
    }

    String text(View root, String id) {
        return SdkTestBase.<android.widget.TextView>find(root, id).getText().toString();
    }

    void agree(View page) {
        SdkTestBase.<CheckBox>find(page, "faw_treaty_checkbox").setChecked(true);
    }

    void click(View root, String id) {
        find(root, id).performClick();
    }

    static String lastEvent() {
        // Reads the newest event and throws when no event has been recorded.
        return GameActivity.events.get(GameActivity.events.size() - 1);
    }
}
