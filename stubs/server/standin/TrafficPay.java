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
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：交管业务：违法处理与缴款、银行卡、邮寄地址、绑定的驾驶证与车辆。
 * 违法、缴款记录、交管账户的车辆与驾驶证是 Accounts 的共用数据，这里只改它们；银行卡与邮寄地址在这里。
 */
public final class TrafficPay {
	private static TrafficPay current;
	private final Accounts a;
	/** userid → 绑定的银行账号 {BANKACCOUNT, BANKNAME, BANKTYPE} */
	private final Map<String, JsonObject> cards = new HashMap<>();
	/** 邮寄地址 {LOCATIONID, userid, ZIP, ADDRESS, DEFAULTFLAG} */
	private final List<JsonObject> addresses = new ArrayList<>();
	private int serial = 100;

	private TrafficPay(BackendStandIn b) {
		a = b.accounts();
		JsonObject seed = b.seed.getAsJsonObject("trafficPay");
		// 本区的种子账户、车辆、驾驶证、违法与缴款记录并入共用数据
		for (String k : new String[] {"tmUsers", "vehicles", "licences", "violations", "payments"}) {
			List<JsonObject> list = k.equals("tmUsers") ? a.tmUsers : k.equals("vehicles") ? a.vehicles
					: k.equals("licences") ? a.licences : k.equals("violations") ? a.violations : a.payments;
			seed.getAsJsonArray(k).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
		}
		for (JsonElement e : seed.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			cards.put(s(c, "userid"), Accounts.pick(c, "BANKACCOUNT", "BANKNAME", "BANKTYPE"));
		}
		seed.getAsJsonArray("addresses").forEach(e -> addresses.add(e.getAsJsonObject().deepCopy()));
		b.files.put("guide/traffic.jsp", s(seed, "guidePage").getBytes(StandardCharsets.UTF_8));
	}

	// ---- 供测试查看的状态 ----

	public static TrafficPay current() {
		return current;
	}

	/** 违法记录的某字段（clbj 处理标记，jkbj 缴款标记） */
	public String violation(String xh, String field) {
		synchronized (a.b) {
			return s(Accounts.find(a.violations, v -> s(v, "xh").equals(xh)), field);
		}
	}

	/** 该违法的缴款记录（353的行），没有则为空 */
	public Map<String, String> payment(String xh) {
		Map<String, String> m = new HashMap<>();
		synchronized (a.b) {
			JsonObject p = Accounts.find(a.payments, x -> s(x, "xh").equals(xh));
			if (p != null) {
				p.keySet().forEach(k -> m.put(k, s(p, k)));
			}
		}
		return m;
	}

	/** 该用户绑定的银行账号，没有则为null */
	public String cardOf(String userid) {
		synchronized (a.b) {
			JsonObject c = cards.get(userid);
			return c == null ? null : s(c, "BANKACCOUNT");
		}
	}

	/** 该用户的邮寄地址 */
	public List<String> addressesOf(String userid) {
		List<String> out = new ArrayList<>();
		synchronized (a.b) {
			addresses.stream().filter(x -> s(x, "userid").equals(userid)).forEach(x -> out.add(s(x, "ADDRESS")));
		}
		return out;
	}

	/** 该交管账户绑定的车辆（hpzl^hphm）与驾驶证号 */
	public List<String> vehiclesOf(String userid) {
		List<String> out = new ArrayList<>();
		synchronized (a.b) {
			a.tmUser(userid).getAsJsonArray("vehicles").forEach(e -> out.add(e.getAsString()));
		}
		return out;
	}

	public String licenceOf(String userid) {
		synchronized (a.b) {
			return s(a.tmUser(userid), "drvlicense");
		}
	}

	// ---- 应答 ----

	private JsonObject violationOf(JsonObject r) {
		return Accounts.find(a.violations, v -> s(v, "xh").equals(s(r, "xh")));
	}

	private JsonObject paymentOf(String userid, String xh) {
		return Accounts.find(a.payments, p -> s(p, "userid").equals(userid) && s(p, "xh").equals(xh));
	}

	/** 345 确认违法：记下决定书，违法转为已处理 */
	private JsonObject confirm(JsonObject r) {
		JsonObject u = a.tmUser(s(r, "userid")), v = violationOf(r);
		if (u == null || v == null) {
			return fail("没有查询到该违法记录");
		}
		if (!"0".equals(s(v, "clbj"))) {
			return fail("该违法已处理");
		}
		String jdsbh = "440100" + (20000000 + serial++);
		v.addProperty("clbj", "1");
		JsonObject p = new JsonObject();
		String[][] fields = {{"DECISIONNUM", jdsbh}, {"PARTYNAME", s(r, "dsr")}, {"PLATENUM", s(v, "hphm")},
				{"FINESUM", s(v, "fkje")}, {"CONFIRMTIME", String.valueOf(System.currentTimeMillis())}, {"USERPAYTIME", ""},
				{"BANKPAYTIME", ""}, {"BANKPAYRESULTINFO", "待提交扣款"}, {"BANKPAYRESULT", "0"}, {"BANKPAYSUM", ""},
				{"BANKNAME", ""}, {"BANKACCOUNT", ""}, {"BANKCODE", ""}, {"PAYMENTTYPE", "0"}, {"userid", s(u, "userid")},
				{"xh", s(v, "xh")}};
		for (String[] f : fields) {
			p.addProperty(f[0], f[1]);
		}
		a.payments.add(p);
		return reply("1", "违法确认成功", row("jdsbh", jdsbh));
	}

	/** 352 银行代扣：用绑定的银行账号缴款，违法转为已缴款 */
	private JsonObject pay(JsonObject r) {
		JsonObject v = violationOf(r), p = paymentOf(s(r, "userid"), s(r, "xh")), card = cards.get(s(r, "userid"));
		String jdsbh = s(r, "jdsbh"); // 已确认过的违法从列表缴款时不带决定书编号，由 xh 找到
		boolean named = !jdsbh.isEmpty() && !"null".equals(jdsbh);
		if (v == null || p == null || named && !s(p, "DECISIONNUM").equals(jdsbh) || !s(v, "hphm").equals(s(r, "hphm"))
				|| !s(v, "hpzl").equals(Accounts.hpzlCode(s(r, "hpzl")))) {
			return fail("没有查询到该决定书");
		}
		if (card == null) {
			return fail("未绑定缴款银行账号");
		}
		if ("1".equals(s(v, "jkbj"))) {
			return fail("该决定书已缴款");
		}
		String now = String.valueOf(System.currentTimeMillis());
		String[][] fields = {{"USERPAYTIME", now}, {"BANKPAYTIME", now}, {"BANKPAYRESULT", "S"},
				{"BANKPAYRESULTINFO", "扣款成功"}, {"BANKPAYSUM", s(v, "fkje")}, {"BANKNAME", s(card, "BANKNAME")},
				{"BANKACCOUNT", s(card, "BANKACCOUNT")}, {"BANKCODE", s(card, "BANKTYPE")}, {"PAYMENTTYPE", "2"}};
		for (String[] f : fields) {
			p.addProperty(f[0], f[1]);
		}
		v.addProperty("jkbj", "1");
		return reply("1", "银行代扣成功，决定书" + s(p, "DECISIONNUM") + "已缴款", row("jdsbh", s(p, "DECISIONNUM")));
	}

	/** 354 违法确认信息 */
	private JsonObject confirmation(JsonObject r) {
		JsonObject v = violationOf(r), p = paymentOf(s(r, "userid"), s(r, "xh"));
		if (v == null || p == null) {
			return fail("没有查询到确认信息");
		}
		String plate = s(v, "hpzl") + "^" + s(v, "hphm");
		JsonObject owner = Accounts.find(a.tmUsers, u -> u.getAsJsonArray("vehicles").contains(new JsonPrimitive(plate)));
		JsonObject o = Accounts.pick(p, "PARTYNAME", "DECISIONNUM", "FINESUM", "CONFIRMTIME");
		o.addProperty("OWNERNAME", owner == null ? s(p, "PARTYNAME") : s(owner, "fullname"));
		o.addProperty("ILLEGALTIME", s(v, "wfsj"));
		o.addProperty("ILLEGALADDRESS", s(v, "wfdz"));
		o.addProperty("ILLEGALAPOINT", s(v, "wfjfs"));
		return ok(one(o));
	}

	/** V4_BS_POTO 违法照片：result 是一个对象 */
	private JsonObject photo(JsonObject r) {
		JsonObject v = violationOf(r);
		if (v == null || !s(v, "hphm").equals(s(r, "hphm"))) {
			return fail("没有该违法的照片");
		}
		JsonObject o = reply("1", "成功", new JsonArray()), res = new JsonObject();
		res.addProperty("viophotostr1", Base64.getEncoder().encodeToString(BackendStandIn.png("wf_" + s(v, "xh"))));
		o.add("result", res);
		return o;
	}

	/** 333 绑定银行账号（每个用户一个） */
	private JsonObject bindCard(JsonObject r) {
		String userid = s(r, "userid");
		if (a.tmUser(userid) == null || s(r, "bankaccount").trim().isEmpty() || s(r, "banktype").isEmpty()) {
			return fail("银行账号信息不完整");
		}
		if (cards.containsKey(userid)) {
			return fail("已绑定缴款银行账号");
		}
		JsonObject c = new JsonObject();
		c.addProperty("BANKACCOUNT", s(r, "bankaccount").trim());
		c.addProperty("BANKNAME", s(r, "bankname"));
		c.addProperty("BANKTYPE", s(r, "banktype"));
		cards.put(userid, c);
		return reply("1", "绑定成功", new JsonArray());
	}

	private JsonObject address(String userid, String locationid) {
		return Accounts.find(addresses, x -> s(x, "userid").equals(userid) && s(x, "LOCATIONID").equals(locationid));
	}

	/** 321 / 322 保存邮寄地址；设为默认时其余地址不再默认 */
	private JsonObject saveAddress(JsonObject r, JsonObject x) {
		if (x == null || s(r, "address").trim().isEmpty() || s(r, "zip").trim().isEmpty()) {
			return fail("没有该邮寄地址");
		}
		if ("1".equals(s(r, "defaultflag"))) {
			addresses.stream().filter(o -> s(o, "userid").equals(s(r, "userid"))).forEach(o -> o.addProperty("DEFAULTFLAG", "0"));
		}
		x.addProperty("ADDRESS", s(r, "address"));
		x.addProperty("ZIP", s(r, "zip"));
		x.addProperty("DEFAULTFLAG", "1".equals(s(r, "defaultflag")) ? "1" : "0");
		return reply("1", "保存成功", new JsonArray());
	}

	static void install(BackendStandIn b) {
		TrafficPay t = new TrafficPay(b);
		current = t;
		Accounts a = t.a;
		Map<String, java.util.function.Function<JsonObject, JsonObject>> h = b.handlers;
		h.put("345", t::confirm);
		h.put("352", t::pay);
		h.put("354", t::confirmation);
		h.put("V4_BS_POTO", t::photo);
		// 332 查询、333 绑定、334 解除绑定 缴款银行账号
		h.put("332", r -> {
			JsonObject c = t.cards.get(s(r, "userid"));
			return c == null ? fail("没有绑定缴款银行账号") : ok(one(c.deepCopy()));
		});
		h.put("333", t::bindCard);
		h.put("334", r -> {
			JsonObject c = t.cards.get(s(r, "userid"));
			if (c == null || !s(c, "BANKACCOUNT").equals(s(r, "bankaccount")) || !s(c, "BANKTYPE").equals(s(r, "banktype"))) {
				return fail("没有绑定该银行账号");
			}
			t.cards.remove(s(r, "userid"));
			return reply("1", "解除绑定成功", new JsonArray());
		});
		// 320 邮寄地址列表，322 新增，321 修改，323 删除
		h.put("320", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			JsonArray out = new JsonArray();
			t.addresses.stream().filter(x -> u != null && s(x, "userid").equals(s(u, "userid"))).forEach(x -> {
				JsonObject o = Accounts.pick(x, "LOCATIONID", "ZIP", "ADDRESS", "DEFAULTFLAG");
				o.addProperty("CONTACTNAME", s(u, "fullname"));
				out.add(o);
			});
			return out.size() == 0 ? fail("暂无邮寄地址") : ok(out);
		});
		h.put("322", r -> {
			JsonObject x = new JsonObject();
			x.addProperty("LOCATIONID", "L" + t.serial++);
			x.addProperty("userid", s(r, "userid"));
			if (a.tmUser(s(r, "userid")) == null) {
				return fail("请先登录");
			}
			JsonObject res = t.saveAddress(r, x);
			if ("1".equals(s(res, "flag"))) {
				t.addresses.add(x);
			}
			return res;
		});
		h.put("321", r -> t.saveAddress(r, t.address(s(r, "userid"), s(r, "locationid"))));
		h.put("323", r -> t.addresses.remove(t.address(s(r, "userid"), s(r, "locationid")))
				? reply("1", "删除成功", new JsonArray()) : fail("没有该邮寄地址"));
		// 326 解除绑定车辆，328 解除绑定驾驶证
		h.put("326", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			String plate = Accounts.hpzlCode(s(r, "hpzl")) + "^" + s(r, "hphm");
			return u != null && u.getAsJsonArray("vehicles").remove(new JsonPrimitive(plate))
					? reply("1", "解除绑定成功", new JsonArray()) : fail("没有绑定该车辆");
		});
		h.put("328", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			if (u == null || s(r, "jszh").isEmpty() || !s(u, "drvlicense").equalsIgnoreCase(s(r, "jszh"))) {
				return fail("没有绑定该驾驶证");
			}
			u.addProperty("drvlicense", "");
			return reply("1", "解除绑定成功", new JsonArray());
		});
	}
}
