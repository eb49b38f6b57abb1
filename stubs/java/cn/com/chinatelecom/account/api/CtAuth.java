// Stand-in for the China Telecom account SDK's CtAuth (the SDK is not served here): only the
// context that ReportManager reads when its timer flushes. The caller sets it.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
	public static Context mContext;
}
