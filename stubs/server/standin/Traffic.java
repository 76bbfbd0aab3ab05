// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** 后台替身：交管业务：枢纽、交管账户登录后的个人交通信息、公开查询、改账户名、交通资讯 */
public final class Traffic {
	private static Accounts accounts;

	private Traffic() {
	}

	/** 该交管账户现在的用户名，没有该账户则为null */
	public static String usernameOf(String userid) {
		JsonObject u = accounts.tmUser(userid);
		return u == null ? null : s(u, "username");
	}

	private static boolean taken(String username, String userid) {
		return Accounts.find(accounts.tmUsers, u -> s(u, "username").equals(username) && !s(u, "userid").equals(userid)) != null;
	}

	static void install(BackendStandIn b) {
		accounts = b.accounts();
		// 本区的种子：再一个交管账户（驾驶证状态非正常）及其车辆、违法，和已有的缴款记录，放进共用的名单
		JsonObject seed = b.seed.getAsJsonObject("traffic");
		Accounts a = accounts;
		add(seed, "tmUsers", a.tmUsers);
		add(seed, "licences", a.licences);
		add(seed, "vehicles", a.vehicles);
		add(seed, "violations", a.violations);
		add(seed, "payments", a.payments);
		// 331 检查新用户名是否可用，330 修改交管账户的用户名
		b.handlers.put("331", r -> {
			String name = s(r, "username").trim();
			return name.isEmpty() || taken(name, s(r, "userid")) ? fail("该用户名不可用")
					: reply("1", "该用户名可用", new JsonArray());
		});
		b.handlers.put("330", r -> {
			String name = s(r, "username").trim();
			JsonObject u = a.tmUser(s(r, "userid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (name.isEmpty() || taken(name, s(u, "userid"))) {
				return fail("该用户名不可用");
			}
			u.addProperty("username", name);
			return reply("1", "修改成功", new JsonArray());
		});
	}

	private static void add(JsonObject seed, String key, List<JsonObject> list) {
		for (JsonElement e : seed.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject().deepCopy());
		}
	}
}
