/*
 * Checks that HttpUtil turns one ordered parameter map into three request forms: a form string
 * joined with & and =, a JSON body, and a URL with the query appended. The map is a LinkedHashMap,
 * so insertion order fixes the order of the pairs and the expected strings can be compared
 * exactly.
 */
package com.cs.csgamesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void formStringJsonBodyAndUrlQueryAreBuiltFromTheSameMap() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("do", "login");
        params.put("platform", 3);
        // A null value becomes the text null in the form string but a JSON null in the body, as
        // the asserts below show.
        params.put("union", null);
        params.put("name", "a b&c");
        // values go out as given: callers encode what needs encoding
        assertEquals("do=login&platform=3&union=null&name=a b&c", HttpUtil.prepareParam(params));
        // An empty map gives an empty string, with no stray separator.
        assertEquals("", HttpUtil.prepareParam(new HashMap<String, Object>()));

        JSONObject json = new JSONObject(HttpUtil.JSONParams(params));
        assertEquals(3, json.getInt("platform"));
        assertEquals("a b&c", json.getString("name"));
        assertTrue(json.isNull("union"));

        params.remove("union");
        params.remove("name");
        assertEquals("https://h.example/p.php?do=login&platform=3", HttpUtil.addParamToUrl("https://h.example/p.php", params));
        // When the URL already has a query, the parameters are joined on with & after it rather
        // than with a second question mark.
        assertEquals("https://h.example/p.php?x=1&do=login&platform=3", HttpUtil.addParamToUrl("https://h.example/p.php?x=1", params));
    }
}
