/*
 * Presenter for the float menu dialog; onDetached dismisses the view and clears it, so it works
 * only once.
 */
package com.fenvatro.sdk.ui.floatview.normal;

public class FloatViewPresenter implements FloatViewContract.Presenter {

    private FloatViewContract.View mView;

    public FloatViewPresenter(FloatViewContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDetached() {
        mView.dismiss();
        mView = null;
    }
}
