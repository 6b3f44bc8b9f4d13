/*
 * Checks that SharedPreferencesUtils stores and loads values by file name and key, and that the
 * type of the default chooses which stored type is read.
 */
package com.zennerel.extension.common;

import android.content.Context;

import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void loadsReturnTheSavedValueOfTheDefaultsTypeOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Values of three types are written to two separate files, Base5aw and common_udid.
        SharedPreferencesUtils.saveCacheData(context, "Base5aw", "flag", false);
        SharedPreferencesUtils.saveCacheData(context, "Base5aw", "time", 1700000000123L);
        SharedPreferencesUtils.saveCacheData(context, "common_udid", "udid", "abc");

        Boolean flag = SharedPreferencesUtils.loadCacheData(context, "Base5aw", "flag", true);
        Long time = SharedPreferencesUtils.loadCacheData(context, "Base5aw", "time", 0L);
        String udid = SharedPreferencesUtils.loadCacheData(context, "common_udid", "udid", "");
        assertEquals(false, flag);
        assertEquals(Long.valueOf(1700000000123L), time);
        assertEquals("abc", udid);

        // another file, or a key never saved: the default comes back
        assertEquals("", SharedPreferencesUtils.loadCacheData(context, "Base5aw", "udid", ""));
        assertEquals(true, SharedPreferencesUtils.loadCacheData(context, "common_udid", "flag", true));
        assertEquals(Long.valueOf(7L), SharedPreferencesUtils.loadCacheData(context, "Base5aw", "other", 7L));
    }
}
