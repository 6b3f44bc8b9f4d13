package com.zennerel.extension.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zennerel.extension.common.interfaces.ICountDownListener;

/**
 * Countdown of millisInFuture ms on the main thread: onTick(remaining whole seconds) once a second,
 * starting at start(), then onFinish(). start() again restarts the full countdown.
 */
public class CountTimeUtils {

    private final long mMillisInFuture;
    private final ICountDownListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTime;
    private boolean isStart;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses elapsedRealtime so wall-clock changes do not shift the countdown.
            long left = mStopTime - SystemClock.elapsedRealtime();
            // millisInFuture of 0 or less ends on the first run with no onTick; onTick never
            // reports 0.
            if (left <= 0) {
                isStart = false;
                mListener.onFinish();
                return;
            }
            // Rounds up: 59990 ms left reports 60, 500 ms left reports 1.
            long seconds = (left + 999) / 1000;
            mListener.onTick(seconds);
            // next tick when the remaining whole seconds drop by one
            mHandler.postDelayed(this, left - (seconds - 1) * 1000);
        }
    };

    public CountTimeUtils(long millisInFuture, ICountDownListener listener) {
        mMillisInFuture = millisInFuture;
        mListener = listener;
    }

    public void start() {
        mHandler.removeCallbacks(mTickRunnable);
        isStart = true;
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick is posted, not run inside start().
        mHandler.post(mTickRunnable);
    }

    public void cancel() {
        // No onFinish is sent after cancel().
        mHandler.removeCallbacks(mTickRunnable);
        isStart = false;
    }

    public boolean isStart() {
        return isStart;
    }

}
