/*
 * Tests the agreement row of the login dialog: it shows two clickable titles, and each must open a
 * treaty dialog that loads its own HTML page from the app's assets. The test clicks each span in
 * turn, checks the URL the dialog's WebView loaded and that the asset exists and is not empty,
 * then closes the dialog before moving on to the next title.
 */
package com.fenvatro.sdk.floatview;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.treaty.ui.TreatyDialog;

import org.junit.Test;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import static com.fenvatro.sdk.floatview.UserCentreTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The agreement row of the login pages: each title opens its page through TreatyManager. */
public class UserTreatyTest extends SdkTestBase {

    @Test
    public void treatyTitlesOpenTheirPages() throws Exception {
        int rowId = ResourceHelper.getViewId(game, "faw_treaty_tv");
        game.login();
        // The dialog and its row may appear at different times, so the wait covers both.
        assertTrue(await(() -> showing(LoginDialog.class) != null && showing(LoginDialog.class).findViewById(rowId) != null));
        TextView row = showing(LoginDialog.class).findViewById(rowId);
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》", row.getText().toString());

        Spanned text = (Spanned) row.getText();
        ClickableSpan[] titles = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise any order, so the spans are sorted by their start, which lines
        // the titles up left to right with the pages array.
        Arrays.sort(titles, Comparator.comparingInt(text::getSpanStart));
        String[] pages = {"user_treaty.html", "user_privacy.html"};
        assertEquals(pages.length, titles.length);
        for (int i = 0; i < pages.length; i++) {
            titles[i].onClick(row);
            assertTrue(pages[i], await(() -> showing(TreatyDialog.class) != null));
            TreatyDialog page = showing(TreatyDialog.class);
            // The treaty dialog keeps its WebView under "treaty_web" rather than the default id.
            assertEquals("file:///android_asset/treaty/" + pages[i], web(page, "treaty_web").getLastLoadedUrl());
            try (InputStream html = game.getAssets().open("treaty/" + pages[i])) {
                // Reading one byte proves the asset the URL points to exists and is not empty.
                assertTrue(html.read() != -1);
            }
            page.findViewById(ResourceHelper.getViewId(game, "treaty_close_img")).performClick();
            // Each dialog must close before the next title is clicked, so that showing() finds the
            // new one.
            assertTrue(await(() -> !page.isShowing()));
        }
    }
}
