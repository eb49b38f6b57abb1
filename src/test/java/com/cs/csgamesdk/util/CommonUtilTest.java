/*
 * Checks CommonUtil's saved-account file, its identity-number check and its manifest meta lookup.
 * The account helpers take a file name and no Context, so setUp puts the application into
 * CSGameSDK.mContext before each test. Tests write and read the file's JSON directly to check its
 * key names and how an entry without a token reads back. The meta lookup is checked against a
 * package installed with no meta-data at all.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Before
    public void setUp() {
        CSGameSDK.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void savedAccountsReadBackWithTheirLoginTypeAndToken() throws Exception {
        // The account saved last counts as the last login.
        CommonUtil.saveLoginAccount("player01", "secret1", "cslogin", "normal", "jwt-a");
        CommonUtil.saveLoginAccount("13800000000", "", "cslogin", "mobile", "jwt-b");

        Account last = CommonUtil.getLastLoginAccount("cslogin");
        assertEquals("13800000000", last.getUserName());
        assertEquals("mobile", last.getLoginType());
        assertEquals("jwt-b", last.getJwt_token());
        // The raw JSON shows the login type stored under "type", not "loginType".
        String file = new String(Files.readAllBytes(CommonUtil.createFile("cslogin").toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("\"type\":\"mobile\""));
        assertFalse(file.contains("loginType"));

        // logging in again moves the account to the end; changing a password keeps every token
        CommonUtil.saveLoginAccount("player01", "secret1", "cslogin", "normal", "jwt-c");
        // Only the password changes; the token saved just before stays.
        CommonUtil.updateLoginAccount("player01", "secret2", "cslogin");
        List<Account> all = CommonUtil.getAllAccount("cslogin");
        assertEquals(2, all.size());
        // The phone account is now first, since player01 moved to the end.
        assertEquals("jwt-b", all.get(0).getJwt_token());
        assertEquals("player01", all.get(1).getUserName());
        assertEquals("secret2", all.get(1).getPassword());
        assertEquals("normal", all.get(1).getLoginType());
        assertEquals("jwt-c", all.get(1).getJwt_token());
        // 19 characters is a timestamp written as year-month-day hours:minutes:seconds, the form
        // of loginTime in the next test's file.
        assertEquals(19, all.get(1).getLoginTime().length());

        CommonUtil.deleteLoginAccount("13800000000", "cslogin");
        assertEquals(1, CommonUtil.getAllAccount("cslogin").size());
    }

    @Test
    public void anAccountSavedWithoutATokenStillReads() throws Exception {
        // The file is written by hand with no jwt_token key.
        File file = CommonUtil.createFile("csloginhistory");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[{\"loginTime\":\"2026-12-01 12:30:00\",\"password\":\"p\",\"type\":\"normal\",\"userName\":\"old01\"}]"
                    .getBytes(StandardCharsets.UTF_8));
        }
        Account account = CommonUtil.getLastLoginAccount("csloginhistory");
        assertEquals("old01", account.getUserName());
        // A missing token reads back as an empty string, not null.
        assertEquals("", account.getJwt_token());
    }

    @Test
    public void aFifteenDigitIdentityNumberIsValid() {
        // born 29 February 1984; a 15-digit number has no check character
        assertTrue(CommonUtil.checkIdentification(RuntimeEnvironment.getApplication(), "110101840229123"));
    }

    @Test
    public void aManifestWithoutMetaDataGivesTheDefault() {
        Context app = RuntimeEnvironment.getApplication();
        // The package is installed with no metaData bundle.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.nometa";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The wrapper reports the installed package's name, so getMetaValue looks up that package.
        Context noMeta = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.nometa";
            }
        };
        // With no meta-data the given default, true, comes back.
        assertTrue(CommonUtil.getMetaValue(noMeta, "delayInitOaid", true));
    }
}
