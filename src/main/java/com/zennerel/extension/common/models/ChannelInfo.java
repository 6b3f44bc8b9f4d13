/*
 * Plain holder for the channel values of one lookup. Each value is a String with a getter and a
 * setter that store and return it without any check, so any of them may be null or empty.
 */
package com.zennerel.extension.common.models;

/**
 * 渠道信息
 * Filled by CommonFunctionUtils.getLogicChannel; a fresh instance has every value unset (null).
 */
public class ChannelInfo {

    /**
     * 渠道号（解密后）
     */
    private String channelId;

    /**
     * 解密渠道号
     */
    private String decryptionChannelId;

    /**
     * 未解密（加密）渠道
     */
    private String encryptionChannel;

    /**
     * 旧 u8 渠道
     */
    private String u8OldChannel;

    public ChannelInfo() {
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * channelId and decryptionChannelId are separate fields; setting one leaves the other
     * untouched.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDecryptionChannelId() {
        return decryptionChannelId;
    }

    public void setDecryptionChannelId(String decryptionChannelId) {
        this.decryptionChannelId = decryptionChannelId;
    }

    public String getEncryptionChannel() {
        return encryptionChannel;
    }

    public void setEncryptionChannel(String encryptionChannel) {
        this.encryptionChannel = encryptionChannel;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }

    public void setU8OldChannel(String u8OldChannel) {
        this.u8OldChannel = u8OldChannel;
    }
}
