/*
 * Tests the red-bag dialog opened from the red-packet float ball: its three tabs, claiming
 * packets, the tip dialogs, rules and sharing, gift codes, and the rule that the list needs a role
 * on an activity server. Most tests call openRedBag, click views by resource name and find list
 * rows by their text with row(), waiting through await for answers from the test server. One test
 * binds RedPacketRecyclerAdapter by hand, without a dialog, to check what a reused view holder
 * shows. Names, amounts and codes are asserted exactly as the dialog displays them.
 */
package com.fenvatro.sdk.redbag;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.adapter.RedPacketRecyclerAdapter;
import com.fenvatro.sdk.ui.receiveGift.ReceiveGiftDialog;
import com.fenvatro.sdk.ui.redPacket.rule.RedPacketActivityRuleDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.redbag.view.login.LoginRedPacketTipDialog;
import com.fenvatro.sdk.ui.redbag.view.redPacket.LoginPacketTipDialog;
import com.fenvatro.sdk.ui.shareGame.ShareGameDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The red-bag dialog opened from the red-packet float ball: its three tabs, claiming a packet, a gift code. */
public class RedBagTest extends RedBagTestBase {

    @Test
    public void tabsShowPacketsMineAndGifts() {
        RedBagDialog dialog = openRedBag("rbtabs01");
        // The packet list fills after its request answers, so the first row is awaited. The second
        // row comes in the same list and is checked directly.
        assertTrue(await(() -> row(dialog, "新手红包") != null));
        assertNotNull(row(dialog, "等级红包"));

        view(dialog, "faw_mine_layout").performClick();
        assertTrue(await(() -> view(dialog, "faw_red_packet_amount_tv") != null));
        assertEquals("rbtabs01", textOf(view(dialog, "faw_user_account_tv")));
        // A new account's balance is shown with two decimals between ￥ and 元.
        assertEquals("￥0.00元", textOf(view(dialog, "faw_red_packet_amount_tv")));

        view(dialog, "faw_gift_layout").performClick();
        assertTrue(await(() -> row(dialog, "新手礼包") != null));
        assertNotNull(row(dialog, "豪华礼包"));
    }

    @Test
    public void claimAddsTheAwardToTheBalance() {
        RedBagDialog dialog = openRedBag("rbclaim01");
        assertTrue(await(() -> row(dialog, "新手红包") != null));
        View button = view(row(dialog, "新手红包"), "faw_red_packet_status_btn");
        assertEquals("领取", textOf(button));
        button.performClick();
        assertTrue(toasted("打开获得了0.3元"));
        // Once claimed, the row's text changes to the award message, so the row is now found by
        // "打开获得了0.3元" and its button reads 已领取.
        assertTrue(await(() -> textOf(view(row(dialog, "打开获得了0.3元"), "faw_red_packet_status_btn")).equals("已领取")));

        view(dialog, "faw_mine_layout").performClick();
        // The claimed 0.3 shows in Mine as ￥0.30元, padded to two decimals.
        assertTrue(await(() -> view(dialog, "faw_red_packet_amount_tv") != null
                && textOf(view(dialog, "faw_red_packet_amount_tv")).equals("￥0.30元")));
    }

    @Test
    public void claimedItemRowReusedFromACashRowShowsItsOwnAward() {
        Gson gson = new Gson();
        // Two claimed rows (gainState 1): gift 1 carries a cash award "0.3", and gift 2 an item
        // award written as text.
        List<RedPacketInfo> rows = Arrays.asList(
                gson.fromJson("{\"gainState\":1,\"gift\":1,\"award\":\"0.3\",\"redBagName\":\"新手红包\"}", RedPacketInfo.class),
                gson.fromJson("{\"gainState\":1,\"gift\":2,\"award\":\"金币x100\",\"redBagName\":\"等级红包\"}", RedPacketInfo.class));
        // Only binding is exercised, so the second argument is null and the click listener does
        // nothing.
        RedPacketRecyclerAdapter adapter = new RedPacketRecyclerAdapter(game, null, rows, (position, info) -> { });
        // One holder is bound to both positions in turn, as a RecyclerView does when it reuses a
        // row while scrolling.
        RedPacketRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(game), 0);
        adapter.onBindViewHolder(holder, 0);
        // The cash award shows as given with a ￥ prefix ("0.3" becomes "￥0.3"). The item award
        // that follows must replace it and show its own text unchanged.
        assertEquals("￥0.3", textOf(holder.receiverAmountTv));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("金币x100", textOf(holder.receiverAmountTv));
    }

    @Test
    public void claimTipsForLoginAndCarvePackets() {
        RedBagDialog dialog = openRedBag("rbtip01");
        assertTrue(await(() -> row(dialog, "新手红包") != null));
        // faw_login_tv switches the list to the login packets, whose row text carries the day
        // count.
        view(dialog, "faw_login_tv").performClick();
        assertTrue(await(() -> row(dialog, "累计登录[1天]可领取") != null));
        view(row(dialog, "累计登录[1天]可领取"), "faw_red_packet_status_btn").performClick();
        // An unclaimable login packet opens a tip dialog instead of claiming.
        assertTrue(await(() -> showing(LoginPacketTipDialog.class) != null));
        assertEquals("奖金池翻10倍", textOf(view(showing(LoginPacketTipDialog.class), "faw_title_tv")));
        // The tip is confirmed so the next click reaches the red-bag dialog.
        view(showing(LoginPacketTipDialog.class), "faw_confirm_btn").performClick();

        // the carve packet needs level 20; the role is level 10
        view(row(dialog, "瓜分红包"), "faw_red_packet_status_btn").performClick();
        // The carve packet's level requirement is not met, so its button opens
        // LoginRedPacketTipDialog.
        assertTrue(await(() -> showing(LoginRedPacketTipDialog.class) != null));
    }

    @Test
    public void rulesAndShareShowTheActivityConfig() {
        RedBagDialog dialog = openRedBag("rbrule02");
        assertTrue(await(() -> row(dialog, "新手红包") != null));
        view(dialog, "faw_rule_btn").performClick();
        assertTrue(await(() -> showing(RedPacketActivityRuleDialog.class) != null));
        // Only the opening of the rule text is compared.
        assertTrue(textOf(view(showing(RedPacketActivityRuleDialog.class), "faw_rule_tv")).startsWith("1.活动期间完成任务可领取红包"));
        view(showing(RedPacketActivityRuleDialog.class), "faw_close_img").performClick();

        view(dialog, "faw_share_btn").performClick();
        assertTrue(await(() -> showing(ShareGameDialog.class) != null));
        ShareGameDialog share = showing(ShareGameDialog.class);
        // The share text ends with the app id, which InitTest checks is 10001 in the channel
        // config.
        assertEquals("邀请好友一起玩：10001", textOf(view(share, "faw_game_link_tv")));
        view(share, "faw_copy_btn").performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the shown text on the system clipboard as its first item.
        assertEquals("邀请好友一起玩：10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftCodeComesFromTheServer() {
        RedBagDialog dialog = openRedBag("rbgift01");
        view(dialog, "faw_gift_layout").performClick();
        assertTrue(await(() -> row(dialog, "进阶礼包") != null));
        view(row(dialog, "进阶礼包"), "faw_receive_btn").performClick();
        assertTrue(await(() -> showing(ReceiveGiftDialog.class) != null));
        ReceiveGiftDialog gift = showing(ReceiveGiftDialog.class);
        String cdk = textOf(view(gift, "faw_code_tv"));
        // The code is checked by its GIFT2 prefix only. The text is passed as the message so a
        // mismatch prints it.
        assertTrue(cdk, cdk.startsWith("GIFT2"));
        assertEquals("金币x5000，强化石x10", textOf(view(gift, "faw_gift_desc_tv")));
    }

    @Test
    public void packetsOnlyForARoleOnAnActivityServer() {
        // Logged in but with no role reported.
        loginReadyAccount("rbrule01");
        RedBagDialog noRole = tapFloatBall();
        // Without a role the dialog shows a prompt to enter the game first.
        assertTrue(await(() -> text(noRole, "请进入游戏后查看红包活动") != null));
        // No userGain request for this user was sent, so the packet list is not even asked for
        // without a role.
        assertFalse(server.requests().stream().anyMatch(p -> "sdk.activity.userGain".equals(p.get("method"))
                && "rbrule01".equals(p.get("username"))));
        view(noRole, "faw_close_layout").performClick();

        // The server marks "closed-9" as not running the activity, and the role then enters the
        // game on that server id.
        server.closeActivityServer("closed-9");
        FawChannelSdk.getInstance().submitExtraData(ChannelExtraDataType.EnterGame, "closed-9", "S9", "role-9", "Nine", "10", "1",
                "1700000000", "");
        assertTrue(await(() -> hasEvent("onEnterGameResult")));
        RedBagDialog otherServer = tapFloatBall();
        // A role on a server without the activity gets a prompt to join the newest server instead
        // of the list.
        assertTrue(await(() -> text(otherServer, "请进入最新区服参与活动") != null));
    }
}
