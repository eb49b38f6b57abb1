/*
 * Drives ReportManager the way a caller would under Robolectric, then prints what the report
 * sender wrote to ct_reports.txt in the app's files directory. CtAuth.mContext is set before any
 * ReportManager call. The test polls for the file for up to 15 s and pauses briefly before reading
 * it.
 */
package cn.com.chinatelecom.account.api.report;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A caller's part: reports for a few transactions, a response for one, a finish and the flush
 * that the 8 s timer runs; prints what the stand-in ReportSender was sent. Run with
 * mvn -q test -Dtest=ReportManagerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerExample {

	@Test
	public void callerReportsAndFlushes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CtAuth.mContext = context;

		// Each recordResult opens an entry for its transaction id, and handleResponse adds a
		// response to login-1's entry. token-1 reaches the batch through finishEntry, ahead of
		// login-1 and login-2, which arrive through queueEntry in that order.
		ReportManager.recordResult("login-1", new JSONObject().put("result", 0).put("msg", "ok"), "phone=189xxxx0001");
		ReportManager.handleResponse("login-1", null, "{\"accessCode\":\"ac-1\"}");
		ReportManager.recordResult("login-2", new JSONObject().put("result", 80200).put("msg", "no network"), "phone=189xxxx0002");
		ReportManager.recordResult("token-1", new JSONObject().put("result", 0).put("msg", "ok"), "accessCode=ac-1");
		ReportManager.finishEntry("token-1");
		ReportManager.queueEntry("login-1");
		ReportManager.queueEntry("login-2");
		System.out.println("queued; the flush runs 8 s later");

		File sent = new File(context.getFilesDir(), "ct_reports.txt");
		// 150 rounds of 100 ms leave room for the 8 s timer, and the loop stops as soon as the
		// file appears.
		for (int i = 0; i < 150 && !sent.exists(); i++) {
			Thread.sleep(100);
		}
		// A short pause after the file appears gives the write time to finish before the whole
		// file is read.
		Thread.sleep(200);
		System.out.println("sent to ReportSender.sendReports:");
		System.out.print(new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
	}
}
