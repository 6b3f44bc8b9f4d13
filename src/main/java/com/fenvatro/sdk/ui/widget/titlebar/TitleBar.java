/*
 * Controls a header with a back control, a title and a close button found in an inflated layout.
 * The constructor hides all three, so callers start from an empty bar and opt in through the show
 * methods. The back layout and the close image both report clicks to the same listener. Back can
 * be shown with both its image and text, with text only, or with the image only.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

public class TitleBar {
    public LinearLayout backLayout;
    private ImageView backImg;
    private TextView backTv;
    private TextView titleTv;
    public ImageView closeImg;

    /**
     * Hiding runs before the listeners are attached. A missing back or close view throws at its
     * setOnClickListener call and is logged, but the bar has already been hidden by then.
     */
    public TitleBar(Activity context, View root, View.OnClickListener listener) {
        try {
            backLayout = root.findViewById(ResourceHelper.getViewId(context, "faw_back_layout"));
            backImg = root.findViewById(ResourceHelper.getViewId(context, "faw_back_img"));
            backTv = root.findViewById(ResourceHelper.getViewId(context, "faw_back_tv"));


            closeImg = root.findViewById(ResourceHelper.getViewId(context, "faw_close_img"));
            titleTv = root.findViewById(ResourceHelper.getViewId(context, "faw_title_tv"));
            hideBackLayout();
            hideClose();
            hideTitle();
            backLayout.setOnClickListener(listener);
            closeImg.setOnClickListener(listener);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Visibility is set before the text, and the title stays visible until hideTitle is called.
     * The given string is passed on unchanged.
     */
    public void showTitle(String title) {
        try {
            if (titleTv != null) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTitle() {
        try {
            if (titleTv != null) {
                titleTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only backLayout is null-checked. The back image and text are made visible as well, undoing
     * any earlier showBackWithText or showBackWithImage.
     */
    public void showBackLayout() {
        try {
            if (backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBackWithText() {
        try {
            if (backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.GONE);
                backTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBackWithImage() {
        try {
            if (backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the layout is hidden, and the image and text keep whatever visibility they had. Every
     * back show method sets both of them again anyway.
     */
    public void hideBackLayout() {
        try {
            if (backLayout != null) {
                backLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showClose() {
        try {
            if (closeImg != null) {
                closeImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideClose() {
        try {
            if (closeImg != null) {
                closeImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
