/*
 * Checks the bridge by capturing System.out, where each UnitySendMessage is printed as one line,
 * and parsing those lines with a regular expression. setUp swaps System.out before each test and
 * tearDown restores it. received clears the buffer, so each answer check sees only the messages
 * since the previous look. The first test walks the whole flow; the second shows what missing or
 * wrong arguments do.
 */
package com.bytedance.ttgame.liveunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Unity2AndroidTest {
  private static final String GAME = "SdkManager";
  /**
   * MULTILINE makes ^ and $ match at each line. The lazy first two groups stop at the first ", ",
   * so a payload containing commas stays whole in group 3. For example,
   * UnitySendMessage(SdkManager, loginCallback, {"code":0}) yields SdkManager, loginCallback and
   * the JSON.
   */
  private static final Pattern SENT =
      Pattern.compile("^UnitySendMessage\\((.*?), (.*?), (.*)\\)$", Pattern.MULTILINE);
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private PrintStream out;
  private Unity2Android bridge;

  @Before
  public void setUp() {
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    bridge = new Unity2Android();
    out = System.out;
    // Autoflush is on, so every println reaches the buffer before received reads it.
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
  }

  @After
  public void tearDown() {
    System.setOut(out);
  }

  /** What UnitySendMessage printed since the last look, each as {object, method, payload}. */
  private List<String[]> received() {
    List<String[]> calls = new ArrayList<>();
    Matcher m = SENT.matcher(printed.toString(StandardCharsets.UTF_8));
    while (m.find()) {
      calls.add(new String[] {m.group(1), m.group(2), m.group(3)});
    }
    // Clearing here means each later call returns only messages sent after this one.
    printed.reset();
    return calls;
  }

  /** The one message Unity got since the last look, sent to GAME's method; its payload. */
  private String answer(String method) {
    List<String[]> calls = received();
    // Exactly one message per call is allowed, so both a missing answer and a duplicate fail.
    assertEquals(1, calls.size());
    assertEquals(GAME, calls.get(0)[0]);
    assertEquals(method, calls.get(0)[1]);
    return calls.get(0)[2];
  }

  private void pay(String amount, String orderId) {
    bridge.realPay(GAME, amount, "notify", orderId, "server 1", "60 gems", "gem60", "Gems", "u");
  }

  @Test
  public void eachCallReachesTheUnionSdkAndItsAnswerReachesUnityAsJson() throws Exception {
    bridge.init(GAME);
    assertEquals("初始化成功！", answer("initCallback"));

    bridge.login(GAME);
    JSONObject user = new JSONObject(answer("loginCallback"));
    assertEquals(0, user.getInt("code"));
    assertTrue(bridge.isLogin());

    bridge.realNameVerify(GAME);
    JSONObject verified = new JSONObject(answer("realNameVerifyCallback"));
    // realNameVerify reports the same sdkOpenId that login returned.
    assertEquals(user.getString("sdkOpenId"), verified.getString("sdkOpenId"));
    assertTrue(verified.getBoolean("isVerify"));
    assertTrue(bridge.isVerify());
    assertEquals(verified.getInt("ageType"), bridge.getAgeType());

    bridge.switchLogin(GAME);
    JSONObject switched = new JSONObject(answer("switchLoginCallback"));
    // switchLogin moves to a different account, and logOut later reports this switched id, not the
    // first one.
    assertNotEquals(user.getString("sdkOpenId"), switched.getString("sdkOpenId"));

    pay("600", "order-1");
    JSONObject unpaid = new JSONObject(answer("payCallback"));
    // Without setNextPayPaid, the pay answer has a non-zero code but still echoes the order, with
    // 600 cents parsed from the string amount.
    assertNotEquals(0, unpaid.getInt("code"));
    assertEquals("order-1", unpaid.getJSONObject("order").getString("cpOrderId"));
    assertEquals(600, unpaid.getJSONObject("order").getInt("amountInCent"));
    // setNextPayPaid makes the following pay answer with code 0.
    GBCommonSDK.setNextPayPaid();
    pay("600", "order-2");
    JSONObject paid = new JSONObject(answer("payCallback"));
    assertEquals(0, paid.getInt("code"));
    assertEquals("order-2", paid.getJSONObject("order").getString("cpOrderId"));

    bridge.logOut(GAME);
    JSONObject left = new JSONObject(answer("logOutCallback"));
    assertEquals(switched.getString("sdkOpenId"), left.getString("sdkOpenId"));
    assertFalse(bridge.isLogin());
  }

  @Test
  public void noGameObjectOrAWrongArgumentCountGivesNoAnswerAndABadAmountStillSendsTheOrder()
      throws Exception {
    // An empty or null game object still runs the call, and login takes effect, as isLogin shows
    // below, but nothing is sent back to Unity.
    bridge.init("");
    bridge.login("");
    bridge.realNameVerify(null);
    bridge.realPay("", "600", "notify", "order-3", "server 1", "60 gems", "gem60", "Gems", "u");
    assertTrue(received().isEmpty());
    assertTrue(bridge.isLogin());

    // Eight or ten arguments instead of nine produce no message at all.
    bridge.realPay(GAME, "600", "notify", "order-4", "server 1", "60 gems", "gem60", "Gems");
    bridge.realPay(GAME, "600", "notify", "order-5", "server 1", "60 gems", "gem60", "Gems", "u", "x");
    assertTrue(received().isEmpty());

    // A non-numeric amount is not rejected: the order still goes out and comes back with
    // amountInCent 0.
    pay("six yuan", "order-6");
    JSONObject order = new JSONObject(answer("payCallback")).getJSONObject("order");
    assertEquals("order-6", order.getString("cpOrderId"));
    assertEquals(0, order.getInt("amountInCent"));
  }
}
