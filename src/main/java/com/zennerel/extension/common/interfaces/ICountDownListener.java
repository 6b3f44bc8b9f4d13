package com.zennerel.extension.common.interfaces;

/**
 * Callback of CountTimeUtils.
 */
public interface ICountDownListener {

    /**
     * @param remainingSeconds remaining time in whole seconds
     */
    void onTick(long remainingSeconds);

    /**
     * Called once the countdown ends.
     */
    void onFinish();
}
