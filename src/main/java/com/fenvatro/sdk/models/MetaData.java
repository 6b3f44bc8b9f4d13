/*
 * Adds three key names to those inherited from BaseMetaData: the channel SDK name, its proxy name
 * and the auto-login flag.
 */
package com.fenvatro.sdk.models;

import com.zennerel.extension.common.models.base.BaseMetaData;

public class MetaData extends BaseMetaData {

    /**
     * 透传-第三方渠道SDK名
     */
    public final static String IMPL_SDK_NAME = "ImplSdkName";

    /**
     * 第三方渠道SDK代理名
     */
    public final static String IMPL_SDK_PROXY_NAME = "ImplSdkProxyName";

    /**
     * is Auto Login ?
     */
    public final static String IS_AUTO_LOGIN = "isAutoLogin";
}
