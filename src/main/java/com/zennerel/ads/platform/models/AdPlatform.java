/*
 * Each constant carries a lowercase key, such as CSJ with "csj", and RunExample passes that key to
 * checkHasMediationAdInitialized. Gson reads the constant name CSJ from JSON, not the key.
 */
package com.zennerel.ads.platform.models;

/**
 * 聚合支持的广告平台；name 是各管理类中适配器映射表的键
 */
public enum AdPlatform {
    CSJ("csj"),
    TENCENT_ADNET("tencent_adnet"),
    MINTEGRAL("mintegral"),
    SIGMOB("sigmob"),
    KS("ks"),
    ADMOB("admob"),
    TOPON("topon"),
    MOBGI("mobgi"),
    HARDCORE_VIVO("hardcore_vivo"),
    HARDCORE_OPPO("hardcore_oppo"),
    HARDCORE_XIAOMI("hardcore_xiaomi"),
    HARDCORE_YSDK("hardcore_ysdk"),
    HARDCORE_UC("hardcore_uc"),
    HARDCORE_MEIZU("hardcore_meizu"),
    HARDCORE_4399("hardcore_4399"),
    HARDCORE_HUAWEI("hardcore_huawei"),
    HARDCORE_DOUYIN("hardcore_douyin");

    /**
     * getName returns this key, which differs from Enum.name(): for CSJ, getName() gives "csj" and
     * name() gives "CSJ".
     */
    private final String name;

    AdPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
