/*
 * Holds red packet activity settings read from JSON through Gson, whose SerializedName annotations
 * map short server keys such as code, rule, newBonus and ltStatus onto longer field names. Display
 * flags arrive as strings, and the is* methods turn them into booleans in which only the exact
 * string "1" means true. Three of these methods also depend on Constants.SDK_VERSION_CODE, while
 * the setters store raw values unchanged.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

public class RedPacketConfig {

    /**
     * A no-argument constructor lets Gson create the object normally, so flags missing from the
     * JSON keep their "0" initial values.
     */
    public RedPacketConfig() {
    }

    @Override
    public String toString() {
        // Prints the version-gated results of three is* methods rather than their raw strings and
        // leaves out the carve flag, so a logged false may stand for a raw value of "1".
        return "RedPacketConfig{" +
                "activityTime='" + activityTime + '\'' +
                ", bonus='" + bonus + '\'' +
                ", shareGameCode='" + shareGameCode + '\'' +
                ", shareGameLink='" + shareGameLink + '\'' +
                ", activityRule='" + activityRule + '\'' +
                ", activityServer='" + activityServer + '\'' +
                ", noviceBonus='" + noviceBonus + '\'' +
                ", noviceDesc='" + noviceDesc + '\'' +
                ", isShowReChargeRedPacket='" + isShowReChargeRedPacket() + '\'' +
                ", isShowLightingRedPacket='" + isShowLightingRedPacket() + '\'' +
                ", isShowLoginRedPacket='" + isShowLoginRedPacket() + '\'' +
                ", loginBonusPoolAmount='" + loginBonusPoolAmount + '\'' +
                ", isLoginReachStandard='" + isLoginReachStandard + '\'' +
                '}';
    }

    /**
     * 活动时间
     */
    @SerializedName("activityTime")
    private String activityTime;

    /**
     * 红包金额
     */
    @SerializedName("bonus")
    private String bonus;

    /**
     * 试玩游戏编码
     */
    @SerializedName("code")
    private String shareGameCode;

    /**
     * 试玩游戏
     */
    @SerializedName("shareLink")
    private String shareGameLink;

    /**
     * 活动规则
     */
    @SerializedName("rule")
    private String activityRule;

    /**
     * 活动区服
     */
    @SerializedName("activityServer")
    private String activityServer;

    /**
     * 新手红包
     */
    @SerializedName("newBonus")
    private String noviceBonus;

    /**
     * 新手红包描述
     */
    @SerializedName("newBackUp")
    private String noviceDesc;

    /**
     * 充值页面红包状态 （ 1-显示 / 0-不显示 ）
     */
    @SerializedName("payBonusStatus")
    private String isShowReChargeRedPacket = "0";

    /**
     * 刻字页面红包状态 （ 1-显示 / 0-不显示 ）
     */
    @SerializedName("carveStatus")
    private String isShowCarveRedPacket = "0";


    /**
     * 闪电红包状态（ 1-显示 / 0-不显示 )
     */
    @SerializedName("ltStatus")
    private String isShowLightingRedPacket = "0";

    /**
     * 登录页面红包状态 （ 1-显示 / 0-不显示 )
     */
    @SerializedName("loginStatus")
    private String isShowLoginRedPacket = "0";

    /**
     * 登录提现奖池金额
     */
    @SerializedName("loginWdBonus")
    private String loginBonusPoolAmount;


    /**
     * 登录奖池达标情况( 1-达标，0-未达标)
     */
    @SerializedName("loginQualify")
    private String isLoginReachStandard = "0";


    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getShareGameCode() {
        return shareGameCode;
    }

    public void setShareGameCode(String shareGameCode) {
        this.shareGameCode = shareGameCode;
    }

    public String getShareGameLink() {
        return shareGameLink;
    }

    public void setShareGameLink(String shareGameLink) {
        this.shareGameLink = shareGameLink;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }

    public String getNoviceBonus() {
        return noviceBonus;
    }

    public void setNoviceBonus(String noviceBonus) {
        this.noviceBonus = noviceBonus;
    }

    public String getNoviceDesc() {
        return noviceDesc;
    }

    public void setNoviceDesc(String noviceDesc) {
        this.noviceDesc = noviceDesc;
    }

    public String getActivityServer() {
        return activityServer;
    }

    public void setActivityServer(String activityServer) {
        this.activityServer = activityServer;
    }

    /**
     * With SDK_VERSION_CODE at 532, which is above 520, this returns false whatever the server
     * sent; the string is compared only for codes of 520 or less.
     */
    public boolean isShowReChargeRedPacket() {
        if (Constants.SDK_VERSION_CODE > 520) {
            return false;
        } else {
            return isShowReChargeRedPacket.equals("1");
        }
    }

    /**
     * Stores the raw string; the version gate applies only when the value is read.
     */
    public void setIsShowReChargeRedPacket(String isShowReChargeRedPacket) {
        this.isShowReChargeRedPacket = isShowReChargeRedPacket;
    }

    /**
     * No version gate: true only for the exact string "1", so "true" or " 1" read as false, and a
     * null value makes equals throw NullPointerException.
     */
    public boolean isShowLightingRedPacket() {
        return isShowLightingRedPacket.equals("1");
    }

    public void setIsShowLightingRedPacket(String isShowLightingRedPacket) {
        this.isShowLightingRedPacket = isShowLightingRedPacket;
    }

    /**
     * At version code 532 the gate passes and the raw string decides; for codes below 531 the
     * result is false.
     */
    public boolean isShowLoginRedPacket() {
        if (Constants.SDK_VERSION_CODE >= 531) {
            return isShowLoginRedPacket.equals("1");
        } else {
            return false;
        }
    }

    public void setIsShowLoginRedPacket(String isShowLoginRedPacket) {
        this.isShowLoginRedPacket = isShowLoginRedPacket;
    }

    public String getLoginBonusPoolAmount() {
        return loginBonusPoolAmount;
    }

    public void setLoginBonusPoolAmount(String loginBonusPoolAmount) {
        this.loginBonusPoolAmount = loginBonusPoolAmount;
    }

    /**
     * Same gate as isShowLoginRedPacket: 532 meets 531, so the result is whether the raw value is
     * "1".
     */
    public boolean isLoginReachStandard() {
        if (Constants.SDK_VERSION_CODE >= 531) {
            return isLoginReachStandard.equals("1");
        } else {
            return false;
        }
    }

    /**
     * Accepts any string; values other than "1" read as false, and null makes isLoginReachStandard
     * throw on codes of 531 and above.
     */
    public void setIsLoginReachStandard(String isLoginReachStandard) {
        this.isLoginReachStandard = isLoginReachStandard;
    }

    /**
     * Ungated like the lightning flag; the field starts as "0", and toString does not show it.
     */
    public boolean isShowCarveRedPacket() {
        return isShowCarveRedPacket.equals("1");
    }

    public void setIsShowCarveRedPacket(String isShowCarveRedPacket) {
        this.isShowCarveRedPacket = isShowCarveRedPacket;
    }
}
