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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：出入境业务（issue 12） */
public final class Churujing {
	private static Churujing current;
	private final JsonObject seed;
	/** 港澳再次签注申请（CRJ102 的字段，另加 CLBH） */
	private final List<JsonObject> endorsements = new ArrayList<>();

	private Churujing(BackendStandIn b) {
		seed = b.seed.getAsJsonObject("churujing");
	}

	/** 替身当前的出入境数据 */
	public static Churujing get() {
		BackendStandIn.start();
		return current;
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
