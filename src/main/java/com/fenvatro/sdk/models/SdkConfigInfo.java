/*
 * Holds the SDK configuration the server returns, filled by Gson from the JSON keys named in
 * @SerializedName. Flag fields are stored as raw strings and turned into booleans only in their
 * getters. Depending on the field, a getter compares against either "open" or "1", so the expected
 * token differs from flag to flag. Setters take the raw string, so code that sets a flag by hand
 * must pass the token its getter checks for. appId and appKey carry no annotation, so Gson matches
 * them by their field names.
 */
package com.fenvatro.sdk.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * SDK配置信息
 */

public class SdkConfigInfo {

    /**
     * 是否显示悬浮活动
     */
    @SerializedName("publicityState")
    public String showFloatActivityState;
    /**
     * 应用id
     */
    private String appId;

    /**
     * 应用key
     */
    private String appKey;

    /**
     * 是否显示用户协议
     */
    @SerializedName("xieyistate")
    private String showUserAgreement;

    /**
     * 是否显示其他找回密码方式
     */
    @SerializedName("otherWayState")
    private String showOtherWayFindPass;

    /**
     * 是否显示SDK Logo
     */
    @SerializedName("logoState")
    private String showSdkLogo;

    /**
     * 游戏名
     */
    @SerializedName("gameName")
    private String gameName;

    /**
     * 协议类型
     */
    @SerializedName("agreementType")
    private Integer agreementType;

    /**
     * 公司
     */
    @SerializedName("name")
    private String company;

    /**
     * SDK名
     */
    @SerializedName("shortName")
    private String sdkName;

    /**
     * 悬浮按钮图标
     */
    @SerializedName("buoyIcon")
    private String floatViewUrl;

    /**
     * 悬浮按钮大小
     */
    @SerializedName("buoyIconSize")
    private String floatViewSize;

    /**
     * 客服电话
     */
    @SerializedName("KF_tel")
    private String customerServicePhoneNumber;

    /**
     * 客服QQ
     */
    @SerializedName("QQofficialAccount")
    private String customerServiceQQAccount;

    /**
     * 微信
     */
    @SerializedName("VofficialAccountKF")
    private String customerServiceWeChatAccount;

    /**
     * 微信二维码
     */
    @SerializedName("Vcode")
    private String qrCodeUrl;

    /**
     * 客服网址
     */
    @SerializedName("website")
    private String customerServiceWebSite;

    /**
     * 是否显示在线客服
     * {"1" => 'show'}
     */
    @SerializedName("kf_on_line_state")
    private String showOnlineService;

    /**
     * 悬浮球按钮显示配置
     */
    @SerializedName("buoyMenuState")
    private String floatMenuConfig;

    /**
     * 是否显示红包按钮
     */
    @Deprecated
    @SerializedName("redBagStatus")
    private String showRedBagFloat;

    /**
     * 是否只允许手机号登录
     */
    @SerializedName("banLoginWay")
    private String onlyPhoneLogin;

    /**
     * Prints each field's stored string, so flags show the server token rather than the boolean
     * their getters return. showFloatActivityState is declared first but appended last.
     */
    @NonNull
    @Override
    public String toString() {
        return "SdkConfigInfo{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", showUserAgreement='" + showUserAgreement + '\'' +
                ", showOtherWayFindPass='" + showOtherWayFindPass + '\'' +
                ", showSdkLogo='" + showSdkLogo + '\'' +
                ", gameName='" + gameName + '\'' +
                ", agreementType=" + agreementType +
                ", company='" + company + '\'' +
                ", sdkName='" + sdkName + '\'' +
                ", floatViewUrl='" + floatViewUrl + '\'' +
                ", floatViewSize='" + floatViewSize + '\'' +
                ", customerServicePhoneNumber='" + customerServicePhoneNumber + '\'' +
                ", customerServiceQQAccount='" + customerServiceQQAccount + '\'' +
                ", customerServiceWeChatAccount='" + customerServiceWeChatAccount + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", customerServiceWebSite='" + customerServiceWebSite + '\'' +
                ", showOnlineService='" + showOnlineService + '\'' +
                ", floatMenuConfig='" + floatMenuConfig + '\'' +
                ", showRedBagFloat='" + showRedBagFloat + '\'' +
                ", onlyPhoneLogin='" + onlyPhoneLogin + '\'' +
                ", showFloatActivityState='" + showFloatActivityState + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * appKey uses the same name-based binding as appId.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * True only when xieyistate equals exactly "open". The comparison is case-sensitive, so "Open"
     * or "1" gives false. Because equals is called on the field itself, a null value (key absent
     * and no setter call) throws NullPointerException.
     */
    public boolean getShowUserAgreement() {
        return showUserAgreement.equals("open");
    }

    public void setShowUserAgreement(String showUserAgreement) {
        this.showUserAgreement = showUserAgreement;
    }

    /**
     * Uses the same exact "open" rule and the same non-null requirement, read from otherWayState.
     */
    public boolean getShowOtherWayFindPass() {
        return showOtherWayFindPass.equals("open");
    }

    public void setShowOtherWayFindPass(String showOtherWayFindPass) {
        this.showOtherWayFindPass = showOtherWayFindPass;
    }

    /**
     * Same "open" rule, read from logoState; it also throws on a null field.
     */
    public boolean getShowSdkLogo() {
        return showSdkLogo.equals("open");
    }

    public void setShowSdkLogo(String showSdkLogo) {
        this.showSdkLogo = showSdkLogo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Boxed Integer that is null when agreementType is missing, so callers that unbox it need a
     * null check.
     */
    public Integer getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(Integer agreementType) {
        this.agreementType = agreementType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getFloatViewUrl() {
        return floatViewUrl;
    }

    public void setFloatViewUrl(String floatViewUrl) {
        this.floatViewUrl = floatViewUrl;
    }

    /**
     * Returned as the raw buoyIconSize string; this class does not turn it into a number.
     */
    public String getFloatViewSize() {
        return floatViewSize;
    }

    public void setFloatViewSize(String floatViewSize) {
        this.floatViewSize = floatViewSize;
    }

    public String getCustomerServicePhoneNumber() {
        return customerServicePhoneNumber;
    }

    public void setCustomerServicePhoneNumber(String customerServicePhoneNumber) {
        this.customerServicePhoneNumber = customerServicePhoneNumber;
    }

    public String getCustomerServiceQQAccount() {
        return customerServiceQQAccount;
    }

    public void setCustomerServiceQQAccount(String customerServiceQQAccount) {
        this.customerServiceQQAccount = customerServiceQQAccount;
    }

    public String getCustomerServiceWeChatAccount() {
        return customerServiceWeChatAccount;
    }

    public void setCustomerServiceWeChatAccount(String customerServiceWeChatAccount) {
        this.customerServiceWeChatAccount = customerServiceWeChatAccount;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getCustomerServiceWebSite() {
        return customerServiceWebSite;
    }

    public void setCustomerServiceWebSite(String customerServiceWebSite) {
        this.customerServiceWebSite = customerServiceWebSite;
    }

    /**
     * Unlike the "open" flags, this flag is true only for the string "1", so a value of "open"
     * here gives false. A null field throws NullPointerException.
     */
    public boolean getShowOnlineService() {
        return showOnlineService.equals("1");
    }

    public void setShowOnlineService(String showOnlineService) {
        this.showOnlineService = showOnlineService;
    }

    /**
     * Returned unparsed from buoyMenuState, and this class gives the string no structure.
     */
    public String getFloatMenuConfig() {
        return floatMenuConfig;
    }

    public void setFloatMenuConfig(String floatMenuConfig) {
        this.floatMenuConfig = floatMenuConfig;
    }

    /**
     * Compares redBagStatus with "1". The getter, setter and field are all marked deprecated, so
     * calls to them raise compiler warnings.
     */
    @Deprecated
    public boolean getShowRedBagFloat() {
        return showRedBagFloat.equals("1");
    }

    @Deprecated
    public void setShowRedBagFloat(String showRedBagFloat) {
        this.showRedBagFloat = showRedBagFloat;
    }

    /**
     * True only for "1" read from banLoginWay. Any other string, including "0", gives false, and
     * null throws.
     */
    public boolean getOnlyPhoneLogin() {
        return onlyPhoneLogin.equals("1");
    }

    public void setOnlyPhoneLogin(String onlyPhoneLogin) {
        this.onlyPhoneLogin = onlyPhoneLogin;
    }

    /**
     * showFloatActivityState is a public field, so code can assign it directly and bypass the
     * setter. This getter still needs a non-null value and returns true only for "1".
     */
    public boolean getShowFloatActivityState() {
        return showFloatActivityState.equals("1");
    }

    public void setShowFloatActivityState(String showFloatActivityState) {
        this.showFloatActivityState = showFloatActivityState;
    }
}
