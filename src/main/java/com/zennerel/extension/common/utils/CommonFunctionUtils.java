/*
 * Helpers for a channel id, a request signature and the clipboard. The channel comes from opening
 * the installed package file as a zip and taking the first entry under META-INF whose name starts
 * with the given prefix. The rest of that entry's name fills all four ChannelInfo fields.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zennerel.extension.common.models.ChannelInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonFunctionUtils {

    /**
     * 读取渠道号：安装包中 META-INF/&lt;prefix&gt;&lt;channel&gt; 文件名的后缀；没有该文件时为空串。
     * No cipher for the channel text is known here, so the suffix is used as-is for every form.
     */
    public static ChannelInfo getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        String channel = "";
        // sourceDir is the path of the installed base package; any error opening or reading it
        // leaves channel empty.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(entryPrefix)) {
                    // E.g. prefix "ch_" and entry "META-INF/ch_abc" give "abc"; only the first
                    // match in zip entry order counts.
                    channel = name.substring(entryPrefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChannelId(channel);
        channelInfo.setDecryptionChannelId(channel);
        channelInfo.setEncryptionChannel(channel);
        channelInfo.setU8OldChannel(channel);
        return channelInfo;
    }

    /**
     * H5 页面参数签名：小写 md5(service + username + sid)
     */
    public static String getSignFloat(String service, String username, String sid) {
        // The three values are joined without separators before hashing, so the receiving side
        // must join them in the same order.
        return Md5Util.getMd5String(service + username + sid);
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

}
