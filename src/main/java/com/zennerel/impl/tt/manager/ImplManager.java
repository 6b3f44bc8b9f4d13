/*
 * Forwards the SDK's game events to the AppLog library through the IImplListener interface.
 * channelSdkOnInit must run first: it reads the app id and log switch from manifest meta-data,
 * configures and starts AppLog, and stores the sub-channel id that payReport later builds into its
 * channel label. Each report method sets or clears AppLog's user id and sends the matching
 * GameReportHelper event. Any exception is logged rather than rethrown.
 */
package com.zennerel.impl.tt.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.zennerel.extension.common.interfaces.IImplListener;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.impl.tt.models.MetaData;
import com.zennerel.impl.tt.utils.Logger;

import org.json.JSONObject;

public class ImplManager implements IImplListener {
    /**
     * Default until channelSdkOnInit stores the real id; payReport compares against this same
     * string.
     */
    private String subChannelId = "mobile-pay";

    public ImplManager() {

    }

    @Override
    public void channelSdkOnInit(Context context, String subChannelId) {
        Logger.log("channelSdkOnInit --> Context : " + context + " , ChannelId : " + subChannelId);
        // Meta-data values come back as strings, and a missing entry defaults to "false".
        String appLog_debug = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_DEBUG, "false");
        String appLog_host = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_HOST, "");
        String appLog_aid = MetaDataUtils.getMetaData(context, MetaData.APP_LOG_AID);
        Logger.log("appLog_debug : " + appLog_debug
                + " , appLog_host : " + appLog_host
                + " , appLog_aid : " + appLog_aid);

        InitConfig config = new InitConfig(appLog_aid, subChannelId);
        this.subChannelId = subChannelId;
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        // Only the exact string "true" turns AppLog logging on; "TRUE" or "1" leave it off.
        config.setLogEnable(appLog_debug.equals("true"));
        // Reports are always encrypted and compressed, whatever AppLog_Debug says.
        AppLog.setEncryptAndCompress(true);
        config.setMacEnable(true);
        config.setAndroidIdEnabled(true);
        config.setEnablePlay(true);
        // init is called after every setter, so the whole configuration is in place when AppLog
        // starts.
        AppLog.init(context, config);
    }

    @Override
    public void loginReport(Context context, String uuId) {
        Logger.log("loginReport --> Context : " + context + " , uuId : " + uuId);
        try {
            // The user id is set before the login event is sent, so the event is recorded under
            // this id.
            AppLog.setUserUniqueID(uuId);
            GameReportHelper.onEventLogin("login", true);
            //获取ssid
            String ssid = AppLog.getSsid();
            //设备ID
            String device_id = AppLog.getDid();
            //install_id
            String install_id = AppLog.getIid();
            Logger.log("Tt --> ssid : " + ssid + " device_id : " + device_id + " install_id : " + install_id);

            String aid = AppLog.getAid();
            String udId = AppLog.getUdid();
            String ClientUdId = AppLog.getClientUdid();
            String OpenUdId = AppLog.getOpenUdid();
            Logger.log("Tt --> aid : " + aid
                    + " udId : " + udId
                    + " ClientUdId : " + ClientUdId
                    + " OpenUdId : " + OpenUdId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Ssid", ssid);
            jsonObject.put("Did", device_id);
            jsonObject.put("Iid", install_id);
            jsonObject.put("Aid", aid);
            jsonObject.put("udId", udId);
            jsonObject.put("ClientUdId", ClientUdId);
            jsonObject.put("OpenUdId", OpenUdId);

            Logger.log("Tt --> JsonObject : " + jsonObject);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void registerReport(Context context, String uuId) {
        Logger.log("registerReport --> Context : " + context + " , uuId : " + uuId);
        try {
            AppLog.setUserUniqueID(uuId);
            GameReportHelper.onEventRegister("register", true);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void payReport(Context context, String productId, String productName, int price) {
        Logger.log("payReport --> Context : " + context + " , Price : " + price);
        try {
            // Zero or negative prices send no purchase event at all.
            if (price <= 0) {
                Logger.log("reportPay amount <= 0");
                return;
            }
            // Null or empty names and ids fall back to "pay", so the event always carries both.
            if (productName == null || productName.equals("")) {
                productName = "pay";
            }
            if (productId == null || productId.equals("")) {
                productId = "pay";
            }
            //渠道备注，可以描述清楚当前的渠道地址或来源
            String channel;
            // For example, sub-channel "42" gives "mobile-pay42" with no separator, while the
            // default id gives plain "mobile-pay". A null id stored by channelSdkOnInit throws
            // here and is caught below.
            if (!subChannelId.equals("mobile-pay")) {
                channel = "mobile-pay" + subChannelId;
            } else {
                channel = "mobile-pay";
            }
            Logger.log("reportPay Deal Params -- > type : pay , ProductName : " + productName + " , ProductId : " + productId + " , number : 1 , channel :" + channel + " , currency : CNY , Price : " + price);
            // Quantity is fixed at 1 and currency at CNY; the price is passed on as the int
            // received, in the caller's unit.
            GameReportHelper.onEventPurchase("pay", productName, productId, 1, channel, "CNY", true, price);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void logoutReport(Context context) {
        Logger.log("logoutReport --> Context : " + context);
        try {
            // Clearing the user id means later events are no longer tied to the logged-out user.
            AppLog.setUserUniqueID(null);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void createRoleReport(Context context, String roleId) {
        Logger.log("createRoleReport --> Context : " + context + " , RoleId : " + roleId);
        try {
            GameReportHelper.onEventCreateGameRole(roleId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void roleLevelReport(Context context, int level) {
        Logger.log("roleLevelReport --> Context : " + context + " , Level : " + level);
        try {
            GameReportHelper.onEventUpdateLevel(level);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Exit and the application, activity and permission hooks below send nothing to AppLog.
     */
    @Override
    public void exitGameReport(Context context) {

    }

    @Override
    public void applicationOnCreate(Application application, Context context, String qAppKey) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }
}
