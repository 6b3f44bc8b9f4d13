// Stand-in for the data-report SDK's game events (com.bytedance.applog.game.GameReportHelper,
// outside library served by no registry): each event is recorded through AppLog.record.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("onEventLogin", "method", method, "success", success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("onEventRegister", "method", method, "success", success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.record("onEventPurchase", "type", type, "name", name, "id", id, "num", num,
                "channel", channel, "currency", currency, "success", success, "amount", amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("onEventCreateGameRole", "roleId", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("onEventUpdateLevel", "level", level);
    }
}
