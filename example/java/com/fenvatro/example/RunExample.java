/*
 * A single Robolectric test starts SdkStubServer on port 18765, then drives GameActivity through
 * init, login, ads init and a splash ad, and finally starts MergeHostActivity. Each step waits
 * through idleUntil, which pumps the main looper until an event appears or the time runs out.
 * Results are printed, not asserted, and the server is stopped in finally even if a step throws.
 */
package com.fenvatro.example;

import android.app.Dialog;
import android.os.Looper;

import com.zennerel.ads.platform.MergeAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.SdkStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server and the example game under Robolectric, then prints what comes back.
 * Run: mvn -B test -Dtest=RunExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock based, and the condition is checked after each idle, so it
        // still wins on the last pass; idleUntil(() -> false, 500) just pumps the looper for about
        // half a second and returns false.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short sleep gives background threads time to post work between idles; an
                // interrupt ends the wait with false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static String dialogOnScreen() {
        // Reports the class name of the latest dialog only while it is showing, otherwise "none".
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none";
    }

    @Test
    public void run() throws Exception {
        SdkStubServer server = SdkStubServer.start(18765);
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Return values are ignored, so a timeout does not stop the run; the next step just
            // goes ahead.
            idleUntil(() -> !GameActivity.events.isEmpty(), 10000);
            System.out.println("[example] after init: " + GameActivity.events + ", dialog: " + dialogOnScreen());
            game.login();
            idleUntil(() -> false, 500);
            System.out.println("[example] after login: dialog " + dialogOnScreen());
            game.initAds();
            // "csj" is the key of AdPlatform.CSJ, the only platform in the config that initAds
            // sends.
            idleUntil(() -> MergeAdsManager.getInstance().checkHasMediationAdInitialized("csj"), 10000);
            idleUntil(() -> false, 500); // init completes on the main thread after the adapters
            game.showSplashAd();
            idleUntil(() -> GameActivity.events.contains("splash onAdOpened"), 10000);
            System.out.println("[example] splash ad: " + dialogOnScreen());
            // The activity is not kept; the run only waits for its first recorded result.
            Robolectric.buildActivity(MergeHostActivity.class).setup();
            idleUntil(() -> !MergeHostActivity.events.isEmpty(), 10000);
        } finally {
            server.stop();
        }
    }
}
