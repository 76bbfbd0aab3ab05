// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;
import static standin.BackendStandIn.one;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalor.android.common.util.Des3;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** 后台替身：年审预约、新车号牌预约、案件查询 */
public final class Inspection {
	private static Inspection state;

	private final BackendStandIn b;
	private final JsonObject seed;
	/** 年审预约（NS007）与新车号牌预约（106），按提交先后 */
	private final List<JsonObject> bookings = new ArrayList<>();
	private final List<JsonObject> plateBookings = new ArrayList<>();
	/** 替身代发的短信：{sjhm, text} */
	private final List<Map<String, String>> messages = new ArrayList<>();
	/** 回执号 → 首次查询时间 */
	private final Map<String, String> caseQueries = new HashMap<>();

	private Inspection(BackendStandIn b) {
		this.b = b;
		this.seed = b.seed.getAsJsonObject("inspection");
		seed.getAsJsonArray("bookings").forEach(e -> bookings.add(e.getAsJsonObject().deepCopy()));
	}

	static void install(BackendStandIn b) {
		Inspection in = state = new Inspection(b);
		for (String page : new String[] {"nsyy/NSYY.html", "html/hj/v4/xcsp.html", "html/hj/v4/asjcx.html"}) {
			b.files.put(page, ("<html><head><meta charset=\"utf-8\"></head><body>" + s(in.seed.getAsJsonObject("pages"), page)
					+ "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		b.handlers.put("NS001", r -> ok(in.dates("yyrq")));
		b.handlers.put("NS003", in::stations);
		b.handlers.put("NS004", in::slots);
		b.handlers.put("NS005", in::checkVehicle);
		b.handlers.put("NS007", in::book);
		b.handlers.put("NS006", r -> {
			JsonObject x = in.booking(r);
			return x == null ? fail("预约流水号或预约密码不正确") : ok(one(in.detail(x)));
		});
		b.handlers.put("NS008", r -> {
			JsonObject x = in.booking(r);
			if (x == null) {
				return fail("预约流水号或预约密码不正确");
			}
			if (!s(x, "yyzt").equals("0") && !s(x, "yyzt").equals("1")) {
				return fail("该预约不能取消");
			}
			x.addProperty("yyzt", "2");
			return reply("1", "取消成功", new JsonArray());
		});
		b.handlers.put("NS009", in::sendSerial);
		b.handlers.put("V4_VEH", r -> switch (s(r, "MethodNumber")) {
			case "100" -> ok(in.dates("yyrq"));
			case "102" -> in.branches(r);
			case "103" -> in.plateSlots(r);
			case "104" -> in.newCar(r) == null ? fail("没有找到该新车的登记信息") : obj(in.owner(in.newCar(r)));
			case "105" -> in.plateBookingsOf(r);
			case "107" -> in.cancelPlate(r);
			default -> fail("不支持的业务：" + s(r, "MethodNumber"));
		});
		b.handlers.put("V4_VEH_CODE", r -> {
			b.issueCode(s(r, "fphoneNumer"));
			return reply("1", "验证码已发送", new JsonArray());
		});
		b.handlers.put("V4_VEH_CHECK", r -> !b.checkCode(s(r, "fphoneNumer"), s(r, "fvcode")) ? fail("验证码错误")
				: in.newCar(r) == null ? fail("没有找到该新车的登记信息") : reply("1", "验证通过", new JsonArray()));
		b.handlers.put("V4_BS_AJCX", in::caseStatus);
	}

	// ---- 供测试查看的状态 ----

	public static Inspection get() {
		return state;
	}

	/** 年审预约记录（yylsh, yymm, hphm, yyzt, zddh, yyrq, sjdxh …） */
	public synchronized List<Map<String, String>> bookings() {
		return plain(bookings);
	}

	/** 新车号牌预约记录（yylsh, zbbh, lshp, yyzt, fsbh, yyrq, xctyzp, jqxzp …） */
	public synchronized List<Map<String, String>> plateBookings() {
		return plain(plateBookings);
	}

	/** 替身代发的短信（sjhm, text） */
	public synchronized List<Map<String, String>> messages() {
		return new ArrayList<>(messages);
	}

	/** /upload/ 下保存的文件内容 */
	public byte[] file(String name) {
		synchronized (b) {
			return b.files.get(name);
		}
	}

	private static List<Map<String, String>> plain(List<JsonObject> rows) {
		List<Map<String, String>> out = new ArrayList<>();
		for (JsonObject o : rows) {
			Map<String, String> m = new HashMap<>();
			o.keySet().forEach(k -> m.put(k, s(o, k)));
			out.add(m);
		}
		return out;
	}

	// ---- 年审预约 ----

	/** 可预约日期：明天起七天 */
	private JsonArray dates(String key) {
		JsonArray out = new JsonArray();
		for (int i = 1; i <= 7; i++) {
			JsonObject o = new JsonObject();
			o.addProperty(key, LocalDate.now().plusDays(i).toString());
			out.add(o);
		}
		return out;
	}

	private JsonArray rows(String name) {
		return seed.getAsJsonArray(name);
	}

	private JsonObject find(String name, Predicate<JsonObject> p) {
		for (JsonElement e : rows(name)) {
			if (p.test(e.getAsJsonObject())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 条件为空时不过滤；站点的 cllx/hpzl 列出它受理的代码 */
	private static boolean serves(JsonObject site, JsonObject r, String key) {
		return s(r, key).isEmpty() || List.of(s(site, key).split(",")).contains(s(r, key));
	}

	private JsonObject stations(JsonObject r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows("stations")) {
			JsonObject site = e.getAsJsonObject();
			if (serves(site, r, "cllx") && serves(site, r, "hpzl")) {
				JsonObject o = site.deepCopy();
				o.addProperty("sykyzsmc", s(r, "yyrq").isEmpty() ? "充足" : level(left(site, s(r, "yyrq"), null), 20));
				out.add(o);
			}
		}
		return out.size() == 0 ? fail("没有可预约的检测站") : ok(out);
	}

	/** 某站某日（某时段）剩余名额 */
	private int left(JsonObject site, String yyrq, JsonObject slot) {
		int total = 0;
		for (JsonElement e : rows("slots")) {
			if (slot == null || slot == e) {
				total += Integer.parseInt(s(e.getAsJsonObject(), "yyys"));
			}
		}
		long used = bookings.stream().filter(x -> s(x, "zddh").equals(s(site, "zddh")) && s(x, "yyrq").equals(yyrq)
				&& !s(x, "yyzt").equals("2") && (slot == null || s(x, "sjdxh").equals(s(slot, "xh")))).count();
		return (int) (total - used);
	}

	private static String level(int left, int of) {
		return left <= 0 ? "约满" : left * 4 <= of ? "紧张" : "充足";
	}

	private JsonObject slots(JsonObject r) {
		JsonObject site = find("stations", x -> s(x, "zddh").equals(s(r, "zddh")));
		if (site == null) {
			return fail("没有该检测站");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : rows("slots")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			int left = left(site, s(r, "yyrq"), e.getAsJsonObject());
			o.addProperty("yyrq", s(r, "yyrq"));
			o.addProperty("zddh", s(r, "zddh"));
			o.addProperty("kyzs", s(o, "yyys"));
			o.addProperty("kyys", String.valueOf(left));
			o.addProperty("sfkyy", left > 0 ? "1" : "0");
			o.addProperty("kyysmc", level(left, Integer.parseInt(s(o, "yyys"))));
			out.add(o);
		}
		return ok(out);
	}

	/** NS005：动态密码须是替身发给该手机号的；jcbz 用客户端的校验代码 */
	private JsonObject checkVehicle(JsonObject r) {
		String mobile = s(r, "mobile");
		if (!b.checkCode(mobile, s(r, "randcode"))) {
			return fail("动态密码错误");
		}
		JsonObject car = find("vehicles", x -> s(x, "hphm").equals(s(r, "hphm")));
		String jcbz = car == null ? "4" : !s(car, "hpzl").equals(s(r, "hpzl")) ? "3"
				: !s(car, "fdjh").equals(s(r, "fdjh")) ? "5" : !s(car, "sfzmhm").endsWith(s(r, "sfzmhm")) ? "6"
				: bookings.stream().anyMatch(x -> s(x, "hphm").equals(s(r, "hphm")) && s(x, "yyzt").equals("0")) ? "11" : "1";
		JsonObject o = new JsonObject();
		o.addProperty("jcbz", jcbz);
		return obj(o);
	}

	private JsonObject book(JsonObject r) {
		JsonObject site = find("stations", x -> s(x, "zddh").equals(s(r, "zddh")));
		JsonObject slot = find("slots", x -> s(x, "xh").equals(s(r, "sjdxh")));
		if (site == null || slot == null || find("vehicles", x -> s(x, "hphm").equals(s(r, "hphm"))) == null) {
			return fail("预约信息不完整");
		}
		if (left(site, s(r, "yyrq"), slot) <= 0) {
			return fail("该时段已约满");
		}
		JsonObject x = new JsonObject();
		for (String k : new String[] {"hphm", "cllx", "hpzl", "clxz", "qdlx", "rylb", "fdjh", "sjhm", "ydnslsh", "yyrq", "zddh",
				"sjdxh"}) {
			x.addProperty(k, s(r, k));
		}
		x.addProperty("yylsh", "NS" + s(r, "yyrq").replace("-", "") + String.format("%04d", bookings.size() + 1));
		x.addProperty("yymm", String.format("%06d", new java.util.Random().nextInt(1000000)));
		x.addProperty("yyzt", "0");
		bookings.add(x);
		JsonObject o = new JsonObject();
		for (String k : new String[] {"yylsh", "yymm", "hphm"}) {
			o.addProperty(k, s(x, k));
		}
		return reply("1", "预约成功", one(o));
	}

	private JsonObject booking(JsonObject r) {
		return bookings.stream().filter(x -> s(x, "yylsh").equals(s(r, "yylsh")) && s(x, "yymm").equals(s(r, "yymm")))
				.findFirst().orElse(null);
	}

	/** NS006 的一条：车辆类型、车牌颜色都用号牌种类代码 */
	private JsonObject detail(JsonObject x) {
		JsonObject site = find("stations", z -> s(z, "zddh").equals(s(x, "zddh")));
		JsonObject slot = find("slots", z -> s(z, "xh").equals(s(x, "sjdxh")));
		JsonObject o = new JsonObject();
		for (String k : new String[] {"yylsh", "yyzt", "hphm", "qdlx", "sjhm", "clxz", "yyrq", "hpzl", "zddh"}) {
			o.addProperty(k, s(x, k));
		}
		o.addProperty("cllx", s(x, "hpzl"));
		o.addProperty("cpys", s(x, "hpzl"));
		o.addProperty("rlzl", s(x, "rylb"));
		o.addProperty("ydlsh", s(x, "ydnslsh"));
		o.addProperty("jczmc", s(site, "zdmc"));
		o.addProperty("jczdz", s(site, "zddz"));
		o.addProperty("yysj", s(slot, "sjd"));
		return o;
	}

	private JsonObject sendSerial(JsonObject r) {
		List<JsonObject> mine = bookings.stream().filter(x -> s(x, "hphm").equals(s(r, "hphm"))
				&& s(x, "hpzl").equals(s(r, "hpzl")) && s(x, "sjhm").equals(s(r, "sjhm"))).toList();
		if (mine.isEmpty()) {
			return fail("没有找到该车辆的预约记录");
		}
		JsonObject x = mine.get(mine.size() - 1);
		messages.add(Map.of("sjhm", s(r, "sjhm"), "text", "您的年审预约流水号为" + s(x, "yylsh") + "，预约密码为" + s(x, "yymm")));
		return reply("1", "已发送", new JsonArray());
	}

	// ---- 新车号牌预约 ----

	private JsonObject newCar(JsonObject r) {
		return find("newCars", x -> s(x, "zbbh").equals(s(r, "zbbh")) && s(x, "sfzmhm").equals(s(r, "sfzmhm"))
				&& s(x, "lshphm").equals(s(r, "lshphm")) && s(x, "fdjh").equals(s(r, "fdjh")));
	}

	private static JsonObject owner(JsonObject car) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"yjdz", "syr", "sjhm", "zsdz", "ppxh", "clsbdh"}) {
			o.addProperty(k, s(car, k));
		}
		return o;
	}

	private int plateLeft(JsonObject branch, String yyrq, JsonObject slot) {
		int total = 0;
		for (JsonElement e : rows("plateSlots")) {
			if (slot == null || slot == e) {
				total += Integer.parseInt(s(e.getAsJsonObject(), "yyys"));
			}
		}
		long used = plateBookings.stream().filter(x -> s(x, "fsbh").equals(s(branch, "fsbh")) && s(x, "yyrq").equals(yyrq)
				&& !s(x, "yyzt").equals("2") && (slot == null || s(x, "sjdxh").equals(s(slot, "xh")))).count();
		return (int) (total - used);
	}

	private JsonObject branches(JsonObject r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows("branches")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			int left = plateLeft(o, s(r, "yyrq"), null);
			o.addProperty("sykys", String.valueOf(left));
			o.addProperty("sykyzsmc", level(left, 20));
			out.add(o);
		}
		return ok(out);
	}

	private JsonObject plateSlots(JsonObject r) {
		JsonObject branch = find("branches", x -> s(x, "fsbh").equals(s(r, "fsbh")));
		if (branch == null) {
			return fail("没有该分所");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : rows("plateSlots")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			int left = plateLeft(branch, s(r, "yyrq"), e.getAsJsonObject());
			if (left > 0) {
				o.addProperty("yyrq", s(r, "yyrq"));
				o.addProperty("zddh", s(r, "fsbh"));
				o.addProperty("kyys", String.valueOf(left));
				o.addProperty("sfkyy", "1");
				o.addProperty("kyysmc", level(left, Integer.parseInt(s(o, "yyys"))));
				out.add(o);
			}
		}
		return out.size() == 0 ? fail("无预约时间") : ok(out);
	}

	/** 106（经图片上传servlet）：保存预约和两张照片 */
	private JsonObject submitPlate(Map<String, String> f, Map<String, byte[]> pics) {
		JsonObject req = new JsonObject();
		f.forEach(req::addProperty);
		JsonObject car = newCar(req);
		JsonObject branch = find("branches", x -> s(x, "fsbh").equals(f.get("fsbh")));
		JsonObject slot = find("plateSlots", x -> s(x, "xh").equals(f.get("sjdxh")));
		if (car == null || branch == null || slot == null || !pics.containsKey("xctyzp")) {
			return fail("预约信息不完整");
		}
		if (plateLeft(branch, f.get("yyrq"), slot) <= 0) {
			return fail("该时段已约满");
		}
		JsonObject x = req.deepCopy();
		x.addProperty("yylsh", "XC" + f.get("yyrq").replace("-", "") + String.format("%04d", plateBookings.size() + 1));
		x.addProperty("lshp", f.get("lshphm"));
		x.addProperty("lshplx", "临时号牌");
		x.addProperty("yysj", s(slot, "sjd"));
		x.addProperty("fsmc", s(branch, "fsmc"));
		x.addProperty("fsdz", s(branch, "fsdz"));
		x.addProperty("yyzt", "0");
		for (Map.Entry<String, byte[]> p : pics.entrySet()) {
			String name = "xcsp/" + s(x, "yylsh") + "_" + p.getKey() + ".jpg";
			b.files.put(name, p.getValue());
			x.addProperty(p.getKey(), name);
		}
		plateBookings.add(x);
		return reply("1", "预约成功，预约流水号：" + s(x, "yylsh"), new JsonArray());
	}

	private JsonObject plateBookingsOf(JsonObject r) {
		JsonArray out = new JsonArray();
		List<JsonObject> mine = new ArrayList<>(plateBookings.stream().filter(x -> s(x, "zbbh").equals(s(r, "zbbh"))
				&& s(x, "sfzmhm").equals(s(r, "sfzmhm")) && s(x, "fdjh").equals(s(r, "fdjh"))).toList());
		Collections.reverse(mine);
		for (JsonObject x : mine) {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"fsmc", "yylsh", "lshp", "lshplx", "yyrq", "yysj", "yyzt", "zbbh", "fsdz", "sfzmhm"}) {
				o.addProperty(k, s(x, k));
			}
			out.add(o);
		}
		return out.size() == 0 ? fail("没有找到预约记录") : ok(out);
	}

	private JsonObject cancelPlate(JsonObject r) {
		JsonObject x = plateBookings.stream().filter(z -> s(z, "yylsh").equals(s(r, "yylsh")) && s(z, "zbbh").equals(s(r, "zbbh"))
				&& s(z, "sfzmhm").equals(s(r, "sfzmhm")) && s(z, "fdjh").equals(s(r, "fdjh"))).findFirst().orElse(null);
		if (x == null) {
			return fail("没有找到预约记录");
		}
		if (!s(x, "yyzt").equals("0") && !s(x, "yyzt").equals("8")) {
			return fail("该预约不能取消");
		}
		x.addProperty("yyzt", "2");
		return reply("1", "取消成功", new JsonArray());
	}

	// ---- 案件查询 ----

	private JsonObject caseStatus(JsonObject r) {
		JsonObject c = find("cases", x -> s(x, "pjhzh").equals(s(r, "pjhzh")) && s(x, "pjrxm").equals(s(r, "pjrxm"))
				&& s(x, "cxrsfzh").equals(s(r, "cxrsfzh")) && s(x, "jjdw").equals(s(r, "jjdw"))
				&& s(r, "pjsj").startsWith(s(x, "pjsj").substring(0, 10)));
		if (c == null) {
			return fail("没有找到该案件，请核对报警回执号、报警人信息、报警时间和接警单位");
		}
		String first = caseQueries.putIfAbsent(s(c, "pjhzh"),
				LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		JsonObject o = new JsonObject();
		o.addProperty("SCCXSJ", first == null ? "" : first);
		o.addProperty("JG", s(c, "JG"));
		return obj(o);
	}

	/** 成功，result 为对象 */
	private static JsonObject obj(JsonObject result) {
		JsonObject o = reply("1", "成功", new JsonArray());
		o.add("result", result);
		return o;
	}

	// ---- 图片上传servlet：/servlet/AppPicUpLoad，表单值为Des3密文，应答为Des3(JSON) ----

	static void upload(BackendStandIn b, HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
		Map<String, String> fields = new HashMap<>();
		Map<String, byte[]> pics = new HashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int n = part.indexOf("name=\"");
			if (head < 0 || n < 0 || n > head) {
				continue;
			}
			String name = part.substring(n + 6, part.indexOf('"', n + 6));
			String value = part.substring(head + 4);
			value = value.endsWith("\r\n\r\n") ? value.substring(0, value.length() - 4)
					: value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
			if (part.substring(0, head).contains("filename=")) {
				pics.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				String v = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				try {
					fields.put(name, v.equals("null") ? "" : Des3.decode(v));
				} catch (Exception e) {
					fields.put(name, "");
				}
			}
		}
		JsonObject reply;
		synchronized (b) {
			reply = !"106".equals(fields.get("MethodCode")) ? fail("不支持的接口：" + fields.get("MethodCode"))
					: state.submitPlate(fields, pics);
		}
		byte[] out;
		try {
			out = Des3.encode(reply.toString()).getBytes(StandardCharsets.US_ASCII);
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
