/*
 * Loading dialog whose theme, layout, views and animation are all found by name at run time
 * through getIdentifier, so a missing resource only shows up when the dialog is built or shown.
 * The constructor stores the message and blocks cancelling. onCreate, run on the first show,
 * inflates the layout, sets the text and starts the frame animation.
 */
package com.zennerel.extension.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载中 Dialog：转圈动画（common_anim_loading）加提示文字，不可取消
 * Layout common_dialog_loading with ImageView common_loading_img and TextView common_loading_tv.
 */
public class LoadingDialog extends Dialog {

    private final Activity mActivity;

    private final String message;

    public LoadingDialog(Activity context, String message) {
        // If CommonDialogTheme is absent, the id is 0 and Dialog falls back to the default dialog
        // theme.
        super(context, context.getResources().getIdentifier("CommonDialogTheme", "style", context.getPackageName()));
        this.mActivity = context;
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = View.inflate(mActivity, getIdentifier("common_dialog_loading", "layout"), null);
        setContentView(rootView);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView messageTv = rootView.findViewById(getIdentifier("common_loading_tv", "id"));
        messageTv.setText(message);
        ImageView loadingImg = rootView.findViewById(getIdentifier("common_loading_img", "id"));
        // The drawable must be an AnimationDrawable, or this cast throws when the dialog is first
        // shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(getIdentifier("common_anim_loading", "drawable"));
        loadingImg.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private int getIdentifier(String name, String type) {
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }
}
