package com.zennerel.extension.treaty.models;

/**
 * 协议类型
 * Each document is a page the host app ships in its assets (treaty/&lt;fileName&gt;).
 */
public enum TreatyType {
    // 用户协议
    USER_TREATY("user_treaty.html"),
    // 隐私政策
    USER_PRIVACY("user_privacy.html"),
    // 个人信息收集清单
    USER_INFO_MANIFEST("user_info_manifest.html"),
    // 第三方信息数据共享
    DATA_SHARING("data_sharing.html");

    /**
     * Only the file name. TreatyDialog adds the treaty/ folder under the asset URL.
     */
    private final String fileName;

    TreatyType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
