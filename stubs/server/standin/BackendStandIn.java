// Stand-in for the app's backend server (SOAP /services/impl, Hessian /remoting/itf, /upload files, /jwt):
// runs in-process for tests and local runs, keeps its state in memory, seeded from /seed.json.
package standin;

import com.caucho.hessian.io.ContextSerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalor.android.common.util.Des3;
import com.jalsalor.android.common.util.LogicUtils;
import com.jalsalor.android.common.util.ZIPUtil;
import com.jalsalor.wojingtong.hessian.InterfaceWJT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Node;

/**
 * 后台替身：BackendStandIn.start() 在127.0.0.1的空闲端口上启动（已启动则直接返回），并把
 * wjmt.server / wjmt.server2 / wjmt.server6003 指向它；stop() 后再 start() 仍用同一端口、同一份数据。
 */
public class BackendStandIn {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** 202 每条专题的字段，按客户端读取的顺序 */
	private static final String[] SUBJECT_FIELDS = {"FID", "FNAME", "FLOGO_IMG", "FCODE", "FSTATUS", "FPUB_DATE",
			"FSOURCE", "FLAST_TIME", "FTITLE", "FREQHTMLURL", "FREQTYPE", "COMMENTCOUNT", "FEXAM1", "FEXAM2", "FEXAM3",
			"FEXAM4", "FEXAM5", "FEXAM6", "FEXAM7", "FEXAM8", "FEXAM9", "FEXAM10", "FCLASS_CODE"};
	private static BackendStandIn instance;
	/**
	 * Under Robolectric hessian's classes come from the test's class loader, but hessian also reads
	 * its serializer lists through each parent loader, whose own copies of those classes don't match.
	 * The context it caches for every loader of the chain reads them through the test's loader.
	 */
	private static final ContextSerializerFactory HESSIAN_CONTEXT = new ContextSerializerFactory(null, BackendStandIn.class.getClassLoader());

	static {
		Map<ClassLoader, SoftReference<ContextSerializerFactory>> contexts =
				ReflectionHelpers.getStaticField(ContextSerializerFactory.class, "_contextRefMap");
		synchronized (contexts) {
			for (ClassLoader l = BackendStandIn.class.getClassLoader(); ; l = l.getParent()) {
				contexts.put(l, new SoftReference<>(HESSIAN_CONTEXT));
				if (l == null) {
					break;
				}
			}
		}
	}

	final JsonObject seed;
	final List<JsonObject> subjects = new ArrayList<>();
	/** /upload/ 下的文件：名称 → 内容 */
	final Map<String, byte[]> files = new HashMap<>();
	/** 手机号 → 替身发出的短信验证码 */
	private final Map<String, String> smsCodes = new HashMap<>();
	private final java.util.Random random = new java.util.Random();
	/** 设备UUID → APPID */
	private final Map<String, String> appIds = new LinkedHashMap<>();
	/** APPID → (bindType|bindCode → 绑定记录) */
	final Map<String, Map<String, JsonObject>> bindings = new HashMap<>();
	/** accessCode → 访问次数 */
	private final Map<String, Integer> visits = new HashMap<>();
	final Map<String, Function<JsonObject, JsonObject>> handlers = new HashMap<>();
	private Accounts accounts;
	private HttpServer server;
	private int port;

	public static synchronized BackendStandIn start() {
		if (instance == null) {
			instance = new BackendStandIn();
		}
		if (instance.server == null) {
			instance.listen();
		}
		return instance;
	}

	/** 停止监听（数据保留）；不占用实例锁，以免与正在应答的请求互等 */
	public void stop() {
		synchronized (BackendStandIn.class) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return port;
	}

	public String base() {
		return "http://127.0.0.1:" + port;
	}

	// ---- 供测试查看的状态 ----

	public synchronized String appIdOf(String uuid) {
		return appIds.get(uuid);
	}

	/** 该设备的绑定记录（bindType, bindCode, bindName, userCode, userType, status） */
	public synchronized List<Map<String, String>> bindingsOf(String appId) {
		List<Map<String, String>> list = new ArrayList<>();
		for (JsonObject b : bindings.getOrDefault(appId, new HashMap<>()).values()) {
			Map<String, String> m = new LinkedHashMap<>();
			b.keySet().forEach(k -> m.put(k, s(b, k)));
			list.add(m);
		}
		return list;
	}

	public synchronized int visits(String accessCode) {
		return visits.getOrDefault(accessCode, 0);
	}

	/** 发布新版本：106 之后给出的版本号 */
	public synchronized void appVersion(int versionCode) {
		seed.getAsJsonObject("appVersion").addProperty("versionCode", String.valueOf(versionCode));
	}

	/** 启动广告的UpdateCmd："2"让客户端启动时先检查版本 */
	public synchronized void advertUpdateCmd(String cmd) {
		JsonArray ads = seed.getAsJsonArray("adverts");
		ads.get(ads.size() - 1).getAsJsonObject().addProperty("UpdateCmd", cmd);
	}

	public Accounts accounts() {
		return accounts;
	}

	/** 替身最近发给该手机号的短信验证码，没有则为null */
	public synchronized String smsCodeOf(String mobile) {
		return smsCodes.get(mobile);
	}

	// ---- 各业务共用 ----

	/** 给手机号发一个新的6位短信验证码（替身只记下它） */
	String issueCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		return code;
	}

	/** 验证码是否为替身发给该手机号的那个 */
	boolean checkCode(String mobile, String code) {
		return !code.isEmpty() && code.equals(smsCodes.get(mobile));
	}

	// ---- 数据与接口 ----

	private BackendStandIn() {
		seed = JsonParser.parseReader(new InputStreamReader(
				BackendStandIn.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("images")) {
			files.put(e.getAsString(), png(e.getAsString()));
		}
		// 106 给出的更新包
		String update = s(seed.getAsJsonObject("appVersion"), "url");
		files.put(update.substring(update.lastIndexOf('/') + 1), "测试更新包".getBytes(StandardCharsets.UTF_8));
		for (JsonElement e : seed.getAsJsonArray("subjects")) {
			JsonObject src = e.getAsJsonObject(), row = new JsonObject();
			String page = "news_" + s(src, "FID") + ".html";
			for (String f : SUBJECT_FIELDS) {
				row.addProperty(f, src.has(f) ? s(src, f) : f.equals("FSTATUS") ? "1" : f.equals("COMMENTCOUNT") ? "0"
						: f.equals("FREQHTMLURL") || f.equals("FEXAM10") ? "{SERVER}/upload/" + page : "");
			}
			subjects.add(row);
			files.put(page, ("<html><head><meta charset=\"utf-8\"><title>" + s(row, "FNAME") + "</title></head><body><h3>"
					+ s(row, "FNAME") + "</h3><p>" + s(row, "FTITLE") + "</p><p>" + s(row, "FSOURCE") + " "
					+ s(row, "FPUB_DATE") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		}

		// 101 设备注册：同一UUID总是同一个APPID
		handlers.put("101", r -> ok(row("APPID", appIds.computeIfAbsent(s(r, "UUID"), u -> {
			String id = String.valueOf(100001 + appIds.size());
			bindings.put(id, new LinkedHashMap<>());
			return id;
		}))));
		// 115 页面访问计数
		handlers.put("115", r -> {
			visits.merge(s(r, "accessCode"), 1, Integer::sum);
			return ok(new JsonArray());
		});
		// 100 启动广告：flag "0" 表示有广告
		handlers.put("100", r -> {
			JsonArray ads = seed.getAsJsonArray("adverts");
			return ads.size() == 0 ? reply("1", "暂无广告", new JsonArray()) : reply("0", "有广告", one(ads.get(ads.size() - 1)));
		});
		// 106 版本检查（客户端把整数版本号放在VersionName里）
		handlers.put("106", r -> {
			JsonObject v = seed.getAsJsonObject("appVersion");
			return Integer.parseInt(s(v, "versionCode")) > Integer.parseInt(s(r, "VersionName"))
					? ok(row("url", s(v, "url"))) : fail("已是最新版本");
		});
		// 103 绑定 / 104 解除绑定，按设备保存
		handlers.put("103", r -> {
			Map<String, JsonObject> m = bindings.get(s(r, "APPID"));
			if (m == null) {
				return fail("设备未注册");
			}
			// 驾驶证(107: jszh^dabh)和机动车(108: hpzl^hphm^fdjh^clsbdh)要与交管记录相符
			String type = s(r, "bindType");
			String[] p = s(r, "bindCode").split("\\^");
			if ("107".equals(type) && (p.length != 2 || accounts.licence(p[0], p[1]) == null)) {
				return fail("没有查询到该驾驶证，请核对驾驶证号和档案编号");
			}
			if ("108".equals(type) && accounts.vehicleOf(s(r, "bindCode")) == null) {
				return fail("没有查询到该机动车，请核对号牌、发动机号和车架号");
			}
			JsonObject b = new JsonObject();
			for (String k : new String[] {"bindType", "bindCode", "bindName", "userCode", "userType"}) {
				b.addProperty(k, s(r, k));
			}
			b.addProperty("status", "1");
			m.put(s(r, "bindType") + "|" + s(r, "bindCode"), b);
			return reply("1", "绑定成功", new JsonArray());
		});
		handlers.put("104", r -> {
			String type = s(r, "bindType"), code = s(r, "bindCode");
			boolean removed = bindings.getOrDefault(s(r, "APPID"), new HashMap<>()).values().removeIf(b ->
					type.equals(s(b, "bindType")) && (code.equals(s(b, "bindCode"))
							|| type.equals("108") && code.equals(plate(s(b, "bindCode")))));
			return removed ? reply("1", "解除绑定成功", new JsonArray()) : fail("没有找到该绑定");
		});
		// 406 天气
		handlers.put("406", r -> ok(one(seed.get("weather"))));
		// 315 交通事件
		handlers.put("315", r -> {
			JsonArray events = seed.getAsJsonArray("events");
			return events.size() == 0 ? fail("暂无交通事件") : ok(events);
		});
		// INDEX 首页统计：各业务的记录还没有保存在替身中，先用种子计数
		handlers.put("INDEX", r -> {
			JsonObject row = new JsonObject();
			row.add("statdata", seed.getAsJsonObject("stat"));
			return ok(one(row));
		});
		// 202 某栏目（及其下级栏目，如GUIDE下的GUIDE.01）在lastTime之后更新的专题，按更新时间先后，最多NUM条
		handlers.put("202", r -> {
			String cls = s(r, "classCode"), last = s(r, "lastTime");
			JsonArray out = new JsonArray();
			subjects.stream().filter(x -> (cls.equals(s(x, "FCLASS_CODE")) || s(x, "FCLASS_CODE").startsWith(cls + "."))
					&& s(x, "FLAST_TIME").compareTo(last) > 0)
					.sorted(Comparator.comparing(x -> s(x, "FLAST_TIME"))).limit(Integer.parseInt(s(r, "NUM")))
					.forEach(out::add);
			return out.size() == 0 ? fail("没有新的内容") : ok(out);
		});
		// V4_GET_DITDATA 代码表，按page/pagesize分页
		handlers.put("V4_GET_DITDATA", r -> {
			int page = Integer.parseInt(s(r, "page")), size = Integer.parseInt(s(r, "pagesize"));
			JsonArray all = seed.getAsJsonArray("dicts"), out = new JsonArray();
			for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
				out.add(all.get(i));
			}
			return out.size() == 0 ? fail("没有更多数据") : ok(out);
		});
		areas();
	}

	private void areas() {
		// 407 / 409 发短信验证码（动态密码），360 校验
		handlers.put("407", r -> {
			issueCode(s(r, "mobile"));
			return reply("1", "验证码已发送", new JsonArray());
		});
		handlers.put("409", r -> {
			issueCode(s(r, "mobile"));
			return reply("1", "动态密码已发送", new JsonArray());
		});
		handlers.put("360", r -> checkCode(s(r, "mobile"), s(r, "randCode")) ? reply("1", "验证通过", new JsonArray())
				: reply("-1", "验证码错误", new JsonArray()));
		accounts = Accounts.install(this);
		Content.install(this);
		Traffic.install(this);
		TrafficPay.install(this);
		TrafficForms.install(this);
		Maps.install(this);
		Churujing.install(this);
		Huzheng.install(this);
		Inspection.install(this);
		Accident.install(this);
	}

	/** 按MethodCode应答一次请求，返回JSON文本 */
	private synchronized String answer(JsonObject req) {
		Function<JsonObject, JsonObject> h = handlers.get(s(req, "MethodCode"));
		JsonObject reply = h == null ? fail("不支持的接口：" + s(req, "MethodCode")) : h.apply(req);
		return GSON.toJson(reply).replace("{SERVER}", base());
	}

	static JsonObject reply(String flag, String msg, JsonArray result) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", flag);
		o.addProperty("flagmsg", msg);
		o.add("result", result);
		return o;
	}

	static JsonObject ok(JsonArray result) {
		return reply("1", "成功", result);
	}

	static JsonObject fail(String msg) {
		return reply("0", msg, new JsonArray());
	}

	static JsonArray one(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	static JsonArray row(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return one(o);
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** 机动车绑定码 hpzl^hphm^fdjh^clsbdh 中的号牌 */
	static String plate(String bindCode) {
		String[] p = bindCode.split("\\^");
		return p.length > 1 ? p[1] : bindCode;
	}

	static byte[] png(String name) {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 80; y++) {
			for (int x = 0; x < 120; x++) {
				img.setRGB(x, y, name.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", bos);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bos.toByteArray();
	}

	// ---- HTTP ----

	private void listen() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		port = server.getAddress().getPort();
		server.createContext("/services/impl", this::soap);
		server.createContext("/remoting/itf", this::hessian);
		server.createContext("/upload/", this::upload);
		server.createContext("/servlet/AppPicUpLoad", ex -> Inspection.upload(this, ex));
		server.createContext("/guide/", this::upload);
		server.createContext("/jwt", ex -> send(ex, 200, "text/plain;charset=utf-8", "ok".getBytes()));
		server.start();
		System.setProperty("wjmt.server", base());
		System.setProperty("wjmt.server2", base());
		System.setProperty("wjmt.server6003", base());
	}

	/** SOAP 1.1：Body中的args（Des3密文JSON）→ 应答 return = Des3(gzip(JSON)) */
	private void soap(HttpExchange ex) throws IOException {
		String xml;
		int code = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(ex.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Node call = body.getFirstChild();
			while (call.getNodeType() != Node.ELEMENT_NODE) {
				call = call.getNextSibling();
			}
			String args = body.getElementsByTagNameNS("*", "args").item(0).getTextContent();
			String json = answer(JsonParser.parseString(Des3.decode(args)).getAsJsonObject());
			String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
			xml = "<ns2:" + call.getLocalName() + "Response xmlns:ns2=\"" + ns + "\"><return>"
					+ Des3.encode(ZIPUtil.compress(json)) + "</return></ns2:" + call.getLocalName() + "Response>";
		} catch (Exception e) {
			code = 500;
			xml = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ String.valueOf(e).replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>";
		}
		send(ex, code, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body>" + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	/** Hessian：InterfaceWJT.request(Object[][]) → 明文JSON */
	private void hessian(HttpExchange ex) throws IOException {
		InterfaceWJT service = params -> answer(GSON.toJsonTree(LogicUtils.array2Map(params)).getAsJsonObject());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new HessianSkeleton(service, InterfaceWJT.class).invoke(ex.getRequestBody(), out);
		} catch (Exception e) {
			send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "x-application/hessian", out.toByteArray());
	}

	private void upload(HttpExchange ex) throws IOException {
		// /upload/名称 在 files 中为“名称”，/guide/名称 为“guide/名称”
		String path = ex.getRequestURI().getPath(), name = path.startsWith("/upload/") ? path.substring(8) : path.substring(1);
		byte[] data;
		synchronized (this) {
			data = files.get(name);
		}
		if (data == null) {
			send(ex, 404, "text/plain;charset=utf-8", ("没有文件：" + name).getBytes(StandardCharsets.UTF_8));
		} else {
			// 图片也按字节流发送：客户端把 URL.getContent() 当作 InputStream，JVM 对 image/* 给出的是图像源
			send(ex, 200, name.endsWith(".html") || name.endsWith(".jsp") ? "text/html;charset=utf-8" : "application/octet-stream", data);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
