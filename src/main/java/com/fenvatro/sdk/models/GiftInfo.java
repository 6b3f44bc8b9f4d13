package com.fenvatro.sdk.models;

/**
 * 礼包: one item of "list" in the sdk.activity.getGiftList reply; code is the cdk the player
 * received for it (sdk.activity.getCdk).
 */
public class GiftInfo {

    /**
     * These fields have no setters; only code is set after the object is built.
     */
    private String giftId;
    private String giftName;
    private String giftDesc;
    private String code;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Filled in later from the sdk.activity.getCdk reply; null until then.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "GiftInfo{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftDesc='" + giftDesc + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
