/*
 * Shows rewarded video ads through mediation adapters, loading candidate ads in batches and
 * showing the first one that loads. A show request stores the activity, callback and config. The
 * wrapper then builds one adapter per configured ad bean by reflection, groups the adapters by the
 * config's parallel count and queues the groups. Each group loads at once inside a Flowable, and
 * its loaded ads are collected on the main thread and sorted by request id. The first ad is shown,
 * while a group with no loaded ad moves on to the next group. The flags hasInvokedAd and
 * hasInvokedLoadMediationAd turn away new requests until a flow ends.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.extension.ads.mediation.MediationRewardedVideoAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationRewardedVideoAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationRewardedVideoAdLoadCallback;
import com.zennerel.extension.common.utils.ReflectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton manager; the shared state lives in instance fields and inherited fields such as the
 * batch queue, the load status list, the activity and the context.
 */
public class MergeRewardedVideoAdManager extends AbstractMergeAdManager<MediationRewardedVideoAd> {

    /**
     * Maps each platform name to the fully qualified adapter class that is instantiated for it; it
     * starts with seventeen entries, and init removes entries whose class cannot be found.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

    static {
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.KS.getName(), "com.zennerel.extension.ads.MergeKSRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.ADMOB.getName(), "com.zennerel.extension.ads.MergeAdmobRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.MINTEGRAL.getName(), "com.zennerel.extension.ads.MergeMintegralRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.SIGMOB.getName(), "com.zennerel.extension.ads.MergeSigmobRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.TOPON.getName(), "com.zennerel.extension.ads.MergeTopOnRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.MOBGI.getName(), "com.zennerel.extension.ads.MergeMobgiRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_VIVO.getName(), "com.zennerel.extension.ads.HardcoreVivoRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_OPPO.getName(), "com.zennerel.extension.ads.HardcoreOppoRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_XIAOMI.getName(), "com.zennerel.extension.ads.HardcoreXiaomiRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_YSDK.getName(), "com.zennerel.extension.ads.HardcoreYSDKRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_UC.getName(), "com.zennerel.extension.ads.HardcoreUCRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_MEIZU.getName(), "com.zennerel.extension.ads.HardcoreMeizuRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_4399.getName(), "com.zennerel.extension.ads.Hardcore4399RewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_HUAWEI.getName(), "com.zennerel.extension.ads.HardcoreHuaweiRewardedVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_DOUYIN.getName(), "com.zennerel.extension.ads.HardcoreDouyinRewardedVideoAd");
    }

    /**
     * Reflects the map as trimmed by init, so after init a platform counts as supported only if
     * its adapter class was found.
     */
    @Override
    public boolean checkSupportedMediationAd(String platform) {
        return mSupportedMediationAdMap.containsKey(platform);
    }

    /**
     * Receives load, reward, open, click, close and error events for the current request; it is
     * replaced on each accepted show call.
     */
    private MergeRewardedVideoCallback mMergeRewardedVideoCallback;
    /**
     * Checked at the start of a show and of a load, and cleared whenever a flow ends by showing,
     * erroring or failing.
     */
    private volatile boolean hasInvokedLoadMediationAd = false;
    /**
     * Holds the ad chosen from the last batch that loaded; a new show call nulls it before loading
     * starts.
     */
    private MediationRewardedVideoAd mCurrentRewardedVideoAd;

    private MergeRewardedVideoAdManager() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily and only once.
     */
    private static class SingletonHolder {
        static MergeRewardedVideoAdManager instance = new MergeRewardedVideoAdManager();
    }

    public static MergeRewardedVideoAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run before loads so the map and checkSupportedMediationAd only list adapters present at
     * runtime.
     */
    @Override
    public void init() {
        Iterator<Map.Entry<String, String>> mapIterator = mSupportedMediationAdMap.entrySet().iterator();
        while(mapIterator.hasNext()){
            Map.Entry<String, String> entry = mapIterator.next();
            if (!ReflectionUtils.findClass(entry.getValue())) {
                // Removal goes through the iterator because removing from the map directly while
                // iterating would throw ConcurrentModificationException.
                mapIterator.remove();
            }
        }
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }

    /**
     * True from the moment a batch picks an ad until the next accepted showRewardedVideoAd call
     * resets it to null.
     */
    public boolean hasRewardedVideoAdLoaded() {
        return mCurrentRewardedVideoAd != null;
    }

    /**
     * Stores the activity only and starts no load; loading and showing happen together in
     * showRewardedVideoAd.
     */
    @Deprecated
    public void loadRewardedVideoAd(Activity activity, String adConfigId) {
        mActivity = activity;
    }

    //缓存激励视频广告配置信息
    private MergeAdConfig currentAdConfig;

    /**
     * Both flag checks return silently, so a caller whose request is ignored gets no callback at
     * all.
     */
    public synchronized void showRewardedVideoAd(Activity activity, MergeAdConfig mergeAdConfig, MergeRewardedVideoCallback mergeRewardedVideoCallback) {

        if (hasInvokedAd) { //如果有别的广告正在显示
            return;
        }

        if (hasInvokedLoadMediationAd) {
            return;
        }

        // Cleared so that hasRewardedVideoAdLoaded reports false while this request is loading.
        mCurrentRewardedVideoAd = null;

        // Set before loading begins so that a second call arriving during the load is turned away
        // by the check above.
        hasInvokedAd = true;

        mMergeRewardedVideoCallback = mergeRewardedVideoCallback;
        mActivity = activity;
        // The application context is stored rather than the activity's own context, so it can
        // outlive the activity.
        setAppContext(activity.getApplicationContext());
        this.currentAdConfig = mergeAdConfig;

        // currentAdConfig is set first because the subscriber reads its adListId when it reports
        // load success or failure.
        loadMediationRewardedVideoAdsWrapper(mActivity, mergeAdConfig);
    }

    /**
     * Can also be called directly, which sets hasInvokedAd without storing a callback or config.
     */
    public void loadMediationRewardedVideoAdsWrapper(Activity activity, MergeAdConfig mergeAdConfig) {
        if(hasInvokedLoadMediationAd){
            return;
        }
        hasInvokedAd = true;

        //清空队列
        mAdLoadStatusList.clear();
        // The queue and status list are shared fields, so entries left from an earlier request are
        // cleared before new batches are added.
        mMediationAdQueue.clear();

        List<MergeAdBean> mergeAdBeans = mergeAdConfig.getMergeAdBeanList();

        // A parallel count of 0 is treated as 1, so each batch holds at least one ad.
        int parallelCount = mergeAdConfig.getParallelCount();
        if (parallelCount == 0) {
            parallelCount = 1;
        }

        List<MediationRewardedVideoAd> mediationAdList = new ArrayList<>();
        //创建广告实例，先不load
        for (MergeAdBean mergeAdBean : mergeAdBeans) {
            // Returns null when the platform has no adapter, is not initialized or fails to
            // instantiate; that bean is skipped and has no entry in the status list.
            MediationRewardedVideoAd rewardedVideoAd = getMediationAdInstance(mergeAdBean.getAdPlatform().getName());
            if (rewardedVideoAd == null) {
                continue;
            }
            // The tag carries the bean through loading, so callbacks can read its unit id and
            // request id and record its status.
            rewardedVideoAd.setTag(mergeAdBean);
            mediationAdList.add(rewardedVideoAd);
        }

        //分批
        List<List<MediationRewardedVideoAd>> splitMediationAdList = splitMediationAdList(mediationAdList, parallelCount);
        // If every bean was skipped, poll below returns null, the Flowable completes empty, and
        // the failure callback fires at once.
        mMediationAdQueue.addAll(splitMediationAdList);

        loadMediationRewardedVideoAds(activity, mMediationAdQueue.poll());
    }

    private void loadMediationRewardedVideoAds(Activity activity, List<MediationRewardedVideoAd> mediationRewardedVideoAdList) {

        // Emits each ad in the batch that loads and completes once every ad in the batch has
        // reported success or failure.
        Flowable.create(new FlowableOnSubscribe<MediationRewardedVideoAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationRewardedVideoAd> emitter) throws Throwable {

                        // A null or empty batch completes at once, which yields an empty list and
                        // sends the subscriber to its next-batch or failure branch.
                        if(mediationRewardedVideoAdList == null || mediationRewardedVideoAdList.size() == 0){
                            emitter.onComplete();
                            return;
                        }

                        // A one-element array so the anonymous callback can increment a count
                        // shared by the whole batch.
                        final int[] completedCount = {0};
                        int size = mediationRewardedVideoAdList.size();
                        for (MediationRewardedVideoAd rewardedVideoAd : mediationRewardedVideoAdList) {
                            // Falls back to a new Bundle when the base class supplies none, so the
                            // puts below always have a target.
                            Bundle localParams = getLocalParams();
                            if (localParams == null) {
                                localParams = new Bundle();
                            }

                            MergeAdBean adBean = (MergeAdBean) rewardedVideoAd.getTag();
                            localParams.putString("adUnitId", adBean.getAdUnitId());

                            // Only these two platforms get an extra key: one gets the bean's app
                            // id and the other its business id.
                            if(adBean.getAdPlatform() == AdPlatform.HARDCORE_UC){
                                localParams.putString("appId", adBean.getAppId());
                            }else if(adBean.getAdPlatform() == AdPlatform.HARDCORE_DOUYIN){
                                localParams.putString("businessId", adBean.getBusinessId());
                            }

                            // The request id set here is what the sorted list is ordered by, so it
                            // decides which loaded ad is shown.
                            rewardedVideoAd.setRequestId(adBean.getReqId());

                            log("rewardedVideoAd loaded startLoad, className = " + rewardedVideoAd.getClass().getSimpleName());



                            rewardedVideoAd.setMediationAdLoadCallback(new MediationRewardedVideoAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationRewardedVideoAd ad) {
                                    log("rewardedVideoAd loaded, className = " + ad.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    // Status "1" marks a loaded ad and "0" a failed one; the
                                    // caller sees these beans through mAdLoadStatusList.
                                    adBean.setStatus("1");
                                    adBean.setMsg(String.format("%s平台激励视频广告加载成功", adBean.getAdPlatform().getName()));
                                    ad.setTag(adBean);

                                    // Only loaded ads are emitted, so the collected list contains
                                    // only ads that can be shown.
                                    emitter.onNext(ad);
                                    checkCompleted();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode, String errorMsg) {
                                    log("rewardedVideoAd loaded failed, className = " + rewardedVideoAd.getClass().getSimpleName() + " errorMsg = " + errorMsg + " Thread = " + Thread.currentThread().getName());
                                    adBean.setStatus("0");
                                    adBean.setMsg(errorMsg);
                                    checkCompleted();
                                }

                                // Each ad reports exactly once, success or failure; the batch
                                // completes only after all of its ads have reported, so one ad that
                                // never calls back stalls the whole batch.
                                private void checkCompleted(){
                                    // Every report, success or failure, is added to the status
                                    // list, so the list passed to the callbacks holds one bean per
                                    // reported ad across all batches tried.
                                    mAdLoadStatusList.add(adBean);
                                    completedCount[0]++;
                                    if (completedCount[0] == size) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            // Loads start one after another within this loop, and the callbacks
                            // arrive later, possibly on other threads.
                            rewardedVideoAd.loadAd(activity, localParams);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .parallel()
                .runOn(AndroidSchedulers.mainThread())
                .sequential()
                .toSortedList(new Comparator<MediationRewardedVideoAd>() {
                    // Ordering follows request id, not load time: if ads with ids 1 and 2 both
                    // load and 2 finishes first, ad 1 is still shown.
                    @Override
                    public int compare(MediationRewardedVideoAd o1, MediationRewardedVideoAd o2) {
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .subscribe(new Consumer<List<MediationRewardedVideoAd>>() {
                    // Runs once per batch with the sorted loaded ads, after each ad in the batch
                    // has reported.
                    @Override
                    public void accept(List<MediationRewardedVideoAd> rewardedVideoAds) throws Throwable {
                        log("rewardedVideoAd load finish,  Thread = " + Thread.currentThread().getName());

                        if (rewardedVideoAds != null && rewardedVideoAds.size() > 0) {

                            if(mMergeRewardedVideoCallback != null){
                                // Fires once a batch has at least one loaded ad, before that ad is
                                // shown.
                                mMergeRewardedVideoCallback.onAdLoaded(currentAdConfig.getAdListId(), mAdLoadStatusList);
                            }

                            //默认选取加载成功的第一个广告进行展示
                            mCurrentRewardedVideoAd = rewardedVideoAds.get(0);
                            // The first element of the sorted list, the ad with the lowest request
                            // id, is the one shown.
                            log("rewardedVideoAd load finish, currentAd = " + mCurrentRewardedVideoAd.getClass().getSimpleName());
                            // Each handler reads mCurrentRewardedVideoAd when the event fires, not
                            // the ad captured here. If it is null, a new bean with an explanatory
                            // message is passed on instead.
                            mCurrentRewardedVideoAd.setMediationAdInteractionCallback(new MediationRewardedVideoAdInteractionCallback() {
                                @Override
                                public void onRewarded() {
                                    MergeAdBean adBean;
                                    if(mCurrentRewardedVideoAd == null){
                                        adBean = new MergeAdBean();
                                        adBean.setMsg("onRewarded 被调用, 但mCurrentRewardedVideoAd为空，丢失广告信息");
                                    }else{
                                        adBean = (MergeAdBean) mCurrentRewardedVideoAd.getTag();
                                    }

                                    if (mMergeRewardedVideoCallback != null) {
                                        mMergeRewardedVideoCallback.onAdRewarded(adBean);
                                    }
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    // An error ends the flow, so both flags are cleared here to
                                    // let a new show call proceed.
                                    hasInvokedAd = false;
                                    hasInvokedLoadMediationAd = false;
                                    MergeAdBean adBean;
                                    if(mCurrentRewardedVideoAd == null){
                                        adBean = new MergeAdBean();
                                        adBean.setMsg("onError 被调用, 但mCurrentRewardedVideoAd为空，丢失广告信息");
                                    }else{
                                        adBean = (MergeAdBean) mCurrentRewardedVideoAd.getTag();
                                    }
                                    if (mMergeRewardedVideoCallback != null) {
                                        // 1541 is the error code this manager passes for errors
                                        // reported by the showing ad.
                                        mMergeRewardedVideoCallback.onError(adBean, 1541, errorMsg);
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    MergeAdBean adBean;
                                    if(mCurrentRewardedVideoAd == null){
                                        adBean = new MergeAdBean();
                                        adBean.setMsg("onAdOpened 被调用, 但mCurrentRewardedVideoAd为空，丢失广告信息");
                                    }else{
                                        adBean = (MergeAdBean) mCurrentRewardedVideoAd.getTag();
                                    }
                                    if (mMergeRewardedVideoCallback != null) {
                                        mMergeRewardedVideoCallback.onAdOpened(adBean);
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    MergeAdBean adBean;
                                    if(mCurrentRewardedVideoAd == null){
                                        adBean = new MergeAdBean();
                                        adBean.setMsg("onAdClicked 被调用, 但mCurrentRewardedVideoAd为空，丢失广告信息");
                                    }else{
                                        adBean = (MergeAdBean) mCurrentRewardedVideoAd.getTag();
                                    }
                                    if (mMergeRewardedVideoCallback != null) {
                                        mMergeRewardedVideoCallback.onAdClicked(adBean);
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    MergeAdBean adBean;
                                    if(mCurrentRewardedVideoAd == null){
                                        adBean = new MergeAdBean();
                                        adBean.setMsg("onAdClosed 被调用, 但mCurrentRewardedVideoAd为空，丢失广告信息");
                                    }else{
                                        adBean = (MergeAdBean) mCurrentRewardedVideoAd.getTag();
                                    }
                                    if (mMergeRewardedVideoCallback != null) {
                                        mMergeRewardedVideoCallback.onAdClosed(adBean);
                                    }
                                }
                            });

                            // Clearing the flags before showAd lets a later show call start while
                            // this ad is on screen. That call nulls mCurrentRewardedVideoAd, which
                            // is the case the handlers above check for.
                            hasInvokedAd = false;
                            hasInvokedLoadMediationAd = false;
                            // mActivity is used here rather than the activity of the batch, so
                            // showAd uses whatever activity was stored last.
                            mCurrentRewardedVideoAd.showAd(mActivity,new Bundle());

                        } else {
                            // Tries the next batch with the same activity; the status list keeps
                            // its entries, so beans from earlier batches remain.
                            if (!mMediationAdQueue.isEmpty()) {
                                loadMediationRewardedVideoAds(activity, mMediationAdQueue.poll());
                            } else {
                                // Every batch has been tried without a loaded ad, so the flow ends
                                // and the flags are cleared.
                                hasInvokedAd = false;
                                hasInvokedLoadMediationAd = false;
                                if (mMergeRewardedVideoCallback != null) {
                                    // 1539 is the error code passed when no batch produced a
                                    // loaded ad.
                                    mMergeRewardedVideoCallback.onAdFailedToLoad(currentAdConfig.getAdListId(), mAdLoadStatusList, 1539, "加载激励视频广告失败");
                                }
                                log("加载激励视频广告失败");
                            }
                        }
                    }
                });
    }

    /**
     * Returns a fresh adapter instance for the platform, or null when any check or the reflective
     * construction fails.
     */
    @Override
    protected MediationRewardedVideoAd getMediationAdInstance(String platform) {
        String className = mSupportedMediationAdMap.get(platform);

        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        // Whether the platform's SDK is initialized is decided by MergeAdsManager; an
        // uninitialized platform is logged and skipped.
        if(!MergeAdsManager.getInstance().checkHasMediationAdInitialized(platform)){
            log("RewardedVideoAd 广告平台未初始化：" + platform);
            return null;
        }

        if (!checkSupportedMediationAd(platform)) {
            log("不支持的RewardedVideoAd广告平台：" + platform);
            return null;
        }

        try {
            // Builds the instance by reflection from the class name in the map, checking it
            // against MediationRewardedVideoAd.
            return ReflectionUtils.instantiateClassWithConstructor(className, MediationRewardedVideoAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            // Reflection failures are printed and not rethrown, so the caller only sees null and
            // skips that bean.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clears the stored activity and context references; the callback, the current ad and the
     * flags keep their values.
     */
    @Override
    public void release() {
        mActivity = null;
        mAppContext = null;
    }
}
