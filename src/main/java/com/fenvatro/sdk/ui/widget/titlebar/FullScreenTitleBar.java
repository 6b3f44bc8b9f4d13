/*
 * Binds a title text and a close button from an inflated layout, sends close clicks to the
 * caller's listener, and lets the title be changed later.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

public class FullScreenTitleBar {
    public TextView titleTv;
    public ImageView closeImg;

    /**
     * Lookup failures are logged and swallowed, so the object is still built, and setTitle's null
     * check covers a missing title view.
     */
    public FullScreenTitleBar(Activity context, View root, View.OnClickListener listener) {
        try {

            titleTv = root.findViewById(ResourceHelper.getViewId(context, "faw_title_tv"));

            closeImg = root.findViewById(ResourceHelper.getViewId(context, "faw_close_img"));

            closeImg.setOnClickListener(listener);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void setTitle(String title) {
        try {
            if (titleTv != null) {
                titleTv.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
