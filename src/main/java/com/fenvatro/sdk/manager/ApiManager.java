/*
 * Wraps one HttpManager behind a lazily created singleton and turns SDK actions into backend
 * requests: the feature switch, the install report, login, registration, SMS codes, password
 * reset, phone binding, role reports, payment orders, real-name checks and activity rewards. init
 * must run first. It stores the activity, reads the channel id and oaid from ChannelManager and
 * configures the HttpManager that the other methods use without a null check. Each method fills a
 * fresh parameter map in the shared mDataMap field, often adding the current account's sid or
 * name, then sends it under a method-name string. It logs the reply and hands the caller's
 * callback the raw data string on success or the message on failure.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.models.Constants;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.ui.redPacket.exchange.IRedPacketExchangeCallback;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.manager.HttpManager;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.models.OrderInfo;

import java.util.HashMap;

/**
 * The only state kept between calls is the activity, the HttpManager and the last parameter map. A
 * second init call replaces both the activity and the HttpManager for every later request.
 */
public class ApiManager {

    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it, a thread
     * could see a non-null reference to an object whose construction is not yet visible to it.
     */
    private static volatile ApiManager instance;

    /**
     * The private constructor leaves getInstance as the only way to obtain the object, so every
     * caller shares the same HttpManager and mDataMap.
     */
    private ApiManager() {

    }

    public static ApiManager getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both passed the first check from creating two
        // instances.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by init and kept for the singleton's lifetime. It is used for channel lookups in init
     * and implGetPayInfo, and to post the forced logout onto the UI thread.
     */
    private Activity mActivity;
    /**
     * Null until init succeeds. A request method called earlier throws a NullPointerException at
     * the request call. Most methods catch and log it, so the caller's callback is never invoked.
     */
    private HttpManager mManager;
    /**
     * Scratch map shared by all request methods. Each method assigns a new HashMap before adding
     * keys, so the map passed to request is the one built in that same call.
     */
    private HashMap<String, String> mDataMap;

    public void init(Activity activity, String appId, String appKey) {
        try {
            // The activity is stored before anything else so that the channel lookups below, and
            // the logout lambda created later, can use it.
            mActivity = activity;
            String channelId = ChannelManager.getInstance().getChannelId(mActivity);
            // The returned value is not kept. The call is made only so it runs before the
            // HttpManager is built.
            ChannelManager.getInstance().getUdId(mActivity);
            // appId and appKey come straight from the caller, and the SDK version from Constants.
            // The channel id and oaid are attached by the chained setters that follow.
            mManager = new HttpManager(mActivity, appId, appKey, Constants.SDK_VERSION);
            mManager.setChannelId(channelId)
                    .setOaId(ChannelManager.getInstance().getOaId(mActivity))
                    .setSpecialErrorCallback((code, message, data) -> {
                        Logger.log("Special Callback --> Code : " + code + " , Msg : " + message + " , Data : " + data);
                        if (code == HttpCode.REQUEST_CALLBACK_ERROR) {
                            mActivity.runOnUiThread(() -> ChannelManager.getInstance().forceLogoutCurrentAccount(message));
                        }
                    });
        } catch (Exception e) {
            // An exception anywhere in init is only logged, which can leave mManager null or
            // missing the channel and oaid setters. Later requests then fail or go out without
            // those values.
            Logger.error(e);
        }
    }

    /**
     * 获取开关状态
     */
    public void switchState(IApiCallback callback) {
        // Sends an empty parameter map, so the request carries only what HttpManager adds on its
        // own. The reply data is passed to the caller unparsed.
        Logger.log("switchState");
        try {
            mDataMap = new HashMap<>();
            // A null callback is accepted by every method here; the result is then only logged.
            mManager.request("https://api.sdk.example", "sdk.game.switchState", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("switchState --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        // data is the raw response string. Parsing it is left entirely to the
                        // IApiCallback implementation.
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("switchState --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or sending the request is logged, and the
            // callback receives neither onSuccess nor onFailed.
            Logger.error(e);
        }
    }

    /**
     * sdk初始化激活上报
     */
    public void activeAppReport(IApiCallback callback) {
        Logger.log("activeAppReport");
        try {
            mDataMap = new HashMap<>();
            // All three channel values come from the same ChannelInfo object. If getChannelInfo
            // returns null, the first put throws, the catch logs it and no report is sent.
            mDataMap.put("decryptChannel", ChannelManager.getInstance().getChannelInfo().getDecryptionChannelId());
            mDataMap.put("unDecryptChannel", ChannelManager.getInstance().getChannelInfo().getEncryptionChannel());
            mDataMap.put("oldChannel", ChannelManager.getInstance().getChannelInfo().getU8OldChannel());
            mManager.request("https://api.sdk.example", "sdk.game.initsdk", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("activeAppReport --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("activeAppReport --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 账号密码登录
     *
     * @param username 账号
     * @param pwd      密码
     * @param callback 回调
     */
    public void login(String username, String pwd, IApiCallback callback) {
        // Only the username is logged. The password appears nowhere in the log line or in the map
        // except as its MD5 digest.
        Logger.log("login , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The password is hashed with Md5Util before it enters the map, so the request carries
            // the digest under the passwd key, never the plain text.
            mDataMap.put("passwd", Md5Util.getMd5String(pwd));
            mManager.request("https://api.sdk.example", "sdk.user.login", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("login --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("login --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 手机号Token登录接口
     *
     * @param mobile   手机号
     * @param token    token
     * @param callback 回调
     */
    public void phoneTokenLogin(String mobile, String token, IApiCallback callback) {
        Logger.log("phoneTokenLogin , phone : " + mobile);
        try {
            mDataMap = new HashMap<>();
            // The same mobile value is sent under both the username and mobile keys; the token
            // travels alongside it unchanged.
            mDataMap.put("username", mobile);
            mDataMap.put("mobile", mobile);
            mDataMap.put("token", token);
            mManager.request("https://api.sdk.example", "sdk.user.mobileTokenLogin", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("phoneTokenLogin --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("phoneTokenLogin --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 手机号短信登录
     *
     * @param username 账号
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public void phoneSmsLogin(String username, String mobile, String code, IApiCallback callback) {
        // The log line includes the verification code as well as the username and phone number.
        Logger.log("phoneSmsLogin , username : " + username + ", phone : " + mobile + ", code : " + code);
        try {
            mDataMap = new HashMap<>();
            // Unlike phoneTokenLogin, username and mobile are separate arguments here. Both are
            // sent, together with the SMS code.
            mDataMap.put("username", username);
            mDataMap.put("mobile", mobile);
            mDataMap.put("code", code);
            mManager.request("https://api.sdk.example", "sdk.user.mobileSmsLogin", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("phoneSmsLogin --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("phoneSmsLogin --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 账号密码注册接口
     *
     * @param username 账号
     * @param pwd      密码
     * @param callback 回调
     */
    public void register(String username, String pwd, IApiCallback callback) {
        Logger.log("register , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The password is hashed exactly as login hashes it, so registration and login both
            // send the MD5 digest under passwd.
            mDataMap.put("passwd", Md5Util.getMd5String(pwd));
            mManager.request("https://api.sdk.example", "sdk.user.reg", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("register --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("register --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 发送短信验证码接口
     *
     * @param username 账号
     * @param mobile   手机号
     * @param callback 回调
     */
    public void sendSmsCode(String username, String mobile, IApiCallback callback) {
        // This overload takes no event and calls sdk.user.code. The four-argument overload below
        // adds an event and calls a different method.
        Logger.log("sendSmsCode");
        try {
            mDataMap = new HashMap<>();
            // username is optional. Passing null leaves the key out of the map rather than sending
            // a null value.
            if (username != null) {
                mDataMap.put("username", username);
            }
            mDataMap.put("mobile", mobile);
            // The sid is attached only when an account is logged in, so this request can also be
            // made before login. getCurrentLoginAccount is called twice, and both calls must
            // return the same account for the check to hold.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.code", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("sendSmsCode --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("sendSmsCode --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 发送短信验证码接口
     *
     * @param username 账号
     * @param mobile   手机号
     * @param event    事件
     * @param callback 回调
     */
    public void sendSmsCode(String username, String mobile, String event, IApiCallback callback) {
        // Same parameter handling as the three-argument overload, plus an event field, but sent to
        // sdk.user.checkMobileSendSms.
        Logger.log("sendSmsCode");
        try {
            mDataMap = new HashMap<>();
            if (username != null) {
                mDataMap.put("username", username);
            }
            mDataMap.put("mobile", mobile);
            // event is stored as given. Unlike username, it is not null-checked, so a null event
            // is put into the map as a null value.
            mDataMap.put("event", event);
            // As in the other overload, the sid is included only while an account is logged in.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.checkMobileSendSms", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("sendSmsCode --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("sendSmsCode --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 校验验证码接口
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public void checkSmsCode(String mobile, String code, IApiCallback callback) {
        Logger.log("checkSmsCode --> phone : " + mobile + ", code : " + code);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("mobile", mobile);
            mDataMap.put("code", code);
            // The event is fixed to resetPwd whatever the caller wants, so this check always runs
            // against the password-reset flow.
            mDataMap.put("event", "resetPwd");
            // The sid is optional here too, so the code can be checked while logged out.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.checkSmsMatchMobile", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("checkSmsCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("checkSmsCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 重置密码
     *
     * @param token    token
     * @param mobile   手机号
     * @param pwd      密码
     * @param callback 回调
     */
    public void resetAccountPassByMobile(String token, String mobile, String pwd, IApiCallback callback) {
        Logger.log("resetAccountPassByMobile , phone : " + mobile);
        try {
            mDataMap = new HashMap<>();
            // The token comes from the caller unchanged. The new password is hashed with Md5Util
            // like every other password field in this class.
            mDataMap.put("token", token);
            mDataMap.put("mobile", mobile);
            mDataMap.put("passwd", Md5Util.getMd5String(pwd));
            // The sid is included only when a current account exists.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.resetPwd", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("resetAccountPassByMobile --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("resetAccountPassByMobile --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 重置账号密码
     *
     * @param username 账号
     * @param pwd      密码
     * @param callback 回调
     */
    public void resetAccountPass(String username, String pwd, IApiCallback callback) {
        Logger.log("resetAccountPass , username : " + username);
        try {
            mDataMap = new HashMap<>();
            // Resets by username alone: there is no token or SMS code, only the MD5 of the new
            // password, sent to sdk.user.updatePwd.
            mDataMap.put("username", username);
            mDataMap.put("passwd", Md5Util.getMd5String(pwd));
            // The sid of the logged-in account is added when there is one, as in the mobile reset
            // path.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.updatePwd", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("resetAccountPass --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("resetAccountPass --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 绑定手机号
     *
     * @param username 账号
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public void bindMobilePhone(String username, String mobile, String code, IApiCallback callback) {
        // The log line records the verification code along with the username and phone number.
        Logger.log("bindMobilePhone , username : " + username + ", phone : " + mobile + ", code : " + code);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mDataMap.put("mobile", mobile);
            mDataMap.put("code", code);
            // The sid of the current login is attached when present, alongside the username,
            // mobile and SMS code.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.sdk.example", "sdk.user.bindMobile", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("bindMobilePhone --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("bindMobilePhone --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 提交玩家游戏信息
     *
     * @param data     游戏角色信息
     * @param callback 回调
     */
    public void reportGameInfo(FawUserExtraData data, IApiCallback callback) {
        // This method needs a logged-in account. With none, getUid throws on null, the catch logs
        // it and nothing is sent.
        Logger.log("reportGameInfo , UserExtraData : " + data);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("uid", ChannelManager.getInstance().getCurrentLoginAccount().getUid());
            mDataMap.put("roleName", data.getRoleName());
            mDataMap.put("userName", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("roleID", data.getRoleId());
            mDataMap.put("roleLevel", data.getRoleLevel());
            mDataMap.put("serverId", data.getServerId());
            mDataMap.put("serverName", data.getServerName());
            mDataMap.put("payLevel", data.getRechargeLevel());
            // Only roleCreateTime is null-guarded, becoming an empty string. The other role fields
            // are put exactly as the getters return them.
            mDataMap.put("roleCreateTime", data.getRoleCreateTime() == null ? "" : data.getRoleCreateTime());
            mDataMap.put("extends", data.getExtension());
            // Maps the report type to an event string, for example LevelUp to levelUp and
            // CreateRole to create. A type with no case here adds no event key, and a null type
            // throws in the switch, which the catch logs.
            switch (data.getType()) {
                case LevelUp:
                    mDataMap.put("event", "levelUp");
                    break;
                case ExitGame:
                    mDataMap.put("event", "leaveGame");
                    break;
                case EnterGame:
                    mDataMap.put("event", "enterGame");
                    break;
                case CreateRole:
                    mDataMap.put("event", "create");
                    break;
                case SelectServer:
                    mDataMap.put("event", "selectServer");
                    break;
            }
            // Every report type goes to the same sdk.game.enterGame method; only the event field
            // tells them apart.
            mManager.request("https://api.sdk.example", "sdk.game.enterGame", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("reportGameInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("reportGameInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 获取服务器支付接口状态
     *
     * @param callback 回调
     */
    public void getPayState(OrderInfo orderInfo, IApiCallback callback) {
        Logger.log("getPayState , OrderInfo : " + orderInfo);
        try {
            mDataMap = new HashMap<>();
            // Needs a logged-in account for the username. Only the username and the order's price
            // are sent, to ask the server which payment options apply.
            mDataMap.put("username", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("price", orderInfo.getPrice());
            mManager.request("https://api.sdk.example", "sdk.pay.getPayState", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getPayState --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getPayState --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 获取服务器订单
     *
     * @param payChannel 支付渠道
     * @param orderInfo  支付订单Key
     * @param callback   回调
     */
    public void getOrderInfo(String payChannel, OrderInfo orderInfo, IApiCallback callback) {
        Logger.log("getOrderInfo , PayChannel : " + payChannel + " , OrderInfo : " + orderInfo);
        try {
            mDataMap = new HashMap<>();
            // The username comes from the current login account. With none, this line throws, and
            // the exception goes to the catch at the end of the method.
            mDataMap.put("username", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("price", orderInfo.getPrice());
            mDataMap.put("payChannel", payChannel);
            mDataMap.put("serverName", orderInfo.getServerName());
            mDataMap.put("serverId", orderInfo.getServerId());
            mDataMap.put("roleName", orderInfo.getRoleName());
            mDataMap.put("roleID", orderInfo.getRoleId());
            mDataMap.put("roleLevel", orderInfo.getRoleLevel());
            // Several OrderInfo fields go out under other keys: productName as goodsName,
            // productId as goodsID, cpOrderId as cpOrder and extension as extends.
            mDataMap.put("goodsName", orderInfo.getProductName());
            mDataMap.put("goodsID", orderInfo.getProductId());
            mDataMap.put("cpOrder", orderInfo.getCpOrderId());
            mDataMap.put("extends", orderInfo.getExtension());
            mManager.request("https://api.sdk.example", "sdk.pay.getAppOrder", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getOrderInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getOrderInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions in this method are printed to standard error with printStackTrace rather
            // than passed to Logger.error.
            e.printStackTrace();
        }
    }

    /**
     * 检查订单支付结果
     *
     * @param orderInfo 支付订单Key，订单号、渠道标识
     * @param callback  回调
     */
    public void checkPayResult(OrderInfo orderInfo, IApiCallback callback) {
        Logger.log("checkPayResult , OrderInfo : " + orderInfo);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("order_id", orderInfo.getOrderId());
            // The channel sent here is the order's own pay channel value. A null pay channel
            // throws, and printStackTrace reports it.
            mDataMap.put("channel", orderInfo.getPayChannel().getValue());
            mManager.request("https://api.sdk.example", "sdk.pay.query", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    // The log lines in this callback carry the getOrderInfo label, so look for
                    // that text when tracing a payment query.
                    Logger.log("getOrderInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getOrderInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回传支付关系
     *
     * @param orderInfo 支付订单Key，订单号、渠道标识
     * @param callback  回调
     */
    public void implGetPayInfo(OrderInfo orderInfo, IApiCallback callback) {
        Logger.log("implGetPayInfo , OrderInfo : " + orderInfo);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("order_id", orderInfo.getOrderId());
            // Unlike checkPayResult, channel here is the app's channel id from ChannelManager, not
            // the order's pay channel.
            mDataMap.put("channel", ChannelManager.getInstance().getChannelId(mActivity));
            // An sdkchannel field is added for two specific implementation SDK names, each mapped
            // to its own value. Any other name sends no sdkchannel. A null name throws at equals
            // and is printed.
            if (ChannelConfigs.getImplSdkName(mActivity).equals("KuaiShou")) {
                mDataMap.put("sdkchannel", "kschannel");
            }
            // The two checks are independent, but at most one can match because the compared names
            // differ.
            if (ChannelConfigs.getImplSdkName(mActivity).equals("Tt")) {
                mDataMap.put("sdkchannel", "ttchannel");
            }
            mManager.request("https://api.sdk.example", "sdk.pay.channelReturn", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    // This callback also logs under the getOrderInfo label.
                    Logger.log("getOrderInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getOrderInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名上报
     *
     * @param username 账号
     * @param name     姓名
     * @param idNumber 身份证号
     * @param callback 回调
     */
    public void realNameUser(String username, String name, String idNumber, IApiCallback callback) {
        // Only the username is logged; the real name and ID number go into the map but not the
        // log.
        Logger.log("realNameUser , username : " + username);
        // This method has no try/catch. An exception thrown while building or sending, such as a
        // null mManager before init, reaches the caller instead of being logged.
        mDataMap = new HashMap<>();
        mDataMap.put("username", username);
        mDataMap.put("realName", name);
        mDataMap.put("idCard", idNumber);
        mManager.request("https://api.sdk.example", "sdk.user.realName", mDataMap, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String msg, String data) {
                Logger.log("realNameUser --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(HttpCode code, String msg) {
                Logger.log("realNameUser --> Failed , code : " + code + " , msg : " + msg);
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    /**
     * 实名计时上报
     *
     * @param username 账号
     * @param callback 回调
     */
    public void realNameTiming(String username, IApiCallback callback) {
        Logger.log("realNameTiming , username : " + username);
        try {
            mDataMap = new HashMap<>();
            // Only the username is sent; any timing value is worked out on the server from this
            // call.
            mDataMap.put("username", username);
            mManager.request("https://api.sdk.example", "sdk.realName.timing", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("realNameTiming --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("realNameTiming --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 获取活动信息
     *
     * @param uid      用户Id
     * @param username 账号
     * @param callback 回调
     */
    public void getMineInfo(String uid, String username, IApiCallback callback) {
        Logger.log("getMineInfo , Uid : " + uid + "username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mDataMap.put("uid", uid);
            // Role fields are added only when the current extra data is set. Without it, the
            // request carries just the username and uid.
            if (ChannelManager.getInstance().getCurrentUserExtraData() != null) {
                // getCurrentUserExtraData is called again for each field, so all four values
                // depend on it returning the same object each time.
                mDataMap.put("serverId", ChannelManager.getInstance().getCurrentUserExtraData().getServerId());
                mDataMap.put("roleId", ChannelManager.getInstance().getCurrentUserExtraData().getRoleId());
                mDataMap.put("roleName", ChannelManager.getInstance().getCurrentUserExtraData().getRoleName());
                mDataMap.put("roleLevel", ChannelManager.getInstance().getCurrentUserExtraData().getRoleLevel());
            }
            mManager.request("https://api.sdk.example", "sdk.activity.my", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getMineInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getMineInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 获取微信绑定code
     *
     * @param accountId 账号
     * @param callback  回调
     */
    public void getWeChatBindCode(String accountId, IApiCallback callback) {
        Logger.log("getWeChatBindCode");
        try {
            mDataMap = new HashMap<>();
            // The accountId argument is sent under the username key.
            mDataMap.put("username", accountId);
            mManager.request("https://api.sdk.example", "sdk.activity.getBindCode", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getWeChatBindCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getWeChatBindCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 绑定支付宝账号
     *
     * @param zfbId    支付宝Id
     * @param callback 回调
     */
    public void bindingAlipay(String zfbId, IApiCallback callback) {
        // The entry log line uses the getMineInfo label; the callback lines below use
        // bindingAlipay.
        Logger.log("getMineInfo");
        try {
            mDataMap = new HashMap<>();
            // The username comes from the current login account. With no login this throws, is
            // logged, and no binding is sent.
            mDataMap.put("username", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("zfbAccount", zfbId);
            mManager.request("https://api.sdk.example", "sdk.activity.bindZfb", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("bindingAlipay --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("bindingAlipay --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 获取红包详情，主播账号使用单独接口
     */
    public void redPacketDetails(IApiCallback callback) {
        Logger.log("redPacketDetails");
        try {
            // The account is read once and reused for both the username and the endpoint choice. A
            // null account throws at getUserName and is logged.
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            mDataMap = new HashMap<>();
            mDataMap.put("username", userAccount.getUserName());
            // Anchor accounts are sent to the _liver variant of the details method; all other
            // accounts use sdk.activity.wdDetail.
            String api = userAccount.isAnchor() ? "sdk.activity.wdDetail_liver" : "sdk.activity.wdDetail";
            mManager.request("https://api.sdk.example", api, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("redPacketDetails --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("redPacketDetails --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 红包兑换
     *
     * @param amount     兑换金额
     * @param serverId   选择的服务器Id
     * @param serverName 选择的服务器名称
     * @param roleId     选择的角色Id
     * @param roleLevel  选择的角色等级
     * @param roleName   选择的角色名称
     * @param createTime 选择的角色创角时间
     * @param rewardType 选择的兑换方式
     * @param callback   回调
     */
    public void exChangeAmount(String amount, String serverId, String serverName, String roleId, String roleLevel, String roleName, String createTime, int rewardType, IRedPacketExchangeCallback callback) {
        Logger.log("exChangeAmount");
        try {
            // A null current account makes the username and uid lookups throw, which the catch
            // logs, so no exchange is attempted.
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            mDataMap = new HashMap<>();
            mDataMap.put("amount", amount);
            mDataMap.put("username", userAccount.getUserName());
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleName", roleName);
            mDataMap.put("roleId", roleId);
            mDataMap.put("serverId", serverId);
            mDataMap.put("serverName", serverName);
            mDataMap.put("roleLevel", roleLevel);
            // rewardType is the only int parameter and is turned into its decimal string, so 2 is
            // sent as "2".
            mDataMap.put("rewardType", String.valueOf(rewardType));
            mDataMap.put("uid", userAccount.getUid());
            // Anchor accounts use sdk.activity.exchange_liver and everyone else uses
            // sdk.activity.exchange, the same rule as redPacketDetails.
            String api = userAccount.isAnchor() ? "sdk.activity.exchange_liver" : "sdk.activity.exchange";
            mManager.request("https://api.sdk.example", api, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("exChangeAmount --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("exChangeAmount --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        // A failure message starting with NotReachTarget goes to onShowMessage
                        // with the "NotReachTarget:" text removed, so "NotReachTarget:need 3 more"
                        // becomes "need 3 more". Every other message goes to onFailed. A null
                        // message throws at startsWith.
                        if (msg.startsWith("NotReachTarget")) {
                            String tip = msg.replace("NotReachTarget:", "");
                            callback.onShowMessage(tip);
                        } else {
                            callback.onFailed(msg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 获取新用户红包列表
     *
     * @param uid        用户Id
     * @param username   用户名称
     * @param serverId   选择的服务器Id
     * @param roleId     选择的角色Id
     * @param roleLevel  选择的角色等级
     * @param createTime 选择的角色创角时间
     */
    public void getRegBagList(String uid, String username, String serverId, String roleId, String roleLevel, String createTime, IApiCallback callback) {
        Logger.log("getRegBagList");
        try {
            mDataMap = new HashMap<>();
            // Unlike receiveRegBag, this list request sends no serverName or roleName. The role
            // and server ids come straight from the caller.
            mDataMap.put("username", username);
            mDataMap.put("roleId", roleId);
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleLevel", roleLevel);
            mDataMap.put("serverId", serverId);
            mDataMap.put("uid", uid);
            mManager.request("https://api.sdk.example", "sdk.activity.userGain", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getRegBagList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getRegBagList --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 领取新用户礼包
     *
     * @param uid        用户Id
     * @param username   用户名称
     * @param type       奖励类型
     * @param rewardId   奖励Id
     * @param serverId   选择的服务器Id
     * @param serverName 选择的服务器名称
     * @param roleId     选择的角色Id
     * @param roleLevel  选择的角色等级
     * @param roleName   选择的角色名称
     * @param createTime 选择的角色创角时间
     */
    public void receiveRegBag(String uid, String username, int type, int rewardId, String serverId, String serverName, String roleId, String roleLevel, String roleName, String createTime, IApiCallback callback) {
        Logger.log("receiveRegBag");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The int reward type and reward id are sent as decimal strings. The remaining role
            // and server fields are passed through unchanged.
            mDataMap.put("rewardType", String.valueOf(type));
            mDataMap.put("rewardId", String.valueOf(rewardId));
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleId", roleId);
            mDataMap.put("roleLevel", roleLevel);
            mDataMap.put("roleName", roleName);
            mDataMap.put("serverId", serverId);
            mDataMap.put("serverName", serverName);
            mDataMap.put("uid", uid);
            mManager.request("https://api.sdk.example", "sdk.activity.getReward", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("receiveRegBag --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("receiveRegBag --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 获取礼包列表
     *
     * @param callback 回调
     */
    public void getGiftList(int page, IApiCallback callback) {
        Logger.log("getGiftList , page : " + page);
        try {
            mDataMap = new HashMap<>();
            // The page number is sent as given, and the page size is fixed at 10. No account field
            // is added, so the list does not depend on who is logged in.
            mDataMap.put("page", String.valueOf(page));
            mDataMap.put("num", "10");
            mManager.request("https://api.sdk.example", "sdk.activity.getGiftList", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getGiftList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getGiftList --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 获取礼包码
     *
     * @param username 用户账号
     * @param giftId   礼包Id
     * @param callback 回调
     */
    public void getGiftCode(String username, String giftId, IApiCallback callback) {
        Logger.log("getGiftCode , username :" + username + " , giftId : " + giftId);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // Only the username and gift id are sent; the gift code itself comes back in the
            // success data.
            mDataMap.put("giftId", giftId);
            mManager.request("https://api.sdk.example", "sdk.activity.getCdk", mDataMap, new IHttpCallback() {

                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getGiftCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getGiftCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 发送红包接口
     *
     * @param username       用户账号
     * @param count          数量
     * @param amount         金额
     * @param expirationTime 过期时间
     * @param callback       回调
     */
    public void sendReward(String username, String count, String amount, String expirationTime, IApiCallback callback) {
        // The entry log records every argument, including amount and expiry, before the request is
        // built.
        Logger.log("sendReward --> username : " + username + " , count : " + count + " , amount : " + amount + " , time : " + expirationTime);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The caller's names are renamed on the wire: count as num, amount as money,
            // expirationTime as ttl. All are strings passed through without checks.
            mDataMap.put("num", count);
            mDataMap.put("money", amount);
            mDataMap.put("ttl", expirationTime);
            mManager.request("https://api.sdk.example", "sdk.activity.sendReward", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("sendReward --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("sendReward --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


}
