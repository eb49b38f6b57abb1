/*
 * Static helpers shared across the SDK: screen size and dp/px conversion, input checks that report
 * problems with a toast, storage of login accounts as a JSON array in a named file, and lookups in
 * the bundled sdk.properties asset and the manifest meta-data. Every account method reads the
 * whole list through getAllAccount, changes it in memory and rewrites the entire file with
 * writeFileContent. saveLoginAccount moves a re-saved user to the end of the list, and
 * getLastLoginAccount relies on that order. createFile resolves every path through getSDCardDir
 * and creates the folder and an empty file on demand. Two properties values are cached in static
 * fields after their first read.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.UpdateCodeInfo;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtil {
	/**
	 * Cached isReportPayBySdk value filled by reportPayBySdK; null or empty means it has not been
	 * loaded yet, and volatile makes the stored string visible to other threads.
	 */
	private static volatile String reportPayBySdk;

	// 获取屏幕宽度像素
	public static int getWidthMetrics(Context context) {

		// Raw pixel width of the default display, not density-independent; getScreenWidth converts
		// it to dp.
		DisplayMetrics mDisplayMetrics = getScreenMetrics(context);

		return mDisplayMetrics.widthPixels;
	}

	/**
	 * Raw pixel height of the default display, the counterpart of getWidthMetrics, which
	 * getScreenHeight passes to px2dip.
	 */
	public static int getHeightMetrics(Context context) {
		DisplayMetrics mDisplayMetrics = getScreenMetrics(context);

		return mDisplayMetrics.heightPixels;
	}

	// 获取屏幕的横竖屏状态
	public static int getScreenDirection(Context context) {
		// 获取屏幕状态
		Configuration mConfiguration = context.getResources()
				.getConfiguration();
		// Returns the Configuration orientation constant, such as ORIENTATION_PORTRAIT or
		// ORIENTATION_LANDSCAPE, as a plain int.
		int ori = mConfiguration.orientation;
		return ori;
	}

	/**
	 * Screen width in dp: the pixel width from getWidthMetrics divided by the display density in
	 * px2dip.
	 */
	public static int getScreenWidth(Context context) {
		return px2dip(context, getWidthMetrics(context));
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest whole dp; e.g. at density 3.0, 1000 px
	 * gives 333.33 + 0.5 = 333.83, which truncates to 333, while 1001 px gives 334.17, which
	 * truncates to 334.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Inverse of px2dip with the same round-half-up; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 =
	 * 28 px. The cast truncates toward zero, so this rounding holds only for non-negative input.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Screen height in dp, mirroring getScreenWidth.
	 */
	public static int getScreenHeight(Context context) {
		return px2dip(context, getHeightMetrics(context));
	}

	// 获取手机屏幕宽高
	private static DisplayMetrics getScreenMetrics(Context context) {
		// Fills a fresh DisplayMetrics from the window manager's default display, so the context
		// must be able to supply WINDOW_SERVICE.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Short toast used by the check methods below to say why input was rejected, so it must be
	 * called where a Toast can be shown.
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void saveLoginAccount(String userName, String password,
			String fileName, String loginType, String jwt_token) {
		// Stamps the account with the current time in 24-hour yyyy-MM-dd HH:mm:ss form, the text
		// isLoginExpired later parses back, then hands off to the Account overload.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String loginTime = simpleDateFormat.format(new Date());
		Account loginAccount = new Account(userName, password, loginTime,
				loginType, jwt_token);
		saveLoginAccount(loginAccount, fileName);
	}

	/**
	 * Keeps one entry per user name: an existing entry with the same name is removed and the new
	 * one appended, so the list always ends with the latest login. E.g. if [a, b, c] is stored and
	 * b is saved again, the result is [a, c, b].
	 */
	public static void saveLoginAccount(Account loginAccount, String fileName) {
		List<Account> allAccount = getAllAccount(fileName);
		// An empty or unreadable store yields an empty list, so the rewrite below then holds just
		// this account.
		if (allAccount != null) {
			Account findAccount = null;
			for (Account acc : allAccount) {
				// Names match exactly and case-sensitively, and loginAccount.getUserName() must
				// not be null.
				if (loginAccount.getUserName().equals(acc.getUserName())) {
					findAccount = acc;
					break;
				}
			}
			if (findAccount != null) {
				allAccount.remove(findAccount);
			}
			allAccount.add(loginAccount);
			// The keys fastjson writes must match the keys getAllAccount reads back (userName,
			// password, type, loginTime, jwt_token), or those entries fail to load later.
			JSONArray jo = new JSONArray();
			jo.addAll(allAccount);
			String content = jo.toString();
			writeFileContent(content, fileName);
		} else {
			saveAccount(loginAccount, fileName);
		}

	}

	/**
	 * 保存游戏助手链接信息
	 * 
	 * @param urlScheme
	 * @param fileName
	 */
	public static void saveGameBoxUrlScheme(String urlScheme, String fileName) {
		// Overwrites the whole file with the raw scheme string, with no JSON wrapping.
		writeFileContent(urlScheme, fileName);
	}

	/**
	 * 保存登录账号
	 * 
	 * @param obj
	 * @param fileName
	 */
	public static void saveAccount(Object obj, String fileName) {
		// Appends obj to whatever JSON array the file holds, without checking for duplicates; an
		// empty file starts a new array.
		String fileContent = getFileContent(fileName);
		JSONArray jo;
		// 从文件读取内容
		if (TextUtils.isEmpty(fileContent)) {
			jo = new JSONArray();
		} else {
			jo = JSON.parseArray(fileContent);
		}
		jo.add(obj);
		String jsonAccount = jo.toString();
		// 保存到文件中
		writeFileContent(jsonAccount, fileName);
	}

	/**
	 * 读取所有账号
	 * 
	 * @return
	 */

	public static List<Account> getAllAccount(String fileName) {
		// Parses with org.json and copies fields by key: loginTime, password, type and userName
		// are required, because getString throws if they are missing, while jwt_token falls back
		// to an empty string through optString.
		List<Account> parseArray = new ArrayList<Account>();
		String content = getFileContent(fileName);
		// Skips parsing when the file is empty, absent from a null root, or holds just an empty
		// array.
		if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
			try {
				org.json.JSONArray jsonArray = new org.json.JSONArray(content);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Account account = new Account();
					account.setLoginTime(jsonObject.getString("loginTime"));
					account.setPassword(jsonObject.getString("password"));
					account.setType(jsonObject.getString("type"));
					account.setUserName(jsonObject.getString("userName"));
					account.setJwt_token(jsonObject.optString("jwt_token"));
					parseArray.add(account);
				}
			} catch (Exception e) {
				// A parse error is logged rather than thrown, and the accounts read before it are
				// still returned.
				Log.e("tag", "解析报错：" + e.toString());
			}

		}
		// Never null; the list is empty when nothing is stored or no storage root is available.
		return parseArray;

	}

	/**
	 * 获取最后登录的账号
	 * 
	 * @return
	 */
	public static Account getLastLoginAccount(String fileName) {

		// The last element is the newest because saveLoginAccount appends re-saved users at the
		// end; returns null when no account is stored.
		List<Account> allAccount = getAllAccount(fileName);
		if (allAccount.size() > 0)
			return allAccount.get(allAccount.size() - 1);
		else
			return null;
	}

	/**
	 * 更新登录账号
	 */
	public static void updateLoginAccount(String userName, String password,
			String fileName) {
		// Changes only the matching entry's password and keeps the list order, so the last-login
		// position stays the same; the file is rewritten even when no name matches, and userName
		// must not be null.
		List<Account> allAccount = getAllAccount(fileName);
		if (allAccount != null) {
			Account findAccount = null;
			for (Account acc : allAccount) {
				if (userName.equals(acc.getUserName())) {
					findAccount = acc;
					break;
				}
			}
			if (findAccount != null) {
				findAccount.setPassword(password);
			}
			JSONArray jo = new JSONArray();
			jo.addAll(allAccount);
			String content = jo.toString();
			writeFileContent(content, fileName);
		} else {
			return;
		}

	}

	/**
	 * 删除登录的这个账号
	 * 
	 * @param userName
	 */
	public static void deleteLoginAccount(String userName, String fileName) {
		// Removes the first entry with this name; a null userName matches nothing, and the file is
		// rewritten either way.
		List<Account> allAccount = getAllAccount(fileName);
		if (allAccount != null) {
			Account findAccount = null;
			for (Account acc : allAccount) {
				if (userName != null && (userName.equals(acc.getUserName()))) {
					findAccount = acc;
					break;
				}
			}
			if (findAccount != null) {
				allAccount.remove(findAccount);
			}

			JSONArray jo = new JSONArray();
			jo.addAll(allAccount);
			String content = jo.toString();
			writeFileContent(content, fileName);
		} else {
			return;
		}

	}

	/**
	 * 获取文件内容
	 * 
	 * @param fileName
	 * 
	 * @return
	 */
	private static String getFileContent(String fileName) {
		// Reads the whole file into memory. Returns null when createFile gives no file or reading
		// throws, and an empty string for a file createFile has just created.
		String content = null;
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		File file = createFile(fileName);
		if (file != null) {
			try {
				in = new BufferedInputStream(new FileInputStream(file));
				out = new ByteArrayOutputStream(1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
				// Decodes with the platform default charset, the same charset writeFileContent
				// uses through getBytes().
				content = out.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;

	}

	/**
	 * Truncates the file and replaces its contents, and does nothing when createFile returns null.
	 * Errors are only printed, so callers cannot detect a failed write.
	 */
	private static void writeFileContent(String jsonAccount, String fileName) {
		ByteArrayInputStream in = null;
		BufferedOutputStream out = null;
		File file = createFile(fileName);
		if (file != null) {
			try {
				in = new ByteArrayInputStream(jsonAccount.getBytes());
				out = new BufferedOutputStream(new FileOutputStream(file), 1024);
				byte[] temp = new byte[1024];
				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						// Closing the buffered stream flushes the last partial 1024-byte block;
						// without the close, the tail of the content would not reach the file.
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Places every file under a CSh5SDK1.0 subfolder of the chosen root and creates the folders
	 * and an empty file as needed, so readers find an empty file instead of a missing one. Returns
	 * null only when getSDCardDir does.
	 */
	public static File createFile(String name) {
		File root = getSDCardDir(name);
		if (root != null) {

			File dir = new File(root, "CSh5SDK1.0");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File targetFile = new File(dir, name);
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return targetFile;
		} else {
			return null;
		}
	}

	/**
	 * 返回文件根路径：
	 * "csgamebox" 使用存储卡根目录 Environment.getExternalStorageDirectory()，存储卡不可用时返回 null；
	 * 其他文件使用内部存储目录 CSGameSDK.mContext.getFilesDir()
	 * 
	 * @return
	 */
	public static File getSDCardDir(String fileName) {
		// Only the name csgamebox goes to external storage; every other name uses internal app
		// storage, which requires CSGameSDK.mContext to be set first.
		if ("csgamebox".equals(fileName)) {
			if (CommonUtil.isMountSdCard()){
				return Environment.getExternalStorageDirectory();
			}else{
				return null;
			}

		} else {
			return CSGameSDK.mContext.getFilesDir();
		}
	}

	/**
	 * 判断存储卡是否可用
	 * 
	 * @return
	 */
	public static boolean isMountSdCard() {
		// Only MEDIA_MOUNTED counts as available, so read-only external storage is treated as
		// unavailable.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 距上次登录是否已超过30天
	 * 
	 * @return
	 */

	public static boolean isLoginExpired(String lastLoginTime) {
		// True only when more than 30 whole days separate the stored time from now. The integer
		// division floors the difference, so 30 days 23 hours gives 30 and is not expired, while
		// 31 days gives 31 and is.
		boolean isExpired = false;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String nowTime = simpleDateFormat.format(new Date());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date lastLoginDate = null;
		try {
			lastLoginDate = format.parse(lastLoginTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date nowDate = null;
		try {
			nowDate = format.parse(nowTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(lastLoginDate);
		cal2.setTime(nowDate);
		// Both times go through the same formatter, so the difference is in milliseconds at
		// whole-second precision.
		long delta = cal2.getTimeInMillis() - cal1.getTimeInMillis();
		if (delta / (1000 * 60 * 60 * 24) > 30) {
			isExpired = true;
		}
		return isExpired;
	}

	public static boolean isContainChinese(String str) {

		// True when any character lies in the CJK ideograph range U+4E00 to U+9FA5; find()
		// searches anywhere in the string rather than matching the whole string.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();

	}

	/**
	 * 验证格式是否正确
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @return
	 */
	public static boolean checkFormat(Context context, String userName,
			String password) {
		// Checks the user name first and returns at the first failure, so at most one toast
		// appears; the final combination is reached only when both checks passed.
		boolean isCorrect = false;
		boolean userNameCorrect = isUserNameCorrect(userName);
		if (!userNameCorrect) {
			showMessage(context, "用户名6-20位字母 数字 下划线");
			return false;
		}
		boolean passwordCorrect = isPasswordCorrect(password);
		if (!passwordCorrect) {
			showMessage(context, "密码6-20位字母 数字 特殊字符");
			return false;
		}
		if (userNameCorrect && passwordCorrect) {
			isCorrect = true;
		}
		return isCorrect;
	}

	/**
	 * Accepts 6 to 20 characters drawn from ASCII letters, digits, underscore and @; null or empty
	 * input is rejected without a toast.
	 */
	public static boolean isUserNameCorrect(String userName) {

		if (!TextUtils.isEmpty(userName)) {
			Pattern pattern = Pattern.compile("^[0-9a-zA-Z_@]{6,20}$");
			Matcher matcher = pattern.matcher(userName);
			return matcher.matches();
		} else {
			return false;
		}
	}

	/**
	 * Accepts 6 to 20 characters from letters, digits and the listed punctuation; the hyphen is
	 * escaped so it is a literal and not a range, and spaces or other symbols fail.
	 */
	public static boolean isPasswordCorrect(String password) {
		if (!TextUtils.isEmpty(password)) {
			Pattern pattern = Pattern
					.compile("^[\\da-zA-Z._+\\-@!#$%^&*()]{6,20}$");
			Matcher matcher = pattern.matcher(password);
			return matcher.matches();
		} else {
			return false;
		}
	}

	/**
	 * Shows a toast for blank or malformed input. The pattern needs exactly 11 characters: a
	 * leading 1, one character from the bracketed class, then nine digits. The blank test trims
	 * the input but the match does not, so surrounding spaces fail.
	 */
	public static boolean checkPhone(Context context, String phone) {
		if (phone == null || phone.trim().equals("")) {
			showMessage(context, "手机号码不能为空");
			return false;
		} else {
			Pattern p = Pattern
					.compile("^1[0|1|2|3|4|5|6|7|8|9][0-9]{9}$");
			boolean b = p.matcher(phone).matches();
			if (!b) {
				showMessage(context, "手机号码格式不正确");
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Same rules as checkPhone, but it shows a toast only for blank input; a malformed number
	 * returns false silently.
	 */
	public static boolean checkPhoneInAccount(Context context, String phone) {
		if (phone == null || phone.trim().equals("")) {
			showMessage(context, "手机号码不能为空");
			return false;
		} else {
			Pattern p = Pattern
					.compile("^1[0|1|2|3|4|5|6|7|8|9][0-9]{9}$");
			boolean b = p.matcher(phone).matches();
			if (!b) {
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Behaves the same as checkPhoneInAccount: a toast for blank input only.
	 */
	public static boolean isPhone(Context context, String phone) {
		if (phone == null || phone.trim().equals("")) {
			showMessage(context, "手机号码不能为空");
			return false;
		} else {
			Pattern p = Pattern
					.compile("^1[0|1|2|3|4|5|6|7|8|9][0-9]{9}$");
			boolean b = p.matcher(phone).matches();
			if (!b) {
				return false;
			} else {
				return true;
			}
		}

	}
	
	/**
	 * Same pattern with no toast at all, so context is never used.
	 */
	public static boolean isPhoneNoTips(Context context, String phone) {
		if (phone == null || phone.trim().equals("")) {
			return false;
		} else {
			Pattern p = Pattern
					.compile("^1[0|1|2|3|4|5|6|7|8|9][0-9]{9}$");
			boolean b = p.matcher(phone).matches();
			if (!b) {
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Requires exactly six digits; without flags, Java's \d matches only ASCII 0-9, and blank or
	 * malformed input each get their own toast.
	 */
	public static boolean checkAuthCode(Context context, String authCode) {
		if (authCode == null || authCode.trim().equals("")) {
			showMessage(context, "验证码不能为空");
			return false;
		} else {
			Pattern p = Pattern.compile("^\\d{6}$");
			boolean b = p.matcher(authCode).matches();
			if (!b) {
				showMessage(context, "验证码格式不正确");
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Uses matches(), so the whole name must be two to five CJK ideographs; spaces or Latin
	 * letters fail.
	 */
	public static boolean checkName(Context context, String name) {
		if (name == null || name.trim().equals("")) {
			showMessage(context, "姓名不能为空");
			return false;
		} else {
			Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]{2,5}");
			boolean b = p.matcher(name).matches();
			if (!b) {
				showMessage(context, "姓名格式不正确");
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * A blank value and a failed checkIdentity each get a distinct toast.
	 */
	public static boolean checkIdentification(Context context,
			String identification) {
		if (identification == null || identification.trim().equals("")) {
			showMessage(context, "身份证号码不能为空");
			return false;
		} else {
			boolean b = checkIdentity(identification);
			if (!b) {
				showMessage(context, "身份证号码格式不正确");
				return false;
			} else {
				return true;
			}

		}
	}

	/**
	 * Takes 15 all-digit characters, or 18 characters whose first 17 are digits and whose last is
	 * a digit or x/X. It then checks the area, the date and, for 18 characters, the check
	 * character. The area is always characters 0-5; the date is characters 6-11 as yyMMdd for 15,
	 * or 6-13 as yyyyMMdd for 18, with character 17 as the check.
	 */
	private static boolean checkIdentity(String num) {

		String areaNum = "";
		String dateNum = "";
		String endNum = "";

		if (num.length() != 15 && num.length() != 18) {

			return false;
		}
		// isInteger also accepts a leading sign, but a sign lands in the first two characters,
		// which then parse to a value from -9 to 9 and fail checkArea's range.
		if (isInteger(num)) {// 都为纯数字

			if (num.length() == 15) {// 15位纯数字

				areaNum = num.substring(0, 6);
				dateNum = num.substring(6, 12);

			} else {// 18位纯数字

				areaNum = num.substring(0, 6);
				dateNum = num.substring(6, 14);
				endNum = num.substring(17, 18);

			}

		} else {// 带字母位

			if (num.length() == 15) {// 15带字母位，不合格

				return false;

			} else {// 18带字母位

				String check17 = num.substring(0, 17);

				if (!isInteger(check17)) {// 不满足前17判定处理

					return false;

				} else {// 前17合格

					areaNum = num.substring(0, 6);
					dateNum = num.substring(6, 14);
					endNum = num.substring(17, 18);

					// Any non-digit final character other than x or X is rejected here; a digit
					// would have made the whole string pass isInteger above.
					if (!"x".equalsIgnoreCase(endNum)) {// 最后一位非x

						return false;

					}

				}

			}

		}
		// 15-character numbers carry no check character, so the length test skips checkEnd for
		// them.
		if (checkArea(areaNum) && checkDate(dateNum)
				&& (num.length() == 15 || checkEnd(endNum, num))) {// 前6+中间8+后1合格（15位无校验位）

			return true;

		} else {

			return false;

		}

	}

	/**
	 * 判断字符串是否是整数
	 */
	public static boolean isInteger(String str) {
		// An optional sign followed by any number of digits; because of the *, an empty string
		// also matches.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 校验身份证前两位地区码
	 */
	private static boolean checkArea(String area) {
		// Only the first two digits are checked, and they must lie strictly between 10 and 66,
		// that is 11 to 65.
		int province = Integer.parseInt(area.substring(0, 2));
		return province > 10 && province < 66;
	}

	/**
	 * 判断是不是根据中间8位的得出的日期是否合理
	 */
	private static boolean checkDate(String date) {
		// Six-character dates are read as yyMMdd and treated as 19yy for the leap-year test, with
		// no year bound. Eight-character dates are yyyyMMdd, and the year must be after 1900 and
		// no later than the current year. E.g. 20000229 passes because 2000 is a leap year, while
		// 19000229 fails the year bound.
		boolean leapYear = false;
		int year;
		int month;
		int day;
		if (date.length() == 6) {

			year = Integer.parseInt(date.substring(0, 2));
			month = Integer.parseInt(date.substring(2, 4));
			day = Integer.parseInt(date.substring(4, 6));
			leapYear = isLeapYear(1900 + year);

		} else {

			year = Integer.parseInt(date.substring(0, 4));
			month = Integer.parseInt(date.substring(4, 6));
			day = Integer.parseInt(date.substring(6, 8));

			if (year <= 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {

				return false;

			}
			leapYear = isLeapYear(year);

		}

		// February allows 28 or 29 days depending on leapYear, other months take 30 or 31 from
		// getMaxDayOfMonth, and month 00 or anything above 12 fails.
		if ((month > 0) && (month < 13)) {
			if (month == 2) {
				if (leapYear) {

					return (day > 0) && (day <= 29);

				} else {

					return (day > 0) && (day <= 28);

				}
			} else {
				int maxDay = getMaxDayOfMonth(month);
				return ((day > 0) && (day <= maxDay));
			}
		} else {
			return false;
		}
	}

	/**
	 * 校验身份证最后一位校验码
	 */
	private static boolean checkEnd(String end, String num) {

		// Multiplies each of the first 17 digits by its weight, takes the sum modulo 11 and
		// requires the 18th character to equal checkCodes at that index, ignoring case. E.g. a sum
		// of 200 gives 200 % 11 = 2, so the last character must be x or X; a sum of 187 gives 0
		// and requires 1.
		String[] checkCodes = { "1", "0", "x", "9", "8", "7", "6", "5", "4", "3",
				"2" };
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		int checkIndex;
		for (int i = 0; i < 17; i++) {
			sum = sum + weights[i] * Character.getNumericValue(num.charAt(i));
		}
		checkIndex = sum % 11;

		return checkCodes[checkIndex].equalsIgnoreCase(String.valueOf(num
				.charAt(17)));

	}

	/**
	 * 判断年份是否是闰年 能被4整除，不能被100整除，或者能被100整除，能被400整除的年份为闰年
	 */
	private static boolean isLeapYear(int y) {

		// Century years are leap only when divisible by 400, so 2000 is and 1900 is not; other
		// years are leap when divisible by 4.
		if (y % 100 == 0) {

			return y % 400 == 0;

		} else {

			return y % 4 == 0;

		}

	}

	/**
	 * 根据月份直接得出月份的最大天数
	 */
	private static int getMaxDayOfMonth(int month) {
		// Never called for February, which checkDate handles itself; every month not listed here
		// gets 30.
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {

			return 31;

		} else {
			return 30;
		}

	}

	/**
	 * 获取是否是试玩包的标志
	 * 
	 * @param context
	 * @return
	 */
	public static String getTrialPackage(Context context) {
		// Returns is_trial_package from the sdk.properties asset: an empty string when the key is
		// absent, and "false" when the asset cannot be read. It is not cached, so each call
		// reopens the asset.
		Properties pro = new Properties();
		String isTrial;
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			isTrial = pro.getProperty("is_trial_package", "");

		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			isTrial = "false";
		}
		return isTrial;

	}
	
	/**
	 * 获取是否由sdk上报支付数据到服务器，还是由游戏服务器上报
	 * 
	 * @param context
	 * @return
	 */
	public static String reportPayBySdK(Context context) {
		// Returns the cached value once set; since an empty result is replaced with "false" below,
		// the asset is not read again after the first completed call.
		if (!TextUtils.isEmpty(reportPayBySdk)) return reportPayBySdk;
		Properties pro = new Properties();
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			reportPayBySdk = pro.getProperty("isReportPayBySdk", "");

		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			reportPayBySdk = "false";
		}
		// A missing or blank key becomes "false", which also makes the cache check above succeed
		// on the next call.
		if(TextUtils.isEmpty(reportPayBySdk)){
			reportPayBySdk = "false";
		}
		return reportPayBySdk;

	}
	
	
	
	/**
	 * 获取红包开关
	 * 
	 * @param context
	 * @return
	 */

	public static String isRedBagSwitch(Context context) {
		// Not cached, and an absent key gives an empty string, not "false"; try-with-resources
		// closes the asset stream.
		Properties pro = new Properties();
		String redBagSwitch;
		try (InputStream is = context.getAssets().open("sdk.properties")) {
			pro.load(is);
			redBagSwitch = pro.getProperty("isRedBagSwitch", "");

		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			redBagSwitch = "false";
		}
		return redBagSwitch;

	}

	/**
	 * 获取apk和游戏的版本号，缺省或非正整数时为1
	 * 
	 * @param context
	 * @return
	 */
	public static UpdateCodeInfo getUpdateCode(Context context) {
		// Each version falls back to "1" when its key is absent, blank, not an integer or below 1,
		// and both are "1" when the asset cannot be read; e.g. APK_VERSION=0 or GAME_VERSION=abc
		// becomes "1".
		Properties pro = new Properties();
		UpdateCodeInfo info = new UpdateCodeInfo();
		try (InputStream is = context.getAssets().open("sdk.properties")) {
			pro.load(is);
			String apkVersion = pro.getProperty("APK_VERSION", "1");
			String gameVersion = pro.getProperty("GAME_VERSION", "1");

			if (TextUtils.isEmpty(apkVersion) || !isPositiveInteger(apkVersion)) {
				apkVersion = "1";
			}
			if (TextUtils.isEmpty(gameVersion)
					|| !isPositiveInteger(gameVersion)) {
				gameVersion = "1";
			}
			info.setGameVersion(gameVersion);
			info.setApkVersion(apkVersion);

		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			info.setApkVersion("1");
			info.setGameVersion("1");
		}
		return info;

	}

	/**
	 * Uses Integer.parseInt, so values with decimals or above Integer.MAX_VALUE count as not
	 * positive, a leading + is accepted, and null gives false through NumberFormatException.
	 */
	public static boolean isPositiveInteger(String str) {
		boolean result = false;
		try {
			int parseInt = Integer.parseInt(str);
			if (parseInt >= 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Checks the length only, never the content; a null argument throws.
	 */
	public static boolean isValiteId(String idNum) {
		return idNum.length() == 15 || idNum.length() == 18;

	}
	
	/**
	 * Cached sdkType from sdk.properties, "0" when the key or the asset is missing; after the
	 * first call it is never empty, so the asset is not reread.
	 */
	private static String sdkType = null;
	private static String getSdkType(Context context) {
		if (!TextUtils.isEmpty(sdkType)) return sdkType;
		Properties pro = new Properties();
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			sdkType = pro.getProperty("sdkType", "0");
		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			sdkType = "0";
		}
		return sdkType;

	}
	
	/**
	 * 判断是否是一键登录
	 */
	public static boolean isOnekeyLogin(Context context) {
		// Any sdkType other than "0" and "1" counts as one-key login, so the "0" default means a
		// missing setting gives false.
		String sdkType = getSdkType(context);
		return !sdkType.equals("0") && !sdkType.equals("1");
	}
	
	/**
	 * Reads a boolean from the application's manifest meta-data and returns defaultValue when the
	 * package info or its meta-data bundle is unavailable, or when the key is absent.
	 */
	public static boolean getMetaValue(Context context, String Key, boolean defaultValue) {
		ApplicationInfo info = null;
		try {
		    info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		if (info == null || info.metaData == null) return defaultValue;
		Log.e("tag", "获取Manifest中的" + Key + "==" + info.metaData.getBoolean(Key,defaultValue));
		return info.metaData.getBoolean(Key,defaultValue);
	}
	
	/**
	 * 打印日志的开关
	 * 
	 * @param context
	 * @return
	 */
	public static String getLogSwitch(Context context) {
		// Returns the debug property as a raw string: "0" when the key is absent or the asset
		// cannot be read.
		Properties pro = new Properties();
		String logSwitch = "0";
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			logSwitch = pro.getProperty("debug", "0");
		} catch (IOException e) {
			Log.e("tag", "找不到sdk.properties配置文件");
			logSwitch = "0";
		}
		return logSwitch;
	}

	
}
