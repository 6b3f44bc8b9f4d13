/*
 * Checks role data sent from the example game, through game.submitRole or
 * FawChannelSdk.submitExtraData, each of which sends sdk.game.enterGame and answers with
 * onEnterGameResult. eventAfter, which BeforeLoginTest also uses, waits until the GameActivity
 * event list grows past a count and returns the event at that index. The last test checks that the
 * opening red packet shows on an account's first CreateRole and not again, for each account in the
 * session.
 */
package com.fenvatro.sdk.pay;

import android.widget.TextView;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.opening.OpeningDialog;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Role data from the example game: sdk.game.enterGame, onEnterGameResult, the opening red packet. */
public class RoleDataTest extends SdkTestBase {

    /** The game's next callback after the given number of events. */
    static String eventAfter(int count) {
        // count is the index of the awaited event: with 3 events recorded, eventAfter(3) waits for
        // a fourth and returns it.
        assertTrue(await(() -> GameActivity.events.size() > count));
        return GameActivity.events.get(count);
    }

    @Test
    public void eachTypeIsReportedAndKeptAsCurrentRole() {
        loginReadyAccount("roleuser01");
        // Indexed by ordinal, so the array must follow the enum's declaration order; the first
        // type sends no event value.
        String[] events = {null, "selectServer", "create", "enterGame", "levelUp", "leaveGame"};
        for (ChannelExtraDataType type : ChannelExtraDataType.values()) {
            int count = GameActivity.events.size();
            game.submitRole(type);
            assertEquals("onEnterGameResult", eventAfter(count));
            // The last submitted type becomes the current role data.
            assertEquals(type, ChannelManager.getInstance().getCurrentUserExtraData().getType());
            Map<String, String> sent = lastRequest("sdk.game.enterGame");
            assertEquals(events[type.ordinal()], sent.get("event"));
            // the example's values arrive in their own slots
            assertEquals("1|S1|role-1|Hero|10|1|1700000000", String.join("|", sent.get("serverId"),
                    sent.get("serverName"), sent.get("roleID"), sent.get("roleName"), sent.get("roleLevel"),
                    sent.get("payLevel"), sent.get("roleCreateTime")));
        }
    }

    @Test
    public void levelUpWithoutANumberStillAnswers() {
        loginReadyAccount("roleuser04");
        int count = GameActivity.events.size();
        // The empty argument in the level position must still get an answer.
        FawChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.LevelUp, "1", "S1", "role-1", "Hero",
                "", "0", "1700000000", "");
        assertEquals("onEnterGameResult", eventAfter(count));
    }

    @Test
    public void openingRedPacketShowsOncePerAccount() {
        loginReadyAccount("roleuser02");
        game.submitRole(ChannelExtraDataType.CreateRole);
        assertTrue(await(() -> showing(OpeningDialog.class) != null));
        OpeningDialog opening = showing(OpeningDialog.class);
        // The amount label must be the text around a number made of digits and dots.
        assertTrue(((TextView) view(opening, "faw_amount_tv")).getText().toString().matches("领取[0-9.]+元"));
        view(opening, "faw_close_img").performClick();

        // a second new role: the server offers the packet again, the account has had it
        int count = GameActivity.events.size();
        FawChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.CreateRole, "1", "S1", "role-2", "Mage",
                "1", "0", "1700000001", "");
        assertEquals("onEnterGameResult", eventAfter(count));
        // A condition that never holds, so this only lets 300 ms pass for a dialog to appear
        // before asserting none did.
        await(() -> false, 300);
        assertNull(showing(OpeningDialog.class));

        // another account in the same session gets it once too
        game.logout();
        assertTrue(await(() -> hasEvent("onLogout")));
        GameActivity.events.clear();
        // A second account gets the packet once as well, so the once-only record is kept per
        // account, not per session.
        loginReadyAccount("roleuser03");
        game.submitRole(ChannelExtraDataType.CreateRole);
        assertTrue(await(() -> showing(OpeningDialog.class) != null));
        view(showing(OpeningDialog.class), "faw_close_img").performClick();
        count = GameActivity.events.size();
        FawChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.CreateRole, "1", "S1", "role-2", "Mage",
                "1", "0", "1700000001", "");
        assertEquals("onEnterGameResult", eventAfter(count));
        await(() -> false, 300);
        assertNull(showing(OpeningDialog.class));
    }
}
