package com.cs.csgamesdk.http.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.FloatItemResponse;
import com.cs.csgamesdk.entity.GiftResponse;

import org.junit.Test;

public class ResponseParsingTest {

    @Test
    public void loginResponseMapsSessionIdAndTakesNumbersAsText() {
        LoginResponse data = JSON.parseObject("{\"status\":0,\"msg\":\"ok\",\"username\":\"player1\","
                + "\"session_id\":\"sid-1\",\"token\":\"tk\",\"timestamp\":1765800000,\"register_time\":\"2026-12-01 10:00:00\","
                + "\"is_register\":1,\"jwt_token\":\"jwt-1\",\"photo\":\"\",\"referer\":\"9377\",\"phone\":\"13800000000\","
                + "\"id_card\":\"\"}", LoginResponse.class);
        assertEquals("0", data.getStatus());
        assertEquals("sid-1", data.getSessionId());
        assertEquals("1765800000", data.getTimestamp());
        assertEquals(1, data.getIs_register());
        assertEquals("jwt-1", data.getJwt_token());
        assertEquals("13800000000", data.getPhone());

        LoginResponse failed = JSON.parseObject("{\"status\":1,\"msg\":\"密码错误\"}", LoginResponse.class);
        assertEquals("1", failed.getStatus());
        assertEquals("密码错误", failed.getMsg());
        assertNull(failed.getSessionId());
    }

    @Test
    public void listAndStatusResponsesParse() {
        FloatItemResponse menu = JSON.parseObject("{\"status\":1,\"data\":[{\"name\":\"礼包\",\"menuFunType\":\"vipGift\"},"
                + "{\"name\":\"客服\",\"menuFunType\":\"vipService\"}]}", FloatItemResponse.class);
        assertEquals("1", menu.getStatus());
        // the float dialog removes items from this list
        menu.getData().remove(0);
        assertEquals("vipService", menu.getData().get(0).getMenuFunType());

        GiftResponse gifts = JSON.parseObject("{\"status\":\"1\",\"data\":[{\"id\":\"7\",\"name\":\"新手礼包\",\"serialNo\":\"AB12\"}]}", GiftResponse.class);
        assertEquals("AB12", gifts.getData().get(0).getSerialNo());
        assertEquals(0, JSON.parseObject("{\"status\":0,\"username\":\"cs123456\"}", NewAccountResponse.class).getStatus());
        Response response = JSON.parseObject("{\"status\":\"2\",\"msg\":\"m\",\"message\":\"验证码错误\"}", Response.class);
        assertEquals("验证码错误", response.getMessage());
    }
}
