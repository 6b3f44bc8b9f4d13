/*
 * Exercises the float ball window that the SDK adds over the game Activity after login. It checks
 * that the ball is present across pause, resume, logout and exit, snaps to an edge after a drag,
 * hides when dropped on the top-centre hide area and comes back on an accelerometer shake. Drags
 * are sent to the ball as touch events. The tests read the window list, the ball's WindowManager
 * layout params, the Robolectric sensor and vibrator shadows, and the dialogs shown.
 */
package com.fenvatro.sdk.floatview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fenvatro.sdk.SdkTestBase;
import com.fenvatro.sdk.ui.floatview.FloatView;
import com.fenvatro.sdk.ui.floatview.hide.FloatHideAreaView;
import com.fenvatro.sdk.ui.floatview.hide.FloatViewHideTipDialog;
import com.fenvatro.sdk.ui.exit.ExitDialog;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball: shown by login, hidden and shown with the game Activity, dragged away, shaken back. */
public class FloatBallTest extends SdkTestBase {

    /** Logs in an account whose float ball is the plain one (no red-packet activity). */
    static void loginPlainBall(String user) {
        // Closing the red-packet activity on the server before login makes the login show a
        // FloatView, which the tests look up by class.
        server.closeRedBag(user);
        loginReadyAccount(user);
    }

    @Test
    public void ballShowsAfterLoginAndFollowsPauseAndResume() {
        assertNull(window(game, BaseFloatView.class));
        loginPlainBall("fbshow01");
        assertTrue(await(() -> window(game, FloatView.class) != null));

        // Pausing the Activity removes every float window, and resuming adds the FloatView back.
        controller.pause();
        assertNull(window(game, BaseFloatView.class));
        controller.resume();
        assertNotNull(window(game, FloatView.class));
    }

    @Test
    public void logoutRemovesBall() {
        loginPlainBall("fbout01");
        assertTrue(await(() -> window(game, FloatView.class) != null));

        game.logout();
        assertTrue(await(() -> hasEvent("onLogout")));
        assertNull(window(game, BaseFloatView.class));
        // After logout the ball must stay gone even through a pause and resume, so a resume alone
        // does not recreate it.
        controller.pause().resume();
        assertNull(window(game, BaseFloatView.class));
    }

    @Test
    public void exitRemovesBall() {
        loginPlainBall("fbexit01");
        assertTrue(await(() -> window(game, FloatView.class) != null));

        game.exit();
        assertTrue(await(() -> showing(ExitDialog.class) != null));
        // Confirming exit removes the ball; opening the exit dialog alone is not what is checked.
        showing(ExitDialog.class).findViewById(ResourceHelper.getViewId(game, "faw_exit_btn")).performClick();
        assertTrue(await(() -> hasEvent("onExitResult")));
        assertNull(window(game, BaseFloatView.class));
    }

    @Test
    public void dragOntoHideAreaHidesWithTipAndShakeBringsItBack() throws Exception {
        // An accelerometer is added to the shadow SensorManager, so the shake listener counted
        // later has a sensor to register on.
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        loginPlainBall("fbdrag01");
        assertTrue(await(() -> window(game, FloatView.class) != null));
        FloatView ball = window(game, FloatView.class);

        // a drop away from the hide area snaps the ball half off the nearer edge
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The ball's params are its top-left corner, half a ball (dp2px(25)) up and left of the
        // touch point. A drop at (width - 5, 300) therefore gives y = 300 - halfBall, and x snaps
        // to width - halfBall, leaving half of the ball beyond the right edge.
        int halfBall = DimensionsUtils.dp2px(25);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width - 5, 300);
        // The hide area appears while a drag is in progress and goes away on release.
        assertNotNull(window(game, FloatHideAreaView.class));
        touch(ball, MotionEvent.ACTION_UP, width - 5, 300);
        assertNull(window(game, FloatHideAreaView.class));
        assertEquals(width - halfBall, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertEquals(300 - halfBall, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);
        assertNotNull(window(game, FloatView.class));

        // drag to the top centre, where the hide area shows
        int centre = width / 2;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, centre, 10);
        assertNotNull(window(game, FloatHideAreaView.class));
        touch(ball, MotionEvent.ACTION_UP, centre, 10);
        assertNull(window(game, FloatHideAreaView.class));
        // Dropping on the hide area removes the ball at once and asks for confirmation with a tip
        // dialog.
        assertTrue(await(() -> showing(FloatViewHideTipDialog.class) != null));
        assertNull(window(game, BaseFloatView.class));

        // After the hide button, the ball stays hidden and one shake listener is registered,
        // waiting to bring it back.
        showing(FloatViewHideTipDialog.class).findViewById(ResourceHelper.getViewId(game, "faw_hide_btn")).performClick();
        assertTrue(toasted("悬浮球已关闭，待下次重启游戏将会重新弹出"));
        assertNull(window(game, BaseFloatView.class));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // a shake: shakes count two seconds after the listener starts; the first reading is the baseline
        Thread.sleep(2100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).setTimestamp(1).build());
        assertNull(window(game, BaseFloatView.class));
        // A reading of 40 on x against the resting baseline of (0, 0, 9.8) counts as a shake. It
        // puts the ball back and vibrates with the pattern {0, 300, 0, 0}.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{40, 0, 9.8f}).setTimestamp(2).build());
        assertNotNull(window(game, FloatView.class));
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 300, 0, 0}, shadowOf(vibrator).getPattern());

        // "don't remind" was ticked: the next drop hides the ball without the tip
        FloatView shaken = window(game, FloatView.class);
        // The touches go to the ball now found in the window list, which the shake put back.
        touch(shaken, MotionEvent.ACTION_DOWN, 10, 200);
        touch(shaken, MotionEvent.ACTION_MOVE, centre, 10);
        touch(shaken, MotionEvent.ACTION_UP, centre, 10);
        assertNull(window(game, BaseFloatView.class));
        // Idling the main looper runs any posted work, so a tip queued by the drop would already
        // be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(showing(FloatViewHideTipDialog.class));
        // The shake listener is still the only one, so hiding again does not register a second.
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void hideTipCancelKeepsBall() {
        loginPlainBall("fbcancel01");
        assertTrue(await(() -> window(game, FloatView.class) != null));
        FloatView ball = window(game, FloatView.class);
        int centre = game.getResources().getDisplayMetrics().widthPixels / 2;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, centre, 10);
        touch(ball, MotionEvent.ACTION_UP, centre, 10);
        assertTrue(await(() -> showing(FloatViewHideTipDialog.class) != null));

        FloatViewHideTipDialog tip = showing(FloatViewHideTipDialog.class);
        tip.findViewById(ResourceHelper.getViewId(game, "faw_cancel_btn")).performClick();
        assertTrue(await(() -> !tip.isShowing() && window(game, FloatView.class) != null));
        // Cancelling the tip puts the ball back at x = 0, the left edge, not at the top centre
        // where it was dropped.
        assertEquals(0, ((WindowManager.LayoutParams) window(game, FloatView.class).getLayoutParams()).x);
    }
}
