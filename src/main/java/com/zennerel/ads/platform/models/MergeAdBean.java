/*
 * One ad unit on one platform. Platform, unit ids and reqId can be set or read, while appId and
 * businessId only have getters. Status and msg have only setters and are written after a load; by
 * the field notes, status is "1" on success and "0" on failure.
 */
package com.zennerel.ads.platform.models;

/**
 * 一个平台广告位；加载后记录状态（"1" 成功，"0" 失败）与信息
 */
public class MergeAdBean {
    private AdPlatform adPlatform;
    private String adUnitId;
    private String mergeAdUnitId;
    /**
     * 请求序号，已加载的广告按它升序取第一个
     */
    private Integer reqId;
    private String appId;
    private String businessId;
    private String status;
    private String msg;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getMergeAdUnitId() {
        return mergeAdUnitId;
    }

    public void setMergeAdUnitId(String mergeAdUnitId) {
        this.mergeAdUnitId = mergeAdUnitId;
    }

    public Integer getReqId() {
        return reqId;
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Written after a load for loadStatusList; there is no getter for it in this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
