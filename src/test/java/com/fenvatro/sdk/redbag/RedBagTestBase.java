package com.fenvatro.sdk.redbag;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.floatview.redPacket.RedPacketFloatView;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Red-packet activity tests: a screen tall enough for the red-bag dialog's lists to lay out their rows.
 */
@Config(qualifiers = "w480dp-h1280dp")
public abstract class RedBagTestBase extends SdkTestBase {

    /** Logs the user in, reports the example game's role (server "1") and taps the float ball: the red-bag dialog. */
    protected RedBagDialog openRedBag(String user) {
        loginReadyAccount(user);
        game.submitRole(ChannelExtraDataType.EnterGame);
        assertTrue(await(() -> hasEvent("onEnterGameResult")));
        return tapFloatBall();
    }

    /** A tap (down and up on the spot) on the float ball, the red-packet one, which opens the red-bag dialog. */
    protected RedBagDialog tapFloatBall() {
        // The red-packet float ball must already be attached as a window by the time the dialog is
        // needed.
        View ball = window(game, RedPacketFloatView.class);
        assertNotNull(ball);
        // Down and up at the same point, so the ball sees a tap.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(await(() -> showing(RedBagDialog.class) != null));
        return showing(RedBagDialog.class);
    }

    /** Switches the red-bag dialog to its Mine tab and waits for all of sdk.activity.my (its last part: the service row). */
    protected RedBagDialog mineTab(RedBagDialog dialog) {
        view(dialog, "faw_mine_layout").performClick();
        assertTrue(await(() -> row(dialog, "客服中心") != null));
        return dialog;
    }

    /** The shown view with this text in the dialog, or null. */
    protected static View text(Dialog dialog, String text) {
        return shown(dialog.getWindow().getDecorView(), 0, text);
    }

    /** The list row (a RecyclerView child) of the dialog that shows this text, or null. */
    protected static View row(Dialog dialog, String text) {
        return row(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches down to the first RecyclerView and returns only its direct children as rows. Rows
     * are not searched for nested lists. A list holds only laid-out children, hence the tall
     * screen.
     */
    private static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i), 0, text) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null for no match, and for any leaf view given as root.
        return null;
    }

    protected static String textOf(View view) {
        // Throws on null or on a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
