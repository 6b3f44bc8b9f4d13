/*
 * Picks and shows one splash ad from several mediated ad networks for an ad unit. showSplashAd
 * fetches the ad list on an IO thread and returns to the main thread. Each entry becomes a
 * network-specific MediationSplashAd built by reflection, and these are split into batches held in
 * mMediationAdQueue. Each batch loads concurrently; once every ad in it has reported, the loaded
 * ones are sorted by request id and the first is shown, otherwise the next batch is tried. The
 * hasInvokedAd flag blocks overlapping showSplashAd calls and is cleared when an ad is shown or
 * the whole attempt fails.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeSplashAdCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationSplashAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationSplashAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationSplashAdLoadCallback;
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

/**
 * Process-wide singleton reached through getInstance; the private constructor keeps other code
 * from creating instances.
 */
public class MergeSplashAdManager extends AbstractMergeAdManager<MediationSplashAd> {
    /**
     * Maps a platform name to the class name of its splash implementation; it is static, so
     * entries removed by init stay removed for every caller.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

    static {
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTSplashAd");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTSplashAd");
    }

    /**
     * The ad chosen from the last successful batch; the interaction callbacks read this field at
     * the moment they fire, not when they were attached.
     */
    private MediationSplashAd mCurrentSplashAd;
    /**
     * Listener supplied by showSplashAd; every use below checks it for null first.
     */
    private MergeSplashAdCallback mMergeSplashAdCallback;

    /**
     * Drops each platform whose implementation class cannot be found, so getMediationAdInstance
     * returns null for it and checkSupportedMediationAd reports false; removal goes through the
     * iterator so the map can be changed while iterating.
     */
    @Override
    public void init() {
        Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (!ReflectionUtils.findClass(next.getValue())) {
                // 类不存在，去除支持
                iterator.remove();
            }
        }
    }

    /**
     * Only records the Activity; no request is made here, since loading starts in showSplashAd.
     */
    public void loadSplashAd(@NonNull Activity activity, String adUnitId) {
        mActivity = activity;
    }

    /**
     * Synchronized together with the hasInvokedAd check so two concurrent calls cannot both start
     * a request; a call made while one is in flight returns without invoking its callback.
     */
    public synchronized void showSplashAd(Activity activity, String adUnitId, MergeSplashAdCallback mergeSplashAdCallback) {
        if (hasInvokedAd) return;
        hasInvokedAd = true;
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        this.mMergeSplashAdCallback = mergeSplashAdCallback;
        // The callback is stored before the request so every failure path below can reach it.
        requestSplashAdList(mActivity, adUnitId);
    }

    /**
     * getMergeAdBeanList runs on an IO thread; both its result and any exception are delivered on
     * the main thread.
     */
    private void requestSplashAdList(Context context, String adUnitId) {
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
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<MergeAdBean> list) {
                        // A null or empty list fails at once with code 1539 and clears
                        // hasInvokedAd so a later showSplashAd can try again.
                        if (list == null || list.isEmpty()) {
                            if (mMergeSplashAdCallback != null) {
                                mMergeSplashAdCallback.onAdFailedToLoad(
                                        1539,
                                        "请求开屏广告列表为空。"
                                );
                            }
                            log("请求开屏广告列表为空。");
                            hasInvokedAd = false;
                            return;
                        }

                        // Uses mActivity rather than the context parameter, so it relies on
                        // showSplashAd having set it.
                        loadMediationSplashAdsWrapper(mActivity, list);
                    }

                    // An exception thrown by getMergeAdBeanList lands here and is handled the same
                    // way as an empty list.
                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        if (mMergeSplashAdCallback != null) {
                            mMergeSplashAdCallback.onAdFailedToLoad(
                                    1539,
                                    "请求开屏广告列表为空。"
                            );
                        }
                        log("请求开屏广告列表为空。");
                        hasInvokedAd = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets per-attempt state, then keeps only entries for which getMediationAdInstance produced
     * an instance, tagging each with its MergeAdBean so the load callbacks can find its unit id
     * and record its status.
     */
    private void loadMediationSplashAdsWrapper(Activity activity, List<MergeAdBean> list) {
        mAdLoadStatusList.clear();
        mMediationAdQueue.clear();

        int currentParallelCount = getParallelCount();
        // A parallel count of 0 becomes 1 before splitting.
        if (currentParallelCount == 0) currentParallelCount = 1;

        List<MediationSplashAd> mediationAdList = new ArrayList<>();
        for (MergeAdBean adBean : list) {
            MediationSplashAd splashAd = getMediationAdInstance(adBean.getAdPlatform().getName());
            if (splashAd == null) {
                continue;
            }
            splashAd.setTag(adBean);
            mediationAdList.add(splashAd);
        }

        // Batches are queued in order; only the first is loaded now, and later ones are polled
        // only when a batch yields no ad.
        List<List<MediationSplashAd>> splitMediationAdList = splitMediationAdList(mediationAdList, currentParallelCount);
        mMediationAdQueue.addAll(splitMediationAdList);

        // If the polled batch is null or empty, loadMediationSplashAds completes immediately with
        // an empty list and the result handler moves on to the next batch or reports failure.
        loadMediationSplashAds(activity, mMediationAdQueue.poll());
    }

    /**
     * Loads one batch concurrently and finishes with a list holding only the ads that loaded.
     */
    private void loadMediationSplashAds(Activity activity, List<MediationSplashAd> mediationSplashAds) {
        Flowable.create(new FlowableOnSubscribe<MediationSplashAd>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull FlowableEmitter<MediationSplashAd> emitter) throws Throwable {
                        if (mediationSplashAds == null || mediationSplashAds.size() == 0) {
                            emitter.onComplete();
                            return;
                        }

                        // A one-element array lets the anonymous callbacks share a counter; the
                        // emitter completes only after all size callbacks have reported, e.g. with
                        // 3 ads the third onAdLoaded or onAdFailedToLoad call completes it, and an
                        // ad that never calls back keeps the batch open.
                        final int[] completedCount = {0};
                        final int size = mediationSplashAds.size();

                        for (MediationSplashAd splashAd : mediationSplashAds) {
                            // Falls back to a fresh Bundle when getLocalParams returns null; the
                            // adUnitId key is set per ad on whichever bundle is used.
                            Bundle bundle = getLocalParams();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }

                            // The tag set in loadMediationSplashAdsWrapper is cast back here, so
                            // tags must stay MergeAdBean instances until loading finishes.
                            MergeAdBean entity = (MergeAdBean) splashAd.getTag();
                            bundle.putString("adUnitId", entity.getAdUnitId());

                            // The request id becomes the sort key applied after the batch
                            // completes.
                            splashAd.setRequestId(entity.getReqId());

                            log("splashAd loaded startLoad , className = " + splashAd.getClass().getSimpleName());

                            splashAd.setMediationAdLoadCallback(new MediationSplashAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationSplashAd mediationSplashAd) {
                                    log("splashAd loaded, className = " + mediationSplashAd.getClass().getSimpleName()
                                            + " Thread = " + Thread.currentThread().getName());
                                    // Status "1" marks a load and "0" a failure on the bean that
                                    // checkCompleted adds to mAdLoadStatusList for reporting.
                                    entity.setStatus("1");
                                    // Re-tags the emitted ad so the shown instance still carries
                                    // its bean.
                                    mediationSplashAd.setTag(entity);

                                    emitter.onNext(mediationSplashAd);
                                    checkCompleted();
                                }

                                @Override
                                public void onAdFailedToLoad(int adError, String errorMsg) {
                                    log("splashAd loaded failed, className = " + splashAd.getClass().getSimpleName()
                                            + " Thread = " + Thread.currentThread().getName());

                                    entity.setStatus("0");
                                    checkCompleted();
                                }

                                // Records the bean whether it loaded or failed, then counts it
                                // toward completion.
                                private void checkCompleted() {
                                    mAdLoadStatusList.add(entity);
                                    if (++completedCount[0] == size) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            splashAd.loadAd(activity, bundle);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .parallel()
                .runOn(Schedulers.io())
                .sequential()
                .toSortedList(new Comparator<MediationSplashAd>() {
                    // Ads are ordered by request id only after the batch completes; with two
                    // loaded ads whose ids are 2 and 1, the one with id 1 ends at index 0.
                    @Override
                    public int compare(MediationSplashAd o1, MediationSplashAd o2) {
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MediationSplashAd>>() {
                    // Runs on the main thread once per batch with the sorted loaded ads, which may
                    // be an empty list.
                    @Override
                    public void accept(List<MediationSplashAd> mediationSplashAds) throws Throwable {
                        log("splashAd load finish,  Thread = " + Thread.currentThread().getName());
                        if (mediationSplashAds != null && mediationSplashAds.size() > 0) {
                            // Load statuses are reported only for a batch that produced an ad, or
                            // once no batches remain; a batch with no ad followed by another batch
                            // is not reported on its own, and mAdLoadStatusList keeps accumulating
                            // across batches until the next attempt clears it.
                            reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                            // Index 0 is the ad with the smallest request id; the other ads loaded
                            // in this batch are not shown.
                            mCurrentSplashAd = mediationSplashAds.get(0);
                            log("splashAd load finish, currentSplash is " + mCurrentSplashAd.getClass().getSimpleName());
                            mCurrentSplashAd.setMediationAdInteractionCallback(new MediationSplashAdInteractionCallback() {
                                @Override
                                public void onAdOpened() {
                                    if (mMergeSplashAdCallback != null) {
                                        mMergeSplashAdCallback.onAdOpened();
                                    }
                                    reportOnAdOpened(mAppContext, mCurrentSplashAd);
                                }

                                @Override
                                public void onAdClicked() {
                                    if (mMergeSplashAdCallback != null) {
                                        mMergeSplashAdCallback.onAdClicked();
                                    }
                                    reportOnAdClicked(mAppContext, mCurrentSplashAd);
                                }

                                @Override
                                public void onAdClosed() {
                                    if (mMergeSplashAdCallback != null) {
                                        mMergeSplashAdCallback.onAdClosed();
                                    }
                                }
                            });
                            // Shown with the batch's Activity and no extra parameters; the flag is
                            // cleared right after, so another splash can be requested while this
                            // one is on screen.
                            mCurrentSplashAd.showAd(activity, null);
                            hasInvokedAd = false;
                        } else {
                            // 队列中为空，直接报告数据
                            if (mMediationAdQueue.isEmpty()) {
                                // With no batch left, the collected statuses are reported once and
                                // the caller is told the load failed.
                                reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                                hasInvokedAd = false;
                                if (mMergeSplashAdCallback != null) {
                                    mMergeSplashAdCallback.onAdFailedToLoad(1539, "加载开屏广告失败。");
                                }
                                log("加载开屏广告失败。");
                            } else {
                                // Tries the next batch with the same Activity; this repeats until
                                // an ad loads or the queue is empty.
                                loadMediationSplashAds(activity, mMediationAdQueue.poll());
                            }
                        }
                    }
                });
    }

    /**
     * Returns null when the platform has no class name, is not initialized in MergeAdsManager, is
     * unsupported, or its class cannot be built by reflection; the caller skips nulls, and every
     * successful call creates a new instance.
     */
    @Override
    protected MediationSplashAd getMediationAdInstance(String platformName) {
        String adClassName = mSupportedMediationAdMap.get(platformName);
        if ((adClassName == null || TextUtils.isEmpty(adClassName))) return null;

        // 判断广告平台是否初始化
        if (!MergeAdsManager.getInstance().checkHasMediationAdInitialized(platformName)) {
            log("SplashAd 广告平台未初始化：" + platformName);
            return null;
        }

        // 判断是否支持的广告平台
        if (!checkSupportedMediationAd(platformName)) {
            log("不支持的SplashAd广告平台：" + platformName);
            return null;
        }

        try {
            return ReflectionUtils.instantiateClassWithConstructor(adClassName, MediationSplashAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                 InstantiationException e) {
            // A reflection failure is printed and turned into null, which skips that platform.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only for platforms still in the map after init.
     */
    @Override
    public boolean checkSupportedMediationAd(String platformName) {
        return mSupportedMediationAdMap.containsKey(platformName);
    }

    /**
     * Drops the Activity and application context references; the callback and current ad fields
     * are left as they are.
     */
    @Override
    public void release() {
        mAppContext = null;
        mActivity = null;
    }

    private MergeSplashAdManager() {
    }

    public static MergeSplashAdManager getInstance() {
        return MergeSplashAdManager.SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class SingletonHolder {
        static MergeSplashAdManager instance = new MergeSplashAdManager();
    }
}
