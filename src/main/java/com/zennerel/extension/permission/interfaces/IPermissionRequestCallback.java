package com.zennerel.extension.permission.interfaces;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface IPermissionRequestCallback {

    /**
     * Every requested permission was granted.
     */
    void onPermissionsAccess(int code);

    /**
     * At least one permission was refused; the list names the refused ones.
     */
    void onPermissionsRefused(int code, List<String> permissions);

    /**
     * Nothing had to be asked: every permission the app declares is already granted.
     */
    void onPermissions();
}
