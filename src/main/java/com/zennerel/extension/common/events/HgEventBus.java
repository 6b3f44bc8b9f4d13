package com.zennerel.extension.common.events;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 LiveData 的事件总线
 * One channel per key; with(key) and with(key, type) reach the same channel. An observer gets
 * the events posted after it subscribed, and only while its LifecycleOwner is started; once the
 * owner is destroyed it is removed.
 */
public class HgEventBus {

    private static volatile HgEventBus instance;

    /**
     * Guarded by the synchronized with(). Channels are created on first use and never removed.
     */
    private final Map<String, EventLiveData<Object>> channels = new HashMap<>();

    private HgEventBus() {
    }

    public static HgEventBus get() {
        if (instance == null) {
            synchronized (HgEventBus.class) {
                if (instance == null) {
                    instance = new HgEventBus();
                }
            }
        }
        return instance;
    }

    public EventLiveData<Object> with(String key) {
        // Reaches the same channel as with(key, type); the type only changes the cast.
        return with(key, Object.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> EventLiveData<T> with(String key, Class<T> type) {
        EventLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new EventLiveData<>();
            channels.put(key, channel);
        }
        // The cast is unchecked, so all users of one key must agree on the value type.
        return (EventLiveData<T>) channel;
    }

    public static class EventLiveData<T> extends MutableLiveData<T> {

        /**
         * 已发送事件数，用于跳过订阅前的旧事件
         */
        private int eventCount;

        /**
         * 发送事件：主线程直接分发，其它线程转到主线程
         */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // setValue must run on the main thread; postValue hands the value over to it.
                setValue(value);
            } else {
                postValue(value);
            }
        }

        @Override
        public void setValue(T value) {
            // Counted here because postValue also ends in setValue on the main thread, so both
            // paths count once.
            eventCount++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Events up to this count are old for this observer. Example: 3 sent, startCount 3;
            // the replayed third is skipped and the fourth (count 4) is delivered.
            final int startCount = eventCount;
            // The wrapper is what gets registered, so removeObserver with the caller's own
            // observer will not find it.
            super.observe(owner, new Observer<T>() {
                private int lastCount = startCount;

                @Override
                public void onChanged(T t) {
                    // LiveData hands the latest value to a new observer; skip it unless it was
                    // posted after the subscription
                    if (lastCount >= eventCount) {
                        return;
                    }
                    lastCount = eventCount;
                    observer.onChanged(t);
                }
            });
        }
    }
}
