package com.zennerel.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.fenvatro.sdk.SdkTestBase;
import com.zennerel.extension.common.manager.CacheConfig;
import com.zennerel.oaid.manager.OaIdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The OAID: read once at application start, cached, and sent by the HTTP layer with every request. */
public class OaIdManagerTest extends SdkTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Override
    protected boolean initOnOpen() {
        return false;
    }

    /** A fresh install in a new process: Robolectric's own application start has read the OAID; forget it. */
    @Before
    public void freshInstall() throws Exception {
        // Waits for the start-up write to finish, so it cannot refill the cache after the clear
        // below.
        assertTrue(await(() -> !CacheConfig.readOaId(app).isEmpty()));
        // commit writes synchronously, so the cache is empty before the next step.
        app.getSharedPreferences("CommonCache", Context.MODE_PRIVATE).edit().clear().commit();
        newProcess();
    }

    @After
    public void supportingDevice() {
        MdidSdkHelper.setDeviceOaId("oaid-device-0");
    }

    /**
     * Clearing the static singleton makes the next getInstance build a new manager, as a new
     * process would. The preferences stay.
     */
    private static void newProcess() throws Exception {
        Field field = OaIdManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The requests the game's start sent to the server. */
    private List<Map<String, String>> gameStartRequests() {
        // Only requests recorded after this index come from this startGame. The check below fails
        // if none were sent, so the callers' loops never pass vacuously.
        int from = server.requests().size();
        startGame();
        List<Map<String, String>> sent = server.requests();
        assertFalse(sent.subList(from, sent.size()).isEmpty());
        return sent.subList(from, sent.size());
    }

    @Test
    public void oaIdIsReadAtStartCachedAndSent() throws Exception {
        MdidSdkHelper.setDeviceOaId("oaid-device-1");
        startApplication();
        assertTrue(await(() -> CacheConfig.readOaId(app).contains("\"OaId\":\"oaid-device-1\"")));
        for (Map<String, String> request : gameStartRequests()) {
            assertEquals(request.get("method"), "oaid-device-1", request.get("oaid"));
        }

        // the next process has it from the cache before the device answers
        MdidSdkHelper.setDeviceOaId(null);
        newProcess();
        assertEquals("oaid-device-1", OaIdManager.getInstance().getOaId(app));
    }

    @Test
    public void deviceWithoutOaIdSendsItEmpty() {
        MdidSdkHelper.setDeviceOaId(null);
        startApplication();
        for (Map<String, String> request : gameStartRequests()) {
            assertEquals(request.get("method"), "", request.get("oaid"));
        }
        assertEquals("", CacheConfig.readOaId(app));
    }
}
