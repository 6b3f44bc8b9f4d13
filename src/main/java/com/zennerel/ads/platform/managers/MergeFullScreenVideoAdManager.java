/*
 * Keeps at most one loaded full-screen video ad ready, shows it on demand and loads a replacement
 * after each close or show error. A request first fetches the merge unit's ad list on an io
 * thread. Back on the main thread it builds adapter instances by reflection for the listed
 * platforms that are initialized and supported. These are queued in rounds, and one round is
 * loaded at a time in parallel. When a round ends, the loaded ad with the lowest request id
 * becomes the cached ad, and its interaction callbacks forward to the caller's callback; if
 * nothing loaded, the next round is tried, and after the last one the failure is reported.
 * hasInvokedAd and hasInvokedLoadMediationAd let only one show and one load chain run at a time.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeFullScreenVideoCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationFullScreenVideoAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationFullScreenVideoAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationFullScreenVideoAdLoadCallback;
import com.zennerel.extension.common.utils.ReflectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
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
 * Fields used here but not declared, such as mActivity, mAppContext, hasInvokedAd,
 * mAdLoadStatusList and mMediationAdQueue, are inherited from AbstractMergeAdManager and shared by
 * every request chain of this single instance.
 */
public class MergeFullScreenVideoAdManager extends AbstractMergeAdManager<MediationFullScreenVideoAd> {

    /**
     * 当前调用 SDK 加载广告类，不为空代表有缓存广告自动展示，否则首次调用加载广告
     */
    private MediationFullScreenVideoAd mCurrentFullScreenVideoAd;

    /**
     * Assigned only by showFullScreenVideoAd, so a chain started by loadFullScreenVideoAd before
     * any show reports its outcome to nobody; every use is null-checked for that reason.
     */
    private MergeFullScreenVideoCallback mMergeFullScreenVideoCallback;

    /**
     * True from the start of loadMediationFullScreenVideoAdsWrapper until a round yields an ad or
     * the last round fails; volatile so a show call reads the value most recently written by the
     * load chain.
     */
    private volatile boolean hasInvokedLoadMediationAd = false;

    /**
     * Maps a platform name to the adapter class created by reflection; being static, the pruning
     * done by init applies to every later lookup.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

    static {
        // Six adapters are registered up front, and init later removes any whose class cannot be
        // found.
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTFullScreenVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.KS.getName(), "com.zennerel.extension.ads.MergeKSFullScreenVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.ADMOB.getName(), "com.zennerel.extension.ads.MergeAdmobFullScreenVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.MINTEGRAL.getName(), "com.zennerel.extension.ads.MergeMintegralFullScreenVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTFullScreenVideoAd");
        mSupportedMediationAdMap.put(AdPlatform.SIGMOB.getName(), "com.zennerel.extension.ads.MergeSigmobFullScreenVideoAd");
    }

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private MergeFullScreenVideoAdManager() {
    }

    /**
     * Lets reporting and close-triggered reloads have a context before any show call has set one.
     */
    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }

    @Override
    public void init() {
        // Entries are removed through the iterator, because removing through the map while looping
        // over entrySet would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            if (!ReflectionUtils.findClass(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * True only between a successful round and the close or show error of that ad; it does not
     * mean the ad is on screen.
     */
    public boolean hasFullScreenVideoAdLoaded() {
        return this.mCurrentFullScreenVideoAd != null;
    }

    /**
     * Preloads without a callback; the activity is stored because the list callback loads adapters
     * with mActivity, not with this parameter.
     */
    @MainThread
    public void loadFullScreenVideoAd(Activity activity, String mergeAdUnitId) {
        mActivity = activity;
        requestFullScreenAdList(activity.getApplicationContext(), mergeAdUnitId);
    }

    @MainThread
    public synchronized void showFullScreenVideoAd(Activity activity, String mergeAdUnitId,
                                                   MergeFullScreenVideoCallback callback) {
        //如果有一次 showAd 调用正在执行，那么直接拦截
        if (hasInvokedAd) {
            // A rejected call returns without telling the new callback anything.
            return;
        }
        // 如果一次加载正在进行，直接拦截，保证同一时刻只进行一次请求
        if (hasInvokedLoadMediationAd) {
            return;
        }
        // 标记
        hasInvokedAd = true;
        // Stored before either branch so the error, load and interaction paths all report to the
        // latest caller.
        mMergeFullScreenVideoCallback = callback;
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        // On the cached path hasInvokedAd stays true until that ad's close or error starts a
        // reload, so repeated show calls are dropped while it is showing.
        if (mCurrentFullScreenVideoAd != null) {
            mCurrentFullScreenVideoAd.showAd(activity, new Bundle());
        } else {
            // With nothing cached, the call starts a load and reports -1 at once; a successful
            // load is only cached, so a later show call displays it.
            requestFullScreenAdList(activity.getApplicationContext(), mergeAdUnitId);
            mMergeFullScreenVideoCallback.onError(-1, "广告未加载");
        }
    }

    /**
     * getMergeAdBeanList runs on the io scheduler so its work stays off the main thread, and the
     * result is handled on the main thread where the adapters are created and loaded.
     */
    private void requestFullScreenAdList(final Context context, String mergeAdUnitId) {
        Observable.create(new ObservableOnSubscribe<List<MergeAdBean>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<MergeAdBean>> emitter) throws Throwable {
                                emitter.onNext(getMergeAdBeanList(mergeAdUnitId));
                                emitter.onComplete();


                            }
                        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MergeAdBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MergeAdBean> mergeAdBeanList) {
                        // An empty or null list ends the chain before any adapter load starts, so
                        // only hasInvokedAd needs clearing for a later show to retry.
                        if (mergeAdBeanList == null || mergeAdBeanList.isEmpty()) {
                            hasInvokedAd = false;
                            if (mMergeFullScreenVideoCallback != null) {
                                mMergeFullScreenVideoCallback.onAdFailedToLoad(1539, "请求全屏广告列表为空");
                            }
                            log("请求全屏广告列表为空");
                            return;
                        }
                        // Uses mActivity, set by the load or show call that started the request.
                        loadMediationFullScreenVideoAdsWrapper(mActivity, mergeAdBeanList);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed list fetch ends the chain the same way as an empty list,
                        // clearing hasInvokedAd so the next show is not blocked.
                        hasInvokedAd = false;
                        if (mMergeFullScreenVideoCallback != null) {
                            mMergeFullScreenVideoCallback.onError(1539, throwable.toString());
                        }
                        log("请求全屏广告列表为空");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the cached ad first so hasFullScreenVideoAdLoaded turns false, then reloads using the
     * merge unit id kept in the ad's tag; an ad without a tag yields no id, so nothing is
     * reloaded.
     */
    private void onFullScreenVideoAdClosed() {
        if (mCurrentFullScreenVideoAd == null) {
            return;
        }
        MergeAdBean tag = (MergeAdBean) mCurrentFullScreenVideoAd.getTag();
        mCurrentFullScreenVideoAd = null;
        if (tag == null) {
            return;
        }
        String mergeAdUnitId = tag.getMergeAdUnitId();
        // The reload clears hasInvokedAd only when its chain ends, so show calls stay blocked
        // until then.
        requestFullScreenAdList(mAppContext, mergeAdUnitId);
    }

    /**
     * step 1 组装数据
     */
    public void loadMediationFullScreenVideoAdsWrapper(final Activity activity,
                                                       List<MergeAdBean> entityList) {
        // A second call while a chain is running is dropped, keeping one set of adapters and one
        // status list at a time.
        if (hasInvokedLoadMediationAd) return;
        hasInvokedLoadMediationAd = true;

        // 每次重置状态列表，一个二轮结束之后再开启下一轮请求
        mAdLoadStatusList.clear();
        mMediationAdQueue.clear();
        // A count of zero is raised to 1 so splitting always gets a positive group size.
        int parallelCount = getParallelCount();
        if (parallelCount == 0) {
            parallelCount = 1;
        }
        List<MediationFullScreenVideoAd> mediationAdList = new ArrayList<>();
        // Entries whose platform yields no instance are skipped; if all are skipped, the polled
        // round is empty or null and completes at once through the empty-round path.
        for (MergeAdBean entity : entityList) {
            AdPlatform platform = entity.getAdPlatform();
            MediationFullScreenVideoAd mediationAdInstance = getMediationAdInstance(
                    platform.getName());
            if (mediationAdInstance == null) {
                continue;
            }
            // The tag carries the MergeAdBean through the load callbacks, the status report and
            // the close-triggered reload.
            mediationAdInstance.setTag(entity);
            mediationAdList.add(mediationAdInstance);
        }
        // 拼装二轮
        List<List<MediationFullScreenVideoAd>> mediationAdsQueue = splitMediationAdList(
                mediationAdList, parallelCount);
        // Later rounds stay queued and are polled only when a round loads nothing.
        mMediationAdQueue.addAll(mediationAdsQueue);
        //　取出第一轮进行请求
        loadMediationFullScreenVideoAds(activity, mMediationAdQueue.poll());
    }

    /**
     * step 2 循环加载广告
     */
    private void loadMediationFullScreenVideoAds(
            final Activity activity,
            List<MediationFullScreenVideoAd> mediationFullScreenVideoAds) {
        // Each loaded ad is pushed through the emitter, and the stream completes only after every
        // ad in the round has reported success or failure.
        Flowable.create(new FlowableOnSubscribe<MediationFullScreenVideoAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationFullScreenVideoAd> emitter)
                            throws Throwable {
                        // 本轮没有可加载的广告，直接结束
                        if (mediationFullScreenVideoAds == null
                                || mediationFullScreenVideoAds.size() == 0) {
                            // Completing an empty round makes toSortedList emit an empty list,
                            // which falls through to the next round or to the final failure.
                            emitter.onComplete();
                            return;
                        }
                        final int fullScreenVideoAdCount = mediationFullScreenVideoAds.size();
                        // 已返回结果的广告数，全部返回后结束本轮
                        final int completedCount[] = {0};
                        for (MediationFullScreenVideoAd fullScreenVideoAd :
                                mediationFullScreenVideoAds) {
                            // A null result from getLocalParams is replaced so adUnitId can always
                            // be put.
                            Bundle localParams = getLocalParams();
                            if (localParams == null) {
                                localParams = new Bundle();
                            }
                            final MergeAdBean entity = (MergeAdBean) fullScreenVideoAd.getTag();
                            localParams.putString("adUnitId", entity.getAdUnitId());
                            // The request id set here is what later orders the loaded ads.
                            fullScreenVideoAd.setRequestId(entity.getReqId());
                            log("fullScreenVideoAd loaded startLoad , className = "
                                    + fullScreenVideoAd.getClass().getSimpleName());
                            fullScreenVideoAd.setMediationAdLoadCallback(
                                    new MediationFullScreenVideoAdLoadCallback() {
                                        public void onAdLoaded(MediationFullScreenVideoAd fullScreenVideoAd) {
                                            log("fullScreenVideoAd loaded, className = "
                                                    + fullScreenVideoAd.getClass().getSimpleName()
                                                    + " Thread = " + Thread.currentThread().getName());
                                            // The bean's status records success as "1" and failure
                                            // as "0" for the status report.
                                            entity.setStatus("1");
                                            fullScreenVideoAd.setTag(entity);
                                            emitter.onNext(fullScreenVideoAd);
                                            checkCompleted();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int adError, String message) {
                                            log("fullScreenVideoAd loaded failed, className = "
                                                    + fullScreenVideoAd.getClass().getSimpleName()
                                                    + " Thread = " + Thread.currentThread().getName());
                                            entity.setStatus("0");
                                            checkCompleted();
                                        }

                                        private void checkCompleted() {
                                            // mAdLoadStatusList is cleared only at the start of a
                                            // chain, so a report covers every round tried in it.
                                            mAdLoadStatusList.add(entity);
                                            // For a round of three ads reporting success, failure,
                                            // success in any order, the count goes 1, 2, 3 and the
                                            // third report completes the round.
                                            if (++completedCount[0] == fullScreenVideoAdCount) {
                                                emitter.onComplete();
                                            }
                                        }
                                    });
                            // The load callback is set before loadAd, so a result delivered during
                            // the call is not missed.
                            fullScreenVideoAd.loadAd(activity, localParams);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .parallel()
                .runOn(AndroidSchedulers.mainThread())
                .sequential()
                .toSortedList(new Comparator<MediationFullScreenVideoAd>() {
                    @Override
                    public int compare(MediationFullScreenVideoAd fullScreenVideoAd1, MediationFullScreenVideoAd fullScreenVideoAd2) {
                        return fullScreenVideoAd1.getRequestId().compareTo(fullScreenVideoAd2.getRequestId());
                    }
                })
                .subscribe(new Consumer<List<MediationFullScreenVideoAd>>() {
                    @Override
                    public void accept(List<MediationFullScreenVideoAd> loadedAds)
                            throws Throwable {
                        log("fullScreenVideoAd load finish, "
                                + " Thread = " + Thread.currentThread().getName());
                        // 加载成功
                        if (loadedAds != null && loadedAds.size() > 0) {
                            reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                            // Only the first ad is cached; other ads loaded in the same round are
                            // not kept.
                            mCurrentFullScreenVideoAd = loadedAds.get(0);
                            mCurrentFullScreenVideoAd.setMediationAdInteractionCallback(
                                    new MediationFullScreenVideoAdInteractionCallback() {
                                        @Override
                                        public void onError(String errMsg) {
                                            if (mMergeFullScreenVideoCallback != null) {
                                                mMergeFullScreenVideoCallback.onError(1541, errMsg);
                                            }
                                            // An error during showing drops the cached ad and
                                            // reloads as a close does; the reload clears hasInvokedAd.
                                            onFullScreenVideoAdClosed();
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            if (mMergeFullScreenVideoCallback != null) {
                                                mMergeFullScreenVideoCallback.onAdOpened();
                                            }
                                            // The report uses the current field, which the close
                                            // path later clears.
                                            reportOnAdOpened(mAppContext, mCurrentFullScreenVideoAd);
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            if (mMergeFullScreenVideoCallback != null) {
                                                mMergeFullScreenVideoCallback.onAdClicked();
                                            }
                                            reportOnAdClicked(mAppContext, mCurrentFullScreenVideoAd);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            if (mMergeFullScreenVideoCallback != null) {
                                                mMergeFullScreenVideoCallback.onAdClosed();
                                            }
                                            // This report must run before
                                            // onFullScreenVideoAdClosed nulls the cached ad it
                                            // reads.
                                            reportOnAdCompleted(mAppContext, mCurrentFullScreenVideoAd);
                                            onFullScreenVideoAdClosed();
                                        }
                                    });
                            // The chain is done, so both flags clear; the next show call can then
                            // display the cached ad.
                            hasInvokedAd = false;
                            hasInvokedLoadMediationAd = false;
                            return;
                        }
                        // 加载失败
                        if (mMediationAdQueue.isEmpty()) {
                            reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                            hasInvokedAd = false;
                            hasInvokedLoadMediationAd = false;
                            if (mMergeFullScreenVideoCallback != null) {
                                mMergeFullScreenVideoCallback.onAdFailedToLoad(
                                        1539, "加载全屏视频广告失败");
                            }
                            log("加载全屏视频广告失败");
                        } else {
                            // The next round reuses the same activity, and both flags stay set
                            // until that round ends.
                            loadMediationFullScreenVideoAds(activity, mMediationAdQueue.poll());
                        }
                    }
                });
    }

    @Override
    protected MediationFullScreenVideoAd getMediationAdInstance(String platformName) {
        // Every failed check returns null, and the caller skips that entry; a reflection failure
        // prints its stack trace and also returns null.
        if (!MergeAdsManager.getInstance().initializedMediationAdSet.contains(platformName)) {
            return null;
        }
        String adClassName = mSupportedMediationAdMap.get(platformName);
        if (adClassName == null || TextUtils.isEmpty(adClassName)) {
            return null;
        }
        if (!MergeAdsManager.getInstance().checkHasMediationAdInitialized(platformName)) {
            log("FullScreenVideoAd 广告平台未初始化：" + platformName);
            return null;
        }
        if (!checkSupportedMediationAd(platformName)) {
            log("不支持的FullScreenVideoAd广告平台：" + platformName);
            return null;
        }
        MediationFullScreenVideoAd instance = null;
        try {
            instance = ReflectionUtils.instantiateClassWithConstructor(adClassName,
                    MediationFullScreenVideoAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    @Override
    public boolean checkSupportedMediationAd(String platformName) {
        return mSupportedMediationAdMap.containsKey(platformName);
    }

    @Override
    public void release() {
        mActivity = null;
        mAppContext = null;
    }

    /**
     * The holder class is loaded on the first call, and class initialization creates the single
     * instance exactly once.
     */
    public static MergeFullScreenVideoAdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static MergeFullScreenVideoAdManager instance = new MergeFullScreenVideoAdManager();
    }
}
