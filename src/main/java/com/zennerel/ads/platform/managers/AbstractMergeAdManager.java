/*
 * Shared base for managers that load one mediation ad type T across several ad platforms. It keeps
 * the state of one request (list id, parallel count, page parameters) and builds one MergeAdBean
 * per initialized platform. It also splits ad instances into groups that subclasses put in
 * mMediationAdQueue and load one group at a time. The outcome of each load goes into
 * mAdLoadStatusList and is handed to the report hooks, which subclasses may override. hasInvokedAd
 * is the shared flag subclasses use to refuse a new request while one is running.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * T is the concrete mediation ad type; subclasses build instances through getMediationAdInstance
 * and decide platform support through checkSupportedMediationAd.
 */
public abstract class AbstractMergeAdManager<T extends MediationAd> {
    /**
     * 当前请求广告的 id
     */
    private String currentAdListId;
    /**
     * 并发请求个数，如果不传则是串行逐个请求
     */
    private int parallelCount;
    /**
     * 页面上传递过来的配置信息
     */
    private Bundle localParams;
    protected Context mAppContext;
    protected Activity mActivity;
    /**
     * 请求结果记录
     */
    protected List<MergeAdBean> mAdLoadStatusList = new ArrayList<>();
    /**
     * 需要请求的广告队列
     */
    protected Queue<List<T>> mMediationAdQueue = new LinkedList<>();

    /**
     * 拆分列表
     */
    protected List<List<MergeAdBean>> splitList(List<MergeAdBean> list, int groupSize) {
        // A null or empty list, or a group size of zero or less, yields an empty list, so a queue
        // filled from it polls null.
        if (list == null || list.isEmpty() || groupSize <= 0) {
            return new ArrayList<>(0);
        }

        int length = list.size();
        // 计算可以分成多少组
        int num = (length + groupSize - 1) / groupSize;
        // The division above rounds up: 5 items with groupSize 2 give (5 + 2 - 1) / 2 = 3 groups,
        // covering [0,2), [2,4) and [4,5).
        List<List<MergeAdBean>> newList = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            // 开始位置
            int fromIndex = i * groupSize;
            // 结束位置
            int toIndex = Math.min((i + 1) * groupSize, length);
            // subList returns views backed by the input list, so the input must not be
            // structurally changed while the groups are in use; the Math.min clamp makes only the
            // last group shorter.
            newList.add(list.subList(fromIndex, toIndex));
        }
        return newList;
    }

    /**
     * 拆分列表
     */
    protected List<List<T>> splitMediationAdList(List<T> list, int groupSize) {
        // Same grouping as splitList, but for ad instances; the subclass passes the parallel count
        // as groupSize, so each group is one concurrent batch.
        if (list == null || list.isEmpty() || groupSize <= 0) {
            return new ArrayList<>(0);
        }

        int length = list.size();
        // 计算可以分成多少组
        int num = (length + groupSize - 1) / groupSize;
        List<List<T>> newList = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            // 开始位置
            int fromIndex = i * groupSize;
            // 结束位置
            int toIndex = Math.min((i + 1) * groupSize, length);
            newList.add(list.subList(fromIndex, toIndex));
        }
        return newList;
    }

    /**
     * 广告列表：已初始化的每个平台各取一个该 id 的广告位
     */
    protected List<MergeAdBean> getMergeAdBeanList(String adUnitId) {
        List<MergeAdBean> list = new ArrayList<>();
        // Walks AdPlatform in enum declaration order, so the beans follow that order; platforms
        // not initialized in MergeAdsManager are left out, and an empty result means none is
        // initialized.
        for (AdPlatform platform : AdPlatform.values()) {
            if (MergeAdsManager.getInstance().checkHasMediationAdInitialized(platform.getName())) {
                MergeAdBean adBean = new MergeAdBean();
                adBean.setAdPlatform(platform);
                adBean.setAdUnitId(adUnitId);
                adBean.setMergeAdUnitId(adUnitId);
                list.add(adBean);
            }
        }
        return list;
    }

    /**
     * 广告获取情况上报，默认为空实现
     */
    protected void reportAdLoadStatus(Context context, String currentAdListId, List<MergeAdBean> adLoadStatusList) {

    }

    /**
     * 广告展示上报，默认
     */
    protected void reportOnAdOpened(Context context, MediationAd mediationAd) {
        if (mediationAd == null) {
            return;
        }

        // The tag must be the MergeAdBean attached when the instance was built; any other tag type
        // throws ClassCastException here.
        MergeAdBean adBean = (MergeAdBean) mediationAd.getTag();
        if (adBean == null) {
            return;
        }
    }

    /**
     * 广告点击上报，默认
     */
    protected void reportOnAdClicked(Context context, MediationAd mediationAd) {
        if (mediationAd == null) {
            return;
        }

        MergeAdBean adBean = (MergeAdBean) mediationAd.getTag();
        if (adBean == null) {
            return;
        }
    }

    /**
     * 广告激励上报，默认
     */
    protected void reportOnAdCompleted(Context context, MediationAd mediationAd) {
        if (mediationAd == null) {
            return;
        }

        MergeAdBean adBean = (MergeAdBean) mediationAd.getTag();
        if (adBean == null) {
            return;
        }

    }

    /**
     * 是否支持该平台广告
     */
    public abstract boolean checkSupportedMediationAd(String mediationAdPlatformName);

    /**
     * 获取中介广告实例
     */
    protected abstract T getMediationAdInstance(String mediationAdPlatformName);

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 释放广告
     */
    public abstract void release();

    public void setCurrentAdListId(String adListId) {
        this.currentAdListId = adListId;
    }

    public String getCurrentAdListId() {
        return currentAdListId;
    }

    /**
     * Zero, the field default, is treated as 1 by the banner manager, which means serial loading.
     */
    public int getParallelCount() {
        return parallelCount;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public Bundle getLocalParams() {
        return localParams;
    }

    public void setLocalParams(Bundle localParams) {
        this.localParams = localParams;
    }

    protected void log(String msg) {
        // Logs at error level under the concrete subclass's simple name, whatever the message's
        // severity.
        Log.e(getClass().getSimpleName(), msg);
    }

    /**
     * 请求记录复制
     */
    protected ArrayList<MergeAdBean> copyLoadRecord(List<MergeAdBean> loadRecord) {
        // Builds a new list holding the same bean objects, so clearing the record later does not
        // empty a report already handed out; null or empty input gives an empty list.
        ArrayList<MergeAdBean> reportList = new ArrayList<>();
        if (loadRecord != null && !loadRecord.isEmpty()) {
            reportList.addAll(loadRecord);
        }
        return reportList;
    }

    /**
     * True while a request is running; volatile so a change made on one thread is seen by callers
     * on any other thread.
     */
    protected volatile boolean hasInvokedAd = false;
}
