/*
 * Covers both sides of an anchor's red packet in one test. A server-marked anchor opens Mine,
 * sends a packet through SendRewardDialog and is checked against the count and amount limits. A
 * second account then logs in within the same activity, waits out the packet's timer by advancing
 * the main looper, opens it and reads the result. Closing the result view brings back the normal
 * packet list.
 */
package com.fenvatro.sdk.redbag;

import android.os.Looper;
import android.widget.EditText;

import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.sendReward.SendRewardDialog;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An anchor account sends a red packet from the Mine tab; another player gets it first on the red-packet tab. */
public class SendRewardTest extends RedBagTestBase {

    @Test
    public void anchorSendsAPacketThatAPlayerOpens() {
        makeReadyAccount("rbanc01");
        // The account is marked as an anchor before login, which is what gives the Mine tab its
        // send button.
        server.markAnchor("rbanc01");
        login("rbanc01", READY_PASSWORD);
        assertTrue(await(() -> hasEvent("onLoginResult")));
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertTrue(await(() -> hasEvent("onEnterGameResult")));
        RedBagDialog anchor = tapFloatBall();
        view(anchor, "faw_mine_layout").performClick();
        assertTrue(await(() -> view(anchor, "faw_send_reward_btn") != null));
        view(anchor, "faw_send_reward_btn").performClick();
        assertTrue(await(() -> showing(SendRewardDialog.class) != null));
        SendRewardDialog send = showing(SendRewardDialog.class);
        assertEquals("当天剩余次数：3", textOf(view(send, "faw_send_reward_count_tv")));
        ((EditText) view(send, "faw_reward_count_edt")).setText("12345678901");
        // An 11-digit count is refused with the 20-packet maximum before anything is sent.
        view(send, "faw_send_btn").performClick();
        assertTrue(toasted("红包最大个数为20个"));
        ((EditText) view(send, "faw_reward_count_edt")).setText("1");
        ((EditText) view(send, "faw_reward_amount_edt")).setText("12345678901");
        // With a valid count, an 11-digit amount is refused with the 200-yuan maximum. The count
        // is set again before each try.
        view(send, "faw_send_btn").performClick();
        assertTrue(toasted("红包最大金额为200元"));
        ((EditText) view(send, "faw_reward_count_edt")).setText("1");
        ((EditText) view(send, "faw_reward_amount_edt")).setText("10");
        // One packet of 10 is within both limits and is sent.
        view(send, "faw_send_btn").performClick();
        assertTrue(toasted("发放成功"));
        view(anchor, "faw_close_layout").performClick();

        // The player's packet list starts with the anchor's packet, named after the sender.
        RedBagDialog player = openRedBag("rbplay01");
        assertTrue(await(() -> view(player, "faw_reward_nickname_tv") != null));
        assertEquals("rbanc01的红包", textOf(view(player, "faw_reward_nickname_tv")));
        // Until its timer runs out, the packet has no open image to tap.
        assertNull(view(player, "faw_reward_open_img"));

        // the packet opens when its time (5 min) is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        // The main looper has been advanced 5 minutes and 2 seconds, past the timer, so the open
        // image appears.
        assertTrue(await(() -> view(player, "faw_reward_open_img") != null));
        view(player, "faw_reward_open_img").performClick();
        // A further 3 seconds on the main looper lets the opening finish before the result list is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(await(() -> view(player, "faw_reward_data_list") != null));
        // The title names the sender and counts 1 of 1 packets claimed.
        assertEquals("rbanc01发出的红包\n已领取1/1个", textOf(view(player, "faw_title_tv")));
        view(player, "faw_close_img").performClick();
        // Closing the result brings back the regular packet list.
        assertTrue(await(() -> row(player, "新手红包") != null));
    }
}
