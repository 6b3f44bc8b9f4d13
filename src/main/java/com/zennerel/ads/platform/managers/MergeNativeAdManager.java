/*
 * Shows one native ad chosen from several ad networks, loaded through adapter classes that are
 * created by reflection. showNativeAd stores the caller's activity and callback, puts the size
 * into local params and fetches the ad bean list on an IO thread. loadMediationNativeAdsWrapper
 * turns the beans into adapters and queues them in batches. loadMediationNativeAds loads one batch
 * at a time until a batch yields an ad. The hasInvokedAd flag blocks a new request until the
 * current one ends in success or failure, and init must run first so that only adapters present on
 * the classpath stay in the map.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeNativeAdCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationNativeAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationNativeAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationNativeAdLoadCallback;
import com.zennerel.extension.common.utils.ReflectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MergeNativeAdManager extends AbstractMergeAdManager<MediationNativeAd> {
    /**
     * Maps a platform name to the adapter class name that getMediationAdInstance instantiates by
     * reflection. The map is static and shared, and init removes entries from it, so only two
     * platforms can ever be served.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

    static {
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTNativeAd");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTNativeAd");
    }

    /**
     * Holds the ad whose view was last delivered. The next showNativeAd destroys it before loading
     * a new one.
     */
    private MediationNativeAd mCurrentNativeAd;

    /**
     * Replaced on every accepted showNativeAd call, so results from a request go to the most
     * recent caller's callback.
     */
    private MergeNativeAdCallback mMergeNativeAdCallback;

    private MergeNativeAdManager() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation guarantees a single instance.
     */
    private static class SingletonHolder {
        public static MergeNativeAdManager instance = new MergeNativeAdManager();
    }

    public static MergeNativeAdManager getInstance() {
        return MergeNativeAdManager.SingletonHolder.instance;
    }

    /**
     * Drops each platform whose adapter class cannot be found. After that,
     * checkSupportedMediationAd and getMediationAdInstance both reject that platform instead of
     * failing at reflection time.
     */
    @Override
    public void init() {
        Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ReflectionUtils.findClass(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    public void loadNativeAd(Activity activity, String adUnitId) {

    }

    /**
     * Starts one ad request. The width and height in dp reach every adapter through the local
     * params Bundle, and the result comes back on the main thread through callback.onAdLoaded or
     * callback.onAdFailedToLoad.
     */
    public synchronized void showNativeAd(Activity activity, String adUnitId, int widthDp, int heightDp, MergeNativeAdCallback callback) {
        // A call made while a request is still running returns without touching the callback. The
        // caller therefore gets no result for that call.
        if (hasInvokedAd) {
            return;
        }
        hasInvokedAd = true;
        this.mMergeNativeAdCallback = callback;
        this.mActivity = activity;
        mAppContext = activity.getApplicationContext();
        // Destroys the previously shown ad before a new one can replace it in mCurrentNativeAd.
        if (mCurrentNativeAd != null) {
            mCurrentNativeAd.destroy(activity);
            mCurrentNativeAd = null;
        }

        // For example, widthDp 320 and heightDp 250 are stored under the keys "width" and
        // "height". loadMediationNativeAds later adds "adUnitId" to the params it reads back.
        Bundle params = new Bundle();
        params.putInt("width", widthDp);
        params.putInt("height", heightDp);
        setLocalParams(params);
        requestNativeAdList(mAppContext, adUnitId);
    }

    /**
     * Fetches the bean list for adUnitId on an IO thread and handles the result on the main
     * thread. Both an empty list and an error reset hasInvokedAd and report a failure, so a later
     * showNativeAd can run again.
     */
    private void requestNativeAdList(Context context, String adUnitId) {
        Observable.create(new ObservableOnSubscribe<List<MergeAdBean>>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<MergeAdBean>> emitter) throws Throwable {
                        emitter.onNext(getMergeAdBeanList(adUnitId));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MergeAdBean>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<MergeAdBean> adBeans) {
                        if (adBeans == null || adBeans.isEmpty()) {
                            hasInvokedAd = false;
                            if (mMergeNativeAdCallback != null) {
                                mMergeNativeAdCallback.onAdFailedToLoad(1539, "请求Native广告列表为空");
                            }

                            log("请求Native广告列表为空");
                        } else {
                            loadMediationNativeAdsWrapper(mActivity, adBeans);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        hasInvokedAd = false;
                        if (mMergeNativeAdCallback != null) {
                            mMergeNativeAdCallback.onAdFailedToLoad(1539, "请求Native广告列表为空");
                        }

                        log("请求Native广告列表为空");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the per-request state, builds one adapter per bean, splits the adapters into batches
     * and starts the first batch. Beans whose platform has no usable adapter are skipped.
     */
    private void loadMediationNativeAdsWrapper(Activity activity, List<MergeAdBean> adList) {
        // mAdLoadStatusList is cleared only here, so it collects the statuses of every batch tried
        // during this request.
        mAdLoadStatusList.clear();
        mMediationAdQueue.clear();
        int parallelCount = getParallelCount();
        // A parallel count of zero is raised to 1, so the split never receives zero.
        if (parallelCount == 0) {
            parallelCount = 1;
        }
        List<MediationNativeAd> completeMediationAdList = new ArrayList<>();
        for (MergeAdBean entity : adList) {
            MediationNativeAd mediationNativeAd = getMediationAdInstance(entity.getAdPlatform().getName());
            if (mediationNativeAd == null) {
                continue;
            }
            // The bean travels with its adapter as the tag. The load callbacks read it back to set
            // the unit id, the request id and the status.
            mediationNativeAd.setTag(entity);
            completeMediationAdList.add(mediationNativeAd);
        }
        List<List<MediationNativeAd>> splitMediationAdList = splitMediationAdList(completeMediationAdList, parallelCount);
        mMediationAdQueue.addAll(splitMediationAdList);

        // If the first batch is missing or empty, loadMediationNativeAds completes at once and
        // falls through to the next batch or to the failure path.
        loadMediationNativeAds(activity, mMediationAdQueue.poll());
    }

    /**
     * Loads every adapter in the batch at the same time. Each successful adapter is emitted, and
     * the stream completes once every adapter has reported either loaded or failed. Until then,
     * toSortedList delivers nothing, so one adapter that never calls back holds up the whole
     * batch.
     */
    private void loadMediationNativeAds(Activity activity, List<MediationNativeAd> mediationNativeAds) {
        Flowable.create(new FlowableOnSubscribe<MediationNativeAd>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<MediationNativeAd> emitter) throws Throwable {
                        if (mediationNativeAds == null || mediationNativeAds.size() == 0) {
                            emitter.onComplete();
                            return;
                        }

                        // The counter is kept in a one-element array so the anonymous callback can
                        // increment it. It is compared with the batch size to decide when to
                        // complete.
                        final int[] completedCount = {0};
                        final int nativeAdCount = mediationNativeAds.size();
                        for (MediationNativeAd nativeAd : mediationNativeAds) {
                            Bundle localParams = getLocalParams();
                            if (localParams == null) {
                                localParams = new Bundle();
                            }

                            MergeAdBean entity = (MergeAdBean) nativeAd.getTag();
                            localParams.putString("adUnitId", entity.getAdUnitId());
                            nativeAd.setRequestId(entity.getReqId());
                            log("nativeAd loaded startLoad , className = " + nativeAd.getClass().getSimpleName());
                            nativeAd.setMediationAdLoadCallback(new MediationNativeAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationNativeAd mediationNativeAd) {
                                    log("nativeAd loaded, className = " + mediationNativeAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    // The status "1" for loaded or "0" for failed is written onto
                                    // the bean. checkCompleted then adds the bean to
                                    // mAdLoadStatusList for reportAdLoadStatus.
                                    entity.setStatus("1");
                                    mediationNativeAd.setTag(entity);
                                    emitter.onNext(mediationNativeAd);
                                    checkCompleted();
                                }

                                @Override
                                public void onAdFailedToLoad(int error, String reason) {
                                    log("nativeAd loaded failed, className = " + nativeAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    entity.setStatus("0");
                                    checkCompleted();
                                }

                                // Runs once per adapter on either outcome. With three adapters,
                                // onComplete fires on the third call whatever the mix of results.
                                private void checkCompleted() {
                                    mAdLoadStatusList.add(entity);
                                    completedCount[0]++;
                                    if (completedCount[0] == nativeAdCount) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            // The callback is set before loadAd is called, so an adapter that
                            // reports synchronously is still counted.
                            nativeAd.loadAd(activity, localParams);
                        }
                    }
                }, BackpressureStrategy.BUFFER).parallel()
                .runOn(Schedulers.io())
                .sequential()
                .toSortedList(new Comparator<MediationNativeAd>() {
                    // parallel().runOn() lets emissions arrive in any order. Sorting by request id
                    // makes the chosen ad (index 0) depend on the beans and not on which network
                    // answered first.
                    @Override
                    public int compare(MediationNativeAd o1, MediationNativeAd o2) {
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MediationNativeAd>>() {
                    @Override
                    public void accept(List<MediationNativeAd> mediationNativeAdList) throws Throwable {
                        log("nativeAd load finish,  Thread = " + Thread.currentThread().getName());
                        // An empty list means every adapter in this batch failed. The code moves
                        // on to the next queued batch, and it reports a failure only when no
                        // batches are left.
                        if (mediationNativeAdList == null || mediationNativeAdList.size() <= 0) {
                            if (mMediationAdQueue.isEmpty()) {
                                // Statuses are reported only once the whole request ends, either
                                // here or on success. A failed batch that is followed by another
                                // batch is not reported on its own.
                                reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                                hasInvokedAd = false;
                                if (mMergeNativeAdCallback != null) {
                                    mMergeNativeAdCallback.onAdFailedToLoad(1539, "加载Native广告失败");
                                }

                                log("加载Native广告失败");
                                return;
                            }
                            loadMediationNativeAds(activity, mMediationAdQueue.poll());
                            return;
                        }

                        // On success, the report also includes the failed beans from earlier
                        // batches, because the status list is still the same one.
                        reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                        // Only the ad with the lowest request id is kept and shown. Any other ads
                        // loaded in the same batch are destroyed.
                        mCurrentNativeAd = mediationNativeAdList.get(0);
                        for (int i = 1; i < mediationNativeAdList.size(); i++) {
                            mediationNativeAdList.get(i).destroy(activity);
                        }

                        log("nativeAd load finish, currentNative is " + mCurrentNativeAd.getClass().getSimpleName());
                        // The view is taken before the interaction callback is attached and is
                        // then handed to the caller's onAdLoaded.
                        View view = mCurrentNativeAd.getNativeAdView();

                        //Add 广告交互回调
                        mCurrentNativeAd.setMediationAdInteractionCallback(new MediationNativeAdInteractionCallback() {
                            // Both the opened and clicked reports read mCurrentNativeAd when the
                            // event fires, not when the callback was created.
                            @Override
                            public void onAdOpened() {
                                log("reportOnAdOpened => nativeAd");
                                reportOnAdOpened(mAppContext, mCurrentNativeAd);
                            }

                            @Override
                            public void onAdClicked() {
                                reportOnAdClicked(mAppContext, mCurrentNativeAd);
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });

                        if (mMergeNativeAdCallback != null) {
                            mMergeNativeAdCallback.onAdLoaded(view);
                        }

                        // The flag is cleared only after onAdLoaded returns, so a showNativeAd
                        // called from inside that callback is ignored.
                        hasInvokedAd = false;
                    }
                });
    }

    /**
     * Returns null when the platform has no mapped class, when MergeAdsManager says the platform
     * has not been initialised, when the platform is not supported, or when reflection throws.
     * Callers skip a null adapter.
     */
    @Override
    protected MediationNativeAd getMediationAdInstance(String feedAdPlatform) {
        String className = mSupportedMediationAdMap.get(feedAdPlatform);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        if (!MergeAdsManager.getInstance().checkHasMediationAdInitialized(feedAdPlatform)) {
            log("NativeAd 广告平台未初始化：" + feedAdPlatform);
            return null;
        }

        if (!checkSupportedMediationAd(feedAdPlatform)) {
            log("不支持的NativeAd广告平台：" + feedAdPlatform);
            return null;
        }

        // Each call creates a fresh adapter instance, so the same platform can appear more than
        // once in a batch.
        try {
            return ReflectionUtils.instantiateClassWithConstructor(className, MediationNativeAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                 InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Support depends only on the map that init has filtered, not on whether the platform has been
     * initialised.
     */
    @Override
    public boolean checkSupportedMediationAd(String feedAdPlatform) {
        return mSupportedMediationAdMap.containsKey(feedAdPlatform);
    }

    /**
     * Drops only the context and activity references. The current ad and the callback are kept,
     * and showNativeAd sets both references again.
     */
    @Override
    public void release() {
        mAppContext = null;
        mActivity = null;
    }
}
