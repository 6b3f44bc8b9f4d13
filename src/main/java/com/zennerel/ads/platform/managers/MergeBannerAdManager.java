/*
 * Loads and shows one banner by trying every platform that is initialized and has an adapter class
 * present. showBannerAd stores the callback and size parameters; the bean list is built on an io
 * thread, then on the main thread each bean becomes an adapter instance created by reflection, and
 * the instances are split into groups of the parallel count. Each group is loaded at once; the
 * loaded ads are sorted by request id, the first is kept as mCurrentBannerAd and the rest are
 * destroyed. If a group yields no ad, the next group is tried until the queue is empty, and
 * hasInvokedAd blocks new requests until a result or failure is reported.
 */
package com.zennerel.ads.platform.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeBannerAdCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationBannerAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationBannerAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationBannerAdLoadCallback;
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

public class MergeBannerAdManager extends AbstractMergeAdManager<MediationBannerAd> {
    /**
     * Holder idiom: the instance is created when getInstance first touches the holder class, and
     * JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static MergeBannerAdManager instance = new MergeBannerAdManager();
    }

    /**
     * Maps platform name to adapter class name; init() removes entries whose class cannot be
     * found, so afterwards only adapters present at runtime remain.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

    static {
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTBannerAd");
        mSupportedMediationAdMap.put(AdPlatform.ADMOB.getName(), "com.zennerel.extension.ads.MergeAdmobBannerAd");
        mSupportedMediationAdMap.put(AdPlatform.MINTEGRAL.getName(), "com.zennerel.extension.ads.MergeMintegralBannerAd");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTBannerAd");
    }

    @Override
    public boolean checkSupportedMediationAd(String mediationAdPlatformName) {
        // Before init() runs, every mapped platform counts as supported, whether or not its class
        // exists.
        return mSupportedMediationAdMap.containsKey(mediationAdPlatformName);
    }

    private Context mAppContext;
    private Activity mActivity;

    /**
     * The banner from the last successful request; it is destroyed and cleared when the next
     * accepted showBannerAd starts.
     */
    private MediationBannerAd mCurrentBannerAd;

    private MergeBannerAdManager() {

    }

    public static MergeBannerAdManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void init() {
        // Removing through the iterator avoids ConcurrentModificationException;
        // getMediationAdInstance reads this map, so init() should run before any load.
        Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            boolean matchClass = ReflectionUtils.findClass(iterator.next().getValue());
            if (!matchClass) {
                iterator.remove();
            }
        }
    }

    /**
     * Receives the final result; replaced on each accepted showBannerAd call, and a call dropped
     * by the flag check never has its callback invoked.
     */
    public MergeBannerAdCallback mMergeBannerAdCallback;

    /**
     * 请求Banner广告
     * 预加载
     */
    @SuppressLint("CheckResult")
    public void loadBannerAd(Activity activity, String adListId) {
        mActivity = activity;
    }

    /**
     * 展示Banner广告
     */
    @SuppressLint("CheckResult")
    synchronized public void showBannerAd(@NonNull Activity activity, String adListId, int width, int height, int refreshInterval, MergeBannerAdCallback mergeBannerAdCallback) {
        // Together with synchronized, this lets only one caller pass the check and set the flag;
        // later calls return silently until the flag is cleared on success or failure.
        if (hasInvokedAd) {
            return;
        }
        hasInvokedAd = true;

        mMergeBannerAdCallback = mergeBannerAdCallback;
        mActivity = activity;
        // The report hooks receive this application context, not the Activity.
        mAppContext = mActivity.getApplicationContext();

        // Destroys the banner left from the previous request before a new load begins.
        if (mCurrentBannerAd != null) {
            mCurrentBannerAd.destroy(activity);
            mCurrentBannerAd = null;
        }

        // Width, height and refresh interval reach each adapter through the local params Bundle;
        // adUnitId is added per ad during loading.
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("refreshInterval", refreshInterval);
        setLocalParams(bundle);

        requestBannerAdList(activity, adListId);
    }

    private void requestBannerAdList(Context context, String adListId) {
        // Builds the bean list on an io thread and handles it on the main thread; the subscription
        // is not stored, so it cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<List<MergeAdBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MergeAdBean>> emitter) throws Throwable {
                emitter.onNext(getMergeAdBeanList(adListId));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MergeAdBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MergeAdBean> mergeAdBeans) {
                        // A non-empty list starts loading; an empty list means no platform is
                        // initialized, so the flag is cleared and the caller is told it failed.
                        if (mergeAdBeans != null && !mergeAdBeans.isEmpty()) {
                            loadMediationBannerAdsWrapper(mActivity, mergeAdBeans);
                        } else {
                            hasInvokedAd = false;

                            if (mMergeBannerAdCallback != null) {
                                mMergeBannerAdCallback.onAdFailedToLoad(1539, "请求Banner列表为空。");
                            }
                            log("请求Banner列表为空。");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error while building the list ends the request the same way as an
                        // empty list.
                        hasInvokedAd = false;
                        if (mMergeBannerAdCallback != null) {
                            mMergeBannerAdCallback.onAdFailedToLoad(1539, "请求Banner列表为空。");
                        }
                        log("请求Banner列表为空。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadMediationBannerAdsWrapper(Activity activity, List<MergeAdBean> mergeAdBeans) {
        // Clears the previous request's records and pending groups before new ones are added.
        mAdLoadStatusList.clear();
        mMediationAdQueue.clear();

        int count = getParallelCount();
        // A parallel count of zero means one ad per group, i.e. serial loading; with count 2, ads
        // a, b, c give groups [a,b] and [c].
        if (count == 0) {
            count = 1;
        }

        List<MediationBannerAd> list = new ArrayList<>();
        for (MergeAdBean adBean : mergeAdBeans) {
            String platformName = adBean.getAdPlatform().getName();
            // 实例化Banner广告对象
            MediationBannerAd bannerAd = getMediationAdInstance(platformName);
            // Platforms without a mapped, initialized and supported adapter, or whose reflective
            // construction fails, are skipped.
            if (bannerAd == null) {
                continue;
            }
            // The bean travels as the tag so load callbacks, sorting and report hooks can reach
            // its platform, unit id and request id.
            bannerAd.setTag(adBean);
            list.add(bannerAd);
        }

        List<List<MediationBannerAd>> lists = splitMediationAdList(list, count);

        mMediationAdQueue.addAll(lists);
        // Only the first group starts here; later groups are polled when a group yields no ad. If
        // no instance was built, poll returns null, the stream completes empty and the request
        // ends in the failure callback.
        loadMediationBannerAds(activity, mMediationAdQueue.poll());
    }

    @SuppressLint("CheckResult")
    private void loadMediationBannerAds(Activity activity, List<MediationBannerAd> list) {
        // BUFFER keeps every emitted ad; parallel, runOn and sequential only move delivery onto io
        // threads, and toSortedList waits for completion, so the group produces one list.
        Flowable.create(new FlowableOnSubscribe<MediationBannerAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationBannerAd> emitter) throws Throwable {
                        if (list == null || list.size() == 0) {
                            emitter.onComplete();
                            return;
                        }
                        // A one-element array lets the anonymous callbacks change the counter; the
                        // stream completes only after every ad in the group has reported loaded or
                        // failed.
                        int[] completedCount = new int[]{0};
                        int count = list.size();
                        for (MediationBannerAd bannerAd : list) {
                            // load Banner ads
                            Bundle bundle = getLocalParams();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }

                            MergeAdBean adBean = (MergeAdBean) bannerAd.getTag();
                            bundle.putString("adUnitId", adBean.getAdUnitId());
                            // The bean's request id becomes the key used to sort the group's
                            // loaded ads.
                            bannerAd.setRequestId(adBean.getReqId());

                            log("bannerAd loaded startLoad , className = " + bannerAd.getClass().getSimpleName());

                            bannerAd.setMediationAdLoadCallback(new MediationBannerAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationBannerAd ad) {
                                    log("bannerAd loaded, className = " + ad.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());

                                    // "1" marks a loaded ad and "0" a failed one in the recorded
                                    // bean.
                                    adBean.setStatus("1");
                                    ad.setTag(adBean);
                                    // Loaded ads are emitted as they arrive; failures emit nothing
                                    // and only count toward completion.
                                    emitter.onNext(ad);

                                    checkCompleted();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode, String errorMsg) {
                                    log("bannerAd loaded failed, className = " + bannerAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    adBean.setStatus("0");
                                    checkCompleted();
                                }

                                private void checkCompleted() {
                                    // Every outcome is recorded; mAdLoadStatusList is cleared only
                                    // per request, so it gathers the results of all groups tried.
                                    mAdLoadStatusList.add(adBean);
                                    completedCount[0]++;

                                    // With a group of 3, completion fires on the third callback,
                                    // e.g. after 2 loads and 1 failure.
                                    if (completedCount[0] == count) {
                                        emitter.onComplete();
                                    }
                                }
                            });

                            bannerAd.loadAd(activity, bundle);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .parallel()
                .runOn(Schedulers.io())
                .sequential()
                .toSortedList(new Comparator<MediationBannerAd>() {
                    @Override
                    public int compare(MediationBannerAd o1, MediationBannerAd o2) {
                        // Orders by request id, so the kept banner is chosen by that id, not by
                        // which ad loaded first.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MediationBannerAd>>() {
                    @Override
                    public void accept(List<MediationBannerAd> bannerAdList) throws Throwable {
                        log("bannerAd load finish,  Thread = " + Thread.currentThread().getName());

                        if (bannerAdList != null && bannerAdList.size() > 0) {
                            // Records are reported only once a banner is kept or the last group
                            // has failed.
                            reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);

                            // 取按请求 id 排序后的第一个 banner 广告，其余加载成功的销毁
                            mCurrentBannerAd = bannerAdList.get(0);
                            // Other ads loaded in the same group are destroyed; e.g. with ids r1
                            // and r2 both loaded, r1 is kept and r2 destroyed.
                            for (int i = 1; i < bannerAdList.size(); i++) {
                                bannerAdList.get(i).destroy(activity);
                            }
                            log("bannerAd load finish, currentBanner is " + mCurrentBannerAd.getClass().getSimpleName());

                            View bannerView = mCurrentBannerAd.getBannerView();
                            // Open and click events go to the report hooks; only close is
                            // forwarded to the caller.
                            mCurrentBannerAd.setMediationAdInteractionCallback(new MediationBannerAdInteractionCallback() {
                                @Override
                                public void onAdOpened() {
                                    log("banner#onAdOpened");
                                    reportOnAdOpened(mAppContext, mCurrentBannerAd);

                                }

                                @Override
                                public void onAdClicked() {
                                    reportOnAdClicked(mAppContext, mCurrentBannerAd);
                                }

                                @Override
                                public void onAdClosed() {
                                    if (mMergeBannerAdCallback != null) {
                                        mMergeBannerAdCallback.onAdClosed();
                                    }
                                }
                            });
                            if (mMergeBannerAdCallback != null) {
                                // The caller receives only the View and must place it in its own
                                // layout.
                                mMergeBannerAdCallback.onAdLoaded(bannerView);
                            }

                            // Clearing the flag lets the next showBannerAd through.
                            hasInvokedAd = false;
                        } else {
                            // No ad loaded in this group: try the next group, or report failure
                            // once the queue is empty.
                            if (mMediationAdQueue.isEmpty()) {
                                reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                                hasInvokedAd = false;

                                if (mMergeBannerAdCallback != null) {
                                    mMergeBannerAdCallback.onAdFailedToLoad(1539, "banner加载失败");
                                }
                                log("banner加载失败");

                            } else {
                                // Starts a new subscription for the next group, so its loadAd
                                // calls begin only after the previous group has fully completed.
                                loadMediationBannerAds(activity, mMediationAdQueue.poll());
                            }
                        }
                    }
                });
    }

    @Override
    protected MediationBannerAd getMediationAdInstance(String platformName) {
        String className = mSupportedMediationAdMap.get(platformName);
        // Checks run in order: a mapped class name, the platform initialized in MergeAdsManager,
        // and the platform still supported after init; any miss returns null.
        if (className == null || TextUtils.isEmpty(className)) {
            // 没有该平台对应的实现类
            return null;
        }
        boolean initialized = MergeAdsManager.getInstance().checkHasMediationAdInitialized(platformName);
        if (!initialized) {
            log("BannerAd 广告平台未初始化：" + platformName);
            return null;
        } else {
            boolean supportedMediationAd = checkSupportedMediationAd(platformName);
            if (!supportedMediationAd) {
                log("不支持的BannerAd广告平台：" + platformName);
                return null;
            } else {
                try {
                    // Creates the adapter by class name as a MediationBannerAd; reflection errors
                    // are printed and the method returns null.
                    return ReflectionUtils.instantiateClassWithConstructor(className, MediationBannerAd.class);
                } catch (ClassNotFoundException
                         | NoSuchMethodException
                         | IllegalAccessException
                         | InvocationTargetException
                         | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void release() {
        // Drops the Activity and context references held by this manager.
        mActivity = null;
        mAppContext = null;
    }
}
