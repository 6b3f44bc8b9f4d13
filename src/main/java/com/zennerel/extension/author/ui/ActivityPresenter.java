/*
 * Decides what a launch activity shows first and then hands control to the game activity. init
 * checks its configuration flags in a fixed order (channel splash activity, channel splash image,
 * pre-authorization, then permission request), and the first one that is true wins. If none is
 * set, or if any check throws, it jumps straight to the game. Every permission outcome also ends
 * in jumpToGame, which starts the configured activity and then detaches the view.
 */
package com.zennerel.extension.author.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zennerel.extension.author.manager.PreAuthorConfigs;
import com.zennerel.extension.author.utils.Logger;
import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.common.utils.ClassUtils;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.extension.permission.interfaces.IPermissionRequestCallback;
import com.zennerel.extension.permission.manager.PermissionManager;

import java.util.List;

public class ActivityPresenter implements ActivityContract.Presenter {

    private ActivityContract.View mView;

    public ActivityPresenter(ActivityContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDetached() {
        // Handles repeated calls, since the view is cleared just below; a second call only resets
        // the field again.
        if (mView != null) {
            mView.dismiss();
        }
        mView = null;
    }

    @Override
    public void init(Activity activity) {
        Logger.log("init --> " + activity);
        try {
            Logger.log("init task Root : " + activity.isTaskRoot());
            if (PreAuthorConfigs.isChannelSplashActivity(activity)) {
                mView.showChannelSplashActivity();
            } else if (PreAuthorConfigs.isChannelSplashPng(activity)) {
                mView.showChannelSplashPng();
            } else if (PreAuthorConfigs.isPreAuthorization(activity)) {
                mView.showPreAuthorization();
            } else if (CommonConfigs.isRequestPermission(activity)) {
                requestPermission(activity);
            } else {
                jumpToGame(activity);
            }
        } catch (Exception e) {
            jumpToGame(activity);
        }
    }

    @Override
    public void requestPermission(Activity activity) {
        mView.closeAllDialog();
        PermissionManager.getInstance().requestPermission(activity, 4257, new IPermissionRequestCallback() {
            @Override
            public void onPermissionsAccess(int code) {
                jumpToGame(activity);
            }

            @Override
            public void onPermissionsRefused(int code, List<String> permissions) {
                // Refusal only informs the user with a short toast; startup still continues to the
                // game.
                Toast.makeText(activity, "用户已拒绝授予权限", Toast.LENGTH_SHORT).show();
                jumpToGame(activity);
            }

            @Override
            public void onPermissions() {
                jumpToGame(activity);
            }
        });
    }

    @Override
    public void jumpToGame(Activity activity) {
        mView.closeAllDialog();
        try {
            // The target class name is looked up under the GAME_ACTIVITY key, with the Unity
            // player activity as the fallback; demo-test mode replaces it below.
            String gameActivity = MetaDataUtils.getMetaData(activity, "GAME_ACTIVITY", "com.unity3d.player.UnityPlayerActivity");
            Logger.log("Game Activity : " + gameActivity);
            if (PreAuthorConfigs.isDemoTest(activity)) {
                gameActivity = "com.zennerel.demo.GameActivity";
            }
            Class<?> cls = ClassUtils.getInstance().loadClass(activity, gameActivity);
            activity.startActivity(new Intent(activity, cls));
            // Detaching happens only after startActivity returns, so a failure to load or start
            // the class leaves the presenter attached and just prints the error.
            onDetached();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
