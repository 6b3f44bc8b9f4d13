/*
 * Builds, entirely in code, the target strip shown while the floating ball is dragged: an eye icon
 * next to a white label reading "drag here to hide", centered in a row that fills this frame.
 * Everything is created in the constructor. Any exception while building is logged, and the view
 * keeps whatever children were already added.
 */
package com.fenvatro.sdk.ui.floatview.hide;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

public class FloatHideAreaView extends FrameLayout {

    public FloatHideAreaView(@NonNull Context context) {
        super(context);

        try {
            // 根布局
            FrameLayout.LayoutParams frameLayoutParams
                    = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayoutParams.gravity = Gravity.CENTER;
            // Horizontal row that fills the frame, centers its children horizontally and pads
            // every side by 10dp.
            LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.setGravity(Gravity.CENTER_HORIZONTAL);
            rootView.setPadding(
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10));
            addView(rootView, frameLayoutParams);

            LinearLayout.LayoutParams closeImgParams
                    = new LinearLayout.LayoutParams(
                    DimensionsUtils.dp2px(30),
                    DimensionsUtils.dp2px(30));
            closeImgParams.gravity = Gravity.CENTER;
            ImageView closeImg = new ImageView(context);
            closeImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The drawable id is looked up by resource name at run time, so a drawable with this
            // name must exist in the host package.
            closeImg.setImageResource(ResourceHelper.getDrawableId(context, "faw_hide_floaty_eye"));
            rootView.addView(closeImg, closeImgParams);

            LinearLayout.LayoutParams tipTvParams
                    = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT height with CENTER gravity keeps the label vertically aligned with the
            // 30dp icon, and the 10dp start margin separates the two.
            tipTvParams.gravity = Gravity.CENTER;
            tipTvParams.setMarginStart(DimensionsUtils.dp2px(10));
            TextView tipTv = new TextView(context);
            tipTv.setText("拖到此处隐藏");
            tipTv.setTextColor(Color.WHITE);
            // The size is given in dip, so the label ignores the user's font scale.
            tipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tipTv.setGravity(Gravity.CENTER);
            rootView.addView(tipTv, tipTvParams);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
