/*
 * Base of every mediation ad format: it carries an opaque tag and a request number that callers
 * set and read back, and declares loadAd, whose single result goes to the load callback each
 * subclass keeps.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

/**
 * 各格式中介广告的基类：tag（聚合层放入的广告位信息）、请求序号与加载
 */
public abstract class MediationAd {
    private Object tag;
    /**
     * Boxed Integer, so it stays null until setRequestId is called.
     */
    private Integer requestId;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * 按 params 中的 adUnitId 等参数加载广告，结果经加载回调恰好报告一次
     */
    public abstract void loadAd(Activity activity, Bundle params);
}
