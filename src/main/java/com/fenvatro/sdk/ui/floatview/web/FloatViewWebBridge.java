/*
 * Exposes methods to the page in the floating web dialog through the WebView JavaScript interface,
 * so page script can call each annotated method. Some methods only log the call. The others show
 * toasts, close the FloatWeb UI, turn off auto-login and log out the current account, update
 * auto-login state from JSON, or open or download an APK. Download requests are tracked in
 * ChannelManager's download list, which maps a DownloadManager id to the APK name.
 */
package com.fenvatro.sdk.ui.floatview.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.widget.webview.BaseJavaScriptBridge;

import java.io.File;

import org.json.JSONObject;

/**
 * 功能描述: 悬浮球 Web 和 Android 的js桥接类
 *
 */

public class FloatViewWebBridge extends BaseJavaScriptBridge {
    public FloatViewWebBridge(Activity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void jumpPage(String msg) {
        Logger.log("jumpPage --> msg : " + msg);
    }

    @JavascriptInterface
    public void toast(String msg) {
        Logger.log("toast --> msg : " + msg);
        // JavaScript interface methods are called on a WebView thread, not the UI thread, so the
        // toast is posted with runOnUiThread.
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show());
    }

    @JavascriptInterface
    public void toWeChat() {
        Logger.log("toWeChat");
    }

    @JavascriptInterface
    public void changePsd(String isOk, String msg) {
        Logger.log("changePsd --> isOk : " + isOk + " , msg : " + msg);
        // "0" shows the page's own message; any other value shows a fixed success text and closes
        // the web dialog. A null isOk throws here, since this method has no try block.
        if (isOk.equals("0")) {
            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show());
        } else {
            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show());
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
        }
    }

    @JavascriptInterface
    public void changeNick(String nickname) {
        Logger.log("changeNick --> nickname : " + nickname);
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void downLoadApk(final String apkUrl) {
        Logger.log("downLoadApk --> apk : " + apkUrl);
        try {
            String apkName = apkUrl.substring(apkUrl.lastIndexOf(System.getProperty("user.dir")) + 1);
            // containsValue matches the APK name against names queued earlier at the put below, so
            // the same file is not queued twice.
            if (ChannelManager.getInstance().getDownloadList().size() > 0 && ChannelManager.getInstance().getDownloadList().containsValue(apkName)) {
                Toast.makeText(mActivity, "apk已在下载中", Toast.LENGTH_SHORT).show();
                return;
            }
            // If a file with this name is already in the download folder, the install screen opens
            // directly instead of downloading again.
            File file = new File(Environment.getExternalStorageDirectory() + "/download/" + apkName);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Android 7.0 起 file:// URI 不能交给其他应用, 改用 FileProvider 的 content:// URI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus ".faw.fileprovider"; getUriForFile
                    // needs a FileProvider declared with exactly that authority.
                    intent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".faw.fileprovider", file), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                mActivity.startActivity(intent);
            } else {
                // The dialog cannot be cancelled by back or an outside tap, so the user must
                // choose; the negative button does nothing beyond closing it.
                new AlertDialog.Builder(mActivity).setMessage("您确定要下载此游戏吗？").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                    Logger.log("download:开始下载");
                    DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                    request.setMimeType("application/vnd.android.package-archive");
                    // Saves under the public Downloads directory using the same apkName that the
                    // existence check uses.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
                    long uniqueDownloadId = downloadManager.enqueue(request);
                    // Records the id-to-name pair that the duplicate check above reads on later
                    // calls.
                    ChannelManager.getInstance().getDownloadList().put(uniqueDownloadId, apkName);
                }).setNegativeButton("取消", (dialog, which) -> {
                }).create().show();
            }
        } catch (Exception e) {
            // Failures are only printed; the page gets no result back.
            e.printStackTrace();
        }
    }

    /**
     * @param code 礼包码
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clipGiftCode(String code) {
        Logger.log("clipGiftCode --> code : " + code);
    }

    @JavascriptInterface
    public void closeTrueName(int adult) {
        Logger.log("closeTrueName --> adult : " + adult);
    }

    @JavascriptInterface
    public void closeFloat() {
        Logger.log("closeFloat");
        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
    }

    @JavascriptInterface
    public void logout() {
        Logger.log("logout");
        try {
            // Auto-login is turned off for the current username before the dialog closes and the
            // account is logged out. If there is no current account, the exception is caught
            // below.
            SqlManager.getInstance().updateAccountAutoLoginState(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), false);
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
            ChannelManager.getInstance().logoutCurrentAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void switchLogin() {
        Logger.log("switchLogin");
        // Runs the same steps as logout but without a try block, so an exception from these calls
        // leaves the bridge method uncaught.
        SqlManager.getInstance().updateAccountAutoLoginState(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), false);
        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
        ChannelManager.getInstance().logoutCurrentAccount();
    }

    @JavascriptInterface
    public void automaticLogin(String params) {
        Logger.log("automaticLogin --> Params : " + params);
        try {
            // Missing keys fall back to "" for userAccount and true for isAutoLogin. For example,
            // {"userAccount":"a1"} sets a1 to auto-login true. Malformed JSON throws
            // JSONException, which is printed.
            final JSONObject jo = new JSONObject(params);
            String userAccount = jo.optString("userAccount", "");
            boolean isAutoLogin = jo.optBoolean("isAutoLogin", true);
            SqlManager.getInstance().updateAccountAutoLoginState(userAccount, isAutoLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void takePictureByPic() {
        Logger.log("takePictureByPic");
    }

}
