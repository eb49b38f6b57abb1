package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

    @Test
    public void preferencesKeepTheirTypeAndResourcesResolveByName() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.savePreference(context, "anti_age", 17);
        SharedPreferenceUtil.savePreference(context, "user", "player1");
        assertEquals(17, SharedPreferenceUtil.getPreference(context, "anti_age", 0));
        assertEquals("player1", SharedPreferenceUtil.getPreference(context, "user", ""));
        assertEquals(false, SharedPreferenceUtil.getPreference(context, "missing", false));
        assertNotEquals(0, context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnsupportedTypeIsRefused() {
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "k", new Object());
    }
}
