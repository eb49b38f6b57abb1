/*
 * Part of the stand-in server (see StubServer): pay orders (unpaid until a test's own
 * StubServer.markPaid), the Alipay order string, the SwiftPass gateway, order queries, gifts, the
 * float menu, marquee, notices, the reports the client sends (answered), the APK download,
 * placeholder pictures and the plain web pages the WebViews open.
 */
package stubserver;

import static stubserver.StubServer.config;
import static stubserver.StubServer.m;
import static stubserver.StubServer.now;
import static stubserver.StubServer.rand;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Shop {

    static final class Order {
        String id, user, product, extra, pid, tokenId;
        BigDecimal amount;
        long paid;
        boolean reported;
    }

    static final Map<String, Order> orders = new LinkedHashMap<>();
    static String lastOrderId;
    static byte[] apk;

    /** /h5/pay.php with json=1: one new unpaid order; pid 67 Alipay, pid 85 WeChat through SwiftPass. */
    static Object pay(StubServer.Req r) {
        if (Accounts.find(r.get("username")) == null) {
            return m("status", 1, "msg", "用户不存在");
        }
        Order o = new Order();
        try {
            o.amount = new BigDecimal(r.get("amount")).setScale(2);
        } catch (RuntimeException e) {
            return m("status", 1, "msg", "充值金额有误");
        }
        if (o.amount.signum() <= 0) {
            return m("status", 1, "msg", "充值金额有误");
        }
        o.id = "CS" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", orders.size() + 1);
        o.user = r.get("username");
        o.product = r.get("game");
        o.extra = r.get("extra_info");
        o.pid = r.get("pid");
        orders.put(o.id, o);
        lastOrderId = o.id;
        String notify = "https://api.sdk-a.example/h5/pay_notify.php";
        if ("85".equals(o.pid)) {
            String nonce = rand(32, Accounts.HEX);
            // The sign here covers only the order id and the nonce, whereas SwiftPass signs the
            // sorted request parameters together with the merchant key.
            return m("status", 0, "order_id", o.id, "out_trade_no", o.id, "body", o.product, "order_name", o.product,
                    "mch_create_ip", "127.0.0.1", "mch_id", "755400000001", "nonce_str", nonce, "notify_url", notify,
                    "service", "pay.weixin.wappayv3", "total_fee", o.amount.movePointRight(2).toBigInteger().toString(),
                    "version", "2.0", "sign", StubServer.md5(o.id + nonce).toUpperCase(), "key", "stub",
                    "amount", o.amount.toPlainString(), "discount_amount", "0.00");
        }
        String q = "partner=\"2088000000000001\"&seller_id=\"pay@portal.example\"&out_trade_no=\"" + o.id
                + "\"&subject=\"" + o.product + "\"&body=\"" + o.product + "\"&total_fee=\"" + o.amount.toPlainString()
                + "\"&notify_url=\"" + notify + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        // The sign is an MD5 hex digest of the order string even though sign_type says RSA.
        // Alipay's order strings carry an RSA signature over the same fields.
        return m("status", 0, "order_id", o.id, "query", q + "&sign=\"" + StubServer.md5(q) + "\"&sign_type=\"RSA\"");
    }

    /** The SwiftPass gateway: a token for a known order's out_trade_no. */
    static Object gateway(StubServer.Req r) {
        // Only out_trade_no is read from the request XML, so the sign, amount and every other
        // field go unchecked. The SwiftPass gateway itself verifies the request's sign.
        Matcher mt = Pattern.compile("<out_trade_no>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</out_trade_no>").matcher(r.body);
        Order o = mt.find() ? orders.get(mt.group(1)) : null;
        if (o == null) {
            return "<xml><status>1</status><message>订单不存在</message></xml>";
        }
        o.tokenId = rand(32, Accounts.HEX);
        return "<xml><status>0</status><result_code>0</result_code><token_id>" + o.tokenId
                + "</token_id><out_trade_no>" + o.id + "</out_trade_no></xml>";
    }

    /** Order query for the SDK's own pay reports: the user's paid orders not handed out before. */
    static Object orderReport(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.paid > 0 && !o.reported && o.user.equals(r.get("username"))) {
                o.reported = true;
                list.add(m("order_id", o.id, "amount", o.amount.toPlainString(), "product_name", o.product,
                        "extra_info", o.extra, "pay_time", "" + o.paid));
            }
        }
        return m("status", 1, "data", list);
    }

    /** An order to be paid by watching an ad (unpaid like every other order); jump_ad "0": show the ad. */
    static Object adOrder(StubServer.Req r) {
        if (Accounts.find(r.get("username")) == null) {
            return m("status", 0, "msg", "用户不存在");
        }
        r.params.put("amount", r.get("money"));
        r.params.put("game", r.get("productId"));
        r.params.put("pid", "ad");
        Map<String, Object> made = StubServer.obj(pay(r));
        if (!"0".equals(String.valueOf(made.get("status")))) {
            return m("status", 0, "msg", made.get("msg"));
        }
        Order o = orders.get(lastOrderId);
        o.tokenId = rand(32, Accounts.HEX);
        return m("status", 1, "data", m("order_id", o.id, "order_token", o.tokenId, "jump_ad", "0"));
    }

    /** The ad was watched, for a known order and its token (the order stays unpaid until a test marks it). */
    static Object adNotify(StubServer.Req r) {
        Order o = orders.get(r.get("order_id"));
        if (o == null || !r.get("order_token").equals(o.tokenId)) {
            return m("status", 0, "msg", "订单不存在");
        }
        return m("status", 1, "msg", "ok", "data", m());
    }

    /** What a user has paid: total and count (the pay switch reads it in both shapes). */
    static Object payTotal(StubServer.Req r) {
        BigDecimal sum = BigDecimal.ZERO;
        int times = 0;
        for (Order o : orders.values()) {
            if (o.paid > 0 && o.user.equals(r.get("username"))) {
                sum = sum.add(o.amount);
                times++;
            }
        }
        Map<String, Object> inner = m("status", "0", "checksum", sum.toPlainString(), "times", times);
        Map<String, Object> out = new LinkedHashMap<>(inner);
        out.put("data", Json.write(inner));
        return out;
    }

    static long paidThisMonth(String user) {
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        long sum = 0;
        for (Order o : orders.values()) {
            if (o.paid > 0 && o.user.equals(user) && o.id.startsWith("CS" + month)) {
                sum += o.amount.longValue();
            }
        }
        return sum;
    }

    // ---- gifts ----

    static List<Map<String, Object>> gifts() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object g : (List<?>) config.get("gifts")) {
            list.add(StubServer.obj(g));
        }
        return list;
    }

    /** Gifts that need a bound phone or a real name, and that this user has not yet claimed. */
    static Object authGift(StubServer.Req r) {
        Accounts.Account a = Accounts.byToken(r.get("jwt_token"));
        if (a == null) {
            return Accounts.stale();
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : gifts()) {
            if (!"normal".equals(g.get("giftCategory")) && !a.gifts.containsKey(g.get("id"))) {
                list.add(m("id", g.get("id"), "name", g.get("name"), "giftCategory", g.get("giftCategory")));
            }
        }
        return m("status", 0, "data", m("list", list));
    }

    /** Claims a gift for the session's user: once each, and only when its condition is met. */
    static Object getGift(StubServer.Req r) {
        Accounts.Account a = Accounts.user(r);
        Map<String, Object> g = null;
        for (Map<String, Object> x : gifts()) {
            g = x.get("id").equals(r.get("giftId")) ? x : g;
        }
        String err = a == null ? "请先登录" : g == null ? "礼包不存在" : a.gifts.containsKey(r.get("giftId")) ? "您已领取过该礼包"
                : "phone".equals(g.get("giftCategory")) && a.phone.isEmpty() ? "请先绑定手机"
                : "realname".equals(g.get("giftCategory")) && a.idCard.isEmpty() ? "请先完成实名认证" : null;
        if (err != null) {
            return m("status", 1, "msg", err);
        }
        String serial = rand(12, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        a.gifts.put(r.get("giftId"), serial);
        return m("status", 0, "msg", "领取成功", "data", m("serialNo", serial));
    }

    static Object giftList(StubServer.Req r) {
        Accounts.Account a = Accounts.find(r.get("username"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : gifts()) {
            String serial = a == null ? null : a.gifts.get(g.get("id"));
            list.add(m("id", g.get("id"), "giftId", g.get("id"), "name", g.get("name"), "content", g.get("content"),
                    "giftCategory", g.get("giftCategory"), "isGet", serial == null ? "0" : "1",
                    "serialNo", serial == null ? "" : serial));
        }
        return a == null ? m("status", "0", "msg", "账号不存在", "data", new ArrayList<>()) : m("status", "1", "data", list);
    }

    static Object myGifts(StubServer.Req r) {
        Accounts.Account a = Accounts.user(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : gifts()) {
            if (a != null && a.gifts.containsKey(g.get("id"))) {
                list.add(m("giftId", g.get("id"), "name", g.get("name"), "content", g.get("content"),
                        "serialNo", a.gifts.get(g.get("id"))));
            }
        }
        return m("status", a == null ? 1 : 0, "msg", a == null ? "请先登录" : "", "data", list);
    }

    // ---- menu, notices, reports ----

    /** Float-menu items; a gift item is unread while this user has not claimed its gift. */
    static Object menu(StubServer.Req r) {
        Accounts.Account a = Accounts.find(r.get("username"));
        List<Object> items = new ArrayList<>();
        for (Object o : (List<?>) StubServer.fill(config.get("menu"), r)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : "name icon funType desc funParams funMethodOrUrl menuFunType isHideTitle gpId unread marker isNew menuPosition".split(" ")) {
                item.put(k, "");
            }
            item.putAll(StubServer.obj(o));
            boolean gift = String.valueOf(item.get("menuFunType")).endsWith("Gift");
            item.put("unread", gift && (a == null || !a.gifts.containsKey(item.get("funParams"))) ? "1" : "0");
            if (!"1".equals(r.get("only_unread")) || "1".equals(item.get("unread"))) {
                items.add(item);
            }
        }
        return m("status", "1", "data", items);
    }

    static Object marquee(StubServer.Req r) {
        return m("status", 1, "data", m("message", StubServer.fill(config.get("marquee"), r)));
    }

    static Object buoy(StubServer.Req r) {
        return Accounts.byToken(r.get("jwt_token")) == null ? Accounts.stale()
                : m("status", 1, "current_time", now(), "data", StubServer.fill(config.get("buoy"), r));
    }

    /** /h5/api/sdk.php do=filter_data: a plain JSON array of the named config list. */
    static Object filterData(StubServer.Req r) {
        Object list = "android_sdk_notice".equals(r.get("postfix")) ? config.get("bulletins")
                : "union_config".equals(r.get("postfix")) ? config.get("union_config") : null;
        return StubServer.fill(list == null ? new ArrayList<>() : list, r);
    }

    /** Activity, role and behaviour reports; enter_data needs a known user. */
    static Object report(StubServer.Req r) {
        if ("enter_data".equals(r.get("do")) && Accounts.find(r.get("username")) == null) {
            return m("status", 1, "code", 0, "msg", "用户不存在");
        }
        return m("status", 0, "code", 1, "msg", "ok", "data", "{\"msg\":\"success\"}");
    }

    // ---- files and pages ----

    /** A small file standing for the game's APK (128 KiB). */
    static byte[] apk() {
        if (apk == null) {
            apk = new byte[128 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + i / 251);
            }
        }
        return apk;
    }

    /** The file whole, or the byte range asked for (the downloader uses 5 ranges). */
    static void range(StubServer.Req r, StubServer.Resp resp) {
        String range = r.header("Range");
        Matcher mt = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        resp.headers.put("Accept-Ranges", "bytes");
        // Only a single "bytes=from-to" or "bytes=from-" range is served in part. A suffix range
        // such as "bytes=-500", or a list of ranges, gets the whole body. A start past the end of
        // the file or past the given end gets 206 with an empty body, where HTTP would answer 416
        // or ignore the header.
        if (mt != null && mt.matches()) {
            byte[] all = resp.body;
            int from = Math.min(Integer.parseInt(mt.group(1)), all.length);
            int to = mt.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(mt.group(2)));
            resp.code = 206;
            resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            resp.body = java.util.Arrays.copyOfRange(all, from, Math.max(from, to + 1));
        }
    }

    /** A placeholder picture: one solid colour worked out from its path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A plain page built from its path and query; pay pages get buttons that call the Pay bridge. */
    static String page(StubServer.Req r) {
        String title = r.path;
        for (Map.Entry<String, Object> e : StubServer.obj(config.get("pages")).entrySet()) {
            title = r.path.contains(e.getKey()) ? (String) e.getValue() : title;
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            b.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
        }
        if (r.path.endsWith("pay_v3.php") || r.path.endsWith("pay.php")) {
            Map<String, Object> order = m("sid", r.has("_sid") ? r.get("_sid") : r.get("_server"), "total_fee", r.get("amount"),
                    "game", r.get("product"), "extra_info", r.get("extra_info"), "userID", r.get("username"), "gid", r.get("gid"));
            b.append("<script>var order=").append(Json.write(order).replace("</", "<\\/"))
                    .append(";function closePayWindows(){Pay.closePayUI();}</script>")
                    .append("<button id=\"alipay\" onclick=\"Pay.doAliPay(JSON.stringify(order))\">支付宝支付</button>")
                    .append("<button id=\"wxpay\" onclick=\"Pay.doWXPay(JSON.stringify(order))\">微信支付</button>");
        }
        return b.append("</body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
