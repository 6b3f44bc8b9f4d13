/*
 * Runs HttpManager against an in-process HttpServer on a free local port. The server records each
 * decoded form body in bodies and chooses its reply by the method field. HttpManager's callbacks,
 * and the special error callback set in startServer, each append a line naming the outcome and the
 * thread to results. next polls that queue while idling the main looper, since callbacks posted to
 * the main thread only run when the looper is idled.
 */
package com.zennerel.extension.net;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.manager.HttpManager;
import com.zennerel.extension.net.models.HttpCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManager against a local server that answers by the posted method:
 * ok -> code 1, refused -> code 0, expired -> code 2, broken -> HTTP 500.
 * Callbacks come on the main thread, the special error callback on the request's worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    private String url;
    private final BlockingQueue<Map<String, String>> bodies = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private HttpManager http;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A TreeMap keeps the fields sorted by name, which the signature check relies on when
            // it rebuilds the signed text.
            Map<String, String> form = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            bodies.add(form);
            String method = form.get("method");
            if (method.equals("broken")) {
                // A length of -1 sends the 500 status with no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            String reply = method.equals("ok") ? "{\"state\":{\"code\":1,\"msg\":\"成功\"},\"data\":{\"uid\":\"7\"}}"
                    : method.equals("expired") ? "{\"state\":{\"code\":2,\"msg\":\"sid已过期\"},\"data\":{\"sid\":\"s1\"}}"
                    : "{\"state\":{\"code\":0,\"msg\":\"参数错误\"},\"data\":null}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        // oaid is set to null, and the success test expects it to arrive as an empty field.
        http = new HttpManager(RuntimeEnvironment.getApplication(), "10001", "key-1", "5.3.2").setChannelId("c9").setOaId(null);
        http.setSpecialErrorCallback((code, message, data) ->
                results.add("special " + code + " " + message + " " + data + " " + thread()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void request(String method, HashMap<String, String> params) {
        http.request(url, method, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String msg, String data) {
                results.add("success " + code + " " + msg + " " + data + " " + thread());
            }

            @Override
            public void onFailed(HttpCode code, String msg) {
                results.add("failed " + code + " " + msg + " " + thread());
            }
        });
    }

    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    /**
     * Polls for up to 30 seconds in 20 ms steps, idling the main looper each round so callbacks
     * posted there can run; fails with "no callback" if nothing arrives.
     */
    private String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        String result;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(20, TimeUnit.MILLISECONDS);
        } while (result == null && System.currentTimeMillis() < end);
        assertTrue("no callback", result != null);
        return result;
    }

    @Test
    public void successSendsSignedFormAndHandsOverData() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // A value with a space, an ampersand and non-ASCII text tests the form encoding, and the
        // null value on the next line is expected to be sent as an empty string.
        params.put("username", "张三 a&b");
        params.put("extension", null);
        request("ok", params);

        assertEquals("success SUCCESS 成功 {\"uid\":\"7\"} main", next());
        Map<String, String> form = bodies.take();
        assertEquals("张三 a&b", form.get("username"));
        assertEquals("", form.get("extension"));
        assertEquals("ok", form.get("method"));
        assertEquals("10001", form.get("appid"));
        assertEquals("c9", form.get("channelId"));
        assertEquals("", form.get("oaid"));
        assertEquals("5.3.2", form.get("version"));
        // time is in seconds and must be within a minute of now.
        assertTrue(Math.abs(Long.parseLong(form.get("time")) - System.currentTimeMillis() / 1000) < 60);

        // The signature is rebuilt from the decoded fields without sign, in sorted order as k=v
        // joined by '&', with the key appended, then MD5-hashed and printed as 32 lowercase hex
        // digits. The %032x pattern keeps the leading zeros that BigInteger would drop.
        String sign = form.remove("sign");
        StringJoiner text = new StringJoiner("&");
        form.forEach((k, v) -> text.add(k + "=" + v));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key-1").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void failuresMapToTheirCodes() throws Exception {
        request("refused", new HashMap<>());
        assertEquals("failed REQUEST_FAILED 参数错误 main", next());

        request("broken", new HashMap<>());
        String broken = next();
        // A 500 reply maps to NETWORK_ERROR with a non-null message whose text is not fixed.
        assertTrue(broken, broken.startsWith("failed NETWORK_ERROR ") && broken.endsWith(" main"));
        assertFalse(broken, broken.startsWith("failed NETWORK_ERROR null "));

        // session expired: the request fails, and the special error callback runs on the worker thread
        request("expired", new HashMap<>());
        // The two callbacks run on different threads, so their order is not fixed and both are
        // collected before checking.
        List<String> both = Arrays.asList(next(), next());
        assertTrue(both.toString(), both.contains("failed REQUEST_CALLBACK_ERROR sid已过期 main"));
        assertTrue(both.toString(), both.contains("special REQUEST_CALLBACK_ERROR sid已过期 {\"sid\":\"s1\"} worker"));
    }
}
