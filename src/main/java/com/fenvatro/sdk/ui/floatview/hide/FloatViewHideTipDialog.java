/*
 * Confirmation dialog for hiding the floating ball. Opening it hides the ball at once in initData,
 * and the prompt checkbox starts checked. Tapping the prompt row toggles the checkbox. Cancel
 * dismisses the dialog and shows the ball again. Hide stores a preference derived from the
 * checkbox, dismisses the dialog, shows a toast, calls initSensor and keeps the ball hidden.
 */
package com.fenvatro.sdk.ui.floatview.hide;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

public class FloatViewHideTipDialog extends BaseDialog {

    private LinearLayout promptLayout;
    private CheckBox promptCheckBox;
    private Button cancelBtn, hideBtn;

    public FloatViewHideTipDialog(Activity context) {
        super(context, DialogType.FloatHideTip);

        // Both animations move only vertically, by contentLayoutParams.height, which the base
        // constructor must already have set. With a height of 400 px, entering slides the panel
        // from y=400 up to 0, and exiting slides it from 0 back down to 400.
        setEnterAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, contentLayoutParams.height,
                Animation.ABSOLUTE, 0)
        );
        setExitAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, contentLayoutParams.height)
        );
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_float_view_hide_tip");
    }

    @Override
    protected void initView() {
        try {
            promptLayout = rootView.findViewById(loadId("faw_prompt_layout"));
            promptCheckBox = rootView.findViewById(loadId("faw_prompt_ck"));
            cancelBtn = rootView.findViewById(loadId("faw_cancel_btn"));
            hideBtn = rootView.findViewById(loadId("faw_hide_btn"));

            promptLayout.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            hideBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            FloatViewManager.getInstance().hideFloat();
            promptCheckBox.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs with no return. Each view is null-checked because
        // initView swallows lookup failures.
        if (null != promptLayout
                && v.getId() == promptLayout.getId()) {
            promptCheckBox.setChecked(!promptCheckBox.isChecked());
        }
        if (null != cancelBtn
                && v.getId() == cancelBtn.getId()) {
            dismiss();
            FloatViewManager.getInstance().showFloat(true);
        }
        if (null != hideBtn
                && v.getId() == hideBtn.getId()) {
            boolean noPrompt = promptCheckBox.isChecked();
            Logger.log("noPrompt : " + noPrompt);
            // The stored flag is the inverse of the checkbox: checked, which is the default, saves
            // false, and unchecked saves true.
            SharedPreferencesUtils.saveCacheData(mActivity,
                    "Base5aw",
                    "ShellHideFloatWithoutTip",
                    !noPrompt);
            dismiss();
            // The toast tells the user the ball stays closed until the game is restarted.
            showToast("悬浮球已关闭，待下次重启游戏将会重新弹出");
            ChannelManager.getInstance().initSensor();
            FloatViewManager.getInstance().hideFloat();
        }
    }
}
