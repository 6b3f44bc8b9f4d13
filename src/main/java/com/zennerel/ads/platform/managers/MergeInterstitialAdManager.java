/*
 * Shows one interstitial ad per request by racing the ad platforms configured for a placement,
 * loading them group by group and showing the first success. showInterstitial fetches the platform
 * list on an IO thread, builds one adapter per usable platform by reflection and queues them in
 * groups of the parallel count. Each group is loaded at once, and the first loaded ad in
 * request-id order is shown. If a group yields nothing, the next group is tried, and only when the
 * queue is exhausted is failure reported. The hasInvokedAd flag blocks overlapping requests and is
 * cleared on every path that ends a request.
 */
package com.zennerel.ads.platform.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.zennerel.ads.platform.MergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeInterstitialAdCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.extension.ads.mediation.MediationInterstitialAd;
import com.zennerel.extension.ads.mediation.callbacks.MediationInterstitialAdInteractionCallback;
import com.zennerel.extension.ads.mediation.callbacks.MediationInterstitialAdLoadCallback;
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

public class MergeInterstitialAdManager
    extends AbstractMergeAdManager<MediationInterstitialAd> {

  /**
   * Caller callback for the request in progress; replaced by each new showInterstitial call, so
   * only the latest caller hears results.
   */
  private MergeInterstitialAdCallback mMergeInterstitialAdCallback;
  /**
   * The ad being shown; onAdOpened and onAdClicked report against it and onAdClosed sets it back
   * to null.
   */
  private MediationInterstitialAd mCurrentInterstitialAd;
  /**
   * Static, so pruning in init affects every use; maps a platform name to the adapter class to
   * instantiate for it.
   */
  private static Map<String, String> mSupportedMediationAdMap = new HashMap<>();

  static {
    mSupportedMediationAdMap.put(AdPlatform.CSJ.getName(),
        "com.zennerel.extension.ads.MergeTTInterstitialAd");
    mSupportedMediationAdMap.put(AdPlatform.TENCENT_ADNET.getName(),
        "com.zennerel.extension.ads.MergeGDTInterstitialAd");
  }

  /**
   * Should run before any request, because getMediationAdInstance and checkSupportedMediationAd
   * treat every key left in the map as a usable platform.
   */
  @Override
  public void init() {
    // drop platforms whose adapter class is not on the classpath
    Iterator<Map.Entry<String, String>> iterator = mSupportedMediationAdMap.entrySet()
        .iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> next = iterator.next();
      if (!ReflectionUtils.findClass(next.getValue())) {
        iterator.remove();
      }
    }
  }

  public void loadInterstitialAd(Activity activity, String placement) {

  }

  /**
   * Returns at once while a request is still running, so a second call neither loads again nor
   * swaps in its callback until the first request succeeds or fails.
   */
  @MainThread
  public synchronized void showInterstitial(Activity activity, String placement,
      MergeInterstitialAdCallback callback) {
    if (hasInvokedAd) {
      return;
    }
    hasInvokedAd = true;
    mMergeInterstitialAdCallback = callback;
    mAppContext = activity.getApplicationContext();
    mActivity = activity;

    requestInterstitialAdList(activity, placement);
  }

  /**
   * The list lookup runs on an IO thread and the result is handled on the main thread, where the
   * loading chain starts.
   */
  private void requestInterstitialAdList(Context context, String placement) {
    Observable.create(new ObservableOnSubscribe<List<MergeAdBean>>() {
          @Override
          public void subscribe(@NonNull ObservableEmitter<List<MergeAdBean>> emitter)
              throws Throwable {
            emitter.onNext(getMergeAdBeanList(placement));
            emitter.onComplete();

          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<MergeAdBean>>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull List<MergeAdBean> list) {
            // An empty list and an error in the lookup end the same way: the flag is cleared so a
            // new request can start, and the callback gets the same error code and message.
            if (list == null || list.isEmpty()) {
              hasInvokedAd = false;
              if (mMergeInterstitialAdCallback != null) {
                mMergeInterstitialAdCallback.onAdFailedToLoad(1539,
                    "请求插屏广告列表为空");
              }
              log("请求插屏广告列表为空");
              return;
            }
            // Uses the activity stored by showInterstitial, not the context passed to this method.
            loadMediationInterstitialAdsWrapper(mActivity, list);
          }

          @Override
          public void onError(@NonNull Throwable e) {
            hasInvokedAd = false;
            if (mMergeInterstitialAdCallback != null) {
              mMergeInterstitialAdCallback.onAdFailedToLoad(1539,
                  "请求插屏广告列表为空");
            }
            log("请求插屏广告列表为空");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Clearing both collections here keeps status entries and queued groups from an earlier request
   * out of this one.
   */
  private void loadMediationInterstitialAdsWrapper(Activity activity,
      List<MergeAdBean> list) {
    mAdLoadStatusList.clear();
    mMediationAdQueue.clear();
    int parallelCount = getParallelCount();
    // A parallel count of zero would give empty groups, so at least one ad is loaded per group.
    if(parallelCount == 0) {
      parallelCount = 1;
    }
    List<MediationInterstitialAd> mediationAdList = new ArrayList<>();
    for (MergeAdBean entity : list) {
      MediationInterstitialAd mediationAd = getMediationAdInstance(
          entity.getAdPlatform().getName());
      // Platforms that are unmapped, uninitialized or fail to instantiate are skipped, so the
      // adapter list can be shorter than the bean list.
      if (mediationAd == null) continue;
      // The bean travels with its adapter as the tag, giving the load callback the unit id,
      // request id and status to update.
      mediationAd.setTag(entity);
      mediationAdList.add(mediationAd);
    }
    List<List<MediationInterstitialAd>> mediationAdGroupList = splitMediationAdList(
        mediationAdList, parallelCount);
    mMediationAdQueue.addAll(mediationAdGroupList);
    // Starts with the first group; later groups are loaded only from the result handler below,
    // after a group produces no ad.
    loadMediationInterstitialAds(activity, mMediationAdQueue.poll());
  }

  private void loadMediationInterstitialAds(Activity activity,
      List<MediationInterstitialAd> mediationInterstitialAds) {
    Flowable.create(new FlowableOnSubscribe<MediationInterstitialAd>() {
          @Override
          public void subscribe(@NonNull FlowableEmitter<MediationInterstitialAd> emitter)
              throws Throwable {
            // A null group (for example polled from an empty queue) completes at once, so the
            // handler sees an empty list and reports failure.
            if (mediationInterstitialAds == null
                || mediationInterstitialAds.size() == 0) {
              emitter.onComplete();
              return;
            }
            // A one-element array lets the anonymous callbacks increment a shared count, since
            // captured locals must be effectively final.
            int[] completedCount = new int[]{0};
            final int interstitialAdCount = mediationInterstitialAds.size();
            for (MediationInterstitialAd interstitialAd : mediationInterstitialAds) {
              Bundle extra = getLocalParams();
              if(extra == null){
                extra = new Bundle();
              }
              final MergeAdBean entity = (MergeAdBean) interstitialAd.getTag();
              // The unit id from this ad's bean is written under "adUnitId" before loadAd, so
              // every adapter loads the unit its bean names.
              extra.putString("adUnitId", entity.getAdUnitId());
              interstitialAd.setRequestId(entity.getReqId());
              log("interstitialAd loaded startLoad , className = " + interstitialAd.getClass().getSimpleName());
              interstitialAd.setMediationAdLoadCallback(
                  new MediationInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(MediationInterstitialAd ad) {
                      log("interstitialAd loaded, className = " + ad.getClass()
                          .getSimpleName() + " Thread = "
                          + Thread.currentThread().getName());
                      entity.setStatus("1");
                      ad.setTag(entity);
                      emitter.onNext(ad);
                      checkCompleted();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode, String errorMsg) {
                      log("interstitialAd loaded failed, className = " + interstitialAd.getClass().getSimpleName() + " Thread = "
                          + Thread.currentThread().getName());
                      entity.setStatus("0");
                      checkCompleted();
                    }

                    // Called on both success and failure, so the stream completes only after every
                    // ad in the group has reported; for a group of three, the third report of any
                    // kind ends it.
                    private void checkCompleted() {
                      // Records the bean with its status of "1" or "0" so reportAdLoadStatus can
                      // send the outcome of every ad tried.
                      mAdLoadStatusList.add(entity);
                      if (++completedCount[0] == interstitialAdCount) {
                        emitter.onComplete();
                      }
                    }
                  });
              interstitialAd.loadAd(activity, extra);
            }
          }
        }, BackpressureStrategy.BUFFER)
        .parallel()
        .runOn(Schedulers.io())
        .sequential()
        .toSortedList(new Comparator<MediationInterstitialAd>() {
          @Override
          public int compare(MediationInterstitialAd o1, MediationInterstitialAd o2) {
            return o1.getRequestId().compareTo(o2.getRequestId());
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<MediationInterstitialAd>>() {
          @Override
          public void accept(List<MediationInterstitialAd> list)
              throws Throwable {
            log("interstitialAd load finish,  Thread = "
                + Thread.currentThread().getName());
            // At least one ad in this group loaded: statuses are reported, the lowest request id
            // wins and the others in the list are not shown.
            if (list != null && list.size() > 0) {
              reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
              mCurrentInterstitialAd = list.get(0);
              mCurrentInterstitialAd.setMediationAdInteractionCallback(
                  new MediationInterstitialAdInteractionCallback() {
                    @Override
                    public void onAdOpened() {
                      reportOnAdOpened(mAppContext, mCurrentInterstitialAd);
                      if (mMergeInterstitialAdCallback != null) {
                        mMergeInterstitialAdCallback.onAdOpened();
                      }
                    }

                    @Override
                    public void onAdClicked() {
                      reportOnAdClicked(mAppContext, mCurrentInterstitialAd);
                      if (mMergeInterstitialAdCallback != null) {
                        mMergeInterstitialAdCallback.onAdClicked();
                      }
                    }

                    @Override
                    public void onAdClosed() {
                      mCurrentInterstitialAd = null;
                      if (mMergeInterstitialAdCallback != null) {
                        mMergeInterstitialAdCallback.onAdClosed();
                      }
                    }
                  });
              mCurrentInterstitialAd.showAd(activity, new Bundle());
              // Cleared right after showing, not on close, so a new request may start while this
              // ad is still on screen.
              hasInvokedAd = false;
            } else {
              // Nothing loaded in this group; status is reported and failure sent only when no
              // groups remain, otherwise the next group is loaded with the same activity.
              if (mMediationAdQueue.isEmpty()) {
                reportAdLoadStatus(mAppContext, getCurrentAdListId(), mAdLoadStatusList);
                hasInvokedAd = false;
                if (mMergeInterstitialAdCallback != null) {
                  mMergeInterstitialAdCallback.onAdFailedToLoad(
                      1539, "加载插屏广告失败");
                }
                log("加载插屏广告失败");
                return;
              }
              // Recursion happens on the main thread once per group, so the depth is bounded by
              // the number of groups.
              loadMediationInterstitialAds(activity, mMediationAdQueue.poll());
            }
          }
        });
  }

  /**
   * Returns null when the platform has no class entry, is not initialized in MergeAdsManager, or
   * fails reflection, and the caller skips that platform in each case.
   */
  @Override
  protected MediationInterstitialAd getMediationAdInstance(String adPlatform) {
    String mediationAdClassName = mSupportedMediationAdMap.get(adPlatform);
    if (mediationAdClassName == null || TextUtils.isEmpty(
        mediationAdClassName)) {
      return null;
    }
    if (!MergeAdsManager.getInstance().checkHasMediationAdInitialized(adPlatform)) {
      log("InterstitialAd 广告平台未初始化：" + adPlatform);
      return null;
    }
    if (!checkSupportedMediationAd(adPlatform)) {
      log("不支持的Interstitial广告平台：" + adPlatform);
      return null;
    }
    // Reflection needs a constructor the helper can call; any failure is printed and treated as an
    // unavailable platform.
    try {
      return ReflectionUtils.instantiateClassWithConstructor(mediationAdClassName,
          MediationInterstitialAd.class);
    } catch (ClassNotFoundException | NoSuchMethodException |
             IllegalAccessException | InvocationTargetException |
             InstantiationException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public boolean checkSupportedMediationAd(String adPlatform) {
    return mSupportedMediationAdMap.containsKey(adPlatform);
  }

  /**
   * Drops the activity and context references only; the callback, current ad and hasInvokedAd flag
   * are left as they are.
   */
  @Override
  public void release() {
    mActivity = null;
    mAppContext = null;
  }

  /**
   * Private so instances come only from getInstance.
   */
  private MergeInterstitialAdManager() {

  }

  public static MergeInterstitialAdManager getInstance() {
    return MergeInterstitialAdManager.SingletonHolder.instance;
  }

  /**
   * The holder class is initialized on first access to getInstance, which the JVM performs once,
   * giving a lazily created single instance without explicit locking.
   */
  private static class SingletonHolder {

    static MergeInterstitialAdManager instance = new MergeInterstitialAdManager();
  }
}
