/*
 * Finds the runtime permissions that the app's manifest declares but does not yet hold, has a
 * separate Activity ask for them, and reports the answer to the caller's callback.
 * requestPermission() stores the callback in the singleton and starts the Activity. The Activity
 * later calls onRequestPermissionsResult(), which takes the stored callback once and sorts the
 * answers into granted or refused. Only one request can be pending, since a new one replaces the
 * stored callback.
 */
package com.zennerel.extension.permission.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.zennerel.extension.permission.interfaces.IPermissionRequestCallback;
import com.zennerel.extension.permission.ui.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 * Asks for every runtime permission the app's manifest declares that is not granted yet. The request runs
 * in PermissionRequestActivity, which receives the result itself and hands it back here.
 */
public class PermissionManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PermissionManager instance;

    public static PermissionManager getInstance() {
        if (null == instance) {
            synchronized (PermissionManager.class) {
                if (null == instance) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback of the request in flight; it is null when no request is pending or its answer was
     * already delivered.
     */
    private IPermissionRequestCallback mCallback;

    private PermissionManager() {
    }

    public void requestPermission(Activity activity, int requestCode, IPermissionRequestCallback callback) {
        List<String> permissions = new ArrayList<>();
        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (isDangerous(activity, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            // If the package lookup fails, the list keeps whatever was collected; when it is
            // empty, the caller hears onPermissions as if all were granted.
            e.printStackTrace();
        }

        if (permissions.isEmpty()) {
            callback.onPermissions();
            return;
        }

        // Stored only when a request is really sent; a callback still pending from an earlier
        // request is dropped and never called.
        mCallback = callback;
        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        intent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, requestCode);
        activity.startActivity(intent);
    }

    /**
     * Only runtime (dangerous) permissions can be asked for; the others are granted at install.
     */
    private boolean isDangerous(Activity activity, String permission) {
        try {
            PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
            // The mask strips flag bits, so dangerous plus extra flags still counts; an unknown
            // permission name counts as not dangerous and is skipped.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called by PermissionRequestActivity with the system's answer.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionRequestCallback callback = mCallback;
        // Cleared before the callback runs, so a repeated result for the same request is ignored.
        mCallback = null;
        if (callback == null) {
            return;
        }
        // For example, permissions [CAMERA, RECORD_AUDIO] with grantResults [0] report
        // RECORD_AUDIO as refused, since 0 is PERMISSION_GRANTED.
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An empty result (the request was interrupted) counts as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            callback.onPermissionsAccess(requestCode);
        } else {
            callback.onPermissionsRefused(requestCode, refused);
        }
    }
}
