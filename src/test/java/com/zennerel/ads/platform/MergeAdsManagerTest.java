/*
 * Tests MergeAdsManager, a process-wide singleton, as the host game uses it. Before each test its
 * initialised flag and set are reset through reflection. init builds the config from lenient JSON
 * and waits on that flag. Each format then runs with callbacks that append a text event to one
 * synchronized list, and got() waits until the list equals the expected sequence exactly.
 * Full-screen formats show a Dialog, which the tests click and dismiss to trigger the clicked and
 * closed callbacks. A last group checks the failures before init, a platform without an adapter,
 * and loading and reloading full-screen and rewarded video.
 */
package com.zennerel.ads.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvatro.sdk.SdkTestBase;
import com.google.gson.Gson;
import com.zennerel.ads.platform.callbacks.MergeBannerAdCallback;
import com.zennerel.ads.platform.callbacks.MergeFullScreenVideoCallback;
import com.zennerel.ads.platform.callbacks.MergeInterstitialAdCallback;
import com.zennerel.ads.platform.callbacks.MergeNativeAdCallback;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.callbacks.MergeSplashAdCallback;
import com.zennerel.ads.platform.managers.MergeFullScreenVideoAdManager;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ads mediation from the host game: init with the adapter configs, then each format with its callbacks. */
public class MergeAdsManagerTest extends SdkTestBase {

    private final MergeAdsManager ads = MergeAdsManager.getInstance();
    /**
     * Synchronized because ad callbacks may be delivered from threads other than the test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** MergeAdsManager lives as long as the process: back to not initialised. */
    @Before
    public void newProcess() throws Exception {
        // Without clearing both the flag and the set, an init from an earlier test would leave ads
        // available.
        field("hasInitialized").setBoolean(ads, false);
        ads.initializedMediationAdSet.clear();
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds private fields, and setAccessible lets the test read and write
        // them.
        Field field = MergeAdsManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** init with the host's config (as JSON) for these platforms, and wait until it has finished. */
    private void init(AdPlatform... platforms) throws Exception {
        // Each platform becomes one object whose adPlatform is its toString and whose appId is
        // "app-" plus getName(). Gson's fromJson accepts the unquoted keys and single quotes.
        String list = Arrays.stream(platforms).map(p -> "{adPlatform:" + p + ",appId:'app-" + p.getName()
                + "',appName:Example}").collect(Collectors.joining(","));
        ads.init(game, new Gson().fromJson("{mediationAdapterConfigList:[" + list + "]}", MergeAdsPlatformInitConfig.class));
        Field done = field("hasInitialized");
        // The flag is read through reflection inside the waited condition. IllegalAccessException
        // is rethrown as AssertionError because the lambda cannot throw checked exceptions.
        assertTrue(await(() -> {
            try {
                return done.getBoolean(ads);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
    }

    private boolean got(String... expected) {
        // The comparison is exact: a missing, extra or out-of-order event keeps the condition
        // false.
        return await(() -> events.equals(Arrays.asList(expected)));
    }

    /** The stand-in's full-screen ad (a Dialog with one TextView), once it shows. */
    private Dialog adDialog() {
        // The newest dialog must exist and be showing, since ShadowDialog also keeps dismissed
        // ones.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the ad in its dialog, then closes the dialog. */
    private void clickAndClose(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismissing the dialog is what triggers the closed callback.
        dialog.dismiss();
    }

    /**
     * The five callback interfaces are served by one class because their methods share signatures.
     * The view from onAdLoaded is kept for the banner and native tests.
     */
    private class Callbacks implements MergeSplashAdCallback, MergeInterstitialAdCallback, MergeFullScreenVideoCallback,
            MergeBannerAdCallback, MergeNativeAdCallback {
        /**
         * Set by onAdLoaded and read by the banner and native tests after the "loaded" event.
         */
        View view;

        @Override
        public void onAdFailedToLoad(int code, String message) {
            events.add("failed " + code + " " + message);
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }

        @Override
        public void onAdLoaded(View adView) {
            view = adView;
            events.add("loaded");
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    /**
     * Rewarded events include the list id or the bean's ad unit id, so the tests can check which
     * unit each callback was about.
     */
    private class RewardedCallback implements MergeRewardedVideoCallback {
        @Override
        public void onAdFailedToLoad(String adListId, List<MergeAdBean> loadStatusList, int code, String message) {
            events.add("failed " + adListId + " " + code + " " + message);
        }

        @Override
        public void onAdLoaded(String adListId, List<MergeAdBean> loadStatusList) {
            // The size of the load status list is recorded: one for the single-unit config.
            events.add("loaded " + adListId + " " + loadStatusList.size());
        }

        @Override
        public void onAdRewarded(MergeAdBean adBean) {
            events.add("rewarded " + adBean.getAdUnitId());
        }

        @Override
        public void onError(MergeAdBean adBean, int code, String message) {
            events.add("error " + code + " " + message);
        }

        @Override
        public void onAdOpened(MergeAdBean adBean) {
            events.add("opened " + adBean.getAdUnitId());
        }

        @Override
        public void onAdClicked(MergeAdBean adBean) {
            events.add("clicked " + adBean.getAdUnitId());
        }

        @Override
        public void onAdClosed(MergeAdBean adBean) {
            events.add("closed " + adBean.getAdUnitId());
        }
    }

    /**
     * A list "reward-list" with one CSJ unit, used both before and after init.
     */
    private static MergeAdConfig rewardedConfig() {
        return new Gson().fromJson("{adListId:'reward-list',mergeAdBeanList:[{adPlatform:CSJ,adUnitId:'reward-unit'}]}",
                MergeAdConfig.class);
    }

    @Test
    public void everyShowBeforeInitGivesItsNotInitialisedFailure() throws Exception {
        Callbacks callbacks = new Callbacks();
        ads.showSplashAd(game, "splash-unit", callbacks);
        ads.showBannerAd(game, "banner-unit", 320, 50, 30, callbacks);
        ads.showNativeAd(game, "native-unit", 300, 200, callbacks);
        ads.showInterstitial(game, "interstitial-unit", callbacks);
        ads.showFullScreenVideoAd(game, "fullscreen-unit", callbacks);
        ads.showRewardedVideoAd(game, rewardedConfig(), new RewardedCallback());
        String failed = "failed 1539 广告SDK未初始化成功";
        // Each of the five plain formats fails at once with code 1539, in call order. The rewarded
        // failure also names its list id.
        assertEquals(Arrays.asList(failed, failed, failed, failed, failed, "failed reward-list 1539 广告SDK未初始化成功"), events);
        assertFalse(ads.hasFullScreenVideoAdLoaded());
        assertFalse(ads.hasRewardedVideoAdLoaded());
    }

    @Test
    public void platformWithoutAdapterIsDropped() throws Exception {
        init(AdPlatform.CSJ, AdPlatform.TENCENT_ADNET);
        // Only CSJ ends up initialised. TENCENT_ADNET, which has no adapter, is dropped instead of
        // failing the init.
        assertTrue(ads.checkHasMediationAdInitialized(AdPlatform.CSJ.getName()));
        assertFalse(ads.checkHasMediationAdInitialized(AdPlatform.TENCENT_ADNET.getName()));
    }

    @Test
    public void splashShowsWithItsCallbacks() throws Exception {
        init(AdPlatform.CSJ);
        ads.showSplashAd(game, "splash-unit", new Callbacks());
        assertTrue(got("opened"));
        clickAndClose(adDialog());
        assertTrue(got("opened", "clicked", "closed"));
    }

    @Test
    public void bannerIsHandedOverAndClosesWithItsMark() throws Exception {
        init(AdPlatform.CSJ);
        Callbacks callbacks = new Callbacks();
        ads.showBannerAd(game, "banner-unit", 320, 50, 30, callbacks);
        // A banner is handed over as a view in onAdLoaded rather than opening by itself.
        assertTrue(got("loaded"));
        FrameLayout banner = (FrameLayout) callbacks.view;
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(320, 50));
        // The banner is added to a container so its close mark has a parent to remove it from.
        container.addView(banner);
        assertEquals("Banner ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The banner's second child is its close mark. Clicking it reports closed and takes the
        // banner out of its container.
        banner.getChildAt(1).performClick();
        assertTrue(got("loaded", "closed"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdViewIsHandedOver() throws Exception {
        init(AdPlatform.CSJ);
        Callbacks callbacks = new Callbacks();
        ads.showNativeAd(game, "native-unit", 300, 200, callbacks);
        assertTrue(got("loaded"));
        assertEquals("Native ad", ((TextView) callbacks.view).getText().toString());
    }

    @Test
    public void interstitialShowsWithItsCallbacks() throws Exception {
        init(AdPlatform.CSJ);
        ads.showInterstitial(game, "interstitial-unit", new Callbacks());
        assertTrue(got("opened"));
        clickAndClose(adDialog());
        assertTrue(got("opened", "clicked", "closed"));
    }

    @Test
    public void fullScreenVideoLoadsOnFirstShowThenShowsAndReloads() throws Exception {
        init(AdPlatform.CSJ);
        Callbacks callbacks = new Callbacks();
        ads.showFullScreenVideoAd(game, "fullscreen-unit", callbacks);
        // The first show has nothing loaded: it reports error -1 and starts a load, which the next
        // line waits for.
        assertTrue(got("error -1 广告未加载"));
        assertTrue(await(ads::hasFullScreenVideoAdLoaded));
        ads.showFullScreenVideoAd(game, "fullscreen-unit", callbacks);
        clickAndClose(adDialog());
        assertTrue(got("error -1 广告未加载", "opened", "clicked", "closed"));
        // After the ad closes, a new one is loaded for the next show.
        assertTrue(await(ads::hasFullScreenVideoAdLoaded));
    }

    @Test
    public void fullScreenVideoErrorWhileShowingReloadsForTheNextShow() throws Exception {
        init(AdPlatform.CSJ);
        Callbacks callbacks = new Callbacks();
        // The video is preloaded through its format manager, so the next show has an ad ready.
        MergeFullScreenVideoAdManager.getInstance().loadFullScreenVideoAd(game, "fullscreen-unit");
        assertTrue(await(ads::hasFullScreenVideoAdLoaded));
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing on a finishing activity fails with 1541. The loaded ad is then replaced by a new
        // load for the next show.
        finishing.finish();
        ads.showFullScreenVideoAd(finishing, "fullscreen-unit", callbacks);
        assertTrue(got("error 1541 activity is finishing"));
        assertTrue(await(ads::hasFullScreenVideoAdLoaded));
        ads.showFullScreenVideoAd(game, "fullscreen-unit", callbacks);
        // This time only "opened" is expected, since nothing is clicked.
        assertTrue(got("error 1541 activity is finishing", "opened"));
        // The ad is dismissed so its dialog does not stay open after the test.
        adDialog().dismiss();
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        init(AdPlatform.CSJ);
        ads.showRewardedVideoAd(game, rewardedConfig(), new RewardedCallback());
        // With no explicit load, one show loads the list and then opens its only unit.
        assertTrue(got("loaded reward-list 1", "opened reward-unit"));
        assertTrue(ads.hasRewardedVideoAdLoaded());
        clickAndClose(adDialog());
        // The reward is reported after the click and before the close.
        assertTrue(got("loaded reward-list 1", "opened reward-unit", "clicked reward-unit", "rewarded reward-unit",
                "closed reward-unit"));
    }
}
