package com.fenvatro.sdk.pay;

import com.fenvatro.example.GameActivity;
import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.fenvatro.sdk.pay.RoleDataTest.eventAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Role data and pay before the SDK is initialised, then before login: their error results. */
public class BeforeLoginTest extends SdkTestBase {

    @Override
    protected boolean initOnOpen() {
        // Opening the game starts no init here, so the test builds the activity itself while
        // holding the server lock.
        return false;
    }

    @Test
    public void roleDataAndPayGiveTheirErrors() {
        // the stand-in answers under its own lock: holding it keeps init's sdk.game.switchState unanswered
        synchronized (server) {
            // Built inside the lock, so pay and role data run while init is still unanswered.
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            game.pay("6");
            // Pay answers -3 and role data -6 with the not-initialised text. After init, the same
            // codes carry the not-logged-in text.
            assertEquals("onResult -3 Sdk初始化未完成", eventAfter(0));
            game.submitRole(ChannelExtraDataType.EnterGame);
            assertEquals("onResult -6 Sdk初始化未完成", eventAfter(1));
        }
        assertTrue(await(() -> hasEvent("onInit")));
        int count = GameActivity.events.size();
        game.pay("6");
        assertEquals("onResult -3 账号尚未登录", eventAfter(count));
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertEquals("onResult -6 账号尚未登录", eventAfter(count + 1));
    }
}
