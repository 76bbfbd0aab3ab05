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
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** 后台替身：事故快处、报警、移动警务 */
public final class Accident {

	private static BackendStandIn backend;
	/** 快赔记录：reportno → 记录 */
	private static final Map<String, JsonObject> reports = new LinkedHashMap<>();
	private static final List<JsonObject> alarms = new ArrayList<>();
	private static final List<JsonObject> notes = new ArrayList<>();

	private Accident() {
	}

	static void install(BackendStandIn b) {
		backend = b;
		JsonObject seed = b.seed.getAsJsonObject("accident");
		seed.getAsJsonArray("reports").forEach(e -> reports.put(s(e.getAsJsonObject(), "reportno"), e.getAsJsonObject().deepCopy()));
		seed.getAsJsonArray("alarms").forEach(e -> alarms.add(e.getAsJsonObject().deepCopy()));
		seed.getAsJsonArray("notes").forEach(e -> notes.add(e.getAsJsonObject().deepCopy()));
		JsonArray stations = seed.getAsJsonArray("stations"), rooms = seed.getAsJsonArray("rooms"),
				police = seed.getAsJsonArray("police");
		JsonObject statuses = seed.getAsJsonObject("statuses");

		// CXY01 快撤理赔上传：两张照片存到 /upload/，生成记录号和查询密码
		b.handlers.put("CXY01", r -> {
			if (s(r, "imagedata1").isEmpty() || s(r, "imagedata2").isEmpty() || s(r, "latitude").isEmpty()) {
				return fail("请拍摄两张现场照片并开启定位");
			}
			String no = String.format("KC%08d", 20260000 + reports.size() + 1);
			JsonObject rep = new JsonObject();
			for (String k : new String[] {"address", "latitude", "longitude", "udid"}) {
				rep.addProperty(k, s(r, k));
			}
			rep.addProperty("reportno", no);
			rep.addProperty("passcode", String.format("%06d", Math.abs(no.hashCode()) % 1000000));
			rep.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			rep.addProperty("status", "0");
			for (int i = 1; i <= 2; i++) {
				b.files.put(no + "_" + i + ".jpg", Base64.getMimeDecoder().decode(s(r, "imagedata" + i)));
			}
			reports.put(no, rep);
			JsonObject row = new JsonObject();
			row.addProperty("reportno", no);
			row.addProperty("passcode", s(rep, "passcode"));
			return ok(one(row));
		});
		// CXY02 记录号所在位置附近的服务点，由近到远
		b.handlers.put("CXY02", r -> {
			if (!reports.containsKey(s(r, "reportno")) || parse(s(r, "latitude")) == null || parse(s(r, "longitude")) == null) {
				return fail("没有该快赔记录或未获取到位置");
			}
			JsonArray out = new JsonArray();
			byDistance(stations, s(r, "latitude"), s(r, "longitude"), "latitude", "longitude").forEach(st -> {
				JsonObject row = st.deepCopy();
				row.addProperty("distance", String.valueOf(distance(st, "latitude", "longitude", s(r, "latitude"), s(r, "longitude"))));
				out.add(row);
			});
			return ok(out);
		});
		// CXY03 按记录号和查询密码查处理状态，附最近的服务点
		b.handlers.put("CXY03", r -> {
			JsonObject rep = reports.get(s(r, "reportno"));
			if (rep == null || !s(rep, "passcode").equals(s(r, "passcode"))) {
				return fail("快赔记录号或查询密码错误");
			}
			JsonObject row = rep.deepCopy();
			row.remove("passcode");
			row.remove("udid");
			row.addProperty("statusname", s(statuses, s(rep, "status")));
			JsonObject st = byDistance(stations, s(rep, "latitude"), s(rep, "longitude"), "latitude", "longitude").get(0);
			for (String k : new String[] {"name", "address", "phone", "longitude", "latitude"}) {
				row.addProperty("station" + k, s(st, k));
			}
			return ok(one(row));
		});
		// ROOM 离 (lx, ly) 最近的 size 个警务室
		b.handlers.put("ROOM", r -> {
			if (parse(s(r, "lx")) == null || parse(s(r, "ly")) == null) {
				return fail("未获取到位置");
			}
			JsonArray out = new JsonArray();
			byDistance(rooms, s(r, "lx"), s(r, "ly"), "FLASTX", "FLASTY").stream().limit(Long.parseLong(s(r, "size"))).forEach(room -> {
				JsonObject row = room.deepCopy();
				row.addProperty("FDISTANCE", String.valueOf(distance(room, "FLASTX", "FLASTY", s(r, "lx"), s(r, "ly"))));
				for (String k : new String[] {"FLOGO", "FWORKSTATE", "FLASTTIME", "FSTATUS"}) {
					row.addProperty(k, k.equals("FSTATUS") || k.equals("FWORKSTATE") ? "1" : "");
				}
				out.add(row);
			});
			return ok(out);
		});
		// PLOGIN 民警登录：返回笔记类型
		b.handlers.put("PLOGIN", r -> {
			JsonObject p = police(police, s(r, "policeCode"));
			if (p == null || !s(p, "pwd").equals(s(r, "policePwd"))) {
				return reply("0", "警号或密码错误", new JsonArray());
			}
			JsonObject res = new JsonObject();
			res.add("noteType", p.get("noteType"));
			JsonObject o = reply("1", "登录成功", new JsonArray());
			o.add("result", res);
			return o;
		});
		// ALARM 一键报警：交给最近警务室的民警；flag "0" 为成功
		b.handlers.put("ALARM", r -> {
			if (parse(s(r, "lastx")) == null || parse(s(r, "lasty")) == null) {
				return reply("-1", "未获取到位置", new JsonArray());
			}
			JsonObject room = byDistance(rooms, s(r, "lastx"), s(r, "lasty"), "FLASTX", "FLASTY").get(0), a = new JsonObject();
			String[][] keys = {{"FALARMMOBILE", "mobile"}, {"FALARMMSG", "msg"}, {"FALARMDATE", "time"}, {"FLASTX", "lastx"},
					{"FLASTY", "lasty"}, {"FADDR", "addr"}, {"FTYPECODE", "alarmtype"}};
			a.addProperty("FID", String.valueOf(alarms.size() + 1));
			a.addProperty("FALARMNAME", "一键报警");
			for (String[] k : keys) {
				a.addProperty(k[0], s(r, k[1]));
			}
			a.addProperty("FROOMCODE", s(room, "FROOMCODE"));
			a.addProperty("FLASTTIME", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			police.forEach(p -> {
				if (s(p.getAsJsonObject(), "room").equals(s(room, "FROOMCODE")) && !a.has("FPOLICECODE")) {
					a.addProperty("FPOLICECODE", s(p.getAsJsonObject(), "code"));
				}
			});
			alarms.add(a);
			return reply("0", "报警成功，" + s(room, "FROOMNAME") + "将尽快处理", new JsonArray());
		});
		// ALARMQUERY 该民警的警情，新的在前
		b.handlers.put("ALARMQUERY", r -> {
			String[] keys = {"FID", "FALARMNAME", "FALARMMOBILE", "FALARMCODE", "FAPPID", "FTYPECODE", "FALARMIMG", "FALARMMSG",
					"FALARMDATE", "FALARMSTATUS", "FLASTX", "FLASTY", "FADDR", "FROOMCODE", "FPOLICECODE", "FPROCESS", "FDESC",
					"FLASTTIME", "FSTATUS"};
			return page(alarms, s(r, "policeCode"), "FALARMDATE", keys, r, "暂无警情");
		});
		// NOTELIST 该民警的笔记，新的在前
		b.handlers.put("NOTELIST", r -> {
			String[] keys = {"FID", "FPOLICENAME", "FNOTETITLE", "FPOLICECODE", "FTYPECODE", "FNOTEIMG", "FNOTEVOICE", "FNOTEMSG",
					"FNOTEDATE", "FLASTX", "FLASTY", "FADDR", "FDESC", "FLASTTIME", "FSTATUS"};
			JsonObject p = police(police, s(r, "policeCode"));
			JsonObject o = page(notes, s(r, "policeCode"), "FNOTEDATE", keys, r, "暂无笔记");
			o.getAsJsonArray("result").forEach(e -> e.getAsJsonObject().addProperty("FPOLICENAME", s(p, "name")));
			return o;
		});
		// SAVENOTE 保存笔记，图片存到 /upload/；flag "0" 为成功
		b.handlers.put("SAVENOTE", r -> {
			if (police(police, s(r, "policeCode")) == null || s(r, "title").isEmpty() || s(r, "type").isEmpty()) {
				return reply("-1", "笔记保存失败", new JsonArray());
			}
			JsonObject n = new JsonObject();
			String id = String.valueOf(notes.size() + 1), img = "";
			if (r.has("img") && r.get("img").isJsonArray() && r.getAsJsonArray("img").size() > 0) {
				JsonArray a = r.getAsJsonArray("img");
				byte[] data = new byte[a.size()];
				for (int i = 0; i < data.length; i++) {
					data[i] = a.get(i).getAsByte();
				}
				img = "note_" + id + ".png";
				b.files.put(img, data);
			}
			String[][] keys = {{"FPOLICECODE", "policeCode"}, {"FNOTETITLE", "title"}, {"FTYPECODE", "type"}, {"FNOTEMSG", "msg"},
					{"FNOTEDATE", "time"}, {"FLASTX", "lastx"}, {"FLASTY", "lasty"}, {"FADDR", "addr"}};
			n.addProperty("FID", id);
			for (String[] k : keys) {
				n.addProperty(k[0], s(r, k[1]));
			}
			n.addProperty("FNOTEIMG", img);
			notes.add(n);
			return reply("0", "保存成功", new JsonArray());
		});
	}

	private static JsonObject page(List<JsonObject> all, String policeCode, String dateKey, String[] keys, JsonObject r, String none) {
		int page = Integer.parseInt(s(r, "page")), size = Integer.parseInt(s(r, "pagesize"));
		List<JsonObject> mine = all.stream().filter(x -> s(x, "FPOLICECODE").equals(policeCode))
				.sorted(Comparator.comparing((JsonObject x) -> s(x, dateKey)).reversed()).skip((long) (page - 1) * size).limit(size)
				.collect(Collectors.toList());
		if (mine.isEmpty()) {
			return fail(none);
		}
		JsonArray out = new JsonArray();
		for (JsonObject x : mine) {
			JsonObject row = new JsonObject();
			for (String k : keys) {
				row.addProperty(k, x.has(k) ? s(x, k) : k.equals("FSTATUS") ? "1" : "");
			}
			out.add(row);
		}
		return ok(out);
	}

	private static JsonObject police(JsonArray police, String code) {
		for (JsonElement e : police) {
			if (s(e.getAsJsonObject(), "code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static Double parse(String v) {
		try {
			return Double.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static List<JsonObject> byDistance(JsonArray all, String lat, String lng, String latKey, String lngKey) {
		List<JsonObject> list = new ArrayList<>();
		all.forEach(e -> list.add(e.getAsJsonObject()));
		list.sort(Comparator.comparingLong(x -> distance(x, latKey, lngKey, lat, lng)));
		return list;
	}

	/** 两点间的距离（米） */
	private static long distance(JsonObject x, String latKey, String lngKey, String lat, String lng) {
		double la1 = Math.toRadians(parse(s(x, latKey))), la2 = Math.toRadians(parse(lat));
		double dLa = la2 - la1, dLo = Math.toRadians(parse(lng) - parse(s(x, lngKey)));
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	// ---- 供测试查看的状态 ----

	/** 快赔记录（reportno、passcode、address、status…），没有则为null */
	public static Map<String, String> report(String reportno) {
		synchronized (backend) {
			JsonObject rep = reports.get(reportno);
			return rep == null ? null : rep.keySet().stream().collect(Collectors.toMap(k -> k, k -> s(rep, k)));
		}
	}

	/** 该民警的笔记（FNOTETITLE、FNOTEIMG…） */
	public static List<Map<String, String>> notesOf(String policeCode) {
		synchronized (backend) {
			return notes.stream().filter(n -> s(n, "FPOLICECODE").equals(policeCode))
					.map(n -> n.keySet().stream().collect(Collectors.toMap(k -> k, k -> s(n, k)))).collect(Collectors.toList());
		}
	}

	/** /upload/ 下是否有这个文件 */
	public static boolean hasFile(String name) {
		synchronized (backend) {
			return backend.files.containsKey(name);
		}
	}
}
