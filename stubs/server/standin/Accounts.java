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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 后台替身：账户、绑定、查询标签、推送与设置。
 * 门户用户、交管账户，以及车辆、驾驶证、违法、业务进度这些公安数据也在这里，交管各业务共用。
 */
public final class Accounts {
	final BackendStandIn b;
	/** 门户用户 {mobile, usercode, pwd, username, regeditid} */
	final List<JsonObject> users = new ArrayList<>();
	/** 交管账户 {userid, username, password, fullname, regmobile, drvlicense, contactzip, vehicles["hpzl^hphm"]} */
	final List<JsonObject> tmUsers = new ArrayList<>();
	final List<JsonObject> vehicles = new ArrayList<>();
	final List<JsonObject> licences = new ArrayList<>();
	final List<JsonObject> violations = new ArrayList<>();
	/** 交管业务进度 {applyno, userid, applytime, biztype, status, statusInfo} */
	final List<JsonObject> processes = new ArrayList<>();
	/** 缴款记录（353的行，另加userid、xh） */
	final List<JsonObject> payments = new ArrayList<>();
	/** 信息反馈 {APPID, FType, FComment} */
	final List<JsonObject> feedback = new ArrayList<>();
	/** 提醒开关：userCode|userType → (FBUSCODE → FVALUE) */
	final Map<String, Map<String, String>> notices = new HashMap<>();
	/** 已登录的 userCode|userType */
	final Set<String> online = new HashSet<>();

	private Accounts(BackendStandIn b) {
		this.b = b;
		JsonObject seed = b.seed.getAsJsonObject("accounts");
		for (String k : new String[] {"users", "tmUsers", "vehicles", "licences", "violations", "processes"}) {
			List<JsonObject> list = list(k);
			for (JsonElement e : seed.getAsJsonArray(k)) {
				list.add(e.getAsJsonObject().deepCopy());
			}
		}
	}

	private List<JsonObject> list(String name) {
		switch (name) {
		case "users": return users;
		case "tmUsers": return tmUsers;
		case "vehicles": return vehicles;
		case "licences": return licences;
		case "violations": return violations;
		default: return processes;
		}
	}

	// ---- 供测试查看的状态 ----

	public List<String> feedbackTexts() {
		List<String> out = new ArrayList<>();
		feedback.forEach(f -> out.add(s(f, "FComment")));
		return out;
	}

	public boolean isOnline(String userCode, String userType) {
		return online.contains(userCode + "|" + userType);
	}

	// ---- 查询 ----

	static JsonObject find(List<JsonObject> list, Predicate<JsonObject> p) {
		return list.stream().filter(p).findFirst().orElse(null);
	}

	static JsonArray all(List<JsonObject> list, Predicate<JsonObject> p, String... fields) {
		JsonArray out = new JsonArray();
		list.stream().filter(p).forEach(o -> out.add(pick(o, fields)));
		return out;
	}

	static JsonObject pick(JsonObject o, String... fields) {
		if (fields.length == 0) {
			return o.deepCopy();
		}
		JsonObject r = new JsonObject();
		for (String f : fields) {
			r.addProperty(f, s(o, f));
		}
		return r;
	}

	/** 某值为空或记录的该字段以它结尾（发动机号、车架号常只填后几位） */
	private static boolean tail(JsonObject o, String field, String value) {
		return value.isEmpty() || s(o, field).toUpperCase().endsWith(value.toUpperCase());
	}

	/** 号牌种类可以是代码，也可以是名称 */
	static String hpzlCode(String hpzl) {
		String code = com.jalsalor.wjmt.activity.HQCHApplication.zlMap.get(hpzl);
		return code != null && code.matches("\\d+") ? code : hpzl;
	}

	JsonObject vehicle(String hpzl, String hphm, String fdjh, String clsbdh) {
		return find(vehicles, v -> s(v, "hpzl").equals(hpzlCode(hpzl)) && s(v, "hphm").equalsIgnoreCase(hphm)
				&& tail(v, "fdjh", fdjh) && tail(v, "clsbdh", clsbdh));
	}

	/** 机动车绑定码 hpzl^hphm^fdjh^clsbdh 对应的机动车，没有则为null */
	JsonObject vehicleOf(String bindCode) {
		String[] p = bindCode.split("\\^");
		return p.length == 4 ? vehicle(p[0], p[1], p[2], p[3]) : null;
	}

	JsonObject licence(String jszh, String dabh) {
		return find(licences, l -> s(l, "jszh").equalsIgnoreCase(jszh) && (dabh.isEmpty() || s(l, "dabh").equals(dabh)));
	}

	JsonObject tmUser(String userid) {
		return find(tmUsers, u -> s(u, "userid").equals(userid));
	}

	static final String[] VEHICLE_ILLEGAL = {"wfsj", "wfdz", "wfxw", "fkje", "cljgmc", "clbj", "jkbj", "xh", "wfjfs", "hphm", "hpzl"};
	static final String[] DRIVE_ILLEGAL = {"hpzl", "hphm", "wfsj", "wfdz", "wfxw", "wfjfs", "fkje", "jkbj", "xxly", "xh"};

	JsonArray vehicleViolations(JsonObject v) {
		return all(violations, x -> s(x, "hpzl").equals(s(v, "hpzl")) && s(x, "hphm").equals(s(v, "hphm")), VEHICLE_ILLEGAL);
	}

	/** 该用户（userCode, userType）有效的绑定，跨设备 */
	List<JsonObject> bindingsOf(String uc, String ut) {
		List<JsonObject> out = new ArrayList<>();
		for (Map<String, JsonObject> m : b.bindings.values()) {
			m.values().stream().filter(x -> !uc.isEmpty() && uc.equals(s(x, "userCode")) && ut.equals(s(x, "userType")))
					.forEach(out::add);
		}
		return out;
	}

	private JsonObject login(String code, String type, String name, String regeditid) {
		online.add(code + "|" + type);
		JsonObject r = new JsonObject();
		r.addProperty("USERNAME", name);
		r.addProperty("REGEDITID", regeditid);
		return ok(one(r));
	}

	static Accounts install(BackendStandIn b) {
		Accounts a = new Accounts(b);
		Map<String, java.util.function.Function<JsonObject, JsonObject>> h = b.handlers;
		// 313 注册短信验证码，311 注册（门户账户为 gzjd_手机号）
		h.put("313", r -> {
			String mobile = s(r, "mobile");
			if (find(a.users, u -> s(u, "mobile").equals(mobile)) != null) {
				return fail("该手机号已注册");
			}
			b.issueCode(mobile);
			return reply("1", "验证码已发送到" + mobile, new JsonArray());
		});
		h.put("311", r -> {
			String mobile = s(r, "MOBILE");
			if (!b.checkCode(mobile, s(r, "RANDCODE"))) {
				return fail("验证码错误");
			}
			if (find(a.users, u -> s(u, "mobile").equals(mobile)) != null) {
				return fail("该手机号已注册");
			}
			JsonObject u = new JsonObject();
			u.addProperty("mobile", mobile);
			u.addProperty("usercode", "gzjd_" + mobile);
			u.addProperty("pwd", s(r, "PASSWORD"));
			u.addProperty("username", s(r, "USERNAME").isEmpty() ? mobile : s(r, "USERNAME"));
			u.addProperty("regeditid", "R" + (1000 + a.users.size() + 1));
			a.users.add(u);
			return reply("1", "注册成功", new JsonArray());
		});
		// 312 门户账户密码登录，410 手机动态密码登录
		h.put("312", r -> {
			JsonObject u = find(a.users, x -> s(x, "usercode").equals(s(r, "USERCODE")) && s(x, "pwd").equals(s(r, "USERPWD")));
			return u == null ? fail("用户名或密码错误") : a.login(s(u, "usercode"), "1", s(u, "username"), s(u, "regeditid"));
		});
		h.put("410", r -> {
			String mobile = s(r, "MOBILE");
			JsonObject u = find(a.users, x -> s(x, "mobile").equals(mobile));
			if (!b.checkCode(mobile, s(r, "RANDCODE"))) {
				return fail("动态密码错误");
			}
			return u == null ? fail("该手机号未注册") : a.login(mobile, "0", s(u, "username"), s(u, "regeditid"));
		});
		h.put("USEROUT", r -> {
			a.online.remove(s(r, "userCode") + "|" + s(r, "userType"));
			return reply("1", "已注销", new JsonArray());
		});
		// 319 交管账户登录
		h.put("319", r -> {
			JsonObject u = find(a.tmUsers, x -> s(x, "username").equals(s(r, "username")) && s(x, "password").equals(s(r, "password")));
			if (u == null) {
				return fail("用户名或密码错误");
			}
			a.online.add(s(u, "username") + "|2");
			JsonObject res = pick(u, "userid", "fullname", "regmobile", "drvlicense", "contactzip");
			JsonArray vs = new JsonArray();
			for (JsonElement e : u.getAsJsonArray("vehicles")) {
				String[] p = e.getAsString().split("\\^");
				JsonObject v = new JsonObject();
				v.addProperty("hpzl", p[0]);
				v.addProperty("hphm", p[1]);
				vs.add(v);
			}
			res.add("vehicle", vs);
			return ok(one(res));
		});
		// 350 我的车辆，351 我的驾驶证
		h.put("350", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			JsonArray out = new JsonArray();
			if (u != null) {
				for (JsonElement e : u.getAsJsonArray("vehicles")) {
					String[] p = e.getAsString().split("\\^");
					JsonObject v = a.vehicle(p[0], p[1], "", "");
					if (v != null) {
						JsonObject row = new JsonObject();
						for (String f : new String[] {"hpzl", "hphm", "cllx", "zt", "yxqz", "qzbfqz", "ztmc", "cllxmc"}) {
							row.addProperty(f.toUpperCase(), s(v, f));
						}
						out.add(row);
					}
				}
			}
			return out.size() == 0 ? fail("没有绑定的车辆") : ok(out);
		});
		h.put("351", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			JsonObject l = u == null ? null : a.licence(s(u, "drvlicense"), "");
			if (l == null) {
				return fail("没有绑定的驾驶证");
			}
			JsonObject row = new JsonObject();
			for (String f : new String[] {"jszh", "zt", "ljjf", "syrq", "yxqs", "yxqz", "ztmc"}) {
				row.addProperty(f.toUpperCase(), s(l, f));
			}
			return ok(one(row));
		});
		// 306 交管业务进度：按用户，或按申请号（身份证号）
		h.put("306", r -> {
			String userid = s(r, "userid"), applyno = s(r, "applyno");
			JsonArray out = all(a.processes, p -> userid.isEmpty() ? !applyno.isEmpty() && applyno.equals(s(p, "applyno"))
					: userid.equals(s(p, "userid")), "applyno", "applytime", "biztype", "status", "statusInfo");
			return out.size() == 0 ? fail("没有查询到业务办理记录") : ok(out);
		});
		// 353 缴款记录：按用户，xh非空时只要该违法
		h.put("353", r -> {
			String userid = s(r, "userid"), xh = s(r, "xh");
			JsonArray out = all(a.payments, p -> userid.equals(s(p, "userid")) && (xh.isEmpty() || xh.equals(s(p, "xh"))));
			return out.size() == 0 ? fail("没有缴款记录") : ok(out);
		});
		// 303 驾驶证状态，307 驾驶人违法
		h.put("303", r -> {
			JsonObject l = a.licence(s(r, "sfzmhm"), s(r, "dabh"));
			return l == null ? fail("没有查询到该驾驶证") : ok(one(pick(l, "zt", "ljjf", "jzqx", "syrq", "yxqs", "yxqz", "ztmc",
					"qfrq", "syyxqz")));
		});
		h.put("307", r -> {
			String jszh = s(r, "jszh"), jkbj = s(r, "jkbj");
			JsonObject u = a.tmUser(s(r, "userid"));
			JsonObject l = jszh.isEmpty() && u != null ? a.licence(s(u, "drvlicense"), "") : a.licence(jszh, s(r, "dabh"));
			if (l == null) {
				return fail("没有查询到该驾驶证");
			}
			JsonArray out = all(a.violations, v -> s(v, "jszh").equals(s(l, "jszh")) && (jkbj.isEmpty() || jkbj.equals(s(v, "jkbj"))),
					DRIVE_ILLEGAL);
			return out.size() == 0 ? reply("0", "没有违法记录", out) : ok(out);
		});
		// 304 机动车状态，305 机动车违法
		h.put("304", r -> {
			JsonObject v = a.vehicle(s(r, "hpzl"), s(r, "hphm"), s(r, "fdjh"), s(r, "clsbdh"));
			return v == null ? fail("没有查询到该机动车") : ok(one(pick(v, "zt", "cllx", "yxqz", "ztmc", "qzbfqz", "cllxmc")));
		});
		h.put("305", r -> {
			JsonObject v = a.vehicle(s(r, "hpzl"), s(r, "hphm"), s(r, "fdjh"), s(r, "clsbdh"));
			if (v == null) {
				return fail("没有查询到该机动车");
			}
			JsonArray out = a.vehicleViolations(v);
			return out.size() == 0 ? reply("0", "本次查询无交通违法记录", out) : ok(out);
		});
		// 415 用户绑定的机动车及其违法
		h.put("415", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject bd : a.bindingsOf(s(r, "userCode"), s(r, "userType"))) {
				JsonObject v = "108".equals(s(bd, "bindType")) ? a.vehicleOf(s(bd, "bindCode")) : null;
				if (v != null) {
					JsonObject row = new JsonObject();
					row.add("baseinfo", pick(v, "zt", "cllx", "yxqz", "ztmc", "qzbfqz", "cllxmc", "hpzl", "hphm", "fdjh", "clsbdh"));
					row.add("violationList", a.vehicleViolations(v));
					out.add(row);
				}
			}
			return out.size() == 0 ? fail("没有绑定的机动车") : ok(out);
		});
		// 105 用户的绑定
		h.put("105", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject bd : a.bindingsOf(s(r, "userCode"), s(r, "userType"))) {
				JsonObject row = new JsonObject();
				row.addProperty("FSTATUS", s(bd, "status"));
				row.addProperty("FBIND_TYPE", s(bd, "bindType"));
				row.addProperty("FACCOUNT_CODE", s(bd, "bindCode"));
				row.addProperty("FACCOUNT_NAME", s(bd, "bindName"));
				out.add(row);
			}
			return out.size() == 0 ? fail("没有绑定信息") : ok(out);
		});
		// 109 信息反馈
		h.put("109", r -> {
			if (s(r, "FComment").trim().isEmpty()) {
				return fail("反馈内容不能为空");
			}
			a.feedback.add(pick(r, "APPID", "FType", "FComment"));
			return reply("1", "反馈成功，谢谢！", new JsonArray());
		});
		// V4_OS_FIND 读提醒开关，V4_OS_PZ 设置提醒开关
		h.put("V4_OS_FIND", r -> {
			if (s(r, "userCode").isEmpty()) {
				return fail("请先登录");
			}
			Map<String, String> set = a.notices.getOrDefault(s(r, "userCode") + "|" + s(r, "userType"), new HashMap<>());
			JsonArray out = new JsonArray();
			for (String code : new String[] {"sfztx", "hztx"}) {
				JsonObject row = new JsonObject();
				row.addProperty("FBUSCODE", code);
				row.addProperty("FVALUE", set.getOrDefault(code, "0"));
				out.add(row);
			}
			return ok(out);
		});
		h.put("V4_OS_PZ", r -> {
			if (s(r, "faccountCode").isEmpty()) {
				return fail("请先登录");
			}
			a.notices.computeIfAbsent(s(r, "faccountCode") + "|" + s(r, "fuserCode"), k -> new HashMap<>())
					.put(s(r, "fbusCode"), s(r, "fvalue"));
			return reply("1", "设置成功", new JsonArray());
		});
		return a;
	}
}
