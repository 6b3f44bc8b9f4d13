package com.zennerel.extension.treaty.manager;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.extension.treaty.models.TreatyType;
import com.zennerel.extension.treaty.ui.TreatyDialog;

/**
 * 协议管理: opens the treaty dialog and forwards the host Activity's lifecycle to its WebView.
 */
public class TreatyManager {

    /**
     * volatile makes double-checked locking safe: no thread sees a half-built instance.
     */
    private static volatile TreatyManager instance;

    public static TreatyManager getInstance() {
        if (null == instance) {
            synchronized (TreatyManager.class) {
                if (null == instance) {
                    instance = new TreatyManager();
                }
            }
        }
        return instance;
    }

    /**
     * At most one dialog is tracked. It holds the Activity it was made with until
     * onActivityDestroy.
     */
    private TreatyDialog mTreatyDialog;

    private TreatyManager() {
    }

    public void showTreaty(Activity activity, TreatyType treatyType) {
        try {
            // One treaty page at a time: a page still open is closed first.
            if (mTreatyDialog != null) {
                // onDestroy dismisses the old dialog and frees its WebView before the new one is
                // made.
                mTreatyDialog.onDestroy();
            }
            mTreatyDialog = new TreatyDialog(activity, treatyType);
            mTreatyDialog.show();
        } catch (Exception e) {
            // A failure is only printed; the caller gets no sign the page did not open.
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The treaty page starts no Activity, so no result belongs to it.
    }

    public void onActivityPause() {
        // Only a showing dialog is paused or resumed.
        if (mTreatyDialog != null && mTreatyDialog.isShowing()) {
            mTreatyDialog.onPause();
        }
    }

    public void onActivityResume() {
        if (mTreatyDialog != null && mTreatyDialog.isShowing()) {
            mTreatyDialog.onResume();
        }
    }

    public void onActivityDestroy() {
        if (mTreatyDialog != null) {
            mTreatyDialog.onDestroy();
            // Cleared so later pause and resume calls do nothing.
            mTreatyDialog = null;
        }
    }
}
