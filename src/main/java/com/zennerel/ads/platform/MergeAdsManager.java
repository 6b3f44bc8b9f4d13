/*
 * Acts as the single entry point that starts the ad mediation adapters and then forwards show
 * requests to the per-format managers. A static table maps platform names to adapter class names.
 * init removes entries whose class is absent, initializes the six format managers, creates an
 * adapter by reflection for each configured platform and starts them all through an RxJava
 * Flowable. Each adapter success adds its platform name to initializedMediationAdSet. Once every
 * adapter has answered with success or failure, the stream completes and hasInitialized is set on
 * the main thread. Until then each show method reports code 1539 to its callback and the loaded
 * checks return false, so init must run first.
 */
package com.zennerel.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import com.zennerel.ads.platform.base.IMergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeBannerAdCallback;
import com.zennerel.ads.platform.callbacks.MergeFullScreenVideoCallback;
import com.zennerel.ads.platform.callbacks.MergeInterstitialAdCallback;
import com.zennerel.ads.platform.callbacks.MergeNativeAdCallback;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.callbacks.MergeSplashAdCallback;
import com.zennerel.ads.platform.managers.MergeBannerAdManager;
import com.zennerel.ads.platform.managers.MergeFullScreenVideoAdManager;
import com.zennerel.ads.platform.managers.MergeInterstitialAdManager;
import com.zennerel.ads.platform.managers.MergeNativeAdManager;
import com.zennerel.ads.platform.managers.MergeRewardedVideoAdManager;
import com.zennerel.ads.platform.managers.MergeSplashAdManager;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MediationAdapterConfig;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;
import com.zennerel.extension.ads.mediation.MediationAdapter;
import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;
import com.zennerel.extension.common.utils.ReflectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One eagerly created instance is held in instance and getInstance always returns it, so fields
 * such as hasInitialized and initializedMediationAdSet are shared by every caller.
 */
public class MergeAdsManager implements IMergeAdsManager {
    private final static MergeAdsManager instance = new MergeAdsManager();
    private static String TAG = "AdsManager";

    /**
     * Keyed by AdPlatform name, valued by the fully qualified adapter class name. The map is
     * changed at runtime by updateSupportedMediation, which alters what getMediationAdapter and
     * checkSupportedMediation see for the rest of the process.
     */
    private static Map<String, String> mSupportedMediationAdMap = new HashMap();

    static {
        mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(), "com.zennerel.extension.ads.MergeTTAdapter");
        mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(), "com.zennerel.extension.ads.MergeGDTAdapter");
        mSupportedMediationAdMap.put(AdPlatform.MINTEGRAL.getName(), "com.zennerel.extension.ads.MergeMintegralAdapter");
        mSupportedMediationAdMap.put(AdPlatform.SIGMOB.getName(), "com.zennerel.extension.ads.MergeSigmobAdapter");
        mSupportedMediationAdMap.put(AdPlatform.KS.getName(), "com.zennerel.extension.ads.MergeKSAdapter");
        mSupportedMediationAdMap.put(AdPlatform.ADMOB.getName(), "com.zennerel.extension.ads.MergeAdmobAdapter");
        mSupportedMediationAdMap.put(AdPlatform.TOPON.getName(), "com.zennerel.extension.ads.MergeTopOnAdapter");
        mSupportedMediationAdMap.put(AdPlatform.MOBGI.getName(), "com.zennerel.extension.ads.MergeMobgiAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_VIVO.getName(), "com.zennerel.extension.ads.HardcoreVivoAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_OPPO.getName(), "com.zennerel.extension.ads.HardcoreOppoAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_XIAOMI.getName(), "com.zennerel.extension.ads.HardcoreXiaomiAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_YSDK.getName(), "com.zennerel.extension.ads.HardcoreYSDKAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_UC.getName(), "com.zennerel.extension.ads.HardcoreUCAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_MEIZU.getName(), "com.zennerel.extension.ads.HardcoreMeizuAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_4399.getName(), "com.zennerel.extension.ads.Hardcore4399Adapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_HUAWEI.getName(), "com.zennerel.extension.ads.HardcoreHuaweiAdapter");
        mSupportedMediationAdMap.put(AdPlatform.HARDCORE_DOUYIN.getName(), "com.zennerel.extension.ads.HardcoreDouyinAdapter");
    }

    private Context mAppContext;
    Map<String, MediationAdapter> mMediationAdapters;
    /**
     * Written only by the final subscriber in init, on the main thread; it gates every show method
     * and both loaded checks.
     */
    private boolean hasInitialized;
    /**
     * Filled with platform names from the adapters' onSuccess callbacks in init; a platform whose
     * adapter failed or has not answered is never added.
     */
    public Set<String> initializedMediationAdSet = new HashSet<String>();

    public static MergeAdsManager getInstance() {
        return instance;
    }

    /**
     * Looks up the class name for a platform and instantiates it through ReflectionUtils as a
     * MediationAdapter. Returns null for a platform that is not in the table or was removed from
     * it, or when reflection throws (after printing the stack trace), so init simply leaves that
     * platform out.
     */
    private MediationAdapter getMediationAdapter(String platform) {
        String adapterClassName = mSupportedMediationAdMap.get(platform);
        if (adapterClassName == null || TextUtils.isEmpty(adapterClassName))
            return null;

        try {
            return ReflectionUtils.instantiateClassWithConstructor(adapterClassName, MediationAdapter.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                 InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the Bundle an adapter receives in initialize, choosing keys by platform name. For
     * example, a CSJ config yields appId and appName, a SIGMOB config yields appId and appKey, and
     * several platforms also get debug set to false.
     */
    private Bundle getMediationAdapterParams(MediationAdapterConfig configuration) {
        Bundle params = new Bundle();
        String appId = configuration.getAppId();
        String appName = configuration.getAppName();
        String appKey = configuration.getAppKey();
        // A config without an AdPlatform makes this line throw before any branch is tried.
        String name = configuration.getAdPlatform().getName();
        if (TextUtils.equals(name, AdPlatform.CSJ.getName())) {
            params.putString("appId", appId);
            params.putString("appName", appName);
        } else if (TextUtils.equals(name, AdPlatform.ADMOB.getName())) {

        } else if (TextUtils.equals(name, AdPlatform.SIGMOB.getName())) {
            params.putString("appId", appId);
            params.putString("appKey", appKey);
        } else if (TextUtils.equals(name, AdPlatform.KS.getName())) {
            params.putString("appId", appId);
            params.putString("appName", appName);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.MINTEGRAL.getName())) {
            params.putString("appId", appId);
            params.putString("appKey", appKey);
        } else if (TextUtils.equals(name, AdPlatform.TENCENT_ADNET.getName())) {
            params.putString("appId", appId);
        } else if (TextUtils.equals(name, AdPlatform.TOPON.getName())) {
            params.putString("appId", appId);
            params.putString("appKey", appKey);
            params.putString("appName", appName);
        } else if (TextUtils.equals(name, AdPlatform.MOBGI.getName())) {
            params.putString("appKey", appKey);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_VIVO.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_OPPO.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_XIAOMI.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_YSDK.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_UC.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_MEIZU.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_4399.getName())) {
            params.putString("appId", appId);
            params.putBoolean("debug", false);
        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_HUAWEI.getName())) {

        } else if (TextUtils.equals(name, AdPlatform.HARDCORE_DOUYIN.getName())) {
            params.putString("appId", appId);
            params.putString("appName", appName);
        }
        // A platform with no populated branch, such as ADMOB, gets an empty Bundle.
        return params;
    }

    /**
     * True only after that platform's adapter called onSuccess during init; a failed or still
     * pending adapter reads false.
     */
    public boolean checkHasMediationAdInitialized(String platform) {
        return initializedMediationAdSet.contains(platform);
    }

    /**
     * Reflects the pruning done by updateSupportedMediation, so it is false for a platform whose
     * adapter class was not found.
     */
    private boolean checkSupportedMediation(String platform) {
        return mSupportedMediationAdMap.containsKey(platform);
    }

    /**
     * Removes each table entry whose adapter class ReflectionUtils.findClass reports as absent.
     * Removal goes through the iterator, because removing from the map directly while iterating
     * its entry set would throw ConcurrentModificationException.
     */
    private void updateSupportedMediation() {
        Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ReflectionUtils.findClass(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void init(Activity activity, MergeAdsPlatformInitConfig configs) {
        // Only the application context is stored in the field; the Activity itself is still
        // captured by the adapter initialization callbacks below.
        mAppContext = activity.getApplicationContext();
        log("init ad sdk");
        // Pruning runs before any adapter is created, so a configured platform whose class is
        // absent gets null from getMediationAdapter and is left out of the list.
        updateSupportedMediation();
        // The six format managers are initialized on every call, whatever the adapter configs
        // contain.
        MergeBannerAdManager.getInstance().init();
        MergeSplashAdManager.getInstance().init();
        MergeNativeAdManager.getInstance().init();
        MergeInterstitialAdManager.getInstance().init();
        MergeFullScreenVideoAdManager.getInstance().init();
        MergeRewardedVideoAdManager.getInstance().init();

        List<MediationAdapter> mediationAdapterList = new ArrayList<>();
        List<MediationAdapterConfig> mediationAdapterConfigList = configs.getMediationAdapterConfigList();
        if (mediationAdapterConfigList == null || mediationAdapterConfigList.size() == 0) {
            return;
        }
        for (int i = 0; i < mediationAdapterConfigList.size(); i++) {
            MediationAdapterConfig configuration = mediationAdapterConfigList.get(i);
            // Configs are matched by platform name alone, so a duplicate config creates a second
            // adapter of the same class and both are initialized.
            MediationAdapter mediationAdapter = getMediationAdapter(configuration.getAdPlatform().getName());
            if (mediationAdapter != null) {
                // The config travels as the adapter's tag because the stream below reads it back,
                // both to build the params and to record the platform name on success.
                mediationAdapter.setTag(configuration);
                mediationAdapterList.add(mediationAdapter);
            }
        }

        // Wraps the callback-based adapter initializations in a Flowable: each success is emitted
        // as an item and the stream completes once all adapters have answered. BUFFER keeps
        // emitted adapters if downstream is slower. toList gathers the items into one list, which
        // reaches the main-thread subscriber only after completion.
        Flowable
                .create(new FlowableOnSubscribe<MediationAdapter>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationAdapter> emitter) throws Throwable {

                        // A one-element array so the anonymous callbacks can increment a counter
                        // shared by all adapters; a plain local int could not be changed inside
                        // them.
                        int completedCount[] = {0};
                        int size = mediationAdapterList.size();
                        // With no adapters nothing would ever call checkComplete, so the stream
                        // completes at once; toList then yields an empty list and hasInitialized
                        // is still set.
                        if (size == 0) {
                            emitter.onComplete();
                            return;
                        }
                        for (MediationAdapter adapterItem : mediationAdapterList) {
                            MediationAdapterConfig configuration = (MediationAdapterConfig) adapterItem.getTag();
                            Bundle params = getMediationAdapterParams(configuration);

                            // Initializations start one after another on the thread that
                            // subscribes, which is the thread calling init. The order in which
                            // they finish depends on the adapters, not on list order.
                            adapterItem.initialize(activity, params, new MediationInitializationCallback() {
                                @Override
                                public void onSuccess(MediationAdapter adapter) {
                                    log("init onSuccess = " + adapter.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    MediationAdapterConfig tag = (MediationAdapterConfig) adapter.getTag();
                                    initializedMediationAdSet.add(tag.getAdPlatform().getName());
                                    emitter.onNext(adapter);
                                    // Counting after onNext makes sure the last success is emitted
                                    // before onComplete. A failure also counts but emits nothing.
                                    // Example: with three adapters where one fails, two items are
                                    // emitted and onComplete fires on the third callback,
                                    // whichever arrives last.
                                    checkComplete();
                                }

                                @Override
                                public void onFailure(String message) {
                                    log("init onFailure = " + adapterItem.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    checkComplete();
                                }

                                // completes the stream once every adapter has reported back
                                private void checkComplete() {
                                    completedCount[0]++;
                                    if (completedCount[0] == size) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .parallel()
                .runOn(Schedulers.io())
                .map(new Function<MediationAdapter, MediationAdapter>() {
                    // Identity step: the parallel rails move items onto io threads and sequential
                    // merges them back without changing any adapter.
                    @Override
                    public MediationAdapter apply(MediationAdapter mediationAdapter) throws Throwable {
                        return mediationAdapter;
                    }
                })
                .sequential()
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MediationAdapter>>() {
                    // Runs once on the main thread after the stream completes; the list itself is
                    // not read, only the completion matters.
                    @Override
                    public void accept(List<MediationAdapter> mediationAdapters) throws Throwable {
                        log("init has Initialized Thread = " + Thread.currentThread().getName());
                        hasInitialized = true;
                    }
                });
    }

    public void loadSplashAd(@androidx.annotation.NonNull Activity activity, String adListId) {

    }

    /**
     * Before init completes, the callback gets code 1539 with a fixed message and the splash
     * manager is never called. After that, the request is passed through unchanged.
     */
    public void showSplashAd(Activity activity, String adUnitId, MergeSplashAdCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(1539, "广告SDK未初始化成功");
            return;
        }
        MergeSplashAdManager.getInstance().showSplashAd(activity, adUnitId, callback);
    }

    public void loadBannerAd(Activity activity, String adListId) {

    }

    /**
     * width, height and showTime go unchanged to MergeBannerAdManager, behind the same
     * not-initialized guard.
     */
    public void showBannerAd(Activity activity, String adUnitId, int width, int height, int showTime, MergeBannerAdCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(1539, "广告SDK未初始化成功");
            return;
        }
        MergeBannerAdManager.getInstance().showBannerAd(activity, adUnitId, width, height, showTime, callback);
    }

    public void loadNativeAd(Activity activity, String adListId) {

    }

    /**
     * width and height pass unchanged to MergeNativeAdManager once hasInitialized is set.
     */
    public void showNativeAd(Activity activity, String adUnitId, int width, int height, MergeNativeAdCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(1539, "广告SDK未初始化成功");
            return;
        }
        MergeNativeAdManager.getInstance().showNativeAd(activity, adUnitId, width, height, callback);
    }

    public void loadInterstitialAd(Activity activity, String adListId) {

    }

    /**
     * Annotated for the main thread, which is also the thread where hasInitialized is written.
     */
    @MainThread
    public void showInterstitial(Activity activity, String adUnitId, MergeInterstitialAdCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(1539, "广告SDK未初始化成功");
            return;
        }
        MergeInterstitialAdManager.getInstance().showInterstitial(activity, adUnitId, callback);
    }

    @MainThread
    public void loadFullScreenVideoAd(Activity activity, String adListId) {

    }

    /**
     * Returns false without asking the manager until init has completed, so a caller cannot tell
     * "not initialized" apart from "not loaded".
     */
    public boolean hasFullScreenVideoAdLoaded() {
        if (!hasInitialized) {
            return false;
        }
        return MergeFullScreenVideoAdManager.getInstance().hasFullScreenVideoAdLoaded();
    }

    @MainThread
    public void showFullScreenVideoAd(Activity activity, String adUnitId, MergeFullScreenVideoCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(1539, "广告SDK未初始化成功");
            return;
        }
        MergeFullScreenVideoAdManager.getInstance().showFullScreenVideoAd(activity, adUnitId, callback);
    }


    public void loadRewardedVideoAd(Activity activity, MergeAdConfig mergeAdConfig) {

    }

    /**
     * Same guard as hasFullScreenVideoAdLoaded: false before init completes, otherwise the
     * rewarded manager's answer.
     */
    public boolean hasRewardedVideoAdLoaded() {
        if (!hasInitialized) {
            return false;
        }
        return MergeRewardedVideoAdManager.getInstance().hasRewardedVideoAdLoaded();
    }

    /**
     * The rewarded callback's failure form also takes the ad list id from mergeAdConfig and an
     * empty list alongside code 1539, so mergeAdConfig must be non-null even on this failure path.
     */
    @Override
    public void showRewardedVideoAd(Activity activity, MergeAdConfig mergeAdConfig, MergeRewardedVideoCallback callback) {
        if (!hasInitialized) {
            callback.onAdFailedToLoad(mergeAdConfig.getAdListId(), new ArrayList<>(), 1539, "广告SDK未初始化成功");
            return;
        }
        MergeRewardedVideoAdManager.getInstance().showRewardedVideoAd(activity, mergeAdConfig, callback);
    }

    /**
     * Every message is written at error level under the fixed tag "MergeAdsManager", not under the
     * TAG field.
     */
    private void log(String message) {
        Log.e("MergeAdsManager", message);
    }
}
