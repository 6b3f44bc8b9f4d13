/*
 * Holds one red-packet record that Gson fills from a server JSON object. Each field is bound to
 * its JSON key through @SerializedName, so renaming a Java field is harmless but changing an
 * annotation value changes which key is read. Money, time and condition values stay as the raw
 * strings the server sent, and nothing here parses or validates them. The class only stores values
 * and exposes them through getters, setters and toString.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Fields mix primitive and boxed types. status is an int, so a missing isAllow key leaves it at 0.
 * The Integer fields packetId, packetType, packetRewardType and packetState stay null when their
 * keys are absent, which lets a caller tell "not sent" apart from zero.
 */
public class RedPacketInfo {
    /**
     * 金额
     */
    @SerializedName("withdrawMoney")
    private String amount;

    /**
     * 申请时间
     */
    @SerializedName("applyTime")
    private String time;

    /**
     * 提示信息
     */
    @SerializedName("msg")
    private String message;

    /**
     * 是否允许申请红包
     */
    @SerializedName("isAllow")
    private int status;

    /**
     * 红包活动id
     */
    @SerializedName("rewardId")
    private Integer packetId;

    /**
     * 红包活动名称
     */
    @SerializedName("redBagName")
    private String packetName;

    /**
     * 红包领取形式
     */
    @SerializedName("rewardType")
    private Integer packetType;

    /**
     * 奖励类型
     */
    @SerializedName("gift")
    private Integer packetRewardType;

    /**
     * 规则描述
     */
    @SerializedName("ruleText")
    private String packetDesc;

    /**
     * 红包领取状态
     */
    @SerializedName("gainState")
    private Integer packetState;

    /**
     * 奖励
     */
    @SerializedName("award")
    private String packetAward;

    /**
     * 最小中奖金额
     */
    @SerializedName("minMoney")
    private String packetMinMoney;

    /**
     * 最大中奖金额
     */
    @SerializedName("maxMoney")
    private String packetMaxMoney;

    /**
     * 红包余额
     */
    @SerializedName("balance")
    private String remainCount;

    /**
     * 领取条件等级
     */
    @SerializedName("level")
    private String levelCondition;

    /**
     * 领取条件活动期限
     */
    @SerializedName("limitDay")
    private String limitDate;

    /**
     * 领取条件创角天数
     */
    @SerializedName("day")
    private String createRoleDateCondition;


    /**
     * Lists every field. String values are wrapped in single quotes and numbers are not, so a null
     * Integer prints as packetId=null while a null String prints as amount='null'.
     */
    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "amount='" + amount + '\'' +
                ", time='" + time + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", packetId=" + packetId +
                ", packetName='" + packetName + '\'' +
                ", packetType=" + packetType +
                ", packetRewardType=" + packetRewardType+
                ", packetDesc='" + packetDesc + '\'' +
                ", packetState=" + packetState +
                ", packetAward='" + packetAward + '\'' +
                ", packetMinMoney='" + packetMinMoney + '\'' +
                ", packetMaxMoney='" + packetMaxMoney + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", levelCondition='" + levelCondition + '\'' +
                ", limitDate='" + limitDate + '\'' +
                ", createRoleDateCondition='" + createRoleDateCondition + '\'' +
                '}';
    }

    /**
     * Returns the withdrawMoney text exactly as received, or null if the key was absent; any
     * numeric conversion is up to the caller.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the isAllow value, which is 0 both when the server sent 0 and when the key was
     * missing, since an int cannot hold null.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * May return null when rewardId was not in the JSON, so unboxing the result into an int
     * without a check throws NullPointerException.
     */
    public Integer getPacketId() {
        return packetId;
    }

    public void setPacketId(Integer packetId) {
        this.packetId = packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    /**
     * Read from the rewardType key, while the gift key feeds packetRewardType; the two are easy to
     * swap by mistake.
     */
    public Integer getPacketType() {
        return packetType;
    }

    public void setPacketType(Integer packetType) {
        this.packetType = packetType;
    }

    public String getPacketDesc() {
        return packetDesc;
    }

    public void setPacketDesc(String packetDesc) {
        this.packetDesc = packetDesc;
    }

    public Integer getPacketState() {
        return packetState;
    }

    public void setPacketState(Integer packetState) {
        this.packetState = packetState;
    }

    public String getPacketAward() {
        return packetAward;
    }

    public void setPacketAward(String packetAward) {
        this.packetAward = packetAward;
    }

    /**
     * Backed by the balance key and typed as String, so the value is text rather than a count.
     */
    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getLevelCondition() {
        return levelCondition;
    }

    public void setLevelCondition(String levelCondition) {
        this.levelCondition = levelCondition;
    }

    /**
     * Reads the limitDay key as a string; no date parsing happens here.
     */
    public String getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }

    /**
     * Reads the day key as a string.
     */
    public String getCreateRoleDateCondition() {
        return createRoleDateCondition;
    }

    public void setCreateRoleDateCondition(String createRoleDateCondition) {
        this.createRoleDateCondition = createRoleDateCondition;
    }

    /**
     * Reads the gift key, not rewardType, and is boxed, so it is null when gift is missing.
     */
    public Integer getPacketRewardType() {
        return packetRewardType;
    }

    public void setPacketRewardType(Integer packetRewardType) {
        this.packetRewardType = packetRewardType;
    }

    /**
     * Kept as the minMoney text, and no check ties it to packetMaxMoney.
     */
    public String getPacketMinMoney() {
        return packetMinMoney;
    }

    public void setPacketMinMoney(String packetMinMoney) {
        this.packetMinMoney = packetMinMoney;
    }

    /**
     * Kept as the maxMoney text. Nothing in this class checks that it is at least packetMinMoney.
     */
    public String getPacketMaxMoney() {
        return packetMaxMoney;
    }

    public void setPacketMaxMoney(String packetMaxMoney) {
        this.packetMaxMoney = packetMaxMoney;
    }
}
