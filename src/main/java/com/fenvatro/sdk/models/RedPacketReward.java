/*
 * Carries one reward entry that Gson parses from a server JSON object. The keys nickName, profile,
 * ttl, num and gainList are bound to fields through @SerializedName. The class only stores these
 * values and exposes them.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

public class RedPacketReward {
    /**
     * 用户名称
     */
    @SerializedName("nickName")
    private String nickName;
    /**
     * 用户头像
     */
    @SerializedName("profile")
    private String profile;
    /**
     * 存活时间
     */
    @SerializedName("ttl")
    private long survivalTime;
    /**
     * 奖励数量
     */
    @SerializedName("num")
    private String rewardCount;
    /**
     * 奖励列表
     */
    @SerializedName("gainList")
    private String rewardList;

    @Override
    public String toString() {
        return "RedPacketReward{" +
                "nickName='" + nickName + '\'' +
                ", profile='" + profile + '\'' +
                ", survivalTime='" + survivalTime + '\'' +
                ", rewardCount='" + rewardCount + '\'' +
                ", rewardList='" + rewardList + '\'' +
                '}';
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Read from the ttl key into a primitive long, so a missing key yields 0 rather than null.
     */
    public long getSurvivalTime() {
        return survivalTime;
    }

    public void setSurvivalTime(long survivalTime) {
        this.survivalTime = survivalTime;
    }

    /**
     * The num key arrives as a String, so any arithmetic needs an explicit conversion first.
     */
    public String getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(String rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * gainList is held as one String, not a parsed collection, and this class never splits or
     * parses it further.
     */
    public String getRewardList() {
        return rewardList;
    }

    public void setRewardList(String rewardList) {
        this.rewardList = rewardList;
    }
}
