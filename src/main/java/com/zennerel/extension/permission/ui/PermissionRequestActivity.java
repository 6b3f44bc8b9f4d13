package com.zennerel.extension.permission.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.permission.manager.PermissionManager;

/**
 * 权限申请页: asks for the permissions it is given and hands the answer to PermissionManager.
 */
public class PermissionRequestActivity extends Activity {

    /**
     * PermissionManager fills these extras. The key names must stay in step on both sides.
     */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_REQUEST_CODE = "requestCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "permission_activity_request"));
        // After a re-creation the request is still pending, so it is not sent again.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // 0 when the extra is missing. requestPermissions needs a code of 0 or more.
            int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
            // requestPermissions needs API 23.
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // finish only schedules the close. The callback below still runs while this Activity
        // exists.
        finish();
        // Goes through the singleton, because the manager, not this Activity, holds the caller's
        // callback.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
