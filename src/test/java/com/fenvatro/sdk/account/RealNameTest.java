/*
 * Fills in the real-name form that follows the login of a bound account without an ID card, and
 * checks three outcomes. An adult ID finishes the waiting login. A minor outside play hours gets
 * the server's message and no login. Invalid input is caught either locally, with no request sent,
 * or by the server.
 */
package com.fenvatro.sdk.account;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.ui.realname.RealNameDialog;

import org.junit.Test;

import java.time.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends AccountTestBase {

    /** Logs in a bound account without real name and opens the form from the real-name tip. */
    private RealNameDialog realNameForm(String user, String mobile) {
        // A phone but no ID skips the bind tip and stops at the real-name tip.
        account(user, "pass0001", mobile, null);
        accountLogin(user, "pass0001");
        assertTrue(await(() -> showing(RealNameDialog.class) != null && has(showing(RealNameDialog.class), "faw_tip_tv")));
        RealNameDialog dialog = showing(RealNameDialog.class);
        // The tip and the form share faw_real_name_btn: here it opens the form, and in submit it
        // sends the form.
        click(dialog, "faw_real_name_btn");
        assertTrue(await(() -> has(dialog, "faw_name_edt")));
        return dialog;
    }

    private void submit(RealNameDialog dialog, String name, String idCard) {
        type(dialog, "faw_name_edt", name);
        type(dialog, "faw_id_card_edt", idCard);
        click(dialog, "faw_real_name_btn");
    }

    @Test
    public void adultAnswerFinishesTheWaitingLogin() {
        RealNameDialog dialog = realNameForm("rname001", "13500000001");
        submit(dialog, "王小明", ADULT_ID);
        assertTrue(await(() -> hasEvent("onLoginResult")));
        assertTrue(hasEvent("onRealNameResult"));
        assertFalse(dialog.isShowing());
        assertTrue(ChannelManager.getInstance().getCurrentLoginAccount().isRealName());
        assertFalse(logged(ADULT_ID) || logged("王小明"));
    }

    @Test
    public void minorOutsidePlayHoursGetsTheServerMessageAndNoLogin() {
        // Monday 10:00 on the server clock is outside minors' play hours, and the clock is reset
        // in finally.
        server.setClock(Clock.fixed(MONDAY_MORNING, ZONE));
        try {
            RealNameDialog dialog = realNameForm("rname002", "13500000002");
            submit(dialog, "王小明", MINOR_ID);
            assertTrue(await(() -> hasEvent("onResult -8 当前非未成年人法定游戏时间")));
            assertTrue(await(() -> !dialog.isShowing()));
            assertFalse(hasEvent("onLoginResult"));
        } finally {
            server.setClock(Clock.system(ZONE));
        }
    }

    @Test
    public void nameAndIdAreCheckedBeforeTheRequestAndByTheServer() {
        RealNameDialog dialog = realNameForm("rname003", "13500000003");
        // The request count is taken after the form opens, so any request caused by a bad
        // submission would raise it.
        int requests = server.requests().size();
        // The cases are an empty name, an empty ID, a Latin-letter name and a 17-digit ID, and
        // each must be refused with its own toast.
        String[][] cases = {{"", ADULT_ID, "请输入真实姓名"}, {"王小明", "", "请输入身份证号码"},
                {"Tom", ADULT_ID, "请输入真实姓名"}, {"王小明", "11010519900101001", "请输入正确的身份证号码"}};
        for (String[] c : cases) {
            submit(dialog, c[0], c[1]);
            assertTrue(c[2], toasted(c[2]));
        }
        assertEquals(requests, server.requests().size());
        // A refused name is also reported to the game through onResult with code -8.
        assertTrue(hasEvent("onResult -8 请输入真实姓名"));

        // This ID has the right length but is rejected by the server; the form stays open and the
        // login keeps waiting.
        submit(dialog, "王小明", "110105199001010011");
        assertTrue(toasted("身份证号码错误"));
        assertTrue(dialog.isShowing());
        assertFalse(hasEvent("onLoginResult"));
    }
}
