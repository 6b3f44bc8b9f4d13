/*
 * Exercises BaseDialog's template on a real layout. PageDialog records each template step in
 * steps, so the order and count of initLayoutId, initView and initData can be checked across show,
 * dismiss and show again. Other tests check ResourceHelper's lookups by name, including the 0 it
 * returns for an unknown layout, and that HgEventBus delivers to an observer bound to a dialog
 * until that dialog is dismissed.
 */
package com.zennerel.extension.common;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialog template every SDK page rests on, resources found by name in the aapt-built package,
 * and the event bus bound to a dialog's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    /** A page as the SDK writes them: fields set in its constructor, views looked up by name. */
    static class PageDialog extends BaseDialog {
        final List<String> steps = new ArrayList<>();
        final String layoutName;
        Button exitBtn;
        int knownDrawable;
        int unknownDrawable;

        PageDialog(Activity activity, String layoutName) {
            super(activity);
            this.layoutName = layoutName;
        }

        @Override
        protected int initLayoutId() {
            steps.add("initLayoutId " + layoutName);
            return loadLayout(layoutName);
        }

        @Override
        protected void initView() {
            // Records whether rootView is already set, which the first test expects to be true
            // when initView runs.
            steps.add("initView " + (rootView != null));
            exitBtn = rootView.findViewById(loadId("faw_exit_btn"));
        }

        @Override
        protected void initData() {
            steps.add("initData " + (exitBtn != null));
            // An existing drawable yields a usable id; an unknown name is expected to give -1, not
            // the 0 that ResourceHelper.getLayoutId returns.
            knownDrawable = loadDrawable("faw_bg_rc_solid_white_15");
            unknownDrawable = loadDrawable("faw_no_such_drawable");
        }

        @Override
        public void onClick(View v) {
        }
    }

    private Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void templateRunsOnceInOrderWithViewsFoundByName() {
        PageDialog dialog = new PageDialog(activity, "faw_dialog_exit");
        // After show, dismiss and show, steps must still hold each template step once, so the
        // template runs on the first show only.
        dialog.show();
        dialog.dismiss();
        dialog.show();
        assertEquals(Arrays.asList("initLayoutId faw_dialog_exit", "initView true", "initData true"), dialog.steps);
        assertTrue(dialog.isShowing());
        assertNotNull(activity.getDrawable(dialog.knownDrawable));
        assertEquals(-1, dialog.unknownDrawable);
    }

    @Test
    public void resourceHelperFindsLayoutViewAndDrawable() {
        View root = View.inflate(activity, ResourceHelper.getLayoutId(activity, "faw_dialog_exit"), null);
        assertTrue(root.findViewById(ResourceHelper.getViewId(activity, "faw_cancel_btn")) instanceof Button);
        assertNotNull(activity.getDrawable(ResourceHelper.getDrawableId(activity, "faw_bg_rc_solid_white_15")));
        assertEquals(0, ResourceHelper.getLayoutId(activity, "faw_no_such_layout"));
    }

    @Test
    public void eventBusDeliversToLiveDialogOnly() {
        PageDialog dialog = new PageDialog(activity, "faw_dialog_exit");
        dialog.show();
        List<String> got = new ArrayList<>();
        // The observer is bound to the dialog, so delivery follows the dialog's lifecycle.
        HgEventBus.get().with("bus-test", String.class).observe(dialog, got::add);

        HgEventBus.get().with("bus-test").post("main");
        // This post comes from another thread; joining that thread and then idling the main looper
        // lets the queued delivery run before the check.
        Thread worker = new Thread(() -> HgEventBus.get().with("bus-test").post("worker"));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main", "worker"), got);

        // After dismissal, with the looper idled so the change takes effect, a new post must not
        // reach the list.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        HgEventBus.get().with("bus-test").post("after");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main", "worker"), got);
    }
}
