// Part of the backend stand-in (see BackendStandIn): the MethodCodes of one area, answered from the stand-in's state.
package standin;

import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;
import static standin.BackendStandIn.png;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：路况、监控、周边信息地图、我的路线、高速、路况分享 */
public final class Maps {

	/** 周边信息每页条数（客户端pagesize为空时由后台决定） */
	private static final int PLACE_PAGE = 2;
	private static final List<JsonObject> shares = new ArrayList<>();
	private static final List<JsonObject> comments = new ArrayList<>();

	private Maps() {
	}

	/** 路况分享（新的在前）：FID, FMSGINFO, FADDR, FTYPE, FIMGINFO, FVOICE_FILE, FPRAISE_COUNT … */
	public static synchronized List<Map<String, String>> shares() {
		return plain(shares);
	}

	/** 某条分享的评论：FCOMMENT, FCOMMENT_TYPE, FFILE_NAME … */
	public static synchronized List<Map<String, String>> comments(String shareId) {
		List<JsonObject> of = new ArrayList<>();
		comments.stream().filter(c -> s(c, "FSUBJECT_CODE").equals(shareId)).forEach(of::add);
		return plain(of);
	}

	private static List<Map<String, String>> plain(List<JsonObject> rows) {
		List<Map<String, String>> out = new ArrayList<>();
		for (JsonObject o : rows) {
			Map<String, String> m = new LinkedHashMap<>();
			o.keySet().forEach(k -> m.put(k, s(o, k)));
			out.add(m);
		}
		return out;
	}

	static void install(BackendStandIn b) {
		JsonObject seed = b.seed.getAsJsonObject("maps");
		seed.getAsJsonArray("shares").forEach(e -> shares.add(e.getAsJsonObject().deepCopy()));
		seed.getAsJsonArray("comments").forEach(e -> comments.add(e.getAsJsonObject().deepCopy()));
		for (JsonElement e : seed.getAsJsonArray("files")) {
			b.files.put(e.getAsString(), png(e.getAsString()));
		}

		// 314 最新监控抓拍、316 简图：图片地址指向替身的 /upload/
		b.handlers.put("314", r -> withUrls(seed.getAsJsonArray("snaps")));
		b.handlers.put("316", r -> withUrls(seed.getAsJsonArray("simpleImgs")));
		// 380 高速公路列表（可按regionId筛选）
		b.handlers.put("380", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("highways")) {
				JsonObject h = e.getAsJsonObject().deepCopy();
				if (s(r, "regionId").isEmpty() || s(r, "regionId").equals(s(h, "regionId"))) {
					h.remove("segments");
					out.add(h);
				}
			}
			JsonObject o = out.size() == 0 ? fail("暂无高速路况信息") : ok(new JsonArray());
			o.add("speedRoadInfoList", out);
			return o;
		});
		// 381 某条高速的路段（roadId为路的id或编码）
		b.handlers.put("381", r -> {
			for (JsonElement e : seed.getAsJsonArray("highways")) {
				JsonObject h = e.getAsJsonObject();
				if (s(r, "roadId").equals(s(h, "id")) || s(r, "roadId").equals(s(h, "roadCode"))) {
					JsonObject o = ok(new JsonArray());
					o.add("speedWayEventResult", h.get("segments"));
					return o;
				}
			}
			JsonObject o = fail("没有该高速的路况");
			o.add("speedWayEventResult", new JsonArray());
			return o;
		});
		// ZB01 周边信息类型：lastTime之后更新的
		b.handlers.put("ZB01", r -> {
			JsonArray out = new JsonArray();
			seed.getAsJsonArray("types").forEach(e -> {
				if (s(e.getAsJsonObject(), "FLASTTIME").compareTo(s(r, "lastTime")) > 0) {
					out.add(e);
				}
			});
			return out.size() == 0 ? fail("类型没有更新") : ok(out);
		});
		// ZB03 某类型的周边信息，按page分页，isend "1" 为最后一页
		b.handlers.put("ZB03", r -> {
			List<JsonElement> of = new ArrayList<>();
			seed.getAsJsonArray("places").forEach(e -> {
				if (s(e.getAsJsonObject(), "FTYPECODE").equals(s(r, "ftypeCode"))) {
					of.add(e);
				}
			});
			int page = Math.max(1, Integer.parseInt(s(r, "page")));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * PLACE_PAGE; i < Math.min(of.size(), page * PLACE_PAGE); i++) {
				out.add(of.get(i));
			}
			JsonObject o = out.size() == 0 ? fail("暂无该类型的信息") : ok(out);
			o.addProperty("isend", page * PLACE_PAGE >= of.size() ? "1" : "0");
			return o;
		});
		// 108 路况分享墙：全部分享，新的在前
		b.handlers.put("108", r -> {
			JsonArray out = new JsonArray();
			shares.forEach(out::add);
			return out.size() == 0 ? reply("0", "暂无分享", out) : ok(out);
		});
		// 107（Hessian）发布分享：图片（和语音）存到 /upload/
		b.handlers.put("107", r -> {
			byte[] img = bytes(r.get("share_img"));
			if (img.length == 0 || s(r, "share_lastx").isEmpty()) {
				return fail("请拍照并定位后再发布");
			}
			String id = String.valueOf(90001 + shares.size() + comments.size());
			JsonObject sh = new JsonObject();
			String[][] keys = {{"FTYPE", "share_type"}, {"FIMGH", "share_imgh"}, {"FMSGINFO", "share_msg"},
					{"FSHAREDATE", "share_time"}, {"FLASTY", "share_lasty"}, {"FLASTX", "share_lastx"},
					{"FAPPID", "APPID"}, {"FADDR", "share_addr"}, {"FFILE_TIME", "fileTime"},
					{"FUSERCODE", "share_usercode"}, {"FUSERTYPE", "share_usertype"}};
			for (String[] k : keys) {
				sh.addProperty(k[0], s(r, k[1]));
			}
			sh.addProperty("FID", id);
			sh.addProperty("FSHARENAME", s(r, "share_usercode"));
			sh.addProperty("FSTATUS", "1");
			sh.addProperty("FIMGINFO", "share_" + id + ".jpg");
			sh.addProperty("FLOGO", "share_" + id + ".jpg");
			sh.addProperty("FPRAISE_COUNT", "0");
			sh.addProperty("FSHARE_COUNT", "0");
			b.files.put("share_" + id + ".jpg", img);
			byte[] voice = bytes(r.get("voice_file"));
			sh.addProperty("FVOICE_FILE", voice.length == 0 ? "" : "share_" + id + ".mp3");
			if (voice.length > 0) {
				b.files.put("share_" + id + ".mp3", voice);
			}
			shares.add(0, sh);
			return reply("1", "发布成功", new JsonArray());
		});
		// 113 点赞
		b.handlers.put("113", r -> {
			JsonObject sh = share(s(r, "share_id"));
			if (sh == null) {
				return fail("没有该分享");
			}
			sh.addProperty("FPRAISE_COUNT", String.valueOf(Integer.parseInt(s(sh, "FPRAISE_COUNT")) + 1));
			return reply("1", "点赞成功", new JsonArray());
		});
		// 112 评论：commentType 0 文字（FComment），1 语音（voice_file存到 /upload/）
		b.handlers.put("112", r -> {
			String type = s(r, "commentType");
			byte[] voice = bytes(r.get("voice_file"));
			if (share(s(r, "subjectCode")) == null || (type.equals("0") ? s(r, "FComment").isEmpty() : voice.length == 0)) {
				return fail("评论失败");
			}
			String id = String.valueOf(90001 + shares.size() + comments.size());
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JsonObject c = new JsonObject();
			c.addProperty("FID", id);
			c.addProperty("FSUBJECT_CODE", s(r, "subjectCode"));
			c.addProperty("FADDTIME", now);
			c.addProperty("FLASTTIME", now);
			c.addProperty("FAPPID", s(r, "APPID"));
			c.addProperty("FCOMMENT", s(r, "FComment"));
			c.addProperty("FCOMMENT_TYPE", type);
			c.addProperty("FFILE_NAME", voice.length == 0 ? "" : "comment_" + id + ".mp3");
			c.addProperty("FFILE_TIME", s(r, "fileTime"));
			c.addProperty("FSTATUS", "1");
			c.addProperty("FTYPE", "1");
			if (voice.length > 0) {
				b.files.put("comment_" + id + ".mp3", voice);
			}
			comments.add(0, c);
			return reply("1", "评论成功", new JsonArray());
		});
		// 114 某条分享的评论，新的在前，按PageNum/PageSize分页
		b.handlers.put("114", r -> {
			int page = Integer.parseInt(s(r, "PageNum")), size = Integer.parseInt(s(r, "PageSize"));
			List<JsonObject> of = new ArrayList<>();
			comments.stream().filter(c -> s(c, "FSUBJECT_CODE").equals(s(r, "subjectCode"))).forEach(of::add);
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(of.size(), page * size); i++) {
				JsonObject c = of.get(i).deepCopy();
				c.addProperty("RN", String.valueOf(i + 1));
				out.add(c);
			}
			return out.size() == 0 ? reply("0", "暂无评论", out) : ok(out);
		});
	}

	private static JsonObject share(String id) {
		return shares.stream().filter(x -> s(x, "FID").equals(id)).findFirst().orElse(null);
	}

	/** 行中的图片文件名 image / thumb 变成替身上的地址 imagepathfull / imagepathsimple */
	private static JsonObject withUrls(JsonArray rows) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("imagepathfull", "{SERVER}/upload/" + s(o, "image"));
			o.addProperty("imagepathsimple", "{SERVER}/upload/" + s(o, "thumb"));
			o.remove("image");
			o.remove("thumb");
			out.add(o);
		}
		return out.size() == 0 ? fail("暂无图片") : ok(out);
	}

	/** 客户端以JSON数字数组发来的byte[] */
	private static byte[] bytes(JsonElement e) {
		if (e == null || !e.isJsonArray()) {
			return new byte[0];
		}
		JsonArray a = e.getAsJsonArray();
		byte[] out = new byte[a.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = a.get(i).getAsByte();
		}
		return out;
	}
}
