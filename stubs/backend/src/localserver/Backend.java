// Local stand-in for the app's server: a small HTTP server on this machine that answers the app's requests from Store.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import localserver.Store.LoveCar;
import localserver.Store.Order;
import localserver.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Backend {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final HttpServer server;
	private final Store store;
	private final Path images;
	private final Random random = new Random();
	private volatile String newestVersion;
	/** Avatar uploads still waiting for blocks, by sourceId. */
	private final Map<String, ByteArrayOutputStream> uploads = new HashMap<String, ByteArrayOutputStream>();

	private Backend(int port) throws Exception {
		Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")).toAbsolutePath();
		store = Store.load(data);
		images = data.getParent().resolve("images").normalize();
		newestVersion = store.appVersion;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
	}

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (Exception e) {
			throw new RuntimeException("backend did not start", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String host() {
		return "http://localhost:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public Store store() {
		return store;
	}

	/** The version the update check reports as newest. */
	public void setNewestVersion(String version) {
		newestVersion = version;
	}

	public static void main(String[] args) {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend listening on " + b.host());
	}

	// ---------------------------------------------------------------- transport

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			Path f = images.resolve(path.substring("/images/".length())).normalize();
			if (f.startsWith(images) && Files.isRegularFile(f)) {
				send(ex, 200, "image/png", Files.readAllBytes(f));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
			return;
		}
		if (path.equals("/activity/activityCoupons/activityCouponsPage")) {
			send(ex, 200, "text/html;charset=UTF-8", couponsPage().getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = readAll(ex.getRequestBody());
		Map<String, String> p = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, p, parts);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
		if (path.equals("/api/user/headImage")) {
			User u;
			synchronized (store) {
				u = store.userById(s(p, "picId"));
			}
			if (u != null && u.avatar != null) {
				send(ex, 200, "image/jpeg", u.avatar);
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
			return;
		}
		Map<String, Object> reply;
		synchronized (store) {
			reply = route(path, p, parts);
		}
		if (reply == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** Text parts go to p, file parts (those with a filename) to files. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name");
				if (name != null) {
					if (attr(head, "filename") != null) {
						files.put(name, content);
					} else {
						p.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) return null;
		int from = i + key.length() + 4;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** A param; missing, "" and "null" all read as null. */
	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	private static double d(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(s(p, key));
		} catch (Exception e) {
			return 0;
		}
	}

	private static int i(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(s(p, key));
		} catch (Exception e) {
			return def;
		}
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> code(String code, String message) {
		return m("code", code, "message", message);
	}

	/** A refusal that also carries the error object, for the screens that show only error.returnUserMessage. */
	private static Map<String, Object> refused(String code, String message) {
		Map<String, Object> r = code(code, message);
		r.put("error", m("returnCode", code, "returnMessage", message, "returnUserMessage", message));
		return r;
	}

	/** A list reply: code 1000 with the page, or 1002 when there is nothing at all. */
	private static Map<String, Object> list(List<?> all, Map<String, String> p, int rows) {
		Map<String, Object> r = all.isEmpty() ? code("1002", "暂无数据") : code("1000", "成功");
		r.put("total", all.size());
		r.put("datas", page(all, p, rows));
		return r;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p, int rows) {
		int n = Math.max(1, i(p, "rows", rows));
		int from = (Math.max(1, i(p, "page", 1)) - 1) * n;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + n)));
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String hex(int len) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < len) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- the API

	private Map<String, Object> route(String path, Map<String, String> p, Map<String, byte[]> files) {
		Store st = store;
		User u = st.userById(s(p, "token"));
		switch (path) {
		case "/api/user/verificationCode": {
			String phone = s(p, "telPhone") != null ? s(p, "telPhone") : s(p, "mobile");
			if (phone == null || !phone.matches("1\\d{10}")) return refused("1001", "手机号错误");
			boolean exists = st.user(phone) != null;
			boolean mustExist = "1".equals(s(p, "token")) || "2".equals(s(p, "action"));
			if (exists != mustExist) return refused("1002", exists ? "该手机号已经注册" : "该手机号尚未注册");
			String c = String.valueOf(100000 + random.nextInt(900000));
			st.codes.put(phone, c);
			System.out.println("[SMS] to " + phone + ": 验证码 " + c);
			Map<String, Object> r = code("1000", "验证码已发送");
			r.put("data", m("msgCode", c));
			return r;
		}
		case "/api/user/checkCode": {
			boolean ok = codeOk(p, "checkCode");
			Map<String, Object> r = ok ? code("1000", "验证成功") : refused("1001", "验证码错误");
			r.put("data", m("status", ok ? 1 : 0));
			return r;
		}
		case "/api/user/register": {
			String phone = s(p, "telPhone");
			if (phone != null && st.user(phone) != null) return code("1002", "账号已存在");
			if (!codeOk(p, "validCode")) return code("1001", "验证码错误");
			if (s(p, "userPwd") == null) return code("1003", "密码不能为空");
			u = new User();
			u.id = st.newId();
			u.telPhone = phone;
			u.userPwd = s(p, "userPwd");
			u.userName = "";
			u.userNickname = "车主" + phone.substring(7);
			u.userSex = "保密";
			u.createTime = System.currentTimeMillis();
			st.users.add(u);
			st.codes.remove(phone);
			return code("1000", "注册成功");
		}
		case "/api/user/login": {
			User account = st.user(String.valueOf(s(p, "telPhone")));
			if (account == null) return code("1002", "您尚未注册");
			if (!account.userPwd.equals(s(p, "userPwd"))) return code("1001", "您的手机号或密码有误");
			Map<String, Object> r = code("1000", "登录成功");
			r.put("datas", m("id", account.id, "userNo", "JY" + account.id, "userName", account.userName, "userPwd", account.userPwd,
					"userNickname", account.userNickname, "userPic", account.avatar == null ? "" : "/api/user/headImage?picId=" + account.id,
					"userSex", account.userSex, "telPhone", account.telPhone, "userEmail", "", "createUser", account.id,
					"createTime", account.createTime, "modifyUser", account.id, "modifyTime", account.createTime, "param2", 0, "userType", "0"));
			r.put("data", m("accessToken", hex(32), "passwordType", 0));
			return r;
		}
		case "/api/user/logout":
			return code("1000", "已退出");
		case "/api/user/resetPassword": {
			User account = st.user(String.valueOf(s(p, "telPhone")));
			if (account == null) return refused("1002", "该手机号尚未注册");
			if (!codeOk(p, "validCode")) return refused("1001", "验证码错误");
			if (s(p, "newPwd") == null) return refused("1003", "密码不能为空");
			account.userPwd = s(p, "newPwd");
			st.codes.remove(account.telPhone);
			return code("1000", "密码已重置");
		}
		case "/api/user/modifyPassword":
			if (u == null) return code("1002", "会员不存在");
			if (!u.userPwd.equals(s(p, "userPwd"))) return code("1001", "输入密码错误");
			if (s(p, "newPwd") == null) return code("1003", "密码不能为空");
			u.userPwd = s(p, "newPwd");
			return code("1000", "修改成功");
		case "/api/user/saveInfo": {
			if (u == null) return code("1002", "会员不存在");
			String name = s(p, "parameterName"), value = s(p, "parameterValue");
			if (value == null) return code("1003", "参数错误");
			if ("userNickname".equals(name)) {
				u.userNickname = value;
			} else if ("userSex".equals(name)) {
				u.userSex = value;
			} else {
				return code("1003", "参数错误");
			}
			Map<String, Object> r = code("1000", "保存成功");
			r.put("datas", m("userSex", u.userSex, "userNickname", u.userNickname, "telPhone", u.telPhone, "userPwd", u.userPwd));
			return r;
		}
		case "/api/user/uploadImage": {
			User account = st.user(String.valueOf(s(p, "telPhone")));
			if (account == null) return code("1002", "会员不存在");
			byte[] f = files.get("file");
			if (f == null || f.length == 0) return code("1003", "没有文件");
			// blocks of one file come in order, blockId 0 first, isFinish=false on all but the last
			int block = i(p, "blockId", 0);
			ByteArrayOutputStream sofar = block == 0 ? new ByteArrayOutputStream() : uploads.remove(s(p, "sourceId"));
			if (sofar == null) return code("1003", "缺少前面的块");
			sofar.write(f, 0, f.length);
			boolean end = !"false".equals(s(p, "isFinish"));
			if (end) {
				account.avatar = sofar.toByteArray();
			} else {
				uploads.put(s(p, "sourceId"), sofar);
			}
			Map<String, Object> r = code("1000", "上传成功");
			r.put("data", m("url", "/api/user/headImage?picId=" + account.id, "sourceId", s(p, "sourceId"), "blockId", String.valueOf(block), "isEnd", end));
			return r;
		}

		case "/api/car/brands": {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Brand b : st.brands) {
				rows.add(m("id", b.id, "brandName", b.brandName, "param1", b.param1, "brandNo", b.brandNo, "encodeId", b.id,
						"brandDesc", b.brandName, "parentid", "0", "state", "1", "createTime", 1.4200704E12, "createUser", "admin",
						"modifyTime", 1.4200704E12, "modifyUser", "admin", "param2", "", "param3", "", "param4", ""));
			}
			Map<String, Object> r = code("1000", "成功");
			r.put("datas", rows);
			return r;
		}
		case "/api/car/series": {
			List<Object> brand = new ArrayList<Object>(), carType = new ArrayList<Object>();
			for (Store.Brand b : st.brands) {
				if (!b.id.equals(s(p, "brandId"))) continue;
				for (Store.SubBrand sb : b.subBrands) {
					brand.add(m("id", sb.id, "brandName", sb.brandName));
					List<Object> row = new ArrayList<Object>();
					for (Store.Series se : sb.series) {
						row.add(m("id", se.id, "cartypeName", se.cartypeName));
					}
					carType.add(row);
				}
			}
			Map<String, Object> r = brand.isEmpty() ? code("1002", "暂无车系") : code("1000", "成功");
			r.put("datas", m("brand", brand, "carType", carType));
			return r;
		}
		case "/api/car/years": {
			Store.Series se = st.series.get(s(p, "typeId"));
			List<Object> rows = new ArrayList<Object>();
			for (int k = 0; se != null && k < se.years.size(); k++) {
				rows.add(m("id", Store.yearId(se, k), "caryearName", se.years.get(k), "cartypeName", se.cartypeName));
			}
			Map<String, Object> r = rows.isEmpty() ? code("1002", "暂无年款") : code("1000", "成功");
			r.put("datas", rows);
			return r;
		}

		case "/api/loveCar/save": {
			if (u == null) return code("1002", "会员不存在");
			if (!st.subs.containsKey(s(p, "carBrand"))) return code("1001", "品牌错误");
			LoveCar c = new LoveCar();
			c.id = st.newId();
			c.carBrand = s(p, "carBrand");
			c.carModel = s(p, "carModel");
			c.carType = s(p, "carType") == null ? "" : s(p, "carType");
			u.loveCars.add(c);
			Map<String, Object> r = code("1000", "保存成功");
			r.put("datas", m("id", c.id));
			return r;
		}
		case "/api/loveCar/list": {
			List<Object> rows = new ArrayList<Object>();
			for (LoveCar c : u == null ? new ArrayList<LoveCar>() : u.loveCars) {
				Store.SubBrand sb = st.subs.get(c.carBrand);
				Store.Series se = st.series.get(c.carModel);
				rows.add(m("id", c.id, "carBrand", c.carBrand, "carModel", c.carModel, "carType", c.carType,
						"brandName", sb == null ? null : sb.brandName, "brandPic", sb == null ? null : st.brandOfSub.get(c.carBrand).param1,
						"cartypeName", se == null ? "" : se.cartypeName,
						"caryearName", st.years.containsKey(c.carType) ? st.years.get(c.carType) : ""));
			}
			return list(rows, new HashMap<String, String>(), Integer.MAX_VALUE);
		}
		case "/api/loveCar/delete":
			for (User x : st.users) {
				for (Iterator<LoveCar> it = x.loveCars.iterator(); it.hasNext(); ) {
					if (it.next().id.equals(s(p, "id"))) {
						it.remove();
						return code("1000", "成功删除数据");
					}
				}
			}
			return code("1002", "没有该爱车");

		case "/api/service/list": {
			Store.Category c = null;
			for (Store.Category x : st.categories) {
				if (x.id.equals(s(p, "serviceType"))) c = x;
			}
			List<Store.Service> all = c == null ? new ArrayList<Store.Service>() : c.services;
			List<Object> services = new ArrayList<Object>(), goods = new ArrayList<Object>();
			for (Store.Service sv : page(all, p, 5)) {
				services.add(m("id", sv.id, "name", sv.name, "workMoney", sv.workMoney, "workServiceFee", sv.workServiceFee));
				goods.add(sv.goods);
			}
			Map<String, Object> r = all.isEmpty() ? code("1002", "暂无服务") : code("1000", "成功");
			r.put("total", all.size());
			r.put("datas", m("serviceDatas", services, "goodsDatas", goods, "code", r.get("code"), "message", r.get("message"),
					"total", String.valueOf(all.size())));
			return r;
		}
		case "/api/store/list":
			return list(st.stores, p, 10);

		case "/api/order/create": {
			if (u == null) return code("1002", "会员不存在");
			if (!st.services.containsKey(s(p, "serviceId")) || !st.shops.containsKey(s(p, "shopId"))) {
				return code("1001", "服务或门店不存在");
			}
			Order o = new Order();
			o.id = st.newId();
			o.orderNo = "JY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
			o.orderStatus = "0";
			o.serviceId = s(p, "serviceId");
			o.shopId = s(p, "shopId");
			o.orderMoney = d(p, "orderMoney");
			o.couponPrice = d(p, "couponPrice");
			o.goodsNumber = i(p, "goodsNumber", 1);
			o.carBrand = s(p, "carBrand");
			o.carModel = s(p, "carModel");
			o.carType = s(p, "carType");
			o.createTime = System.currentTimeMillis();
			u.orders.add(0, o);
			Map<String, Object> r = code("1000", "下单成功");
			r.put("datas", m("id", o.id, "orderNo", o.orderNo, "serviceId", o.serviceId, "shopId", o.shopId, "userId", u.id,
					"orderMoney", o.orderMoney, "orderStatus", o.orderStatus));
			return r;
		}
		case "/api/order/list": {
			List<Object> rows = new ArrayList<Object>();
			for (Order o : u == null ? new ArrayList<Order>() : u.orders) {
				if (s(p, "orderStatus") != null && !s(p, "orderStatus").equals(o.orderStatus)) continue;
				Store.Service sv = st.services.get(o.serviceId);
				Store.Shop sh = st.shops.get(o.shopId);
				rows.add(m("id", o.id, "orderNo", o.orderNo, "orderStatus", o.orderStatus, "couponsId", o.couponsId,
						"couponPrice", o.couponPrice, "orderMoney", o.orderMoney, "serviceId", o.serviceId, "shopId", o.shopId,
						"name", sv.name, "shopName", sh.shopName, "shopAddress", sh.shopAddress, "shopMapAddress", sh.shopMapAddress,
						"telePhone", sh.servicePhone, "shopLogo", sh.shopLogo, "serviceType", st.categoryOfService.get(o.serviceId).name));
			}
			return list(rows, p, 8);
		}
		case "/api/order/detail": {
			Order o = st.order(String.valueOf(s(p, "id")));
			if (o == null) return code("1002", "订单不存在");
			Store.Service sv = st.services.get(o.serviceId);
			Store.Shop sh = st.shops.get(o.shopId);
			String type = st.categoryOfService.get(o.serviceId).id;
			int usable = 0;
			User owner = ownerOf(o);
			for (Store.Coupon c : owner.coupons) {
				if ("1".equals(c.couponsStatus) && (c.couponsType.isEmpty() || c.couponsType.equals(type))) usable++;
			}
			Map<String, Object> r = code("1000", "成功");
			r.put("datas", m("id", o.id, "orderNo", o.orderNo, "name", sv.name, "goodsName", sv.goods.isEmpty() ? sv.name : sv.goods.get(0).goodsName,
					"shopName", sh.shopName, "shopStar", sh.shopStar, "address", sh.shopAddress, "shopLogo", sh.shopLogo,
					"serviceId", o.serviceId, "shopId", o.shopId, "orderMoney", o.orderMoney, "couponPrice", o.couponPrice,
					"couponsNum", String.valueOf(usable), "couponsId", o.couponsId, "couponsType", type));
			return r;
		}
		case "/api/order/cancel": {
			Order o = st.order(String.valueOf(s(p, "id")));
			if (o == null) return code("1002", "订单不存在");
			if (!"0".equals(o.orderStatus)) return code("1003", "该订单不能取消");
			o.orderStatus = "10";
			return code("1000", "订单已取消");
		}
		case "/api/order/refund": {
			Order o = st.order(String.valueOf(s(p, "orderNo")));
			Map<String, Object> r;
			if (o == null || !"1".equals(o.orderStatus)) {
				r = code("1003", "退款失败");
				r.put("datas", "该订单不能退款");
			} else {
				o.orderStatus = "12";
				r = code("1000", "退款成功");
				r.put("datas", String.format("退款成功，%.2f元将原路退回您的账户", o.orderMoney - o.couponPrice));
			}
			return r;
		}
		case "/api/order/alipayParams":
		case "/api/order/wxPayParams": {
			Order o = st.order(String.valueOf(s(p, "orderNo") != null ? s(p, "orderNo") : s(p, "id")));
			if (o == null || !"0".equals(o.orderStatus)) return code("1003", "订单不能支付");
			o.couponsId = s(p, "couponsId");
			o.couponPrice = d(p, "couponPrice");
			String price = String.format("%.2f", Math.max(0, o.orderMoney - o.couponPrice));
			Map<String, Object> r = code("1000", "成功");
			if (path.endsWith("alipayParams")) {
				r.put("datas", m("success", "true", "onlinepay", price, "alipay", m("body", st.services.get(o.serviceId).name,
						"alipaynotifyurl", "", "price", price, "alipaypartner", "2088000000000000", "alipayselleremail", "pay@localhost", "alipaykey", "")));
			} else {
				Map<String, Object> w = m("appid", "wx0000000000000000", "noncestr", hex(32), "package", "Sign=WXPay",
						"partnerid", "1900000109", "prepayid", "wx" + System.currentTimeMillis() + hex(8),
						"timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, Object> e : w.entrySet()) {
					sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
				}
				w.put("sign", md5(sb.append("key=localkey").toString()).toUpperCase());
				r.put("appdatas", w);
			}
			return r;
		}

		case "/api/coupon/list": {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Coupon c : u == null ? new ArrayList<Store.Coupon>() : u.coupons) {
				rows.add(m("id", c.id, "couponsName", c.couponsName, "couponsPrice", c.couponsPrice, "couponsType", c.couponsType,
						"telPhone", u.telPhone, "startTime", c.startTime, "endTime", c.endTime, "couponsStatus", c.couponsStatus));
			}
			return list(rows, new HashMap<String, String>(), Integer.MAX_VALUE);
		}
		case "/api/serviceRecord/list": {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Record record : u == null ? new ArrayList<Store.Record>() : u.records) {
				Store.Brand b = st.brandOfSub.get(record.carBrand);
				rows.add(m("id", record.id, "serviceType", st.categoryOfService.get(record.serviceId).name, "createTime", record.createTime,
						"brandName", b == null ? "" : b.brandName, "shopLogo", st.shops.get(record.shopId).shopLogo, "userId", u.id,
						"goodsNumber", "1", "orderMoney", record.orderMoney, "orderNo", record.orderNo, "shopId", record.shopId,
						"serviceId", record.serviceId, "carYearName", st.years.containsKey(record.carType) ? st.years.get(record.carType) : ""));
			}
			return list(rows, p, 8);
		}
		case "/api/serviceRecord/delete":
			for (User x : st.users) {
				for (Iterator<Store.Record> it = x.records.iterator(); it.hasNext(); ) {
					if (it.next().id.equals(s(p, "id"))) {
						it.remove();
						return code("1000", "删除成功");
					}
				}
			}
			return code("1002", "没有该记录");
		case "/api/message/list":
			return list(st.messages, p, 8);
		case "/api/message/delete":
			for (Iterator<Store.Message> it = st.messages.iterator(); it.hasNext(); ) {
				if (it.next().id.equals(s(p, "id"))) {
					it.remove();
					return code("1000", "删除成功");
				}
			}
			return code("1002", "没有该消息");
		case "/api/feedback/submit":
			if (s(p, "content") == null) return code("1001", "内容不能为空");
			st.feedback.add(s(p, "content"));
			return code("1000", "感谢您的反馈");
		case "/api/ad/list": {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Ad a : st.ads) {
				rows.add(m("url", a.url, "param1", a.param1.replace("{host}", host()), "title", a.title, "content", a.content));
			}
			Map<String, Object> r = code("1000", "成功");
			r.put("datas", rows);
			return r;
		}

		// 旧接口: error 格式
		case "/api/helper/list": {
			int from = 0;
			for (int k = 0; k < st.helper.size(); k++) {
				if (st.helper.get(k).messageID.equals(s(p, "start"))) from = k + 1;
			}
			int to = Math.min(st.helper.size(), from + 10);
			return m("error", m("returnCode", "0", "returnMessage", "", "returnUserMessage", ""),
					"data", m("hasMore", to < st.helper.size() ? 1 : 0, "tradeList", new ArrayList<Object>(st.helper.subList(from, to))));
		}
		case "/api/helper/delete": {
			List<String> ids = Arrays.asList(String.valueOf(s(p, "removeIDs")).replaceAll("[\\[\\]\\s]", "").split(","));
			for (Iterator<Store.Helper> it = st.helper.iterator(); it.hasNext(); ) {
				if (ids.contains(it.next().messageID)) it.remove();
			}
			return m("error", m("returnCode", "0", "returnMessage", "", "returnUserMessage", "删除成功"), "data", m());
		}

		case "/api/app/version": {
			Map<String, Object> r = code("1000", "成功");
			r.put("data", m("version", m("newVersion", newestVersion, "downloadUrl", host() + "/download/app.apk",
					"isUpdate", newestVersion.equals(st.appVersion) ? 0 : 1, "updateType", 1,
					"title", "新版本 " + newestVersion, "content", "修复已知问题，提升稳定性。")));
			return r;
		}
		default:
			return null;
		}
	}

	private boolean codeOk(Map<String, String> p, String key) {
		String c = store.codes.get(String.valueOf(s(p, "telPhone")));
		return c != null && c.equals(s(p, key));
	}

	private User ownerOf(Order o) {
		for (User x : store.users) {
			if (x.orders.contains(o)) return x;
		}
		return null;
	}

	private String couponsPage() {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>新用户领券</title></head><body style=\"font-family:sans-serif;margin:16px\">"
				+ "<h2>新用户专享 领券礼包</h2><p>注册本应用即送：</p><ul>"
				+ "<li>全场通用券 10元</li><li>小保养专享券 30元</li><li>大保养专享券 50元</li><li>洗车券 15元</li></ul>"
				+ "<p>优惠券在\"我的-红包\"中查看，下单时可直接抵扣。</p></body></html>";
	}
}
