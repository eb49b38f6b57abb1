// Stand-in for the China Telecom account SDK's ReportSender (the SDK is not served here). It does
// not reach the telecom server: sendReports keeps each batch it is sent as one line, the reports
// as a JSON array, in files/ct_reports.txt of the app; saveToDisk keeps the key in files/ct_report_key.
package cn.com.chinatelecom.account.reporting;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ReportSender {
	private static final String REPORTS_FILE = "ct_reports.txt";
	private static final String KEY_FILE = "ct_report_key";

	public static void saveToDisk(Context context, String key) {
		write(new File(context.getFilesDir(), KEY_FILE), key, false);
	}

	public static void sendReports(Context context, List<String> reports) {
		write(new File(context.getFilesDir(), REPORTS_FILE), "[" + TextUtils.join(",", reports) + "]\n", true);
	}

	private static synchronized void write(File file, String text, boolean append) {
		try (FileWriter writer = new FileWriter(file, append)) {
			writer.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
