/*
 * Relays the activity callbacks of IActivityLifeCycle to the shared FawSdk instance, which passes
 * them on to FawChannelSdk. The class holds no state of its own. Each method fetches the singleton
 * afresh, so it reaches the same object that FawUser and FawPay use. Arguments are handed on
 * unchanged; where a parameter is dropped, that happens inside FawSdk, not here. The timing and
 * order of calls are whatever the host uses, because this layer neither queues nor checks them.
 */
package com.zennerel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.channel.faw.FawSdk;
import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;

/**
 * Any number of these adapters can be created, since all the work lands in the one FawSdk
 * instance.
 */
public class ChannelActivityLifeCycle implements IActivityLifeCycle {
    @Override
    public void onCreate(Activity activity) {
        FawSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        FawSdk.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FawSdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FawSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        FawSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FawSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        FawSdk.getInstance().onRestart(activity);
    }

    /**
     * FawSdk passes only the intent onward to the channel, so the activity argument goes no
     * further than FawSdk.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        FawSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FawSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FawSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        FawSdk.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FawSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FawSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        FawSdk.getInstance().onRestoreInstanceState(activity, savedInstanceState, persistentState);
    }
}
