package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.cs.csgamesdk.http.YdMasterBroadcastCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YdBrocastUtilsTest {

    @Test
    public void aFinishingActivityReleasesTheCallbackForTheNextOne() {
        final List<String> got = new ArrayList<>();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        YdBrocastUtils.setBroadcastReceiverBack(new YdMasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context context, String data, int code) {
                got.add("first " + data);
            }
        });
        first.finish();
        YdBrocastUtils.destoryBroadcast(first);

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        YdBrocastUtils.setBroadcastReceiverBack(new YdMasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context context, String data, int code) {
                got.add("second " + data);
            }
        });
        YdBrocastUtils.sendBroadCast(second, "{}", 1);
        assertEquals("[second {}]", got.toString());
        second.finish();
        YdBrocastUtils.destoryBroadcast(second);
    }
}
