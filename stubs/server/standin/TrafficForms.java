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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身：交管业务：表单引擎办理的车驾管业务、绑定表单、改密码与手机号。
 * 表单（assets 中的 business_process_N.txt、user_manage_N.txt）所指的接口：
 * 341 机动车业务、342 申领临时行驶车号牌、343 驾驶人业务（记为业务进度，306 列出）；
 * 325 绑定机动车、327 绑定驾驶证（350/351 随之返回）；329 修改密码、324 修改手机号码；346 上传相片。
 */
public final class TrafficForms {
	private static Accounts accounts;
	private static int serial;

	private TrafficForms() {
	}

	// ---- 供测试查看的状态 ----

	/** 该交管账户现在的各项（userid, username, password, regmobile, drvlicense, vehicles…），没有则为null */
	public static Map<String, String> account(String userid) {
		JsonObject u = accounts.tmUser(userid);
		return u == null ? null : map(u);
	}

	/** 该交管账户的业务进度；网上申请的还有提交的各项 */
	public static List<Map<String, String>> applications(String userid) {
		List<Map<String, String>> out = new ArrayList<>();
		accounts.processes.stream().filter(p -> userid.equals(s(p, "userid"))).forEach(p -> out.add(map(p)));
		return out;
	}

	private static Map<String, String> map(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		o.keySet().forEach(k -> m.put(k, s(o, k)));
		return m;
	}

	// ---- 应答 ----

	static void install(BackendStandIn b) {
		Accounts a = accounts = b.accounts();
		JsonObject seed = b.seed.getAsJsonObject("trafficForms");
		for (String k : new String[] {"tmUsers", "licences", "vehicles"}) {
			List<JsonObject> list = k.equals("tmUsers") ? a.tmUsers : k.equals("licences") ? a.licences : a.vehicles;
			seed.getAsJsonArray(k).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
		}
		// 业务办理须知页面 /guide/Vehicle_N.jsp、/guide/Driver_N.jsp
		seed.getAsJsonObject("guides").entrySet().forEach(e -> {
			String[] t = e.getValue().getAsString().split("：", 2);
			b.files.put("guide/" + e.getKey(), ("<html><head><meta charset=\"utf-8\"><title>" + t[0] + "</title></head><body><h3>"
					+ t[0] + "办理须知</h3><p>" + t[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		});
		// 346 上传相片：存到 /upload/，答复存下的文件名
		b.handlers.put("346", r -> {
			JsonElement p = r.get("photo");
			if (p == null || !p.isJsonArray() || p.getAsJsonArray().size() == 0) {
				return fail("没有收到相片");
			}
			JsonArray bytes = p.getAsJsonArray();
			byte[] data = new byte[bytes.size()];
			for (int i = 0; i < data.length; i++) {
				data[i] = bytes.get(i).getAsByte();
			}
			String name = "photo_" + (++serial) + ".jpg";
			b.files.put(name, data);
			return ok(row("photo", name));
		});
		b.handlers.put("341", r -> apply(b, r));
		b.handlers.put("342", r -> apply(b, r));
		b.handlers.put("343", r -> apply(b, r));
		// 325 绑定机动车：号牌种类、号牌号码、发动机号与车辆识别代号（后几位）须与车辆档案相符
		b.handlers.put("325", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			if (u == null) {
				return fail("请先登录");
			}
			JsonObject v = s(r, "fdjh").isEmpty() || s(r, "clsbdh").isEmpty() ? null
					: a.vehicle(s(r, "hpzl"), s(r, "hphm"), s(r, "fdjh"), s(r, "clsbdh"));
			if (v == null) {
				return fail("在交警管理系统中找不到该车辆信息");
			}
			JsonPrimitive plate = new JsonPrimitive(s(v, "hpzl") + "^" + s(v, "hphm"));
			if (Accounts.find(a.tmUsers, x -> x.getAsJsonArray("vehicles").contains(plate)) != null) {
				return fail("该机动车已被绑定");
			}
			u.getAsJsonArray("vehicles").add(plate);
			return ok(one(Accounts.pick(v, "hpzl", "hphm")));
		});
		// 327 绑定驾驶证：驾驶证号与档案编号须相符，一个账户一本驾驶证
		b.handlers.put("327", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (a.licence(s(u, "drvlicense"), "") != null) {
				return fail("您已绑定驾驶证，请先解除绑定");
			}
			JsonObject l = s(r, "dabh").isEmpty() ? null : a.licence(s(r, "jszh"), s(r, "dabh"));
			if (l == null) {
				return fail("在交警管理系统中找不到该驾驶证信息");
			}
			if (Accounts.find(a.tmUsers, x -> s(x, "drvlicense").equalsIgnoreCase(s(l, "jszh"))) != null) {
				return fail("该驾驶证已被绑定");
			}
			u.addProperty("drvlicense", s(l, "jszh"));
			l.addProperty("userid", s(u, "userid"));
			return ok(one(Accounts.pick(l, "jszh")));
		});
		// 329 修改密码
		b.handlers.put("329", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			String pwd = s(r, "newpassword");
			if (u == null || !s(u, "password").equals(s(r, "password"))) {
				return fail("原密码错误");
			}
			if (pwd.isEmpty() || !pwd.equals(s(r, "repassword"))) {
				return fail("两次输入的新密码不一致");
			}
			u.addProperty("password", pwd);
			return reply("1", "密码修改成功", row("username", s(u, "username")));
		});
		// 324 修改手机号码
		b.handlers.put("324", r -> {
			JsonObject u = a.tmUser(s(r, "userid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (!s(r, "regmobile").matches("1\\d{10}")) {
				return fail("手机号码格式不正确");
			}
			u.addProperty("regmobile", s(r, "regmobile"));
			return reply("1", "手机号码修改成功", row("regmobile", s(u, "regmobile")));
		});
	}

	/**
	 * 341/342/343 网上申请业务：查验账户、所办车辆或驾驶证、相片和邮寄地址，记为一条业务进度（状态“待受理”）。
	 * 失败的flag是客户端错误表里的代码。342 只答复申请编号（客户端显示在申请成功页）。
	 */
	private static JsonObject apply(BackendStandIn b, JsonObject r) {
		Accounts a = accounts;
		String code = s(r, "MethodCode");
		JsonObject u = a.tmUser(s(r, "userid"));
		if (u == null) {
			return reply("-401", "用户id不存在", new JsonArray());
		}
		if (code.equals("343")) {
			if (a.licence(s(u, "drvlicense"), "") == null) {
				return reply("-404", "用户未绑定驾驶证", new JsonArray());
			}
		} else {
			String hpzl = code.equals("342") ? "" : Accounts.hpzlCode(s(r, "hpzl"));
			JsonElement plate = null;
			for (JsonElement e : u.getAsJsonArray("vehicles")) {
				String[] p = e.getAsString().split("\\^");
				if (p[1].equalsIgnoreCase(s(r, "hphm")) && (hpzl.isEmpty() || p[0].equals(hpzl))) {
					plate = e;
				}
			}
			if (plate == null) {
				return reply("-403", "用户未绑定该号牌号码", new JsonArray());
			}
			String[] p = plate.getAsString().split("\\^");
			if (a.vehicle(p[0], p[1], "", s(r, "clsbdh")) == null) {
				return reply("-301", "车辆识别代码不正确", new JsonArray());
			}
		}
		if (r.has("zp") && !b.files.containsKey(s(r, "zp"))) {
			return fail("请先上传相片");
		}
		if ("1".equals(s(r, "lqfs")) && (s(r, "sjdz").isEmpty() || s(r, "yzbm").isEmpty())) {
			return fail("邮寄送达须填写收件人地址和邮编");
		}
		JsonObject p = r.deepCopy();
		p.remove("MethodCode");
		p.remove("APPID");
		Date now = new Date();
		String applyno = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", ++serial);
		p.addProperty("applyno", applyno);
		p.addProperty("applytime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		p.addProperty("status", "0");
		p.addProperty("statusInfo", "待受理");
		a.processes.add(p);
		return code.equals("342") ? ok(one(new JsonPrimitive(applyno))) : ok(one(Accounts.pick(p, "applyno", "biztype")));
	}
}
