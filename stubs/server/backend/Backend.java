package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had: the servers behind api.service.example,
 * apk.service.example, api.example, app.server.example, apk.example, files.example and
 * server.example (port 8081, base paths /app, /serviceapk, /webapk, /service, /appapi, files under
 * /apkfiles, /appfiles, /images), and for the bank-card check (ccdcapi.alipay.com) and bank logos
 * (apimg.alipay.com) over HTTPS on 443. Not the real services: a small in-memory server that
 * answers every path the app's request classes build, from seed data (seed.json beside this file)
 * and the state the requests change. Replies carry the fields the app's beans read: status 0 for
 * success, errorDescription on failure.
 *
 * The tokenId handed out at login is itself a "name=value" pair ("api_sign=..."), because the app
 * appends it to its URLs as a bare "&amp;" + token; it is read back under that name.
 *
 * HTTPS uses the keystore that the build makes (target/stubs/backend.jks): its key serves the
 * HTTPS listener and its certificate entry is what the clients trust, through
 * -Djavax.net.ssl.trustStore pointing at the same file.
 */
public final class Backend {

	public static final int PORT = 8081;
	public static final int TLS_PORT = 443;
	static final String[] BASES = {"/app", "/serviceapk", "/webapk", "/service", "/appapi"};
	static final String[] FILE_BASES = {"/apkfiles", "/appfiles", "/images"};
	static final String TOKEN_NAME = "api_sign";
	static final String PASS = "changeit";
	/** the app uploads an avatar as order id 1, with the worker id as the type */
	static final int AVATAR_ID = 1;

	final JSONObject seed;
	final Map<Long, JSONObject> workers = new LinkedHashMap<>();
	final Map<Long, JSONObject> subWorkers = new LinkedHashMap<>();
	final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
	final List<JSONObject> messages = new ArrayList<>();
	final List<JSONObject> broadcasts = new ArrayList<>();
	final Set<String> broadcastReads = new HashSet<>();
	final Map<String, Long> tokens = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>();
	/** the app's crash reports; public so that tests can see that none came */
	public final List<JSONObject> errorLogs = new ArrayList<>();
	final List<JSONObject> verifiedLogs = new ArrayList<>();
	final List<JSONObject> notices = new ArrayList<>();
	final SecureRandom random = new SecureRandom();
	long nextId = 900000;

	private HttpServer http;
	private HttpsServer https;

	public Backend(JSONObject seed) {
		this.seed = seed;
		for (Object o : seed.getJSONArray("workers")) {
			JSONObject w = times((JSONObject) o, "createTime", "updateTime");
			for (String k : new String[] {"iconFilePath", "identifyCardPhotoPath", "skillsFilePath", "checkOperator", "imsi", "pushUserId", "appChannelId"}) {
				if (!w.containsKey(k)) w.put(k, "");
			}
			workers.put(w.getLongValue("id"), w);
		}
		for (Object o : seed.getJSONArray("subWorkers")) {
			JSONObject s = times((JSONObject) o, "createTime");
			subWorkers.put(s.getLongValue("id"), s);
		}
		for (Object o : seed.getJSONArray("orders")) {
			JSONObject d = times((JSONObject) o, "createTime", "orderAssignedTime", "customerReservedTime", "reservedSuccessTime",
					"nextResvTime", "arriveDate", "finishTime", "workerPayedTime");
			int st = d.getIntValue("workerOrderStatus");
			d.put("orderProcessId", st == 4 ? 6 : st == 3 ? 5 : d.getLongValue("arriveDate") > 0 ? 3 : st == 1 ? 2 : 1);
			d.put("photos", new JSONArray());
			if (!d.containsKey("subWorkerId")) d.put("subWorkerId", 0);
			orders.put(d.getIntValue("orderId"), d);
		}
		for (Object o : seed.getJSONArray("messages")) messages.add(times((JSONObject) o, "push_time"));
		for (Object o : seed.getJSONArray("broadcasts")) broadcasts.add(times((JSONObject) o, "createTime"));
		// 产品目录的图标：每类一块纯色占位图
		JSONArray icons = seed.getJSONObject("productCatalog").getJSONArray("icon_url");
		for (int i = 0; i < icons.size(); i++) {
			String path = icons.getString(i).replaceFirst("^https?://[^/]+(/apkfiles|/appfiles|/images)", "");
			files.put(path, png(Color.getHSBColor(i / (float) icons.size(), 0.55f, 0.85f)));
		}
	}

	/** Seed from the class path (stubs/server is a test resource root); both listeners started together. Tests stop it after their class. */
	public static Backend start() throws Exception {
		try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
			Backend b = new Backend(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			b.listen();
			return b;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in: http://127.0.0.1:" + PORT + " and https://127.0.0.1:" + TLS_PORT);
	}

	void listen() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/", this::serve);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::serve);
		http.start();
		https.start();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	static SSLContext tls() throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs/backend.jks"))) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	void serve(HttpExchange ex) {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			String type = "application/json;charset=UTF-8";
			byte[] out;
			synchronized (this) {
				Object r = route(ex, path, body);
				if (r instanceof byte[]) {
					out = (byte[]) r;
					type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
				} else {
					out = r == null ? null : JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	Object route(HttpExchange ex, String path, byte[] body) throws Exception {
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			q.putAll(params(new String(body, StandardCharsets.UTF_8)));
		}
		if (ex instanceof com.sun.net.httpserver.HttpsExchange) {
			if (path.equals("/validateAndCacheCardInfo.json")) return cardCheck(q.get("cardNo"));
			// a logo for each bank of the BIN table; none for another code (the app asks for "null_logo" before a card check)
			if (path.equals("/combo.png") && seed.getJSONObject("bankBins").containsValue(q.get("t"))) return png(bankColour(q.get("t")));
			return null;
		}
		for (String base : FILE_BASES) {
			if (path.startsWith(base + "/")) return files.get(path.substring(base.length()));
		}
		for (String base : BASES) {
			if (path.startsWith(base + "/")) return api(path.substring(base.length()), q, body, ct);
		}
		return null;
	}

	Object api(String p, Map<String, String> q, byte[] body, String ct) throws Exception {
		switch (p) {
			case "/init/getApkStatus.json": return init(q);
			case "/worker/user/workerLogin.json": return login(q);
			case "/verifyOrder/order/loginSubWorker.json": return subLogin(q);
			case "/worker/user/loginOut.json": return logout(q);
			case "/worker/user/getWorkerWholeInfo.json": return wholeInfo(q);
			case "/worker/user/workerCheckPhone.json":
				return byMobile(q.get("mobile")) == null ? ok() : fail(-1, "该手机号已注册");
			case "/worker/msg/getVerifyCode.json": return verifyCode(q);
			case "/worker/user/workerRegister.json": return register(q);
			case "/worker/user/retrievePassword.json": return retrievePassword(q);
			case "/worker/user/updatePassword.json": return updatePassword(q);
			case "/worker/user/workerFinishInfomation.json": return finishInfo(q);
			case "/worker/user/updateUserPhoneInfo.json": return phoneInfo(q);
			case "/worker/user/workerUploadPhoto.json": return upload(q, body, ct);
			case "/worker/user/deletePhoto.json": return deletePhoto(q);
			case "/worker/order/getOrderList.json": return orderList(q);
			case "/worker/order/getOrderDescription.json": return orderDetail(q);
			case "/worker/order/getMatchOrderList.json": return matchList(q);
			case "/worker/order/matchOrder.json": return matchOrder(q);
			case "/worker/order/getHistoryOrderList.json": return history(q);
			case "/worker/order/getWorkerOrderIncome.json": return income(q);
			case "/worker/order/editOrder.json": return editOrder(q);
			case "/worker/order/serviceStartToCheckIn.json": return step(q, 2, 3, "订单未预约，不能签到");
			case "/worker/order/serviceToStart.json": return step(q, 3, 4, "请先签到");
			case "/worker/order/finishOrder.json": return finishOrder(q);
			case "/worker/order/cancelOrder.json": return cancelOrder(q);
			case "/worker/order/getOrderAllListSize.json": return warnings(q);
			case "/worker/order/getClientMessageList.json": return messageList(q);
			case "/worker/order/deleteMessages.json": return messages(q, true);
			case "/worker/order/changeMultMessageIsRead.json": return messages(q, false);
			case "/init/getBroadCastInfoList.json": return broadcastList(q);
			case "/init/getBroadCastInfo.json": return newBroadcast(q);
			case "/init/updateIsRead.json": return readBroadcast(q);
			case "/worker/msg/getWorkerOrderIngMsg.json":
			case "/worker/msg/getFinishOrderReceiveMsg.json":
			case "/worker/msg/getWorkerSuccessMsg.json":
			case "/worker/msg/getCustomerReceiveMsg.json":
			case "/worker/msg/getManagerReceiveMsg.json": return notice(p, q);
			case "/out/getMyWeatherInfo.json": return weather(q);
			case "/out/saveVerifiedLog.json": return verifiedLog(q);
			case "/code/checkOrderCode.json": return checkOrderCode(q);
			case "/code/reSendOrderCheckCode.json": return resendOrderCode(q);
			case "/sys/getVideoList.json": return videos();
			case "/sys/saveUserComm.json": return keep(feedback, q);
			case "/sys/saveErrorLog.json": return keep(errorLogs, q);
			case "/worker/sub/getSubWorkers.json": return subWorkerList(q);
			case "/worker/sub/addSubWorker.json": return addSubWorker(q);
			case "/worker/sub/assignOrder.json": return assign(q.get("orderId"), "0", q.get("subWorkerId"));
			case "/worker/sub/reassignmentOrder.json": return assign(q.get("orderId"), q.get("oldSubWorkerId"), q.get("newSubWorkerId"));
			case "/workerAccount/account/get2MonthAccountMoney.json": return billMoney(q);
			case "/workerAccount/account/getAccountList.json": return billList(q);
			default: return null;
		}
	}

	// ---------- 初始化、登录、账号 ----------

	JSONObject init(Map<String, String> q) {
		JSONObject apk = seed.getJSONObject("apk");
		int have = num(q.get("androidVersion"));
		JSONObject r = new JSONObject();
		boolean update = have < apk.getIntValue("versionCode");
		r.put("updateStatus", update ? 1 : 0);
		r.put("isForceUpdate", have < apk.getIntValue("minVersionCode") ? 1 : 0);
		r.put("updateDesc", update ? apk.getString("updateDesc") : "");
		r.put("updateUrl", update ? apk.getString("updateUrl") : "");
		int pc = seed.getIntValue("productCatalogVersion");
		int dt = seed.getIntValue("districtVersion");
		r.put("productCatalogStatus", pc);
		r.put("productCatalogData", num(q.get("productCatalogVersion")) == pc ? "" : JSON.toJSONString(seed.get("productCatalog")));
		r.put("districtStatus", dt);
		r.put("districtData", num(q.get("districtVersion")) == dt ? "" : JSON.toJSONString(seed.get("districts")));
		return r;
	}

	JSONObject login(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null) return fail(1, "该手机号未注册");
		if (!w.getString("password").equals(q.get("password"))) return fail(2, "密码错误，请重新输入");
		w.put("imsi", nz(q.get("imsi")));
		w.put("pushUserId", nz(q.get("pushUserId")));
		w.put("appChannelId", nz(q.get("channelId")));
		w.put("tokenId", token(w.getLongValue("id")));
		JSONObject r = ok();
		r.put("device_id", w.getString("imsi"));
		r.put("workerId", w.getLongValue("id"));
		r.put("tokenId", w.getString("tokenId"));
		r.put("workDescription", JSON.toJSONString(user(w)));
		return r;
	}

	JSONObject subLogin(Map<String, String> q) {
		JSONObject s = null;
		for (JSONObject x : subWorkers.values()) if (x.getString("mobile").equals(q.get("mobile"))) s = x;
		if (s == null) return fail(1, "该手机号不是子账号");
		JSONObject w = workers.get(s.getLongValue("workerId"));
		JSONObject u = new JSONObject();
		u.put("id", s.getLongValue("id"));
		u.put("name", s.getString("name"));
		u.put("mobile", s.getString("mobile"));
		u.put("province", w.getString("province"));
		u.put("city", w.getString("city"));
		u.put("imsi", nz(q.get("imsi")));
		u.put("pushUserId", nz(q.get("pushUserId")));
		u.put("appChannelId", nz(q.get("channelId")));
		u.put("tokenId", token(s.getLongValue("id")));
		u.put("noneReadNum", unread(s.getString("mobile")));
		JSONObject r = ok();
		r.put("device_id", u.getString("imsi"));
		r.put("workerId", w.getLongValue("id"));
		r.put("tokenId", u.getString("tokenId"));
		r.put("workDescription", u.toJSONString());
		return r;
	}

	JSONObject logout(Map<String, String> q) {
		long id = lng(q.get("workerId"));
		tokens.values().removeIf(v -> v == id);
		return ok();
	}

	/** getWorkerWholeInfo.json with a mobile and the token: the worker's whole profile (a UserBean) */
	JSONObject wholeInfo(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null || !mayAct(q, w.getLongValue("id"))) return fail(1, "登录已失效，请重新登录");
		return user(w);
	}

	JSONObject verifyCode(Map<String, String> q) {
		String mobile = nz(q.get("mobile"));
		if (!mobile.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
		boolean known = byMobile(mobile) != null;
		if ("1".equals(q.get("userType")) && known) return fail(2, "该手机号已注册");
		if ("2".equals(q.get("userType")) && !known) return fail(3, "该手机号未注册");
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		JSONObject r = ok();
		r.put("verifyCode", code);
		return r;
	}

	JSONObject register(Map<String, String> q) {
		String mobile = nz(q.get("mobile"));
		if (!mobile.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
		if (byMobile(mobile) != null) return fail(2, "该手机号已注册");
		if (nz(q.get("password")).length() < 4) return fail(3, "密码至少4位");
		JSONObject w = new JSONObject();
		long id = 1000 + workers.size() + 1;
		while (workers.containsKey(id) || subWorkers.containsKey(id)) id++;
		w.put("id", id);
		w.put("mobile", mobile);
		w.put("password", q.get("password"));
		w.put("workerNumber", "GG" + id);
		w.put("score", seed.getIntValue("newWorkerScore"));
		w.put("createTime", System.currentTimeMillis());
		w.put("updateTime", System.currentTimeMillis());
		w.put("districtIds", new JSONArray());
		w.put("serviceIds", new JSONArray());
		for (String k : new String[] {"name", "birthday", "identifyCard", "homeTown", "bankWorkerName", "openingBank", "bankCardId", "province", "city",
				"address", "oftenAddress", "emergencyMobile", "iconFilePath", "identifyCardPhotoPath", "skillsFilePath", "checkOperator", "areaManagerMobile", "workerDetailInfo"}) {
			w.put(k, "");
		}
		w.put("imsi", nz(q.get("imsi")));
		w.put("pushUserId", nz(q.get("pushUserId")));
		w.put("appChannelId", nz(q.get("channelId")));
		workers.put(id, w);
		smsCodes.remove(mobile);
		JSONObject r = ok();
		r.put("score", w.getIntValue("score"));
		return r;
	}

	JSONObject retrievePassword(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null) return fail(1, "该手机号未注册");
		if (nz(q.get("password")).length() < 4) return fail(3, "密码至少4位");
		w.put("password", q.get("password"));
		tokens.values().removeIf(v -> v == w.getLongValue("id"));
		return ok();
	}

	JSONObject updatePassword(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null || !mayAct(q, w.getLongValue("id"))) return fail(1, "登录已失效，请重新登录");
		if (!w.getString("password").equals(q.get("oldpassword"))) return fail(2, "原密码错误");
		if (nz(q.get("password")).length() < 4) return fail(3, "密码至少4位");
		w.put("password", q.get("password"));
		return ok();
	}

	JSONObject finishInfo(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null || !mayAct(q, w.getLongValue("id"))) return fail(1, "登录已失效，请重新登录");
		String[][] map = {{"userName", "name"}, {"province", "province"}, {"birthday", "birthday"}, {"homeTown", "homeTown"},
				{"identifyCard", "identifyCard"}, {"emergenceMobile", "emergencyMobile"}, {"bankCustomerName", "bankWorkerName"},
				{"openningBank", "openingBank"}, {"bankCardID", "bankCardId"}, {"oftenAddress", "oftenAddress"}};
		for (String[] m : map) if (q.containsKey(m[0])) w.put(m[1], q.get(m[0]));
		if (q.containsKey("sex")) w.put("sex", num(q.get("sex")));
		if (q.containsKey("bankProvinceId")) w.put("bankProvinceId", lng(q.get("bankProvinceId")));
		if (q.containsKey("bankCityId")) w.put("bankCityId", lng(q.get("bankCityId")));
		if (q.containsKey("districtList")) w.put("districtIds", ids(q.get("districtList")));
		if (q.containsKey("productCatelogList")) w.put("serviceIds", ids(q.get("productCatelogList")));
		w.put("updateTime", System.currentTimeMillis());
		return ok();
	}

	JSONObject phoneInfo(Map<String, String> q) {
		JSONObject w = byMobile(q.get("mobile"));
		if (w == null) return fail(1, "该手机号未注册");
		w.put("imsi", nz(q.get("imsi")));
		w.put("pushUserId", nz(q.get("pushUserId")));
		w.put("appChannelId", nz(q.get("channelId")));
		return ok();
	}

	/** UserBean of a worker: the stored profile plus what is computed (descriptions, unread count, earnings) */
	JSONObject user(JSONObject w) {
		JSONObject u = new JSONObject(new LinkedHashMap<>(w));
		List<String> names = new ArrayList<>();
		for (int id : ints(w, "districtIds")) {
			for (Object p : seed.getJSONArray("districts")) {
				for (Object c : ((JSONObject) p).getJSONArray("cityEntityList")) {
					JSONObject city = (JSONObject) c;
					int i = city.getJSONArray("county_idArray").indexOf(String.valueOf(id));
					if (i >= 0) names.add(city.getString("city_name") + city.getJSONArray("county_nameArray").getString(i));
				}
			}
		}
		u.put("districtDesc", String.join("，", names));
		names.clear();
		JSONObject pc = seed.getJSONObject("productCatalog");
		for (int id : ints(w, "serviceIds")) {
			int i = pc.getJSONArray("serviceTypeId").indexOf(id);
			if (i >= 0) names.add(pc.getJSONArray("serviceTypeList").getString(i));
		}
		u.put("serviceDesc", String.join("，", names));
		u.put("noneReadNum", unread(w.getString("mobile")));
		double earned = 0;
		for (JSONObject o : orders.values()) {
			if (o.getLongValue("workerId") == w.getLongValue("id") && o.getIntValue("workerOrderStatus") == 3) earned += o.getDoubleValue("money");
		}
		u.put("earnedMoney", (int) earned);
		return u;
	}

	// ---------- 订单 ----------

	JSONObject orderList(Map<String, String> q) {
		if (!mayAct(q, lng(q.get("workerId")))) return fail(1, "登录已失效，请重新登录");
		int type = num(q.get("queryType"));
		String sub = nz(q.get("subWorkerId"));
		String key = nz(q.get("mobileOrcName"));
		String day = nz(q.get("time")).replaceAll("\\D", "");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			boolean mine = sub.isEmpty() || "0".equals(sub) ? o.getLongValue("workerId") == lng(q.get("workerId"))
					: o.getLongValue("subWorkerId") == lng(sub);
			if (!mine || !ofType(o, type)) continue;
			if (!key.isEmpty() && !(o.getString("customerName").contains(key) || o.getString("mobile").contains(key) || o.getString("orderNum").contains(key))) continue;
			if (day.length() >= 8 && !fmt(listTime(o), "yyyyMMdd").equals(day.substring(0, 8))) continue;
			list.add(o);
		}
		JSONObject r = ok();
		r.put("orderInfo", grouped(list, type == 6 || type == 7));
		return r;
	}

	/** queryType: 2 open, 3 reserved, 4 not reserved, 6 finished, 7 finished and paid, 9 all but cancelled, 10-14 the warning kinds */
	boolean ofType(JSONObject o, int type) {
		int st = o.getIntValue("workerOrderStatus");
		switch (type) {
			case 2: return st <= 2;
			case 3: return st == 1 || st == 2;
			case 4: return st == 0;
			case 6: return st == 3;
			case 7: return st == 3 && o.getLongValue("workerPayedTime") > 0;
			case 9: return st != 4;
			case 10: case 11: case 12: case 13: case 14: return warnKind(o) == type;
			default: return false;
		}
	}

	/** 10 to appoint, 11 to appoint again, 12 late, 13 to sign in today, 14 tomorrow; 0 none */
	int warnKind(JSONObject o) {
		int st = o.getIntValue("workerOrderStatus");
		if (st == 0) return 10;
		if (st == 2) return 11;
		if (st != 1 || o.getIntValue("orderProcessId") >= 3) return 0;
		long t = o.getLongValue("reservedSuccessTime");
		if (t < System.currentTimeMillis()) return 12;
		if (dayDiff(t) == 0) return 13;
		return dayDiff(t) == 1 ? 14 : 0;
	}

	long listTime(JSONObject o) {
		switch (o.getIntValue("workerOrderStatus")) {
			case 3: return o.getLongValue("finishTime");
			case 2: return o.getLongValue("nextResvTime");
			case 1: return o.getLongValue("reservedSuccessTime");
			default: return o.getLongValue("customerReservedTime") > 0 ? o.getLongValue("customerReservedTime") : o.getLongValue("createTime");
		}
	}

	/** OrderListBean: the orders under their dates (yyyy/MM/dd), with count and money */
	JSONObject grouped(List<JSONObject> list, boolean newestFirst) {
		list.sort((a, b) -> newestFirst ? Long.compare(listTime(b), listTime(a)) : Long.compare(listTime(a), listTime(b)));
		Map<String, List<JSONObject>> m = new LinkedHashMap<>();
		double money = 0;
		for (JSONObject o : list) {
			m.computeIfAbsent(fmt(listTime(o), "yyyy/MM/dd"), k -> new ArrayList<>()).add(item(o));
			money += o.getDoubleValue("money");
		}
		JSONObject r = new JSONObject();
		r.put("totalOrder", list.size());
		r.put("givenMoney", money);
		r.put("dateStr", fmt(System.currentTimeMillis(), "yyyy/MM/dd"));
		r.put("m", m);
		return r;
	}

	/** OrderItemBean */
	JSONObject item(JSONObject o) {
		JSONObject r = common(o);
		r.put("workerId", o.getString("workerId"));
		r.put("subWorkerId", o.getString("subWorkerId"));
		r.put("customerReservedTime", o.getLongValue("customerReservedTime"));
		r.put("createTime", o.getLongValue("createTime"));
		r.put("finishTime", fmt(o.getLongValue("finishTime"), "yyyy/MM/dd HH:mm"));
		r.put("nextResvTime", fmt(o.getLongValue("nextResvTime"), "yyyy/MM/dd HH:mm"));
		r.put("workerPayedTime", fmt(o.getLongValue("workerPayedTime"), "yyyy/MM/dd HH:mm"));
		List<String> names = new ArrayList<>();
		for (Object p : o.getJSONArray("products")) names.add(((JSONObject) p).getString("productName"));
		r.put("products", names);
		r.put("isVerification", o.getIntValue("isVerification"));
		r.put("sonOrder", o.getBooleanValue("sonOrder"));
		return r;
	}

	/** fields that OrderItemBean and OrderInfoBean share */
	JSONObject common(JSONObject o) {
		JSONObject r = new JSONObject();
		for (String k : new String[] {"orderNum", "orderId", "catOneName", "customerName", "workerOrderStatus", "city", "county", "address", "mobile",
				"money", "orderAssignedTime", "reservedSuccessTime", "arriveDate", "serviceTypeName"}) {
			r.put(k, o.get(k));
		}
		r.put("customerNote", nz(o.getString("customerNote")));
		r.put("orderProcessId", o.getString("orderProcessId"));
		r.put("isStartService", o.getIntValue("orderProcessId") >= 3 && o.getIntValue("orderProcessId") <= 5 ? 1 : 0);
		r.put("arriveTime", fmt(o.getLongValue("arriveDate"), "HH:mm"));
		JSONArray photos = o.getJSONArray("photos");
		r.put("iconUrl", photos.isEmpty() ? "" : photos.getJSONObject(0).getString("url"));
		long left = o.getLongValue("reservedSuccessTime") - System.currentTimeMillis();
		r.put("newlyHour", o.getLongValue("reservedSuccessTime") == 0 ? -1 : (int) Math.max(0, left / 3600000));
		JSONObject s = subWorkers.get(o.getLongValue("subWorkerId"));
		r.put("subWorkerName", s == null ? "" : s.getString("name"));
		r.put("subWorkerMobile", s == null ? "" : s.getString("mobile"));
		r.put("subAssignOrder", o.getBooleanValue("subAssignOrder"));
		return r;
	}

	JSONObject orderDetail(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(1, "订单不存在");
		if (!mayAct(q, o.getLongValue("workerId"))) return fail(2, "登录已失效，请重新登录");
		JSONObject d = common(o);
		d.put("workerId", o.getIntValue("workerId"));
		d.put("subWorkerId", o.getIntValue("subWorkerId"));
		d.put("customerReservedTime", fmt(o.getLongValue("customerReservedTime"), "yyyy/MM/dd HH:mm"));
		d.put("workerNote", nz(o.getString("workerNote")));
		long left = Math.max(0, o.getLongValue("reservedSuccessTime") - System.currentTimeMillis()) / 1000;
		d.put("newlyMin", (int) (left / 60 % 60));
		d.put("newlySec", (int) (left % 60));
		d.put("isVerification", o.getString("isVerification") == null ? "0" : o.getString("isVerification"));
		d.put("products", o.getJSONArray("products"));
		List<String> urls = new ArrayList<>();
		for (Object p : o.getJSONArray("photos")) urls.add(((JSONObject) p).getString("url"));
		d.put("productUrlList", urls);
		d.put("pictureUrlSet", String.join("|", urls));
		d.put("sellOrderNums", nz(o.getString("sellOrderNums")));
		d.put("productMoney", o.getDoubleValue("productMoney"));
		d.put("verifyServiceType", o.getBooleanValue("sonOrder") ? 2 : 1);
		JSONObject w = workers.get(o.getLongValue("workerId"));
		d.put("shopServiceMobile", w == null ? "" : w.getString("areaManagerMobile"));
		d.put("orderExtraFeeList", o.containsKey("orderExtraFeeList") ? o.get("orderExtraFeeList") : new JSONArray());
		d.put("ownCheck", o.getIntValue("isVerification") == 1);
		d.put("apIn", "");
		JSONObject r = ok();
		r.put("orderDetail", d);
		return r;
	}

	JSONObject matchList(Map<String, String> q) {
		if (!mayAct(q, lng(q.get("workerId")))) return new JSONObject();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders.values()) if (o.getLongValue("workerId") == 0 && o.getIntValue("workerOrderStatus") == 0) list.add(o);
		return grouped(list, false);
	}

	JSONObject matchOrder(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		if (!mayAct(q, wid)) return fail(1, "登录已失效，请重新登录");
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(2, "订单不存在");
		if (o.getLongValue("workerId") != 0) return fail(3, "订单已被其他师傅抢走");
		o.put("workerId", wid);
		o.put("orderAssignedTime", System.currentTimeMillis());
		o.put("orderProcessId", 1);
		return ok();
	}

	JSONObject history(Map<String, String> q) {
		if (!mayAct(q, lng(q.get("workerId")))) return fail(1, "登录已失效，请重新登录");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			if (o.getLongValue("workerId") == lng(q.get("workerId")) && o.getIntValue("workerOrderStatus") == 3) list.add(item(o));
		}
		JSONObject r = ok();
		r.put("historyOrderList", list);
		return r;
	}

	JSONObject income(Map<String, String> q) {
		if (!mayAct(q, lng(q.get("workerId")))) return fail(1, "登录已失效，请重新登录");
		return ok();
	}

	JSONObject editOrder(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(1, "订单不存在");
		if (!mayAct(q, o.getLongValue("workerId"))) return fail(2, "登录已失效，请重新登录");
		int st = o.getIntValue("workerOrderStatus");
		if (st >= 3) return fail(3, "订单已完成或已取消");
		if (!nz(q.get("address")).isEmpty()) o.put("address", q.get("address"));
		if (q.containsKey("workerNote")) o.put("workerNote", q.get("workerNote"));
		if (!nz(q.get("sellOrderNums")).isEmpty()) o.put("sellOrderNums", q.get("sellOrderNums"));
		int want = num(q.get("status"));
		if (want == 1) {
			long t = time(q.get("reservedTime"));
			if (t <= 0) return fail(4, "预约时间不正确");
			o.put("reservedSuccessTime", t);
			o.put("nextResvTime", 0);
			o.put("workerOrderStatus", 1);
			if (o.getIntValue("orderProcessId") < 2) o.put("orderProcessId", 2);
		} else if (want == 2) {
			long t = time(q.get("nextReservedTime"));
			if (t <= 0) return fail(4, "下次预约时间不正确");
			o.put("nextResvTime", t);
			o.put("workerOrderStatus", 2);
		}
		return ok();
	}

	/** one step of an order: only from step `from` to step `to` (2 reserved, 3 checked in, 4 in service) */
	JSONObject step(Map<String, String> q, int from, int to, String notYet) {
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(1, "订单不存在");
		if (!mayAct(q, o.getLongValue("workerId"))) return fail(2, "登录已失效，请重新登录");
		if (o.getIntValue("orderProcessId") != from || o.getIntValue("workerOrderStatus") != 1) return fail(3, notYet);
		o.put("orderProcessId", to);
		if (to == 3) o.put("arriveDate", System.currentTimeMillis());
		return ok();
	}

	JSONObject finishOrder(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(1, "订单不存在");
		if (!mayAct(q, o.getLongValue("workerId"))) return fail(2, "登录已失效，请重新登录");
		if (o.getIntValue("orderProcessId") != 3 && o.getIntValue("orderProcessId") != 4) return fail(3, "订单未开始服务");
		o.put("orderProcessId", 5);
		o.put("workerOrderStatus", 3);
		o.put("finishTime", System.currentTimeMillis());
		return ok();
	}

	JSONObject cancelOrder(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("orderId")));
		if (o == null) return fail(1, "订单不存在");
		if (!mayAct(q, o.getLongValue("workerId"))) return fail(2, "登录已失效，请重新登录");
		if (o.getIntValue("workerOrderStatus") >= 3) return fail(3, "订单已完成或已取消");
		o.put("workerOrderStatus", 4);
		o.put("orderProcessId", 6);
		o.put("cancelReason", q.get("orderCancelReason"));
		return ok();
	}

	JSONObject warnings(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		long sub = lng(q.get("subWorkerId"));
		int[] n = new int[15];
		for (JSONObject o : orders.values()) {
			if (sub != 0 ? o.getLongValue("subWorkerId") == sub : o.getLongValue("workerId") == wid) n[warnKind(o)]++;
		}
		JSONObject nums = new JSONObject();
		for (int k = 10; k <= 14; k++) nums.put("T" + k, String.valueOf(n[k]));
		JSONObject r = ok();
		r.put("orderNums", nums);
		return r;
	}

	JSONObject assign(String orderId, String oldSub, String newSub) {
		JSONObject o = orders.get(num(orderId));
		if (o == null) return fail(1, "订单不存在");
		JSONObject s = subWorkers.get(lng(newSub));
		if (s == null || s.getLongValue("workerId") != o.getLongValue("workerId")) return fail(2, "子账号不存在");
		if (o.getLongValue("subWorkerId") != lng(oldSub)) return fail(3, "订单已分配给其他子账号");
		if (o.getIntValue("workerOrderStatus") >= 3) return fail(4, "订单已完成或已取消");
		o.put("subWorkerId", s.getLongValue("id"));
		o.put("subAssignOrder", false);
		return ok();
	}

	JSONObject checkOrderCode(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("tOrderId")));
		if (o == null || !worksOn(o, lng(q.get("tWorkerId")))) return fail(1, "订单不存在");
		if (!o.getString("verifyCode").equals(q.get("orderCode"))) return fail(2, "验证码错误");
		o.put("isVerification", 1);
		return ok();
	}

	JSONObject resendOrderCode(Map<String, String> q) {
		JSONObject o = orders.get(num(q.get("tOrderId")));
		if (o == null || !worksOn(o, lng(q.get("tWorkerId")))) return fail(1, "订单不存在");
		o.put("verifyCode", String.format("%04d", random.nextInt(10000)));
		return ok();
	}

	JSONObject verifiedLog(Map<String, String> q) {
		keep(verifiedLogs, q);
		for (JSONObject o : orders.values()) {
			if (o.getString("orderNum").equals(q.get("orderNum"))) {
				if (!o.getString("verifyCode").equals(q.get("verifiedCode"))) return fail(2, "验证码错误");
				o.put("isVerification", 1);
				return ok();
			}
		}
		return fail(1, "订单不存在");
	}

	// ---------- 消息、公告 ----------

	JSONObject messageList(Map<String, String> q) {
		String mobile = nz(q.get("mobile"));
		Long who = tokens.get(q.get(TOKEN_NAME));
		JSONObject me = who == null ? null : workers.containsKey(who) ? workers.get(who) : subWorkers.get(who);
		if (me == null || !me.getString("mobile").equals(mobile)) return fail(1, "登录已失效，请重新登录");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : messages) {
			if (!m.getString("mobile").equals(mobile)) continue;
			JSONObject x = new JSONObject();
			x.put("id", m.get("id"));
			x.put("title", m.get("title"));
			x.put("content", m.get("content"));
			x.put("is_read", m.get("is_read"));
			x.put("push_time", fmt(m.getLongValue("push_time"), "yyyy-MM-dd HH:mm"));
			list.add(x);
		}
		list.sort((a, b) -> b.getString("push_time").compareTo(a.getString("push_time")));
		JSONObject r = ok();
		r.put("messageList", list);
		return r;
	}

	JSONObject messages(Map<String, String> q, boolean delete) {
		Long who = tokens.get(q.get(TOKEN_NAME));
		if (who == null) return fail(1, "登录已失效，请重新登录");
		JSONObject me = workers.containsKey(who) ? workers.get(who) : subWorkers.get(who);
		Set<String> ids = new HashSet<>();
		for (String s : nz(q.get("ids")).split("[,|]")) ids.add(s.trim());
		int n = 0;
		for (JSONObject m : new ArrayList<>(messages)) {
			if (!ids.contains(m.getString("id")) || !m.getString("mobile").equals(me.getString("mobile"))) continue;
			n++;
			if (delete) messages.remove(m);
			else m.put("is_read", 1);
		}
		return n == 0 ? fail(2, "消息不存在") : ok();
	}

	JSONObject broadcastList(Map<String, String> q) {
		String wid = nz(q.get("tWorkerId"));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject b : broadcasts) {
			JSONObject x = new JSONObject();
			x.put("id", b.get("id"));
			x.put("title", b.get("title"));
			x.put("content", b.get("content"));
			x.put("createTime", b.getString("createTime"));
			x.put("isRead", broadcastReads.contains(wid + ":" + b.get("id")) ? 1 : 0);
			list.add(x);
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(b.getString("createTime")), Long.parseLong(a.getString("createTime"))));
		JSONObject r = ok();
		r.put("broadcastContentList", list);
		return r;
	}

	/** the newest announcement this worker hasn't read; broadcastId -1 when there is none */
	JSONObject newBroadcast(Map<String, String> q) {
		JSONObject newest = null;
		for (JSONObject b : broadcasts) {
			if (broadcastReads.contains(nz(q.get("tWorkerId")) + ":" + b.get("id"))) continue;
			if (newest == null || b.getLongValue("createTime") > newest.getLongValue("createTime")) newest = b;
		}
		JSONObject r = ok();
		r.put("broadcastId", newest == null ? -1 : newest.getIntValue("id"));
		r.put("content", newest == null ? "" : newest.getString("content"));
		return r;
	}

	JSONObject readBroadcast(Map<String, String> q) {
		for (JSONObject b : broadcasts) {
			if (b.getString("id").equals(q.get("broadcastId"))) {
				broadcastReads.add(nz(q.get("tWorkerId")) + ":" + b.get("id"));
				return ok();
			}
		}
		return fail(1, "公告不存在");
	}

	/** the notices (SMS to customer, manager, worker) are kept, not sent */
	JSONObject notice(String p, Map<String, String> q) {
		for (String k : q.keySet()) {
			if (k.toLowerCase().endsWith("mobile") && !nz(q.get(k)).matches("1\\d{10}")) return fail(1, "手机号不正确");
		}
		JSONObject n = new JSONObject(new LinkedHashMap<String, Object>(q));
		n.remove(TOKEN_NAME);
		n.put("kind", p.substring(p.lastIndexOf('/') + 1));
		notices.add(n);
		return ok();
	}

	// ---------- 子账号、账单、其他 ----------

	JSONObject subWorkerList(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		if (!mayAct(q, wid)) return fail(1, "登录已失效，请重新登录");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject s : subWorkers.values()) {
			if (s.getLongValue("workerId") != wid) continue;
			JSONObject x = new JSONObject();
			x.put("id", s.get("id"));
			x.put("name", s.get("name"));
			x.put("mobile", s.get("mobile"));
			list.add(x);
		}
		JSONObject r = ok();
		r.put("subWorkers", list);
		return r;
	}

	JSONObject addSubWorker(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		if (!workers.containsKey(wid)) return fail(1, "账号不存在");
		String mobile = nz(q.get("subWorkerMobile"));
		if (nz(q.get("subWorkerName")).isEmpty()) return fail(2, "请填写姓名");
		if (!mobile.matches("1\\d{10}")) return fail(3, "手机号格式不正确");
		if (byMobile(mobile) != null) return fail(4, "该手机号已注册");
		for (JSONObject s : subWorkers.values()) if (s.getString("mobile").equals(mobile)) return fail(4, "该手机号已是子账号");
		JSONObject s = new JSONObject();
		s.put("id", 2000 + subWorkers.size() + 1);
		while (subWorkers.containsKey(s.getLongValue("id"))) s.put("id", s.getLongValue("id") + 1);
		s.put("workerId", wid);
		s.put("name", q.get("subWorkerName"));
		s.put("mobile", mobile);
		s.put("createTime", System.currentTimeMillis());
		subWorkers.put(s.getLongValue("id"), s);
		return ok();
	}

	List<JSONObject> finished(long wid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			if (o.getLongValue("workerId") == wid && o.getIntValue("workerOrderStatus") == 3) list.add(o);
		}
		return list;
	}

	JSONObject billMoney(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		if (!mayAct(q, wid)) return fail(1, "登录已失效，请重新登录");
		double[] sum = new double[2];
		for (JSONObject o : finished(wid)) {
			int m = monthsAgo(o.getLongValue("finishTime"));
			if (m == 0 || m == 1) sum[m] += o.getDoubleValue("money");
		}
		JSONObject money = new JSONObject();
		money.put("thisMouth", String.format("%.2f", sum[0]));
		money.put("lastMouth", String.format("%.2f", sum[1]));
		JSONObject r = ok();
		r.put("money", money);
		return r;
	}

	/** type 1 last month, 2 this month: one entry per finished order */
	JSONObject billList(Map<String, String> q) {
		long wid = lng(q.get("workerId"));
		if (!mayAct(q, wid)) return fail(1, "登录已失效，请重新登录");
		int month = "1".equals(q.get("type")) ? 1 : 0;
		List<JSONObject> done = finished(wid);
		done.sort((a, b) -> Long.compare(b.getLongValue("finishTime"), a.getLongValue("finishTime")));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : done) {
			if (monthsAgo(o.getLongValue("finishTime")) != month) continue;
			JSONObject x = new JSONObject();
			x.put("weekDay", fmt(o.getLongValue("finishTime"), "EEEE"));
			x.put("dateStr", fmt(o.getLongValue("finishTime"), "yyyy-MM-dd"));
			x.put("sonOrder", o.getBooleanValue("sonOrder"));
			x.put("transferDesc", "咕咕管家转账");
			x.put("salary", String.format("%.2f", o.getDoubleValue("money")));
			x.put("tOrderId", o.getIntValue("orderId"));
			list.add(x);
		}
		JSONObject r = ok();
		r.put("accountList", list);
		return r;
	}

	JSONObject weather(Map<String, String> q) {
		String city = nz(q.get("city")).replace("市", "");
		JSONObject all = seed.getJSONObject("weather");
		JSONObject w = null;
		for (String name : all.keySet()) if (!city.isEmpty() && (city.contains(name) || name.contains(city))) w = all.getJSONObject(name);
		if (w == null) return fail(1, "暂无该城市天气");
		JSONObject today = new JSONObject();
		today.put("date", fmt(System.currentTimeMillis(), "yyyy-MM-dd"));
		today.put("type", w.getString("type"));
		today.put("lowtemp", w.getIntValue("lowtemp") + "℃");
		today.put("hightemp", w.getIntValue("hightemp") + "℃");
		today.put("fengli", w.getString("fengli"));
		JSONObject data = new JSONObject();
		data.put("today", today);
		JSONObject info = new JSONObject();
		info.put("retData", data);
		JSONObject r = ok();
		r.put("weatherInfo", info);
		return r;
	}

	JSONObject videos() {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : seed.getJSONArray("videos")) {
			JSONObject v = new JSONObject();
			v.put("title", ((JSONObject) o).getString("title"));
			v.put("src", ((JSONObject) o).getString("src"));
			list.add(v);
		}
		JSONObject r = ok();
		r.put("vList", list);
		return r;
	}

	JSONObject keep(List<JSONObject> log, Map<String, String> q) {
		JSONObject e = new JSONObject(new LinkedHashMap<String, Object>(q));
		e.remove(TOKEN_NAME);
		e.put("time", System.currentTimeMillis());
		log.add(e);
		return ok();
	}

	// ---------- 上传的图片 ----------

	JSONObject upload(Map<String, String> q, byte[] body, String ct) {
		Long who = tokens.get(q.get(TOKEN_NAME));
		if (who == null) return fail(1, "登录已失效，请重新登录");
		byte[] data = fileOf(body, ct);
		if (data.length == 0) return fail(2, "文件为空");
		int id = num(q.get("id"));
		String type = nz(q.get("type"));
		String url = "/upload/" + id + "/" + type.replaceAll("\\W", "") + "/" + (++nextId) + ".jpg";
		if (id == AVATAR_ID && workers.containsKey(lng(type))) {
			workers.get(lng(type)).put("iconFilePath", url);
		} else {
			JSONObject o = orders.get(id);
			if (o == null) return fail(3, "订单不存在");
			JSONObject p = new JSONObject();
			p.put("id", nextId);
			p.put("type", type);
			p.put("url", url);
			o.getJSONArray("photos").add(p);
		}
		files.put(url, data);
		JSONObject r = ok();
		r.put("file_url", url);
		return r;
	}

	JSONObject deletePhoto(Map<String, String> q) {
		if (!tokens.containsKey(q.get(TOKEN_NAME))) return fail(1, "登录已失效，请重新登录");
		JSONObject o = orders.get(num(q.get("id")));
		if (o == null) return fail(2, "订单不存在");
		String img = nz(q.get("iconUrl"));
		for (Object x : o.getJSONArray("photos")) {
			JSONObject p = (JSONObject) x;
			if (p.getString("id").equals(img) || p.getString("url").equals(img)) {
				o.getJSONArray("photos").remove(p);
				files.remove(p.getString("url"));
				return ok();
			}
		}
		return fail(3, "图片不存在");
	}

	/** the file in a multipart/form-data body (its first part with a filename), else the raw body */
	static byte[] fileOf(byte[] body, String ct) {
		if (ct == null || !ct.startsWith("multipart/form-data") || !ct.contains("boundary=")) return body;
		byte[] sep = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String s = new String(sep, StandardCharsets.ISO_8859_1);
		for (int at = text.indexOf(s); at >= 0; at = text.indexOf(s, at + s.length())) {
			int head = text.indexOf("\r\n\r\n", at);
			int end = text.indexOf("\r\n" + s, head);
			if (head < 0 || end < 0) break;
			if (text.substring(at, head).contains("filename=")) {
				return text.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return new byte[0];
	}

	// ---------- 银行卡校验与银行图标（HTTPS） ----------

	/** Luhn check and the bank from the BIN table; validated only when both hold */
	JSONObject cardCheck(String cardNo) {
		String no = nz(cardNo);
		String bin = null;
		for (String k : seed.getJSONObject("bankBins").keySet()) {
			if (no.startsWith(k) && (bin == null || k.length() > bin.length())) bin = k;
		}
		String bank = bin == null ? null : seed.getJSONObject("bankBins").getString(bin);
		boolean ok = no.matches("\\d{16,19}") && luhn(no) && bank != null;
		// Alipay's card check also answers with fields such as cardType, key, messages and stat;
		// this reply carries only validated, plus bank when the check holds.
		JSONObject r = new JSONObject();
		r.put("validated", ok);
		if (ok) r.put("bank", bank);
		return r;
	}

	static boolean luhn(String no) {
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return sum % 10 == 0;
	}

	static Color bankColour(String bank) {
		// Alipay's combo.png returns each bank's own logo; here a bank gets a flat colour whose
		// hue is the low byte of its code's hash.
		return Color.getHSBColor((nz(bank).hashCode() & 0xff) / 255f, 0.6f, 0.8f);
	}

	/** a plain 48×48 square of one colour */
	static byte[] png(Color c) {
		try {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------- 工具 ----------

	String token(long id) {
		String t = TOKEN_NAME + "=" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(t.substring(TOKEN_NAME.length() + 1), id);
		return t;
	}

	/** whether the request's token belongs to that worker or to one of its sub-workers */
	boolean mayAct(Map<String, String> q, long workerId) {
		Long who = tokens.get(q.get(TOKEN_NAME));
		if (who == null) return false;
		JSONObject s = subWorkers.get(who);
		return who == workerId || (s != null && s.getLongValue("workerId") == workerId);
	}

	/** whether the id is the order's worker or the sub-worker it is handed to */
	static boolean worksOn(JSONObject o, long id) {
		return id != 0 && (o.getLongValue("workerId") == id || o.getLongValue("subWorkerId") == id);
	}

	JSONObject byMobile(String mobile) {
		for (JSONObject w : workers.values()) if (w.getString("mobile").equals(mobile)) return w;
		return null;
	}

	int unread(String mobile) {
		int n = 0;
		for (JSONObject m : messages) if (m.getString("mobile").equals(mobile) && m.getIntValue("is_read") == 0) n++;
		return n;
	}

	static JSONObject ok() {
		JSONObject r = new JSONObject();
		r.put("status", 0);
		return r;
	}

	static JSONObject fail(int status, String desc) {
		JSONObject r = new JSONObject();
		r.put("status", status);
		r.put("errorDescription", desc);
		return r;
	}

	/** seed times 'days-from-today HH:mm' to epoch millis */
	static JSONObject times(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(new LinkedHashMap<>(o));
		for (String k : keys) r.put(k, r.containsKey(k) ? time(r.getString(k)) : 0L);
		return r;
	}

	/** 'days-from-today HH:mm', epoch millis, or yyyy-MM-dd HH:mm (any separators) */
	static long time(String s) {
		s = nz(s).trim();
		try {
			if (s.matches("-?\\d+ \\d\\d:\\d\\d")) {
				String[] p = s.split("[ :]");
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0]));
				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[1]));
				c.set(Calendar.MINUTE, Integer.parseInt(p[2]));
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				return c.getTimeInMillis();
			}
			if (s.matches("\\d{10,}")) return Long.parseLong(s);
			String d = s.replaceAll("\\D", "");
			if (d.length() >= 12) return new SimpleDateFormat("yyyyMMddHHmm").parse(d.substring(0, 12)).getTime();
			if (d.length() == 8) return new SimpleDateFormat("yyyyMMdd").parse(d).getTime();
		} catch (Exception ignored) {
		}
		return 0;
	}

	static String fmt(long ms, String pattern) {
		return ms <= 0 ? "" : new SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new Date(ms));
	}

	static int dayDiff(long ms) {
		Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
		b.setTimeInMillis(ms);
		long da = a.get(Calendar.YEAR) * 400L + a.get(Calendar.DAY_OF_YEAR);
		long db = b.get(Calendar.YEAR) * 400L + b.get(Calendar.DAY_OF_YEAR);
		return (int) (db - da);
	}

	static int monthsAgo(long ms) {
		Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
		b.setTimeInMillis(ms);
		return (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
	}

	static int[] ints(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		int[] r = new int[a == null ? 0 : a.size()];
		for (int i = 0; i < r.length; i++) r[i] = a.getIntValue(i);
		return r;
	}

	static JSONArray ids(String list) {
		JSONArray r = new JSONArray();
		for (String s : nz(list).split("\\|")) if (s.trim().matches("\\d+")) r.add(Integer.parseInt(s.trim()));
		return r;
	}

	static Map<String, String> params(String raw) {
		Map<String, String> q = new TreeMap<>();
		for (String pair : nz(raw).split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception ignored) {
			}
			q.put(k, v);
		}
		return q;
	}

	static String nz(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(nz(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long lng(String s) {
		try {
			return Long.parseLong(nz(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
