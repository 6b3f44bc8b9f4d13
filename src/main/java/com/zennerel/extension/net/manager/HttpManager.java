/*
 * Builds a signed form POST from the caller's params plus fixed identity fields, sends it on its
 * own thread and turns the JSON answer into a callback. request() runs on the caller's thread and
 * fixes every field value, channel id and oaid included, at that moment. post() runs on the new
 * thread, swaps the host through the domain map, reads the body and posts the outcome to the main
 * thread. Each request ends in one posted onSuccess or onFailed.
 */
package com.zennerel.extension.net.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.interfaces.ISpecialErrorCallback;
import com.zennerel.extension.net.models.HttpCode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form POST to the SDK API. Each request runs on a new worker thread (no Looper); its callbacks are
 * posted to the main thread, the special error callback is called on the worker thread.
 * Body: the params plus method, appid, channelId, oaid, version, time (unix seconds) and
 * sign = md5(fields sorted by key as k=v joined by '&' + appKey).
 * Answer: {"state":{"code":int,"msg":text},"data":object|null}; code 1 success, code 2 session
 * invalid (then the special error callback), other codes failed.
 * The asset domain_config.properties may map a host name to the base URL the request goes to.
 */
public class HttpManager {

    private final String mAppId;
    private final String mAppKey;
    private final String mSdkVersion;
    /**
     * Maps a host name to a base URL and is loaded once at construction; a host absent from it is
     * requested as given.
     */
    private final Map<String, String> mDomainConfig;
    /**
     * Set through the chained setters and read by request(), so a change affects only requests
     * made after it.
     */
    private String mChannelId;
    private String mOaId;
    private ISpecialErrorCallback mSpecialErrorCallback;
    /**
     * Bound to the main Looper, so every IHttpCallback method runs on the main thread whichever
     * thread called request().
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public HttpManager(Context context, String appId, String appKey, String sdkVersion) {
        mAppId = appId;
        mAppKey = appKey;
        mSdkVersion = sdkVersion;
        mDomainConfig = AssetsUtils.getAssetPropConfig(context, "domain_config.properties");
    }

    public HttpManager setChannelId(String channelId) {
        mChannelId = channelId;
        return this;
    }

    public HttpManager setOaId(String oaId) {
        mOaId = oaId;
        return this;
    }

    public void setSpecialErrorCallback(ISpecialErrorCallback callback) {
        mSpecialErrorCallback = callback;
    }

    public void request(String url, String method, HashMap<String, String> params, IHttpCallback callback) {
        // TreeMap keeps keys in natural String order, which both the sign text and the body
        // follow; a caller key equal to a fixed field name is overwritten below.
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            fields.put(entry.getKey(), valueOf(entry.getValue()));
        }
        fields.put("method", valueOf(method));
        fields.put("appid", valueOf(mAppId));
        fields.put("channelId", valueOf(mChannelId));
        fields.put("oaid", valueOf(mOaId));
        fields.put("version", valueOf(mSdkVersion));
        // Unix seconds: for example, 12345678 ms gives 12345.
        fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // With params {uid=7} the text is
        // appid=A&channelId=C&method=M&oaid=&time=T&uid=7&version=V, and a null value shows as an
        // empty value.
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (signText.length() > 0) {
                signText.append('&');
            }
            signText.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The app key is appended with no separator, and sign is added only after the text is
        // built, so it never signs itself; values are signed raw, before URL encoding.
        fields.put("sign", Md5Util.getMd5String(signText + valueOf(mAppKey)));
        // Each call starts its own thread; nothing here queues or limits concurrent requests.
        new Thread(() -> post(url, fields, callback), "HttpManager-" + method).start();
    }

    private void post(String url, Map<String, String> fields, IHttpCallback callback) {
        int code;
        final String msg;
        final String data;
        try {
            URL requestUrl = new URL(url);
            // getFile keeps the path and query, so the mapped base replaces only the scheme, host
            // and port.
            String base = mDomainConfig.get(requestUrl.getHost());
            if (base != null) {
                requestUrl = new URL(base + requestUrl.getFile());
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int responseCode = connection.getResponseCode();
            // Any status other than 200 fails with a message such as HTTP 500, and the body is not
            // read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                mMainHandler.post(() -> callback.onFailed(HttpCode.NETWORK_ERROR, "HTTP " + responseCode));
                return;
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            connection.disconnect();
            // A body that is not a JSON object, or that lacks state or state.code, throws here and
            // ends in the NETWORK_ERROR path below.
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            JsonObject state = root.getAsJsonObject("state");
            code = state.get("code").getAsInt();
            JsonElement msgElement = state.get("msg");
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            JsonElement dataElement = root.get("data");
            // data is passed on as JSON text: an object stays {...}, a string value keeps its
            // quotes, and a null or absent value becomes the empty string.
            data = dataElement == null || dataElement.isJsonNull() ? "" : dataElement.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception with no message sends its toString text instead, which then holds just
            // the class name.
            String error = e.getMessage() != null ? e.getMessage() : e.toString();
            mMainHandler.post(() -> callback.onFailed(HttpCode.NETWORK_ERROR, error));
            return;
        }
        if (code == 1) {
            mMainHandler.post(() -> callback.onSuccess(HttpCode.SUCCESS, msg, data));
        } else if (code == 2) {
            mMainHandler.post(() -> callback.onFailed(HttpCode.REQUEST_CALLBACK_ERROR, msg));
            // The special callback runs right here on the worker thread, not through the handler,
            // and it also gets data besides msg.
            if (mSpecialErrorCallback != null) {
                mSpecialErrorCallback.onCallback(HttpCode.REQUEST_CALLBACK_ERROR, msg, data);
            }
        } else {
            mMainHandler.post(() -> callback.onFailed(HttpCode.REQUEST_FAILED, msg));
        }
    }

    /**
     * Maps null to the empty string, so URLEncoder never gets null and neither the sign text nor
     * the body holds the word null.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

}
