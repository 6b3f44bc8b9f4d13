package com.fenvatro.sdk.redbag;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.models.extraData.ChannelExtraDataType;
import com.fenvatro.sdk.ui.floatview.redPacket.RedPacketFloatView;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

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
    protected static RedBagDialog tapFloatBall() {
        try {
            Field field = FloatViewManager.class.getDeclaredField("mFloatView");
            field.setAccessible(true);
            View ball = (View) field.get(FloatViewManager.getInstance());
            assertTrue(ball instanceof RedPacketFloatView);
            long now = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(await(() -> showing(RedBagDialog.class) != null));
        return showing(RedBagDialog.class);
    }

    /** Switches the red-bag dialog to its Mine tab and waits for all of sdk.activity.my (its last part: the service row). */
    protected RedBagDialog mineTab(RedBagDialog dialog) {
        view(dialog, "faw_mine_layout").performClick();
        assertTrue(await(() -> row(dialog, "客服中心") != null));
        return dialog;
    }

    /** The shown view with this id name in the dialog, or null. */
    protected <T extends View> T view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    /** The shown view with this id name under root, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String idName) {
        return (T) find(root, game.getResources().getIdentifier(idName, "id", game.getPackageName()), null);
    }

    /** The shown view with this text in the dialog, or null. */
    protected static View text(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), 0, text);
    }

    /** The list row (a RecyclerView child) of the dialog that shows this text, or null. */
    protected static View row(Dialog dialog, String text) {
        return row(dialog.getWindow().getDecorView(), text);
    }

    private static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), 0, text) != null) {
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
        return null;
    }

    /** The first shown view under root with this id (id != 0) or this text. */
    protected static View find(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id != 0 ? root.getId() == id : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static boolean toastShown(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
