/*
 * Read-only config for one ad list: its id, its platform ad units and the number of requests run
 * at once. With no setters, the fields are filled reflectively, and parallelCount stays 0 when
 * absent.
 */
package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * 一个广告列表的配置：列表 id、各平台广告位、并发请求个数
 */
public class MergeAdConfig {
    private String adListId;
    private List<MergeAdBean> mergeAdBeanList;
    private int parallelCount;

    public String getAdListId() {
        return adListId;
    }

    public List<MergeAdBean> getMergeAdBeanList() {
        return mergeAdBeanList;
    }

    public int getParallelCount() {
        return parallelCount;
    }
}
