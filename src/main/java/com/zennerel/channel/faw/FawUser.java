/*
 * Exposes the account side of the channel plugin through IUser. Initialisation, login, logout,
 * role-data reporting, exit and the activity callbacks each delegate to the FawSdk singleton,
 * which calls FawChannelSdk. realName and onRestoreInstanceState pass nothing to FawSdk. The
 * support flags report true for exit and logout and false for real name.
 */
package com.zennerel.channel.faw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.models.MergeUserExtraData;

public class FawUser implements IUser {
    @Override
    public void init(Activity activity) {
        // FawSdk does not override init, so this call runs the version it inherits from PluginSdk.
        FawSdk.getInstance().init(activity);
    }

    @Override
    public void login() {
        FawSdk.getInstance().login();
    }

    @Override
    public void realName(String identityName) {
    }

    @Override
    public void logout() {
        FawSdk.getInstance().logout();
    }

    @Override
    public void submitExtraData(MergeUserExtraData mergeUserExtraData) {
        // FawSdk converts the data-type string into a ChannelExtraDataType, falling back to None
        // when no value matches.
        FawSdk.getInstance().submitExtraData(mergeUserExtraData);
    }

    @Override
    public void exit(Activity activity) {
        // This activity is the one FawSdk hands to FawChannelSdk.showExitGame.
        FawSdk.getInstance().exit(activity);
    }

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
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {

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
    public boolean supportExitMethod() {
        // True: exit is forwarded to the channel, and the listener registered in initChannelSdk
        // sends onExitResult back to FawSdk.
        return true;
    }

    @Override
    public boolean supportRealNameMethod() {
        // False: this class does not pass realName calls to FawSdk.
        return false;
    }

    @Override
    public boolean supportLogoutMethod() {
        // True: logout is forwarded, and the listener's onLogout comes back to FawSdk as
        // onLogoutResult.
        return true;
    }
}
