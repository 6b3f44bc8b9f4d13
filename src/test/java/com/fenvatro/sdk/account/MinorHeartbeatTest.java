/*
 * Checks that each login of a minor sends one sdk.realName.timing request, and that the server's
 * answer, computed on its fixed clock, decides whether the minor stays in. Each test first logs in
 * at a time that keeps the minor, then moves the server clock, logs in again and expects onLogout
 * to follow onLoginResult. The clock is restored in finally so later tests see real time.
 */
package com.fenvatro.sdk.account;

import com.fenvatro.example.GameActivity;

import org.junit.Test;

import java.time.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A minor (real-name type 4) is checked by sdk.realName.timing from login on; the stand-in's play hours and play time follow its clock. */
public class MinorHeartbeatTest extends AccountTestBase {

    /**
     * Counts the timing requests the server recorded for this user, so a test can confirm that
     * each login sent exactly one check.
     */
    private static long timingChecks(String user) {
        return server.requests().stream()
                .filter(r -> "sdk.realName.timing".equals(r.get("method")) && user.equals(r.get("username"))).count();
    }

    @Test
    public void curfewAnswerLogsTheMinorOut() {
        try {
            server.setClock(Clock.fixed(FRIDAY_EVENING, ZONE));
            account("minor001", "pass0001", "13400000001", MINOR_ID);
            accountLogin("minor001", "pass0001");
            assertTrue(await(() -> hasEvent("onLoginResult") && timingChecks("minor001") == 1));
            // Awaiting a condition that never holds just waits out the 500 ms limit, which gives
            // the first check's answer time to arrive before the test asserts that no logout
            // happened.
            await(() -> false, 500); // its answer (not timed out) arrives
            assertFalse(hasEvent("onLogout"));
            game.logout();
            assertTrue(await(() -> hasEvent("onLogout")));

            server.setClock(Clock.fixed(MONDAY_MORNING, ZONE));
            // Clearing the events lets hasEvent see only the callbacks of the second login.
            GameActivity.events.clear();
            accountLogin("minor001", "pass0001");
            assertTrue(await(() -> hasEvent("onLogout")));
            assertTrue(hasEvent("onLoginResult"));
            assertTrue(toasted("当前非未成年人法定游戏时间，请合理安排游戏时间"));
            assertEquals(2, timingChecks("minor001"));
        } finally {
            server.setClock(Clock.system(ZONE));
        }
    }

    @Test
    public void playTimeOutAnswerLogsTheMinorOut() {
        try {
            server.setClock(Clock.fixed(FRIDAY_EVENING.minusSeconds(30 * 60), ZONE)); // 20:00, first check of the day
            account("minor002", "pass0002", "13400000002", MINOR_ID);
            accountLogin("minor002", "pass0002");
            assertTrue(await(() -> hasEvent("onLoginResult") && timingChecks("minor002") == 1));
            game.logout();
            assertTrue(await(() -> hasEvent("onLogout")));

            // 20:30 plus 29 minutes is 20:59, which is 59 minutes after the 20:00 check and inside
            // the sixtieth minute of play; the test expects a logout at that point.
            server.setClock(Clock.fixed(FRIDAY_EVENING.plusSeconds(29 * 60), ZONE)); // 20:59, the 60th minute
            GameActivity.events.clear();
            accountLogin("minor002", "pass0002");
            assertTrue(await(() -> hasEvent("onLogout")));
            assertTrue(hasEvent("onLoginResult"));
            assertEquals(2, timingChecks("minor002"));
        } finally {
            server.setClock(Clock.system(ZONE));
        }
    }
}
