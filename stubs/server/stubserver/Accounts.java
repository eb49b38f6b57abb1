/*
 * Part of the stand-in server (see StubServer): accounts, cookie sessions, login tokens, SMS codes
 * (the "SMS" is this server's log), password recovery, phone binding, real names and the
 * anti-addiction answers worked out from the ID number's birth date.
 */
package stubserver;

import static stubserver.StubServer.m;
import static stubserver.StubServer.now;
import static stubserver.StubServer.rand;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static final String DIGITS = "0123456789";
    static final String HEX = "0123456789abcdef";

    static final class Account {
        int uid;
        String name, pwd, phone = "", idCard = "", referer = "", photo;
        long regTime, timestamp;
        boolean redBag;
        /** the current login: cookie session, jwt token and game token; stale ones are refused */
        String sid, jwt, token;
        String pendingPi, pendingIdCard, invitedBy;
        final Map<String, String> gifts = new LinkedHashMap<>();
    }

    static final class Session {
        String id;
        Account acc;
        /** password recovery: the account named in step 2, and whether step 4 checked its code */
        Account recovering;
        boolean recoveryChecked;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    /** phone -> {code, sent at (s), "used"} */
    static final Map<String, String[]> sms = new HashMap<>();
    static int lastUid = 10000;

    /** Finds the request's cookie session, or opens one (sent back as PHPSESSID). */
    static void session(StubServer.Req r, List<String> cookies) {
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    c = c.trim();
                    if (c.startsWith("PHPSESSID=") && sessions.containsKey(c.substring(10))) {
                        r.session = sessions.get(c.substring(10));
                    }
                }
            }
        }
        if (r.session == null) {
            r.session = new Session();
            r.session.id = rand(26, HEX);
            sessions.put(r.session.id, r.session);
            r.newSession = true;
        }
    }

    /** The account logged in on this cookie session, if its login is still the current one. */
    static Account user(StubServer.Req r) {
        Account a = r.session.acc;
        return a != null && r.session.id.equals(a.sid) ? a : null;
    }

    static Account byToken(String jwt) {
        for (Account a : accounts.values()) {
            if (!jwt.isEmpty() && jwt.equals(a.jwt)) {
                return a;
            }
        }
        return null;
    }

    static Account find(String nameOrPhone) {
        Account a = accounts.get(nameOrPhone);
        return a != null || nameOrPhone.isEmpty() ? a : byPhone(nameOrPhone);
    }

    static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    static Account create(StubServer.Req r, String name, String pwd, String phone) {
        Account a = new Account();
        a.uid = ++lastUid;
        a.name = name;
        a.pwd = pwd;
        a.phone = phone;
        a.referer = r.has("referer") ? r.get("referer") : "9377";
        a.regTime = now();
        a.photo = "https://bbs.portal.example/avatar/" + a.uid + ".png";
        accounts.put(name, a);
        return a;
    }

    /** The answer when a token or session sent back is not the account's current one. */
    static Map<String, Object> stale() {
        return m("status", 45555, "age", 0, "msg", "token失效，请重新登录");
    }

    /**
     * Logs the account in on this session: a new session id, jwt token, game token and timestamp.
     * is_register is 1 only when this same login request made the account.
     */
    static Map<String, Object> issue(StubServer.Req r, Account a, boolean made) {
        a.timestamp = now();
        a.jwt = rand(40, HEX);
        a.token = StubServer.md5(a.name + a.timestamp + rand(8, HEX));
        a.sid = r.session.id;
        r.session.acc = a;
        return m("status", 0, "msg", "登录成功", "username", a.name, "session_id", a.sid, "token", a.token,
                "timestamp", "" + a.timestamp, "register_time", "" + a.regTime, "is_register", made ? 1 : 0,
                "photo", a.photo, "jwt_token", a.jwt, "referer", a.referer, "phone", mask(a.phone),
                "id_card", mask(a.idCard), "age", Math.max(age(a.idCard, null), 0));
    }

    static Object login(StubServer.Req r) {
        Account a = find(r.get("username"));
        if (a == null || !a.pwd.equals(r.get("password"))) {
            return m("status", 1, "msg", a == null ? "账号不存在" : "密码错误");
        }
        return issue(r, a, false);
    }

    static Object tokenLogin(StubServer.Req r) {
        Account a = byToken(r.get("access_token"));
        return a == null ? m("status", 1, "msg", "登录已过期，请重新登录") : issue(r, a, false);
    }

    static Object logout(StubServer.Req r) {
        Account a = user(r);
        if (a == null) {
            return m("status", 1, "msg", "未登录");
        }
        a.sid = a.jwt = null;
        r.session.acc = null;
        return m("status", 0, "msg", "退出成功");
    }

    static Object register(StubServer.Req r) {
        String name = r.get("LOGIN_ACCOUNT"), pwd = r.get("PASSWORD");
        if (!name.matches("[0-9a-zA-Z_@]{6,20}") || !pwd.matches("[\\da-zA-Z._+\\-@!#$%^&*()]{6,20}")) {
            return m("status", 1, "msg", "用户名或密码格式不正确");
        }
        if (!pwd.equals(r.get("PASSWORD1"))) {
            return m("status", 1, "msg", "两次输入的密码不一致");
        }
        if (find(name) != null) {
            return m("status", 1, "msg", "该账号已被注册");
        }
        if (r.has("ID_CARD_NUMBER") && age(r.get("ID_CARD_NUMBER"), r.get("NAME")) < 0) {
            return m("status", 1, "msg", "身份信息有误");
        }
        Account a = create(r, name, pwd, "");
        a.idCard = r.get("ID_CARD_NUMBER");
        return m("status", 0, "msg", "注册成功", "username", name);
    }

    static Object newAccount() {
        String name;
        do {
            name = "cs" + rand(8, DIGITS);
        } while (accounts.containsKey(name));
        return m("status", 0, "username", name, "password", rand(6, DIGITS));
    }

    static Object sendSms(StubServer.Req r, String phone, Object ok, Object fail) {
        if (!phone.matches("1\\d{10}")) {
            return m("status", fail, "msg", "手机号码格式不正确", "message", "手机号码格式不正确");
        }
        String code = rand(6, DIGITS);
        sms.put(phone, new String[]{code, "" + now(), ""});
        System.out.println("[stub][SMS] to " + phone + ": 验证码 " + code);
        return m("status", ok, "msg", "发送成功", "message", "发送成功");
    }

    /** True once for the latest code sent to the phone, within 10 minutes. */
    static boolean checkCode(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || !c[2].isEmpty() || now() - Long.parseLong(c[1]) > 600) {
            return false;
        }
        c[2] = "used";
        return true;
    }

    static Object phoneLogin(StubServer.Req r) {
        String phone = r.get("LOGIN_ACCOUNT");
        if (!checkCode(phone, r.get("captcha"))) {
            return m("status", 1, "msg", "验证码错误或已过期");
        }
        Account a = byPhone(phone);
        return issue(r, a != null ? a : create(r, phone, rand(8, DIGITS), phone), a == null);
    }

    /** One-key login: the carrier token "sy-<phone>" of the Shanyan stand-in. */
    static Object oneKeyLogin(StubServer.Req r) {
        String token = r.get("channel_token");
        if (!token.matches("sy-1\\d{10}")) {
            return m("status", 0, "msg", "一键登录授权失败");
        }
        Account a = byPhone(token.substring(3));
        if (a == null) {
            a = create(r, token.substring(3), rand(8, DIGITS), token.substring(3));
            return m("status", 1, "msg", "注册成功", "data", m("username", a.name, "register", "1", "password", a.pwd));
        }
        Map<String, Object> login = issue(r, a, false);
        return m("status", 1, "msg", "登录成功", "data", m("username", a.name, "register", "0",
                "session_id", a.sid, "token", a.token, "timestamp", login.get("timestamp"),
                "register_time", login.get("register_time"), "age", login.get("age"), "jwt_token", a.jwt));
    }

    /** Password recovery; the account and the checked code are kept in the cookie session. */
    static Object getpass(StubServer.Req r) {
        Session s = r.session;
        switch (r.get("step")) {
            case "2":
                Account a = find(r.get("username"));
                if (a == null || a.phone.isEmpty()) {
                    return m("status", "1", "msg", a == null ? "账号不存在" : "该账号未绑定手机，请联系客服");
                }
                s.recovering = a;
                s.recoveryChecked = false;
                return m("status", "0", "phone", mask(a.phone), "msg", "");
            case "3":
                return s.recovering == null ? m("status", 0, "msg", "请先输入账号") : sendSms(r, s.recovering.phone, 1, 0);
            case "4":
                if (s.recovering == null || !checkCode(s.recovering.phone, r.get("captcha"))) {
                    return m("status", "1", "msg", "验证码错误或已过期");
                }
                s.recoveryChecked = true;
                return m("status", "0", "msg", "验证成功");
            case "6":
                String pwd = r.get("password");
                if (s.recovering == null || !s.recoveryChecked) {
                    return m("status", "1", "msg", "请先验证手机");
                }
                if (!pwd.equals(r.get("password2")) || !pwd.matches("[\\da-zA-Z._+\\-@!#$%^&*()]{6,20}")) {
                    return m("status", "1", "msg", "密码格式不正确");
                }
                s.recovering.pwd = pwd;
                s.recovering.sid = s.recovering.jwt = null;
                s.recovering = null;
                s.recoveryChecked = false;
                return m("status", "0", "msg", "密码修改成功");
            default:
                return m("status", "1", "msg", "参数错误");
        }
    }

    /** /h5/users/users_do.php and /users/users_do.php, by `do` */
    static Object usersDo(StubServer.Req r) {
        Account a = user(r);
        switch (r.get("do")) {
            case "bind_cellphone":
                String phone = r.get("cellphone");
                if (!"2".equals(r.get("step"))) {
                    return sendSms(r, phone, "0", "1");
                }
                String err = a == null ? "请先登录" : byPhone(phone) != null && byPhone(phone) != a ? "该手机号已绑定其他账号"
                        : !checkCode(phone, r.get("captcha")) ? "验证码错误或已过期" : null;
                if (err != null) {
                    return m("status", "1", "msg", err, "message", err);
                }
                a.phone = phone;
                return m("status", "0", "msg", "绑定成功", "message", "绑定成功");
            case "userinfo_up":
                a = byToken(r.get("token"));
                if (a == null) {
                    return stale();
                }
                if (a.pendingPi == null || !a.pendingPi.equals(r.get("pi")) || !a.pendingIdCard.equals(r.get("idCardNumber"))) {
                    return m("status", "0", "msg", "实名信息校验失败");
                }
                a.idCard = r.get("idCardNumber");
                return m("status", "1", "msg", "认证成功");
            case "change_password":
                String pwd = r.get("password");
                err = a == null ? "请先登录" : r.has("old_password") && !a.pwd.equals(r.get("old_password")) ? "原密码错误"
                        : !pwd.matches("[\\da-zA-Z._+\\-@!#$%^&*()]{6,20}") ? "密码格式不正确" : null;
                if (err != null) {
                    return m("status", "1", "msg", err, "message", err);
                }
                a.pwd = pwd;
                return m("status", "0", "msg", "修改成功", "message", "修改成功");
            case "logoff":
                if (a == null || !a.name.equals(r.get("username"))) {
                    return m("status", "1", "msg", "请先登录");
                }
                accounts.remove(a.name);
                a.sid = a.jwt = null;
                return m("status", "0", "msg", "账号注销成功");
            default:
                return null;
        }
    }

    /** Head portrait: the session's account gets a new picture URL. */
    static Object avatar(StubServer.Req r) {
        Account a = user(r);
        if (a == null) {
            return m("status", 1, "msg", "请先登录");
        }
        a.photo = "https://bbs.portal.example/avatar/" + a.uid + "-" + now() + ".png";
        return m("status", 0, "msg", "ok", "data", m("photo", a.photo));
    }

    /** The real-name prompt after login: shown while the account has no real name, forced after a few. */
    static Object dialogSwitch(StubServer.Req r) {
        Account a = find(r.get("username"));
        if (a == null) {
            return m("status", "1", "msg", "账号不存在");
        }
        int shown = r.get("shownTotal").matches("\\d+") ? Integer.parseInt(r.get("shownTotal")) : 0;
        long forceAfter = (Long) StubServer.config.get("realname_force_after");
        return m("status", "0", "data", m("switch", a.idCard.isEmpty() ? "1" : "0", "forceOpen", shown >= forceAfter ? 1 : 0));
    }

    static Object userInfo(StubServer.Req r) {
        Session s = sessions.get(r.get("session_id"));
        Account a = s == null ? null : s.acc;
        if (a == null || !s.id.equals(a.sid)) {
            return stale();
        }
        return m("status", 0, "LOGIN_ACCOUNT", a.name, "ID_CARD_NUMBER", mask(a.idCard),
                "BIND_CELLPHONE", a.phone.isEmpty() ? "0" : "1", "PHONE", mask(a.phone), "AGE", Math.max(age(a.idCard, null), 0));
    }

    /** The master layer's check of a login it was handed: session id, token and timestamp must be current. */
    static Object verify(StubServer.Req r) {
        Account a = find(r.get("username"));
        if (a == null || !r.get("session_id").equals(a.sid) || !r.get("token").equals(a.token)
                || !r.get("timestamp").equals("" + a.timestamp)) {
            return m("status", 0, "msg", "登录校验失败");
        }
        return m("status", 1, "msg", "ok", "data", m("username", a.name, "token", a.token,
                "timestamp", "" + a.timestamp, "extra", ""));
    }

    static Object realnameCheck(StubServer.Req r) {
        Account a = byToken(r.get("token"));
        if (a == null) {
            return stale();
        }
        // Only the number's form, check digit and birth date and the name's characters are
        // checked. No registry lookup ties this name to this number, unlike real-name
        // verification. The pi handed back is just an MD5 of the number and the name.
        int age = age(r.get("id_card"), r.get("realname"));
        if (age < 0) {
            return m("status", 0, "age", 0, "msg", "身份证号码或姓名有误");
        }
        if (!a.idCard.isEmpty()) {
            return m("status", 2, "age", age(a.idCard, null), "msg", "该账号已完成实名认证");
        }
        a.pendingIdCard = r.get("id_card");
        a.pendingPi = StubServer.md5(a.pendingIdCard + r.get("realname"));
        return m("status", 1, "age", age, "pi", a.pendingPi, "msg", "校验通过");
    }

    /** Whether this payment may go ahead, by real name, age and what was paid this month. */
    static Object payLimit(StubServer.Req r) {
        Account a = byToken(r.get("access_token"));
        if (a == null) {
            return stale();
        }
        if (a.idCard.isEmpty()) {
            return m("status", -2000, "msg", "根据国家相关规定，未实名认证的用户无法充值，请先完成实名认证");
        }
        int age = age(a.idCard, null);
        long amount = r.get("order_money").matches("\\d+") ? Long.parseLong(r.get("order_money")) : 0;
        long month = Shop.paidThisMonth(a.name);
        long single = age < 16 ? 50 : 100, monthly = age < 16 ? 200 : 400;
        if (age < 8) {
            return m("status", 0, "msg", "根据国家相关规定，未满8周岁的用户不能充值");
        }
        if (age < 18 && (amount > single || month + amount > monthly)) {
            return m("status", 0, "msg", "根据国家相关规定，您单次充值不得超过" + single + "，每月累计不得超过"
                    + monthly + "，本月已充值" + month);
        }
        return m("status", 1, "msg", "ok");
    }

    /** Play time: from data.timestamp (s) data.timeline minutes (-1: no limit); minors only on the set days and hours. */
    static Object gameLimit(StubServer.Req r) {
        Account a = byToken(r.get("access_token"));
        if (a == null) {
            return stale();
        }
        Map<String, Object> cfg = StubServer.obj(StubServer.config.get("anti_addiction"));
        int age = age(a.idCard, null);
        LocalDateTime t = LocalDateTime.now();
        long end = (Long) cfg.get("minor_end_hour");
        // Only the configured weekdays and hours let a minor in. No holiday calendar is consulted
        // here, though the refusal text and the national rule it quotes also allow statutory
        // holidays.
        boolean open = ((List<?>) cfg.get("minor_days")).contains((long) t.getDayOfWeek().getValue())
                && t.getHour() >= (Long) cfg.get("minor_start_hour") && t.getHour() < end;
        if (age >= 0 && age < 18 && !open) {
            return m("status", 0, "msg", "根据国家相关规定，未成年用户仅可在周五、周六、周日和法定节假日的20时至21时进入游戏");
        }
        // adults play freely; no real name yet: a visitor's trial time; a minor: the rest of the open hour
        long minutes = age >= 18 ? -1 : age < 0 ? (Long) cfg.get("visitor_minutes") : (end - t.getHour()) * 60 - t.getMinute();
        return m("status", 1, "msg", "ok", "data", m("timestamp", now(), "timeline", minutes));
    }

    /** Invite code: another account's uid, bound once; status 0 = ok. */
    static Object bindCode(StubServer.Req r) {
        Account a = user(r), inviter = null;
        for (Account x : accounts.values()) {
            inviter = r.get("code").trim().equals("" + x.uid) && x != a ? x : inviter;
        }
        String err = a == null ? "请先登录" : a.invitedBy != null ? "已绑定过邀请码" : inviter == null ? "邀请码不存在" : null;
        if (err != null) {
            return m("status", 1, "msg", err);
        }
        a.invitedBy = inviter.name;
        return m("status", 0, "msg", "绑定成功");
    }

    /** The red-bag user of the session's account; message_tip is 1 when it was just made. */
    static Object redBagUser(StubServer.Req r) {
        Session s = sessions.get(r.get("session_id"));
        Account a = user(r) != null ? user(r) : s != null && s.acc != null && s.id.equals(s.acc.sid) ? s.acc : null;
        if (a == null) {
            return stale();
        }
        boolean made = !a.redBag;
        a.redBag = true;
        return m("status", 1, "data", m("uid", a.uid, "username", a.name, "invite_code", "" + a.uid, "message_tip", made ? 1 : 0));
    }

    /** Age by the birth date in an 18- (or old 15-) digit ID number; -1 if it or the name is not valid. */
    static int age(String id, String name) {
        if (name != null && !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return -1;
        }
        String birth;
        if (id.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * w[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
                return -1;
            }
            birth = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        try {
            LocalDate d = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(LocalDate.now()) ? -1 : Period.between(d, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String mask(String s) {
        return s.length() < 7 ? s : s.substring(0, 3) + "*".repeat(s.length() - 7) + s.substring(s.length() - 4);
    }
}
