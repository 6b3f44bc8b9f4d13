/*
 * Shows and dismisses the SDK's dialogs through one lazily created singleton that keeps a
 * reference to the most recent dialog of each kind. showUi and dismissUi take a UiOperationCode
 * and run on the UI thread through Activity.runOnUiThread. Several showUi cases read a JSON
 * payload from UiExtension.getMessage() and pass the values to the dialog's constructor. The
 * dedicated show methods for opening, real-name, phone binding, login and loading dialogs run on
 * the calling thread and build their own JSON message. The lifecycle methods pass activity events
 * to the two customer-service dialogs and the floating web dialog while they are showing, and hide
 * the floating view for resume, pause and result events.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.operation.BindingPhoneOperationType;
import com.fenvatro.sdk.models.operation.RealNameOperationType;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.alipay.binding.AlipayBindingDialog;
import com.fenvatro.sdk.ui.autoLogin.AutoLoginDialog;
import com.fenvatro.sdk.ui.bindphone.normal.BindingPhoneDialog;
import com.fenvatro.sdk.ui.bindphone.rebPacket.RebPacketBindingPhoneDialog;
import com.fenvatro.sdk.ui.customerService.normal.CustomerServiceDialog;
import com.fenvatro.sdk.ui.customerService.redPacket.RedPacketCustomerServiceDialog;
import com.fenvatro.sdk.ui.exit.ExitDialog;
import com.fenvatro.sdk.ui.floatview.hide.FloatViewHideTipDialog;
import com.fenvatro.sdk.ui.floatview.normal.FloatViewDialog;
import com.fenvatro.sdk.ui.floatview.web.FloatViewWebDialog;
import com.fenvatro.sdk.ui.forgetPass.ForgetPasswordDialog;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.login.delete.DeleteAccountConfirmDialog;
import com.fenvatro.sdk.ui.opening.OpeningDialog;
import com.fenvatro.sdk.ui.otherFindPass.OtherWayFindPasswordDialog;
import com.fenvatro.sdk.ui.pay.PayDialog;
import com.fenvatro.sdk.ui.publicAccount.PublicDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.fenvatro.sdk.ui.realname.confirm.RealNameConfirmInfoDialog;
import com.fenvatro.sdk.ui.receiveGift.ReceiveGiftDialog;
import com.fenvatro.sdk.ui.redPacket.detail.RedPacketDetailDialog;
import com.fenvatro.sdk.ui.redPacket.exchange.RedPacketExchangeDialog;
import com.fenvatro.sdk.ui.redPacket.rule.RedPacketActivityRuleDialog;
import com.fenvatro.sdk.ui.redbag.RedBagDialog;
import com.fenvatro.sdk.ui.resetPass.normal.ResetPasswordDialog;
import com.fenvatro.sdk.ui.resetPass.redPacket.RedPacketResetPasswordDialog;
import com.fenvatro.sdk.ui.sendReward.SendRewardDialog;
import com.fenvatro.sdk.ui.shareGame.ShareGameDialog;
import com.fenvatro.sdk.ui.switchAccount.SwitchAccountDialog;
import com.fenvatro.sdk.ui.userLogout.UserLogoutDialog;
import com.fenvatro.sdk.ui.wechat.binding.WechatBindingDialog;
import com.fenvatro.sdk.ui.wechat.check.WechatCheckRealNameDialog;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.payment.models.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UiManager {

    /**
     * volatile makes the double-checked locking in getInstance work, so a thread that reads a
     * non-null instance also sees it fully constructed.
     */
    private static volatile UiManager instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static UiManager getInstance() {
        if (instance == null) {
            synchronized (UiManager.class) {
                if (instance == null) {
                    instance = new UiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private UiManager() {

    }

    /**
     * Set by init and null until then. It is read only by the SendReward and SwitchAccount cases
     * of showUi, which use it in place of the activity passed to showUi.
     */
    private Activity mActivity;

    /**
     * Each call replaces the stored activity. It must run before SendReward or SwitchAccount is
     * shown, or those dialogs are built with a null activity.
     */
    public void init(Activity activity) {
        try {
            this.mActivity = activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each dialog field holds the last dialog of its kind that was created here. Show paths
     * overwrite the field without dismissing the old instance, and dismiss paths read it, so only
     * the most recently created dialog of a kind can be closed through this class.
     */
    private AutoLoginDialog mAutoLoginDialog;
    private LoginDialog mLoginDialog;
    private DeleteAccountConfirmDialog mDeleteAccountConfirmDialog; //删除账号确认
    private ForgetPasswordDialog mForgetPasswordDialog; //找回密码
    private ResetPasswordDialog mResetPasswordDialog; //找回密码 输入新密码
    private OtherWayFindPasswordDialog mOtherWayFindPasswordDialog; //其它方式找回密码
    private RedPacketResetPasswordDialog mRedPacketResetPasswordDialog; //重置密码
    private PublicDialog mPublicDialog;//公众号二维码
    private ExitDialog mExitDialog; //退出
    private CustomerServiceDialog mCustomerServiceDialog; //在线客服
    private RedPacketCustomerServiceDialog mRedPacketCustomerServiceDialog;
    private OpeningDialog mOpeningDialog;
    private PayDialog mPayDialog;
    private FloatViewDialog mFloatViewDialog;
    private FloatViewWebDialog mFloatViewWebDialog;
    private FloatViewHideTipDialog mFloatViewHideTipDialog;
    private RealNameDialog mRealNameDialog; //实名认证
    /**
     * Managed only by showLoadingDialog and dismissLoadingDialog, not by the operation-code
     * switches.
     */
    private LoadingDialog mLoadingDialog;
    private BindingPhoneDialog mBindingPhoneDialog;
    private RebPacketBindingPhoneDialog mRedPacketBindingPhoneDialog;
    private RedBagDialog mRedBagDialog;
    private RedPacketDetailDialog mRedPacketDetailDialog;
    private ShareGameDialog mShareGameDialog;
    private RedPacketActivityRuleDialog mRedPacketActivityRuleDialog;
    private WechatBindingDialog mWechatBindingDialog;
    private AlipayBindingDialog mAlipayBindingDialog;
    private RedPacketExchangeDialog mRedPacketExchangeDialog;
    private RealNameConfirmInfoDialog mRealNameConfirmInfoDialog;
    private WechatCheckRealNameDialog mWechatCheckRealNameDialog;
    private UserLogoutDialog mUserLogoutDialog;
    private ReceiveGiftDialog mReceiveGiftDialog;
    private SendRewardDialog mSendRewardDialog;
    private SwitchAccountDialog mSwitchAccountDialog; //切换游戏账号


    /**
     * Passes a fresh UiExtension. It suits codes whose case never reads the message; codes that
     * parse a JSON payload need the three-argument overload with a populated message.
     */
    public void showUi(Activity activity, UiOperationCode uiOperationCode) {
        showUi(activity, uiOperationCode, new UiExtension());
    }

    /**
     * Logs the request, then runs the switch on the UI thread. Each case creates a new dialog,
     * stores it in its field and shows it. Cases that parse the message catch JSONException from a
     * malformed payload or a missing key, print it and show nothing, and the field keeps its
     * previous dialog. Codes without a case, such as Opening, do nothing here.
     */
    public void showUi(Activity activity, UiOperationCode uiOperationCode, UiExtension uiExtension) {

        Logger.log("Show Ui --> " + activity + " , Code : " + uiOperationCode + " , Extension : " + uiExtension);

        try {
            // runOnUiThread runs the action at once when called on the UI thread and posts it
            // otherwise. The outer catch therefore only sees exceptions thrown inside the switch
            // in the first situation; when the action is posted, they surface on the UI thread.
            activity.runOnUiThread(() -> {

                switch (uiOperationCode) {

                    //自动登录
                    case autoLogin:

                        mAutoLoginDialog = new AutoLoginDialog(activity);
                        mAutoLoginDialog.show();

                        break;


                    case deleteAccountConfirm:

                        // The message is passed through as a raw string, not parsed as JSON.
                        mDeleteAccountConfirmDialog = new DeleteAccountConfirmDialog(activity, uiExtension.getMessage());
                        mDeleteAccountConfirmDialog.show();

                        break;


                    case ForgetPassword:

                        mForgetPasswordDialog = new ForgetPasswordDialog(activity);
                        mForgetPasswordDialog.show();

                        break;

                    case ResetPassword:

                        try {
                            // Expects an object such as {"username":"u","token":"t","phone":"p"}.
                            // getString throws on any missing key, so all three are required;
                            // without "phone", for example, no reset dialog is shown.
                            JSONObject resetPasswordMessage = new JSONObject(uiExtension.getMessage());
                            String username = resetPasswordMessage.getString("username");
                            String token = resetPasswordMessage.getString("token");
                            String phone = resetPasswordMessage.getString("phone");
                            mResetPasswordDialog = new ResetPasswordDialog(activity, username, token, phone);
                            mResetPasswordDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    // This red-packet variant takes no payload, unlike ResetPassword above.
                    case ResetPasswordRedPacket:

                        mRedPacketResetPasswordDialog = new RedPacketResetPasswordDialog(activity);
                        mRedPacketResetPasswordDialog.show();

                        break;


                    case OtherWayFindPassword:

                        mOtherWayFindPasswordDialog = new OtherWayFindPasswordDialog(activity);
                        mOtherWayFindPasswordDialog.show();

                        break;

                    // 退出游戏
                    case exitGame:
                        mExitDialog = new ExitDialog(activity);
                        mExitDialog.show();
                        break;

                    // 在线客服
                    case CustomerServiceOnline:
                        mCustomerServiceDialog = new CustomerServiceDialog(activity);
                        mCustomerServiceDialog.show();
                        break;

                    case CustomerServiceOnlineRedPacket:
                        mRedPacketCustomerServiceDialog = new RedPacketCustomerServiceDialog(activity);
                        mRedPacketCustomerServiceDialog.show();
                        break;

                    // 支付
                    case Pay:
                        try {
                            // "orderInfo" is read as a string and deserialized by Gson into
                            // OrderInfo. A JsonSyntaxException from Gson is unchecked and is not
                            // caught by the JSONException handler below.
                            JSONObject payMessage = new JSONObject(uiExtension.getMessage());
                            String orderInfoJson = payMessage.getString("orderInfo");
                            OrderInfo orderInfo = new Gson().fromJson(orderInfoJson, OrderInfo.class);

                            mPayDialog = new PayDialog(activity, orderInfo);
                            mPayDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    // 悬浮窗
                    case FloatDialog:
                        mFloatViewDialog = new FloatViewDialog(activity);
                        mFloatViewDialog.show();
                        break;

                    case Public:
                        mPublicDialog = new PublicDialog(activity);
                        mPublicDialog.show();
                        break;

                    // Uses the JSON payload, whereas FloatDialog and Public take none.
                    case FloatWeb:

                        try {
                            JSONObject floatWebMessage = new JSONObject(uiExtension.getMessage());
                            // The "service" key supplies the URL that the web dialog is given.
                            String url = floatWebMessage.getString("service");

                            mFloatViewWebDialog = new FloatViewWebDialog(activity, url);
                            mFloatViewWebDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    case FloatHideTip:
                        mFloatViewHideTipDialog = new FloatViewHideTipDialog(activity);
                        mFloatViewHideTipDialog.show();
                        break;

                    //红包相关
                    case RedPacketFloatMain:
                        // A new red bag dialog is created each time, replacing the reference to
                        // any earlier one.
                        mRedBagDialog = new RedBagDialog(activity);
                        mRedBagDialog.show();
                        // The listener is attached after show(). Whenever this dialog closes,
                        // whether dismissed here or by the user, FloatViewManager shows the
                        // floating view again with the argument true.
                        mRedBagDialog.setOnDismissListener(dialogInterface -> FloatViewManager.getInstance().showFloat(true));
                        break;

                    case RedPacketDetail:
                        mRedPacketDetailDialog = new RedPacketDetailDialog(activity);
                        mRedPacketDetailDialog.show();
                        break;
                    case ShareGame:
                        try {
                            JSONObject shareGameMessage = new JSONObject(uiExtension.getMessage());
                            // ShareGame and RedPacketActivityRule read the same "config" key, a
                            // JSON string that Gson maps to RedPacketConfig. Each case builds its
                            // own Gson instance.
                            RedPacketConfig config = new Gson().fromJson(shareGameMessage.getString("config"), RedPacketConfig.class);
                            mShareGameDialog = new ShareGameDialog(activity, config);
                            mShareGameDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case RedPacketActivityRule:

                        try {
                            JSONObject activityRuleMessage = new JSONObject(uiExtension.getMessage());
                            // Same payload shape as ShareGame. A config that Gson cannot parse
                            // throws an unchecked exception that this handler does not catch.
                            RedPacketConfig config = new Gson().fromJson(activityRuleMessage.getString("config"), RedPacketConfig.class);
                            mRedPacketActivityRuleDialog = new RedPacketActivityRuleDialog(activity, config);
                            mRedPacketActivityRuleDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case WechatBinding:

                        try {
                            JSONObject wechatBindingMessage = new JSONObject(uiExtension.getMessage());
                            // Both keys are required; getString throws JSONException if either is
                            // absent, and then no binding dialog appears.
                            String bindingWeChatRule = wechatBindingMessage.getString("bindingWeChatRule");
                            String wechatPublicAccount = wechatBindingMessage.getString("wechatPublicAccount");
                            mWechatBindingDialog = new WechatBindingDialog(activity, bindingWeChatRule, wechatPublicAccount);
                            mWechatBindingDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;


                    case AlipayBinding:
                        mAlipayBindingDialog = new AlipayBindingDialog(activity);
                        mAlipayBindingDialog.show();
                        break;

                    case RedPacketExchange:
                        try {
                            JSONObject message = new JSONObject(uiExtension.getMessage());
                            // The list is passed on as a raw string; this class does not parse it
                            // any further.
                            String exchangeConfigList = message.getString("exchangeConfigList");
                            mRedPacketExchangeDialog = new RedPacketExchangeDialog(activity, exchangeConfigList);
                            mRedPacketExchangeDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;


                    case RealNameInfoConfirm:

                        mRealNameConfirmInfoDialog = new RealNameConfirmInfoDialog(activity);
                        mRealNameConfirmInfoDialog.show();

                        break;


                    case WechatCheckRealName:

                        mWechatCheckRealNameDialog = new WechatCheckRealNameDialog(activity);
                        mWechatCheckRealNameDialog.show();

                        break;


                    case UserLogout:

                        mUserLogoutDialog = new UserLogoutDialog(activity);
                        mUserLogoutDialog.show();

                        break;


                    case ReceiveGift:

                        try {
                            JSONObject receiveGiftMessage = new JSONObject(uiExtension.getMessage());
                            String giftJson = receiveGiftMessage.getString("gift");
                            // The "gift" value is a JSON string that Gson maps to GiftInfo. Gson
                            // syntax errors are not caught by the JSONException handler.
                            GiftInfo giftInfo = new Gson().fromJson(giftJson, GiftInfo.class);
                            mReceiveGiftDialog = new ReceiveGiftDialog(activity, giftInfo);
                            mReceiveGiftDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;


                    case SendReward:

                        // The message must be a plain decimal integer string, for example "3"
                        // gives a count of 3. An empty, null or non-numeric message throws
                        // NumberFormatException, which no inner handler catches.
                        int sendRewardCount = Integer.parseInt(uiExtension.getMessage());
                        // Uses the activity stored by init, not the activity argument, so the
                        // dialog is attached to the init activity even when showUi was called with
                        // another one.
                        mSendRewardDialog = new SendRewardDialog(mActivity, sendRewardCount);
                        mSendRewardDialog.show();

                        break;


                    case SwitchAccount:

                        // Like SendReward, this builds the dialog on the activity stored by init.
                        mSwitchAccountDialog = new SwitchAccountDialog(mActivity);
                        mSwitchAccountDialog.show();

                        break;

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The null extension is only used in the log line; no dismiss case reads it.
     */
    public void dismissUi(Activity activity, UiOperationCode uiOperationCode) {
        dismissUi(activity, uiOperationCode, null);
    }

    /**
     * Runs the switch on the UI thread. Each case dismisses its stored dialog only when the field
     * is non-null and the dialog is showing, so a call made before any show, or a repeated call,
     * does nothing. Codes without a case are ignored.
     */
    public void dismissUi(Activity activity, UiOperationCode uiOperationCode, UiExtension uiExtension) {

        Logger.log("Dismiss Ui --> " + activity + " , Code : " + uiOperationCode + " , Extension : " + uiExtension);

        try {
            // As in showUi, exceptions inside the action reach the outer catch only when the
            // method is called on the UI thread.
            activity.runOnUiThread(() -> {

                switch (uiOperationCode) {
                    case autoLogin:
                        if (mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
                            mAutoLoginDialog.dismiss();
                        }
                        break;

                    case deleteAccountConfirm:
                        if (mDeleteAccountConfirmDialog != null && mDeleteAccountConfirmDialog.isShowing()) {
                            mDeleteAccountConfirmDialog.dismiss();
                        }
                        break;

                    case ForgetPassword:
                        if (mForgetPasswordDialog != null && mForgetPasswordDialog.isShowing()) {
                            mForgetPasswordDialog.dismiss();
                        }
                        break;

                    case ResetPassword:
                        if (mResetPasswordDialog != null && mResetPasswordDialog.isShowing()) {
                            mResetPasswordDialog.dismiss();
                        }
                        break;

                    case ResetPasswordRedPacket:
                        if (mRedPacketResetPasswordDialog != null && mRedPacketResetPasswordDialog.isShowing()) {
                            mRedPacketResetPasswordDialog.dismiss();
                        }
                        break;

                    case OtherWayFindPassword:
                        if (mOtherWayFindPasswordDialog != null && mOtherWayFindPasswordDialog.isShowing()) {
                            mOtherWayFindPasswordDialog.dismiss();
                        }
                        break;

                    case exitGame:
                        if (mExitDialog != null && mExitDialog.isShowing()) {
                            mExitDialog.dismiss();
                        }
                        break;

                    case CustomerServiceOnline:
                        if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
                            mCustomerServiceDialog.dismiss();
                        }
                        break;

                    case CustomerServiceOnlineRedPacket:
                        if (mRedPacketCustomerServiceDialog != null && mRedPacketCustomerServiceDialog.isShowing()) {
                            mRedPacketCustomerServiceDialog.dismiss();
                        }
                        break;

                    case Pay:
                        if (mPayDialog != null && mPayDialog.isShowing()) {
                            mPayDialog.dismiss();
                        }
                        break;

                    case FloatDialog:
                        if (mFloatViewDialog != null && mFloatViewDialog.isShowing()) {
                            mFloatViewDialog.dismiss();
                        }
                        break;

                    case Public:
                        if (mPublicDialog != null && mPublicDialog.isShowing()) {
                            mPublicDialog.dismiss();
                        }
                        break;

                    case FloatWeb:
                        if (mFloatViewWebDialog != null && mFloatViewWebDialog.isShowing()) {
                            mFloatViewWebDialog.dismiss();
                        }
                        break;

                    case FloatHideTip:
                        if (mFloatViewHideTipDialog != null && mFloatViewHideTipDialog.isShowing()) {
                            mFloatViewHideTipDialog.dismiss();
                        }
                        break;

                    case RedPacketFloatMain:
                        if (mRedBagDialog != null && mRedBagDialog.isShowing()) {
                            // Installs a listener with the same effect as the one set in showUi
                            // just before dismissing, so the floating view is shown again after
                            // this dismissal.
                            mRedBagDialog.setOnDismissListener(dialog -> FloatViewManager.getInstance().showFloat(true));
                            mRedBagDialog.dismiss();
                        }
                        break;

                    case RedPacketDetail:
                        if (mRedPacketDetailDialog != null && mRedPacketDetailDialog.isShowing()) {
                            mRedPacketDetailDialog.dismiss();
                        }
                        break;

                    case ShareGame:
                        if (mShareGameDialog != null && mShareGameDialog.isShowing()) {
                            mShareGameDialog.dismiss();
                        }
                        break;

                    case RedPacketActivityRule:
                        if (mRedPacketActivityRuleDialog != null && mRedPacketActivityRuleDialog.isShowing()) {
                            mRedPacketActivityRuleDialog.dismiss();
                        }
                        break;

                    case WechatBinding:
                        if (mWechatBindingDialog != null && mWechatBindingDialog.isShowing()) {
                            mWechatBindingDialog.dismiss();
                        }
                        break;

                    case AlipayBinding:
                        if (mAlipayBindingDialog != null && mAlipayBindingDialog.isShowing()) {
                            mAlipayBindingDialog.dismiss();
                        }
                        break;

                    case RedPacketExchange:
                        if (mRedPacketExchangeDialog != null && mRedPacketExchangeDialog.isShowing()) {
                            mRedPacketExchangeDialog.dismiss();
                        }
                        break;

                    case RealNameInfoConfirm:
                        if (mRealNameConfirmInfoDialog != null && mRealNameConfirmInfoDialog.isShowing()) {
                            mRealNameConfirmInfoDialog.dismiss();
                        }
                        break;

                    case WechatCheckRealName:
                        if (mWechatCheckRealNameDialog != null && mWechatCheckRealNameDialog.isShowing()) {
                            mWechatCheckRealNameDialog.dismiss();
                        }
                        break;

                    case UserLogout:
                        if (mUserLogoutDialog != null && mUserLogoutDialog.isShowing()) {
                            mUserLogoutDialog.dismiss();
                        }
                        break;

                    case ReceiveGift:
                        if (mReceiveGiftDialog != null && mReceiveGiftDialog.isShowing()) {
                            mReceiveGiftDialog.dismiss();
                        }
                        break;

                    case SendReward:
                        if (mSendRewardDialog != null && mSendRewardDialog.isShowing()) {
                            mSendRewardDialog.dismiss();
                        }
                        break;

                    case SwitchAccount:
                        if (mSwitchAccountDialog != null && mSwitchAccountDialog.isShowing()) {
                            mSwitchAccountDialog.dismiss();
                        }
                        break;

                    // The opening dialog is only created by showOpeningDialog; this case is the
                    // only one with no matching case in showUi.
                    case Opening:
                        if (mOpeningDialog != null && mOpeningDialog.isShowing()) {
                            mOpeningDialog.dismiss();
                        }
                        break;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method calls show() directly instead of posting it to the UI thread, so callers must
     * already be on the UI thread.
     */
    public void showOpeningDialog(Activity activity, String message) {
        // Any earlier opening dialog is not dismissed; its reference is simply replaced.
        mOpeningDialog = new OpeningDialog(activity, message);
        mOpeningDialog.show();
    }

    /**
     * Runs on the calling thread. It first dismisses a real-name dialog that is still showing, so
     * at most one tracked instance is visible. It then passes a JSON string with "position",
     * "requestType" and "orderInfo". A null requestType throws NullPointerException at getValue();
     * the catch prints it and no dialog is shown.
     */
    public void showRealName(Activity activity, int position, RealNameOperationType requestType, OrderInfo orderInfo) {

        Logger.log("Show Real Name Dialog --> Position : " + position + " , requestType : " + requestType + " , OrderInfo : " + orderInfo);

        try {

            if (mRealNameDialog != null && mRealNameDialog.isShowing()) {
                mRealNameDialog.dismiss();
            }

            JSONObject message = new JSONObject();
            message.put("position", position);
            message.put("requestType", requestType.getValue());
            // OrderInfo is embedded as a JSON string, not a nested object. Gson's toJson(null)
            // returns the text "null", so the key is present even without an order.
            message.put("orderInfo", new Gson().toJson(orderInfo));

            mRealNameDialog = new RealNameDialog(activity, message.toString());
            mRealNameDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern as showRealName: it replaces a showing dialog and passes a message with only
     * "requestType", on the calling thread.
     */
    public void showBindingPhone(Activity activity, BindingPhoneOperationType requestType) {

        Logger.log("Show Binding Phone Dialog --> BindingPhoneOperationType : " + requestType);

        try {

            if (mBindingPhoneDialog != null && mBindingPhoneDialog.isShowing()) {
                mBindingPhoneDialog.dismiss();
            }

            JSONObject message = new JSONObject();
            message.put("requestType", requestType.getValue());

            mBindingPhoneDialog = new BindingPhoneDialog(activity, message.toString());
            mBindingPhoneDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showRedPacketBindingPhone(Activity activity, BindingPhoneOperationType requestType) {

        Logger.log("Show Red Packet Binding Phone Dialog --> BindingPhoneOperationType : " + requestType);

        try {

            if (mRedPacketBindingPhoneDialog != null && mRedPacketBindingPhoneDialog.isShowing()) {
                mRedPacketBindingPhoneDialog.dismiss();
            }

            JSONObject message = new JSONObject();
            message.put("requestType", requestType.getValue());
            // The red-packet variant always sends position 1; callers cannot choose it.
            message.put("position", 1);

            mRedPacketBindingPhoneDialog = new RebPacketBindingPhoneDialog(activity, message.toString());
            mRedPacketBindingPhoneDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Omits credentials, so the dialog receives only the position, for example {"position":1}.
     */
    public void showLoginDialog(Activity context, int position) {
        showLoginDialog(context, position, null, null);
    }

    public void showLoginDialog(Activity context, int position, String userName, String password) {

        // The password is never logged. A non-empty password is shown as "******" and an empty or
        // null one as an empty string, while the username is logged as given.
        Logger.log("Show Login Dialog --> Position : " + position + " , UserName : " + userName + " , Password : " + (TextUtils.isEmpty(password) ? "" : "******"));

        try {

            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }

            JSONObject message = new JSONObject();
            message.put("position", position);

            // Null or empty credentials are left out entirely, so the dialog sees a missing key
            // rather than an empty value.
            if (userName != null && !TextUtils.isEmpty(userName)) {
                message.put("username", userName);
            }

            if (password != null && !TextUtils.isEmpty(password)) {
                message.put("password", password);
            }

            mLoginDialog = new LoginDialog(context, message.toString());
            mLoginDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses a loading dialog that is still showing before creating the new one, so repeated
     * calls leave only the latest visible. Like the other dedicated show methods, it does not
     * switch to the UI thread.
     */
    public void showLoadingDialog(Activity context, String message) {

        Logger.log("Show Loading Dialog , " + message);

        try {

            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            mLoadingDialog = new LoadingDialog(context, message);
            mLoadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden. The reference is kept
     * after dismissal.
     */
    public void dismissLoadingDialog() {

        Logger.log("Dismiss Loading Dialog");

        try {

            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Checks the three dialogs independently, so each one that is showing receives the event.
     * hideFloat may therefore run up to three times in one call, and the floating view ends up
     * hidden whenever any of these dialogs is open.
     */
    public void onActivityResume() {

        Logger.log("UiManager --> onActivityResume");

        try {

            if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
                mCustomerServiceDialog.onActivityResume();
                FloatViewManager.getInstance().hideFloat();
            }

            if (mRedPacketCustomerServiceDialog != null && mRedPacketCustomerServiceDialog.isShowing()) {
                mRedPacketCustomerServiceDialog.onActivityResume();
                FloatViewManager.getInstance().hideFloat();
            }

            if (mFloatViewWebDialog != null && mFloatViewWebDialog.isShowing()) {
                mFloatViewWebDialog.onActivityResume();
                FloatViewManager.getInstance().hideFloat();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Mirrors onActivityResume: each showing dialog gets the pause event, and the floating view is
     * hidden whenever one of them is showing.
     */
    public void onActivityPause() {

        Logger.log("UiManager --> onActivityPause");

        try {

            if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
                mCustomerServiceDialog.onActivityPause();
                FloatViewManager.getInstance().hideFloat();
            }

            if (mRedPacketCustomerServiceDialog != null && mRedPacketCustomerServiceDialog.isShowing()) {
                mRedPacketCustomerServiceDialog.onActivityPause();
                FloatViewManager.getInstance().hideFloat();
            }

            if (mFloatViewWebDialog != null && mFloatViewWebDialog.isShowing()) {
                mFloatViewWebDialog.onActivityPause();
                FloatViewManager.getInstance().hideFloat();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the destroy event only to dialogs that are still showing. Unlike the other lifecycle
     * methods, it leaves the floating view alone, and it neither dismisses the dialogs nor clears
     * their fields.
     */
    public void onActivityDestroy() {

        Logger.log("UiManager --> onActivityDestroy");

        try {

            if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
                mCustomerServiceDialog.onActivityDestroy();
            }

            if (mRedPacketCustomerServiceDialog != null && mRedPacketCustomerServiceDialog.isShowing()) {
                mRedPacketCustomerServiceDialog.onActivityDestroy();
            }

            if (mFloatViewWebDialog != null && mFloatViewWebDialog.isShowing()) {
                mFloatViewWebDialog.onActivityDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the result unchanged to every one of the three dialogs that is showing, then hides
     * the floating view. A dialog that is not showing never receives the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.log("UiManager --> onActivityResult , " + requestCode + " , " + resultCode + " , " + data);

        try {

            if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
                mCustomerServiceDialog.onActivityResult(requestCode, resultCode, data);
                FloatViewManager.getInstance().hideFloat();
            }

            if (mRedPacketCustomerServiceDialog != null && mRedPacketCustomerServiceDialog.isShowing()) {
                mRedPacketCustomerServiceDialog.onActivityResult(requestCode, resultCode, data);
                FloatViewManager.getInstance().hideFloat();
            }

            if (mFloatViewWebDialog != null && mFloatViewWebDialog.isShowing()) {
                mFloatViewWebDialog.onActivityResult(requestCode, resultCode, data);
                FloatViewManager.getInstance().hideFloat();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
