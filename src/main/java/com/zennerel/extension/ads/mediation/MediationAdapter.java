/*
 * Base of a platform adapter: it holds an opaque tag and declares initialize, which must end with
 * exactly one success or failure call on the callback it is given.
 */
package com.zennerel.extension.ads.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;

/**
 * 广告平台适配器，负责初始化该平台的 SDK；子类需有公开无参构造器
 */
public abstract class MediationAdapter {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 初始化平台 SDK，结束时调用 callback 的 onSuccess(this) 或 onFailure 恰好一次
     */
    public abstract void initialize(Activity activity, Bundle params, MediationInitializationCallback callback);
}
