// Stand-in for the data-report SDK (com.bytedance.applog.AppLog, outside library served by no
// registry). It sends nothing: every call it is given (and every GameReportHelper event) is
// recorded in order, so a test can read them with events(). Device ids are made up at init.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppLog {

    /**
     * One recorded call: its name and the values it was given, by parameter name.
     */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    private static String aid;
    private static String ssid;
    private static String did;
    private static String iid;
    private static String udid;
    private static String clientUdid;
    private static String openUdid;

    /**
     * Records one call; used by this class and GameReportHelper. Values are given as name, value pairs.
     */
    public static void record(String name, Object... nameValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        synchronized (EVENTS) {
            EVENTS.add(new Event(name, params));
        }
    }

    /**
     * Test hook: a copy of everything recorded so far.
     */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress", "enable", enable);
    }

    public static void init(Context context, InitConfig config) {
        aid = config.aid;
        ssid = UUID.randomUUID().toString();
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        udid = UUID.randomUUID().toString();
        clientUdid = UUID.randomUUID().toString();
        openUdid = UUID.randomUUID().toString();
        record("init", "aid", config.aid, "channel", config.channel, "uriConfig", config.uriConfig,
                "imeiEnable", config.imeiEnable, "autoTrackEnabled", config.autoTrackEnabled,
                "logEnable", config.logEnable, "macEnable", config.macEnable,
                "androidIdEnabled", config.androidIdEnabled, "enablePlay", config.enablePlay);
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID", "id", id);
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getAid() {
        return aid;
    }

    public static String getUdid() {
        return udid;
    }

    public static String getClientUdid() {
        return clientUdid;
    }

    public static String getOpenUdid() {
        return openUdid;
    }
}
