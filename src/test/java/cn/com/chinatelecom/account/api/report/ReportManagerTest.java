/*
 * Checks ReportManager's batching under Robolectric through ct_reports.txt, where each flushed
 * batch lands as one line holding a JSON array. One timer run sends every entry queued so far.
 * After a flush, the manager can start a new timer and a new batch.
 */
package cn.com.chinatelecom.account.api.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

	/** The batches the stand-in ReportSender kept, once there are n of them (the timer waits 8 s). */
	private static List<String> batches(File sent, int n) throws Exception {
		// Polls for up to 30 s until the file has n lines, then asserts exactly n, so an extra
		// batch fails the test as well.
		for (int i = 0; i < 300 && (!sent.exists() || Files.readAllLines(sent.toPath()).size() < n); i++) {
			Thread.sleep(100);
		}
		List<String> lines = Files.readAllLines(sent.toPath());
		assertEquals(n, lines.size());
		return lines;
	}

	private static JSONObject response(int result, String msg) throws Exception {
		return new JSONObject().put("result", result).put("msg", msg);
	}

	@Test
	public void entriesAreCollectedPerTransactionAndSentInOneBatchPerTimer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CtAuth.mContext = context;
		File sent = new File(context.getFilesDir(), "ct_reports.txt");

		// t1 gets a response while still live, t2 keeps its failing result, and t3 is finished
		// rather than queued. t3 lands first in the batch, ahead of t1 and t2 in the order they
		// were queued.
		ReportManager.recordResult("t1", response(0, "ok"), "req1");
		ReportManager.handleResponse("t1", null, "resp1");
		ReportManager.recordResult("t2", response(103, "denied"), "req2");
		ReportManager.recordResult("t3", response(0, "ok"), "req3");
		ReportManager.finishEntry("t3");
		ReportManager.queueEntry("t1");
		ReportManager.queueEntry("t2");
		// an unknown id with no queued entry is dropped, even while others are queued
		ReportManager.handleResponse("ghost", new JSONObject().put("data", "x"), "lost");
		// t1 has left the live entries: the response goes to its queued entry, less "data"
		JSONObject params = new JSONObject().put("data", "secret").put("code", 1);
		// The caller's own JSONObject loses its data field, not just a stored copy, and what t1
		// stores is the remaining {"code":1}.
		ReportManager.handleResponse("t1", params, "late");
		assertFalse(params.has("data"));

		String first = batches(sent, 1).get(0);
		assertFalse(first.contains("ghost") || first.contains("lost"));
		JSONArray batch = new JSONArray(first);
		assertEquals(3, batch.length());
		JSONObject t3 = batch.getJSONObject(0), t1 = batch.getJSONObject(1), t2 = batch.getJSONObject(2);
		assertEquals("t3", t3.getString("transactionId"));
		assertEquals("t1", t1.getString("transactionId"));
		// info keeps the responses in arrival order: the string given while live, the params
		// object as a JSON string, then the late string.
		assertEquals("[\"resp1\",\"{\\\"code\\\":1}\",\"late\"]", t1.getJSONArray("info").toString());
		// t1 has no request field once a response has been handled, while t2, which got no
		// response, still carries req2 below.
		assertFalse(t1.has("request"));
		// Both t3 (finished) and t1 (queued after a response) carry endTime; t2's endTime is not
		// checked.
		assertTrue(t1.has("endTime") && t3.has("endTime"));
		assertEquals("t2", t2.getString("transactionId"));
		assertEquals(103, t2.getInt("result"));
		assertEquals("denied", t2.getString("message"));
		assertEquals("req2", t2.getString("request"));

		// the flush lets the next queued entry start a new timer and a batch of its own
		ReportManager.recordResult("t4", response(0, "ok"), "req4");
		ReportManager.queueEntry("t4");
		// batches(sent, 2) waits for a second line, which proves the first flush left the manager
		// able to start a new timer.
		JSONArray second = new JSONArray(batches(sent, 2).get(1));
		assertEquals(1, second.length());
		assertEquals("t4", second.getJSONObject(0).getString("transactionId"));
	}
}
