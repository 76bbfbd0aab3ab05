// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;
import static standin.BackendStandIn.one;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.row;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** 后台替身：户政业务。办证大厅的排队人数由各业务的取号记录算出，身份证预约按身份证号保存。 */
public final class Huzheng {
	/** 状态码 -1..4 的文字，与预约列表页一致 */
	private static final String[] STATES = {"已登记", "已预约", "已取号", "已叫号", "预约取消已登记", "预约已取消"};
	private static Huzheng current;

	private final BackendStandIn b;
	private final JsonObject seed;
	private final JsonArray bookings;
	/** APPID → 允许提醒的材料编号 */
	private final Map<String, Set<String>> reminders = new HashMap<>();

	private Huzheng(BackendStandIn b) {
		this.b = b;
		seed = b.seed.getAsJsonObject("huzheng");
		bookings = seed.getAsJsonArray("bookings").deepCopy();
	}

	static void install(BackendStandIn b) {
		Huzheng h = current = new Huzheng(b);
		b.handlers.put("309", r -> h.rows("progress", x -> s(r, "slh").equals(s(x, "slh")) || s(r, "slh").equals(s(x, "sfz")),
				"未查到该身份证号或业务编号的办理记录"));
		b.handlers.put("310", r -> h.rows("cases", x -> s(r, "clbh").equals(s(x, "CLBH"))
				&& (s(r, "xm").isEmpty() || s(r, "xm").equals(s(x, "XM"))) && (s(r, "sfz").isEmpty() || s(r, "sfz").equals(s(x, "SFZ"))),
				"本次查询无户政记录"));
		b.handlers.put("V4_SLH_BIND", r -> {
			if (h.rows("cases", x -> s(r, "facceptCode").equals(s(x, "CLBH")), "").get("result").getAsJsonArray().size() == 0) {
				return fail("没有该材料编号的户政记录");
			}
			h.reminders.computeIfAbsent(s(r, "APPID"), k -> new HashSet<>()).add(s(r, "facceptCode"));
			return reply("1", "设置成功", new JsonArray());
		});
		b.handlers.put("397", r -> {
			for (JsonElement e : h.seed.getAsJsonArray("names")) {
				if (s(e.getAsJsonObject(), "name").equals(s(r, "name"))) {
					int n = e.getAsJsonObject().get("count").getAsInt();
					String band = n <= 5 ? "极少重名" : n <= 10 ? "少量重名" : n <= 30 ? "一般重名" : n <= 50 ? "较多重名" : "大量重名";
					return ok(row("MSG", "“" + s(r, "name") + "”同名人数：" + n + "人（" + band + "）"));
				}
			}
			return fail("未查到该姓名的同名记录");
		});
		b.handlers.put("398", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement a : h.seed.getAsJsonArray("areas")) {
				out.add(pick(a.getAsJsonObject(), "areaCode", "areaName"));
			}
			return ok(out);
		});
		b.handlers.put("399", r -> {
			JsonArray out = new JsonArray();
			h.halls(r).forEach(x -> out.add(pick(x, "hallCode", "hallName")));
			return out.size() == 0 ? fail("该区域没有办证中心") : ok(out);
		});
		b.handlers.put("400", r -> {
			JsonArray out = new JsonArray();
			h.types(r).forEach(x -> out.add(pick(x, "businessTypeCode", "businessTypeName")));
			return out.size() == 0 ? fail("该办证中心没有可办理的业务") : ok(out);
		});
		// 401 排队统计：已派号 = 取号数，已办理 = 已叫号数，等待 = 未叫号数
		b.handlers.put("401", r -> {
			JsonArray out = new JsonArray();
			h.types(r).forEach(t -> {
				JsonObject o = pick(t, "businessTypeCode", "businessTypeName");
				int all = t.getAsJsonArray("tickets").size(), called = 0;
				for (JsonElement k : t.getAsJsonArray("tickets")) {
					called += s(k.getAsJsonObject(), "callTime").isEmpty() ? 0 : 1;
				}
				o.addProperty("waitingNum", String.valueOf(all - called));
				o.addProperty("transactNum", String.valueOf(called));
				o.addProperty("haspieNum", String.valueOf(all));
				out.add(o);
			});
			return out.size() == 0 ? fail("没有该办证大厅的排队信息") : ok(out);
		});
		b.handlers.put("411", r -> {
			JsonArray out = new JsonArray();
			h.types(r).forEach(t -> t.getAsJsonArray("tickets").forEach(k -> out.add(pick(k.getAsJsonObject(), "callTime", "ddsc",
					"extField1", "extField2", "extField3", "queueNum", "queueNumber", "takeTime"))));
			return out.size() == 0 ? fail("暂无取号记录") : ok(out);
		});
		// 404 某日可预约的时段：办证大厅的时段中未约满的
		b.handlers.put("404", r -> {
			JsonArray free = new JsonArray();
			if (!h.types(r).isEmpty()) {
				for (JsonElement t : h.hall(s(r, "hallCode")).getAsJsonArray("slots")) {
					if (h.booked(s(r, "hallCode"), s(r, "yuyueDate").replace("-", ""), t.getAsString()) < h.seed.get("slotCapacity").getAsInt()) {
						free.add(t);
					}
				}
			}
			JsonObject o = new JsonObject();
			o.add("timeCodeArray", free);
			return free.size() == 0 ? fail("该日已无可预约时段") : ok(one(o));
		});
		// 402 身份证预约（business_process_20.txt 的提交）
		b.handlers.put("402", r -> {
			JsonObject hall = h.hall(s(r, "hallCode"));
			String day = s(r, "startTime").length() == 12 ? s(r, "startTime").substring(0, 8) : "";
			if (h.types(r).isEmpty() || day.isEmpty() || !hall.getAsJsonArray("slots").toString().contains("\"" + s(r, "timeCode") + "\"")
					|| h.booked(s(r, "hallCode"), day, s(r, "timeCode")) >= h.seed.get("slotCapacity").getAsInt()) {
				return fail("该时段不可预约");
			}
			JsonObject last = h.latest(s(r, "idCard"));
			if (last != null && "0".equals(s(last, "status"))) {
				return fail("该身份证号已有未办理的预约");
			}
			JsonObject o = pick(r, "idCard", "name", "mobile", "areaCode", "areaName", "hallCode", "hallName", "businessTypeCode",
					"businessTypeName", "timeCode", "startTime", "endTime");
			o.addProperty("status", "0");
			h.bookings.add(o);
			return reply("1", "预约成功", one(o));
		});
		b.handlers.put("403", r -> {
			JsonObject o = h.latest(s(r, "idCard"));
			if (o == null) {
				return fail("没有该身份证号的预约记录");
			}
			String t = s(o, "startTime") + "            ";
			String msg = s(o, "name") + "（" + s(o, "idCard") + "）" + s(o, "businessTypeName") + "预约：" + s(o, "hallName") + " "
					+ t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":"
					+ t.substring(10, 12) + "，状态：" + STATES[Integer.parseInt(s(o, "status")) + 1];
			JsonObject res = reply("1", msg, new JsonArray());
			res.add("result", o);
			return res;
		});
		b.handlers.put("408", r -> {
			JsonObject o = h.latest(s(r, "idCard"));
			if (o == null || !"0".equals(s(o, "status")) || !s(r, "name").equals(s(o, "name")) || !s(r, "mobile").equals(s(o, "mobile"))) {
				return fail("没有可取消的预约");
			}
			o.addProperty("status", "4");
			return reply("1", "取消预约成功", new JsonArray());
		});
	}

	// ---- 供测试查看的状态 ----

	/** 该身份证号最近的一条预约（字段同403），没有则为null */
	public static Map<String, String> bookingOf(String idCard) {
		synchronized (current.b) {
			JsonObject o = current.latest(idCard);
			if (o == null) {
				return null;
			}
			Map<String, String> m = new LinkedHashMap<>();
			o.keySet().forEach(k -> m.put(k, s(o, k)));
			return m;
		}
	}

	/** 该设备设为允许提醒的材料编号 */
	public static Set<String> remindersOf(String appId) {
		synchronized (current.b) {
			return new HashSet<>(current.reminders.getOrDefault(appId, new HashSet<>()));
		}
	}

	// ---- 查询 ----

	private JsonObject rows(String section, Predicate<JsonObject> match, String none) {
		JsonArray out = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray(section)) {
			if (match.test(e.getAsJsonObject())) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.remove("slh");
				o.remove("sfz");
				out.add(o);
			}
		}
		return out.size() == 0 ? fail(none) : ok(out);
	}

	private List<JsonObject> halls(JsonObject r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement a : seed.getAsJsonArray("areas")) {
			if (s(r, "areaCode").isEmpty() || s(r, "areaCode").equals(s(a.getAsJsonObject(), "areaCode"))) {
				for (JsonElement x : a.getAsJsonObject().getAsJsonArray("halls")) {
					if (!r.has("hallCode") || s(r, "hallCode").equals(s(x.getAsJsonObject(), "hallCode"))) {
						out.add(x.getAsJsonObject());
					}
				}
			}
		}
		return out;
	}

	private JsonObject hall(String hallCode) {
		JsonObject r = new JsonObject();
		r.addProperty("hallCode", hallCode);
		return halls(r).isEmpty() ? null : halls(r).get(0);
	}

	/** 请求所指办证大厅（及业务类型，空则全部）的业务 */
	private List<JsonObject> types(JsonObject r) {
		List<JsonObject> out = new ArrayList<>();
		if (!r.has("hallCode")) {
			return out;
		}
		for (JsonObject x : halls(r)) {
			for (JsonElement t : x.getAsJsonArray("types")) {
				if (s(r, "businessTypeCode").isEmpty() || s(r, "businessTypeCode").equals(s(t.getAsJsonObject(), "businessTypeCode"))) {
					out.add(t.getAsJsonObject());
				}
			}
		}
		return out;
	}

	private int booked(String hallCode, String day, String timeCode) {
		int n = 0;
		for (JsonElement e : bookings) {
			JsonObject o = e.getAsJsonObject();
			n += "0".equals(s(o, "status")) && hallCode.equals(s(o, "hallCode")) && timeCode.equals(s(o, "timeCode"))
					&& s(o, "startTime").startsWith(day) ? 1 : 0;
		}
		return n;
	}

	private JsonObject latest(String idCard) {
		JsonObject found = null;
		for (JsonElement e : bookings) {
			found = idCard.equals(s(e.getAsJsonObject(), "idCard")) ? e.getAsJsonObject() : found;
		}
		return found;
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, s(src, k));
		}
		return o;
	}
}
