// Local stand-in for the app's server: the data it holds in memory, loaded from data.json, and the getters tests read.
package localserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	static class Brand { String id, brandName, brandNo, param1; List<SubBrand> subBrands; }
	static class SubBrand { String id, brandName; List<Series> series; }
	static class Series { String id, cartypeName; List<String> years; }
	static class Category { String id, name; List<Service> services; }
	static class Service { String id, name; double workMoney, workServiceFee; List<Goods> goods; }
	static class Goods { String id, logo, goodsName; double nowPrice; }
	static class Shop { String id, shopName, shopLogo, saleNums, shopAddress, shopMapAddress, servicePhone; double shopStar, nowPrice; }
	static class Ad { String url, param1, title, content; }
	static class Message { String id, notificationName, notificationContent, notificationType, createTime, modifyTime; }
	static class Helper { String messageID, tradeType, title, content, time, productID, orderID, hasRead; }
	static class Record { String id, orderNo, serviceId, shopId, orderMoney, carBrand, carType, createTime; }
	static class Coupon { String id, couponsName, couponsType, startTime, endTime, couponsStatus; double couponsPrice; }

	public static class User {
		public String id, telPhone, userPwd, userName, userNickname, userSex;
		public long createTime;
		public List<LoveCar> loveCars = new ArrayList<LoveCar>();
		public List<Order> orders = new ArrayList<Order>();
		List<Record> records = new ArrayList<Record>();
		List<Coupon> coupons = new ArrayList<Coupon>();
		public transient byte[] avatar;
	}

	public static class LoveCar { public String id, carBrand, carModel, carType; }

	public static class Order {
		public String id, orderNo, orderStatus, serviceId, shopId, couponsId, carBrand, carModel, carType;
		public double orderMoney, couponPrice;
		public int goodsNumber;
		public long createTime;
	}

	String appVersion;
	List<Brand> brands;
	List<Category> categories;
	List<Shop> stores;
	List<Ad> ads;
	List<Message> messages;
	List<Helper> helper;
	List<User> users;

	final transient List<String> feedback = new ArrayList<String>();
	final transient Map<String, String> codes = new HashMap<String, String>();
	// 由 id 查找的索引
	final transient Map<String, Brand> brandOfSub = new HashMap<String, Brand>();
	final transient Map<String, SubBrand> subs = new HashMap<String, SubBrand>();
	final transient Map<String, Series> series = new HashMap<String, Series>();
	final transient Map<String, String> years = new HashMap<String, String>();
	final transient Map<String, Service> services = new HashMap<String, Service>();
	final transient Map<String, Category> categoryOfService = new HashMap<String, Category>();
	final transient Map<String, Shop> shops = new HashMap<String, Shop>();
	private transient int nextId = 50000;

	static Store load(Path file) throws Exception {
		Store s;
		Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8);
		try {
			s = new Gson().fromJson(r, Store.class);
		} finally {
			r.close();
		}
		for (Brand b : s.brands) {
			for (SubBrand sb : b.subBrands) {
				s.brandOfSub.put(sb.id, b);
				s.subs.put(sb.id, sb);
				for (Series se : sb.series) {
					s.series.put(se.id, se);
					for (int i = 0; i < se.years.size(); i++) {
						s.years.put(yearId(se, i), se.years.get(i));
					}
				}
			}
		}
		for (Category c : s.categories) {
			for (Service sv : c.services) {
				s.services.put(sv.id, sv);
				s.categoryOfService.put(sv.id, c);
			}
		}
		for (Shop sh : s.stores) {
			s.shops.put(sh.id, sh);
		}
		return s;
	}

	static String yearId(Series se, int i) {
		return se.id + "y" + (i + 1);
	}

	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	synchronized User userById(String id) {
		for (User u : users) {
			if (u.id.equals(id)) return u;
		}
		return null;
	}

	// ---- read access for tests ----

	public synchronized User user(String telPhone) {
		for (User u : users) {
			if (u.telPhone.equals(telPhone)) return u;
		}
		return null;
	}

	/** The stored lowercase hex MD5 of the user's password, or null. */
	public synchronized String passwordHash(String telPhone) {
		User u = user(telPhone);
		return u == null ? null : u.userPwd;
	}

	/** The last verification code "sent" to this phone, or null. */
	public synchronized String lastCode(String telPhone) {
		return codes.get(telPhone);
	}

	public synchronized List<LoveCar> loveCars(String telPhone) {
		User u = user(telPhone);
		return u == null ? null : new ArrayList<LoveCar>(u.loveCars);
	}

	/** An order by its id or its orderNo, or null. */
	public synchronized Order order(String idOrNo) {
		for (User u : users) {
			for (Order o : u.orders) {
				if (o.id.equals(idOrNo) || o.orderNo.equals(idOrNo)) return o;
			}
		}
		return null;
	}

	public synchronized String orderStatus(String idOrNo) {
		Order o = order(idOrNo);
		return o == null ? null : o.orderStatus;
	}

	/** The ids of the messages (消息中心) still held. */
	public synchronized List<String> messageIds() {
		List<String> ids = new ArrayList<String>();
		for (Message m : messages) {
			ids.add(m.id);
		}
		return ids;
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}
}
