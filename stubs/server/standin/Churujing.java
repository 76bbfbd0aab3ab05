// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.Accounts.pick;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;
import static standin.BackendStandIn.one;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：出入境业务 */
public final class Churujing {
	private static Churujing current;
	private final JsonObject seed;
	/** 港澳再次签注申请（CRJ102 的字段，另加 CLBH） */
	private final List<JsonObject> endorsements = new ArrayList<>();
	/** 预约时段 {SLDW, WSYYRQ, WSYYSJ, quota}，日期按今天推算 */
	private final List<JsonObject> slots = new ArrayList<>();
	/** 预检给出的 RCODE → 身份证号 */
	private final Map<String, String> rcodes = new HashMap<>();
	/** 办证大厅预约（CRJ106 的字段，另加 YYYWBH、BOOKINGCODE） */
	private final List<JsonObject> bookings = new ArrayList<>();
	/** 外国人签证延期申请（V4_CRJ106 的字段） */
	private final List<JsonObject> visas = new ArrayList<>();
	private int serial;

	private Churujing(BackendStandIn b) {
		seed = b.seed.getAsJsonObject("churujing");
		for (JsonElement e : seed.getAsJsonArray("slots")) {
			JsonObject slot = e.getAsJsonObject().deepCopy();
			slot.addProperty("WSYYRQ", LocalDate.now().plusDays(slot.get("day").getAsInt()).toString());
			slots.add(slot);
		}
	}

	public synchronized List<Map<String, String>> bookings() {
		return rows(bookings);
	}

	/** 该单位该时段剩余的名额，没有该时段为 -1 */
	public synchronized int quota(String sldw, String wsyyrq, String wsyysj) {
		JsonObject slot = slot(sldw, wsyyrq, wsyysj);
		return slot == null ? -1 : slot.get("quota").getAsInt();
	}

	private JsonObject slot(String sldw, String wsyyrq, String wsyysj) {
		return Accounts.find(slots, x -> s(x, "SLDW").equals(sldw) && s(x, "WSYYRQ").equals(wsyyrq) && s(x, "WSYYSJ").equals(wsyysj));
	}

	/** 替身当前的出入境数据 */
	public static Churujing get() {
		BackendStandIn.start();
		return current;
	}

	public synchronized List<Map<String, String>> visas() {
		return rows(visas);
	}

	/** 种子中的外国人：护照号、英文姓相同 */
	private JsonObject foreigner(JsonObject r) {
		for (JsonElement e : seed.getAsJsonArray("foreigners")) {
			JsonObject f = e.getAsJsonObject();
			if (s(f, "PASSNO").equals(s(r, "PASSNO")) && s(f, "ENSURNAME").equals(s(r, "ENSURNAME"))) {
				return f;
			}
		}
		return null;
	}

	public synchronized List<Map<String, String>> endorsements() {
		return rows(endorsements);
	}

	private static List<Map<String, String>> rows(List<JsonObject> list) {
		List<Map<String, String>> out = new ArrayList<>();
		for (JsonObject o : list) {
			Map<String, String> m = new LinkedHashMap<>();
			o.keySet().forEach(k -> m.put(k, s(o, k)));
			out.add(m);
		}
		return out;
	}

	/** 种子中的证件：号码相同，且其余给出的字段一致 */
	private JsonObject document(JsonObject r, String... fields) {
		for (JsonElement e : seed.getAsJsonArray("documents")) {
			JsonObject d = e.getAsJsonObject();
			boolean same = s(d, "ZJHM").equalsIgnoreCase(s(r, "ZJHM"));
			for (String f : fields) {
				same &= s(d, f).equals(s(r, f));
			}
			if (same) {
				return d;
			}
		}
		return null;
	}

	/** flag "1"，result 为一个对象 */
	private static JsonObject okObject(JsonObject result) {
		JsonObject o = ok(new JsonArray());
		o.add("result", result);
		return o;
	}

	static void install(BackendStandIn b) {
		Churujing c = current = new Churujing(b);
		b.files.put("html/hj/v4/asjcx.html", s(c.seed, "agreement").getBytes(StandardCharsets.UTF_8));
		// V4_CRJ104 外国人资格审查：护照号、英文姓、出生日期、国籍须与记录相符
		b.handlers.put("V4_CRJ104", r -> {
			JsonObject f = c.foreigner(r);
			if (f == null || !s(f, "BIRTHDAY").equals(s(r, "BIRTHDAY")) || !s(f, "COUNTRY").equals(s(r, "COUNTRY"))) {
				return fail("没有查询到您的在华签证记录，请核对填写的信息<English>No visa record found, please check your information");
			}
			return okObject(pick(f, "POLICESTATION", "CPOLICESTATION", "ADDRESS", "VISANO", "VISATYPE", "CVISATYPE", "SIGNVALI",
					"SIGNUNIT", "CSIGNUNIT"));
		});
		// V4_CRJ106 签证延期申请：须为通过资格审查的外国人，记下申请
		b.handlers.put("V4_CRJ106", r -> {
			if (c.foreigner(r) == null) {
				return fail("请先通过资格审查<English>Please pass the qualification review first");
			}
			JsonObject a = r.deepCopy();
			a.remove("MethodCode");
			c.visas.add(a);
			return BackendStandIn.reply("1", "申请已提交，请按通知到出入境办证大厅办理<English>Your application has been submitted",
					new JsonArray());
		});
		// CRJ103 证件查询（表单 biz_churujing_1.txt）：证件号码与中文姓名
		b.handlers.put("CRJ103", r -> {
			JsonObject d = c.document(r, "ZWXM");
			return d == null ? fail("没有查询到该证件，请核对证件号码和姓名") : ok(one(pick(d, "ZJHM", "ZJYXQZ")));
		});
		// CRJ101 港澳再次签注预检：通行证号与出生日期
		b.handlers.put("CRJ101", r -> {
			JsonObject d = c.document(r, "CSRQ");
			if (d == null || !d.has("RCODE")) {
				return fail("通行证号或出生日期有误");
			}
			return okObject(pick(d, "RCODE", "togetherGoHKGMAC"));
		});
		// CRJ102 港澳再次签注申请：预检给出的RCODE须与通行证相符，记下申请并给出受理编号
		b.handlers.put("CRJ102", r -> {
			JsonObject d = c.document(r, "CSRQ", "RCODE");
			if (d == null || s(r, "RCODE").isEmpty()) {
				return fail("请先通过通行证预检");
			}
			JsonObject a = r.deepCopy();
			a.remove("MethodCode");
			a.addProperty("CLBH", String.format("GA%08d", 20260001 + c.endorsements.size()));
			c.endorsements.add(a);
			return okObject(pick(a, "CLBH"));
		});
		// CRJ104 预约资格：身份证号须有户籍记录，姓名相符；失败时 flagmsg 为错误码
		b.handlers.put("CRJ104", r -> {
			JsonObject p = null;
			for (JsonElement e : c.seed.getAsJsonArray("applicants")) {
				p = s(e.getAsJsonObject(), "SFZH").equalsIgnoreCase(s(r, "SFZH")) ? e.getAsJsonObject() : p;
			}
			if (p == null) {
				return fail("-102");
			}
			if (!s(p, "ZWX").equals(s(r, "ZWX")) || !s(p, "ZWM").equals(s(r, "ZWM"))) {
				return fail("-101");
			}
			String rcode = String.format("YY%06d", ++c.serial);
			c.rcodes.put(rcode, s(p, "SFZH"));
			JsonObject res = pick(p, "HKSZD", "yxQZZL");
			res.addProperty("RCODE", rcode);
			return okObject(res);
		});
		// CRJ105 可预约时段（有剩余名额的）
		b.handlers.put("CRJ105", r -> {
			JsonArray out = Accounts.all(c.slots, x -> x.get("quota").getAsInt() > 0, "SLDW", "WSYYRQ", "WSYYSJ");
			return out.size() == 0 ? fail("近期没有可预约的时段") : ok(out);
		});
		// CRJ106 预约：RCODE 须为预检所发，时段须有名额，同一身份证号只能有一个预约
		b.handlers.put("CRJ106", r -> {
			if (!s(r, "SFZH").equalsIgnoreCase(c.rcodes.getOrDefault(s(r, "RCODE"), null))) {
				return fail("请先通过预约资格检查");
			}
			JsonObject slot = c.slot(s(r, "SLDW"), s(r, "WSYYRQ"), s(r, "WSYYSJ"));
			if (slot == null || slot.get("quota").getAsInt() <= 0) {
				return BackendStandIn.reply("2", "没有预约指标了", new JsonArray());
			}
			if (Accounts.find(c.bookings, x -> s(x, "SFZH").equalsIgnoreCase(s(r, "SFZH"))) != null) {
				return BackendStandIn.reply("3", "您已有未办理的预约，请勿重复预约", new JsonArray());
			}
			String[] numbers = {"", "", ""};
			String[] kinds = {"101", "102", "104"}, prefixes = {"HZ", "GA", "TW"};
			int n = ++c.serial;
			for (JsonElement e : JsonParser.parseString(s(r, "sqInfo")).getAsJsonArray()) {
				for (int i = 0; i < kinds.length; i++) {
					if (kinds[i].equals(s(e.getAsJsonObject(), "SQLB"))) {
						numbers[i] = String.format("%s%08d", prefixes[i], 20260000 + n);
					}
				}
			}
			JsonObject a = r.deepCopy();
			a.remove("MethodCode");
			a.addProperty("YYYWBH", String.join(",", numbers).replaceAll(",+$", ""));
			a.addProperty("BOOKINGCODE", String.format("%06d", (n * 7919 + 314159) % 1000000));
			slot.addProperty("quota", slot.get("quota").getAsInt() - 1);
			c.bookings.add(a);
			return ok(one(pick(a, "YYYWBH", "BOOKINGCODE")));
		});
		// CRJ107 取消预约：预约号与密码都相符才取消，名额放回
		b.handlers.put("CRJ107", r -> {
			JsonObject a = Accounts.find(c.bookings, x -> s(x, "YYYWBH").equals(s(r, "YYYWBH")) && s(x, "BOOKINGCODE").equals(s(r, "BOOKINGCODE")));
			if (a == null) {
				return fail("没有找到该预约");
			}
			c.bookings.remove(a);
			JsonObject slot = c.slot(s(a, "SLDW"), s(a, "WSYYRQ"), s(a, "WSYYSJ"));
			slot.addProperty("quota", slot.get("quota").getAsInt() + 1);
			return BackendStandIn.reply("1", "取消成功", new JsonArray());
		});
		// CRJ100 办证进度：按身份证号或流水号
		b.handlers.put("CRJ100", r -> {
			String key = s(r, "ywbh");
			JsonArray out = new JsonArray();
			for (JsonElement e : c.seed.getAsJsonArray("cases")) {
				JsonObject x = e.getAsJsonObject();
				if (key.equalsIgnoreCase(s(x, "sfzh")) || key.equalsIgnoreCase(s(x, "ywbh"))) {
					JsonObject row = new JsonObject();
					row.addProperty("state", s(x, "state"));
					row.addProperty("ywbh", s(x, "ywbh"));
					out.add(row);
				}
			}
			return out.size() == 0 ? fail("没有查询到办证记录") : ok(out);
		});
	}
}
