// Stand-in for the merge SDK (a host program): the user part a channel plug-in implements.
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.MergeUserExtraData;

public interface IUser extends IActivityLifeCycle {
    void init(Activity activity);

    void login();

    void realName(String identityName);

    void logout();

    void submitExtraData(MergeUserExtraData mergeUserExtraData);

    void exit(Activity activity);

    boolean supportExitMethod();

    boolean supportRealNameMethod();

    boolean supportLogoutMethod();
}
