package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CSLoginResultControllerTest {

    @After
    public void tearDown() {
        CSGameSDK.loginResponseCSCallback = null;
    }

    @Test
    public void everyLoginResultReachesTheGamesCallback() {
        final List<Object> results = new ArrayList<>();
        CSLoginResultController.loginSuccessCallBack(new LoginResponse());
        CSLoginResultController.loginFailureCallBack();
        CSGameSDK.loginResponseCSCallback = new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse data) {
                results.add(code);
                results.add(data);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        };
        LoginResponse data = new LoginResponse();
        CSLoginResultController.loginSuccessCallBack(data);
        CSLoginResultController.loginFailureCallBack();
        assertEquals(3, results.size());
        assertEquals(100, results.get(0));
        assertSame(data, results.get(1));
        assertEquals("failure", results.get(2));
    }
}
